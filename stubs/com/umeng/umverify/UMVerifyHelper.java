// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Checks, prefetches and logs in against no carrier: a set secret key stands for a usable
 * environment. Results reach the listeners at once, each token result as a JSON string with a code
 * and a message. The login page is not drawn; it is open or closed, with its privacy alert, and a
 * registered view calls its custom interface when clicked, as a tap on the page would.
 */
public class UMVerifyHelper {
  public static final int SERVICE_TYPE_LOGIN = 2;
  static final String CODE_SUCCESS = "600000";
  static final String CODE_PAGE_SHOWN = "600001";
  static final String CODE_NO_KEY = "600002";
  static final String NO_KEY = "no secret key set";

  private static UMVerifyHelper instance;
  private final Context context;
  private final UMTokenResultListener listener;
  private final Map<String, View> registeredViews = new HashMap<>();
  private String secretKey;
  private boolean loginPageOpen;
  private boolean privacyAlertOpen;

  private UMVerifyHelper(Context context, UMTokenResultListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * One helper a context and listener: a new context or module, as a new app run brings, gets a new
   * helper.
   */
  public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
    if (instance == null || instance.context != context || instance.listener != listener) {
      instance = new UMVerifyHelper(context, listener);
    }
    return instance;
  }

  public void setAuthSDKInfo(String secretKey) {
    this.secretKey = secretKey;
  }

  public void setAuthUIConfig(UMAuthUIConfig config) {
  }

  public void setAuthPageUseDayLight(boolean useDayLight) {
  }

  public void closeAuthPageReturnBack(boolean closeOnBack) {
  }

  public void checkEnvAvailable(int serviceType) {
    if (hasKey()) {
      listener.onTokenSuccess(result(CODE_SUCCESS, "environment usable", null));
    } else {
      listener.onTokenFailed(result(CODE_NO_KEY, NO_KEY, null));
    }
  }

  public void accelerateLoginPage(int timeoutMillis, UMPreLoginResultListener preLoginListener) {
    String vendor = context.getSystemService(TelephonyManager.class).getSimOperatorName();
    if (hasKey()) {
      preLoginListener.onTokenSuccess(vendor);
    } else {
      preLoginListener.onTokenFailed(vendor, NO_KEY);
    }
  }

  public void getLoginToken(Context context, int timeoutMillis) {
    if (!hasKey()) {
      listener.onTokenFailed(result(CODE_NO_KEY, NO_KEY, null));
      return;
    }
    loginPageOpen = true;
    privacyAlertOpen = true;
    listener.onTokenSuccess(result(CODE_PAGE_SHOWN, "login page shown", null));
    listener.onTokenSuccess(result(CODE_SUCCESS, "token issued", UUID.randomUUID().toString()));
  }

  public void addAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
    config.view.setOnClickListener(view -> config.customInterface.onClick(view.getContext()));
    registeredViews.put(id, config.view);
  }

  public void addPrivacyAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
    addAuthRegistViewConfig(id, config);
  }

  /**
   * The view registered under id, for a run to tap as a user on the page would.
   */
  public View findRegisteredView(String id) {
    return registeredViews.get(id);
  }

  public boolean isLoginPageOpen() {
    return loginPageOpen;
  }

  public boolean isPrivacyAlertOpen() {
    return privacyAlertOpen;
  }

  public void hideLoginLoading() {
  }

  public void quitLoginPage() {
    loginPageOpen = false;
    privacyAlertOpen = false;
  }

  public void quitPrivacyPage() {
    privacyAlertOpen = false;
  }

  private boolean hasKey() {
    return secretKey != null && !secretKey.isEmpty();
  }

  private static String result(String code, String msg, String token) {
    try {
      return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
