/*
 * Bridges JavaScript calls to UMVerifyHelper for one-tap phone-number login. init sets up the SDK,
 * measures the screen and installs the login page style; the other methods then run environment
 * checks, prefetch, show the login page and close it. Every size comes from a 375-unit design
 * width scaled to the current screen. Checks and login results both arrive through this object's
 * token callbacks, which resolve queued promises first and otherwise emit onOnePassCallback
 * events. The custom buttons on the login page report on that same event.
 */
package com.umeng;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

/**
 * React Native bridge module for Umeng one-tap phone login; it is its own token listener, so check
 * results and login results share the promise queue and the event channel.
 */
public class UmengModule extends UmengSpec implements UMTokenResultListener {
  public static final String NAME = "Umeng";
  /**
   * Used for SDK calls, for building custom views and toasts, and for reaching the JS event
   * emitter.
   */
  private final ReactApplicationContext context;
  /**
   * Holds the promises of the pending environment checks, oldest first; each token callback
   * resolves and removes the oldest, and callbacks with none pending go out as events.
   */
  private final Queue<Promise> promises = new ArrayDeque<>();
  /**
   * Null until init runs, and every other bridge method calls through it, so init must come first.
   */
  private UMVerifyHelper verifyHelper;
// 设计稿适配
  private float sizeScalePX = 0;
  /**
   * Both scales stay 0 until measuring runs inside init, so any size converted before then rounds
   * to 0.
   */
  private float sizeScaleDP = 0;

  UmengModule(ReactApplicationContext context) {
    super(context);
    this.context = context;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Order matters here: measuring must set the scales before setAuthUIConfig converts design
   * sizes. measuring also needs a current activity, otherwise requireNonNull throws before the
   * promise is resolved.
   */
  @Override
  @ReactMethod
  public void init(String appKey, String channel, Promise promise) {
    // 渠道为空时默认非空字符串
    if (channel == null || channel.isEmpty()) {
      channel = "android";
    }
    UMConfigure.preInit(context, appKey, channel);
    UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    // Passing this as the listener sends every token result of the helper to onTokenSuccess and
    // onTokenFailed below, and from there to handleResult.
    this.verifyHelper = UMVerifyHelper.getInstance(this.context, this);
    measuring();
    setAuthUIConfig(this.verifyHelper);
    promise.resolve("");
  }

  @Override
  @ReactMethod
  public void setOnePassSecretKey(String secretKey, Promise promise) {
    this.verifyHelper.setAuthSDKInfo(secretKey);
    // The map is built without reading anything back from the helper, so once setAuthSDKInfo
    // returns the caller always gets resultCode 600000.
    WritableMap map = Arguments.createMap();
    map.putString("resultCode", "600000");
    map.putString("msg", "设置成功");
    promise.resolve(map);
  }

  @Override
  @ReactMethod
  public void checkOnePassEnvAvailable(Promise promise) {
    // The result arrives through onTokenSuccess or onTokenFailed, which resolve the oldest
    // queued promise, so each call gets its own result.
    this.promises.add(promise);
    // Only environment checks add to the queue, so the queue length equals the number of checks
    // still waiting for a callback.
    verifyHelper.checkEnvAvailable(UMVerifyHelper.SERVICE_TYPE_LOGIN);
  }

  @Override
  @ReactMethod
  public void prefetchOnePass(double timeout, Promise promise) {
    verifyHelper.accelerateLoginPage((int) (1000 * timeout), new UMPreLoginResultListener() {
      @Override
      public void onTokenSuccess(String vendor) {
        WritableMap map = Arguments.createMap();
        map.putString("resultCode", "600000");
        map.putString("msg", "取号成功:" + vendor);
        promise.resolve(map);
      }

      @Override
      public void onTokenFailed(String vendor, String reason) {
        WritableMap map = Arguments.createMap();
        map.putString("resultCode", "600012");
        map.putString("msg", "取号失败:" + vendor + " 原因:" + reason);
        promise.resolve(map);
      }
    });
  }

  @Override
  @ReactMethod
  public void onePass(double timeout, Promise promise) {
    setViewConfig(this.verifyHelper, this.context);
    verifyHelper.getLoginToken(this.context, (int) (1000 * timeout));
    promise.resolve("");
  }

  @Override
  @ReactMethod
  public void hideOnePassLoading(String msg, Promise promise) {
    this.verifyHelper.hideLoginLoading();
    // The toast appears only for a non-empty msg, and only after the loading indicator has been
    // hidden.
    if (msg != null && !msg.isEmpty()) {
      Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }
    promise.resolve("");
  }

  @Override
  @ReactMethod
  public void cancelOnePass(boolean animated, Promise promise) {
    this.verifyHelper.quitLoginPage();
    promise.resolve("");
  }

  @Override
  public void onTokenSuccess(String result) {
    handleResult(result);
  }

  @Override
  public void onTokenFailed(String result) {
    handleResult(result);
  }

  /**
   * Each callback goes to the oldest queued promise; one with none queued, such as the login page
   * result, is emitted as an onOnePassCallback event carrying the raw string.
   */
  private void handleResult(String result) {
    // poll returns null on an empty queue, which selects the event branch. For example, with two
    // checks queued and three callbacks arriving, the first two resolve in call order and the
    // third goes out as an event.
    Promise promise = promises.poll();
    if (promise != null) {
      promise.resolve(result);
    } else {
      this.context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("onOnePassCallback", result);
    }
  }

  // 初始化尺寸
  private void measuring() {
    // 获取屏幕尺寸
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Throws NullPointerException when no activity is current, which makes init fail.
    Objects.requireNonNull(this.getCurrentActivity())
      .getWindowManager()
      .getDefaultDisplay()
      .getMetrics(displayMetrics);
    // Example: for a screen 1080 px wide with density 3, sizeScalePX = 1080 / 375 = 2.88 and
    // sizeScaleDP = 2.88 / 3 = 0.96.
    sizeScalePX = displayMetrics.widthPixels / (float) 375;
    sizeScaleDP = sizeScalePX / displayMetrics.density;
  }

  private int getDeviceDP(float number) {
    // Used for builder values given in dp. With the 1080 px, density 3 screen, 121 becomes
    // round(116.16) = 116.
    return Math.round(number * sizeScaleDP);
  }

  private int getDevicePX(float number) {
    // Used for custom view sizes, which are given in raw pixels. With the same screen, 295 becomes
    // round(849.6) = 850.
    return Math.round(number * sizeScalePX);
  }

  private GradientDrawable createBgImage(String color, int radius) {
    GradientDrawable bgDrawable = new GradientDrawable();
    // Color.parseColor accepts #RRGGBB or #AARRGGBB, so "#E6000000" puts its alpha first. A
    // malformed string throws IllegalArgumentException.
    bgDrawable.setColor(Color.parseColor(color));
    bgDrawable.setCornerRadius(radius);
    return bgDrawable;
  }

  /**
   * 295x48 design units and 449 units from the top, which places it below the login button: that
   * button is also 295x48, at offset 385. The dp and px scales give the same physical size,
   * because sizeScaleDP is sizeScalePX divided by density.
   */
  protected View createSmsLoginView(Context context) {
    Button verifyBtn = new Button(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
      getDevicePX(295),
      getDevicePX(48)
    );
    layoutParams.setMargins(0, getDevicePX(449), 0, 0);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    verifyBtn.setText("短信验证码登录");
    GradientDrawable drawable = createBgImage("#FFFFFF", getDevicePX(8));
    drawable.setStroke(getDevicePX(1), Color.parseColor("#F0F2F5"));
    verifyBtn.setBackground(drawable);
    verifyBtn.setTextColor(Color.parseColor("#E6000000"));
    // The size is set in PX units because getDevicePX already includes the screen density; SP
    // would scale it a second time.
    verifyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDevicePX(14));
    verifyBtn.setLayoutParams(layoutParams);
    // Clearing the state-list animator means a press doesn't change elevation, so the flat
    // drawable shows without a shadow.
    verifyBtn.setStateListAnimator(null);
    return verifyBtn;
  }

  protected View createSkipLoginView(Context context) {
    TextView skipLoginView = new TextView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT,
      RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // Pinned to the top-right corner, 16 design units in from the top and the right edge.
    layoutParams.setMargins(0, getDevicePX(16), getDevicePX(16), 0);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    skipLoginView.setText("暂不登录");
    skipLoginView.setTextColor(Color.parseColor("#990D1013"));
    skipLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDevicePX(14));
    skipLoginView.setLayoutParams(layoutParams);
    skipLoginView.setStateListAnimator(null);
    return skipLoginView;
  }

  protected View createCancelView(Context context) {
    Button cancelView = new Button(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
      getDevicePX(132),
      getDevicePX(38)
    );
    // Sits at the bottom left of the privacy alert. It mirrors the agree button at the bottom
    // right, which has the same 132x38 size and the same 16 and 12 margins.
    layoutParams.setMargins(getDevicePX(16), 0, 0, getDevicePX(12));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    cancelView.setText("取消");
    cancelView.setBackground(createBgImage("#F5F6FA", getDevicePX(8)));
    cancelView.setTextColor(Color.parseColor("#99000000"));
    cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDevicePX(14));
    cancelView.setLayoutParams(layoutParams);
    cancelView.setStateListAnimator(null);
    return cancelView;
  }

  private void setAuthUIConfig(UMVerifyHelper umVerifyHelper) {
    umVerifyHelper.closeAuthPageReturnBack(true);
    // 支持深色模式
    umVerifyHelper.setAuthPageUseDayLight(false);
    // Auth UI config
    UMAuthUIConfig.Builder builder = new UMAuthUIConfig.Builder();
    // The vertical offsets are design units measured from the top and converted with the dp scale,
    // so the layout keeps its proportions on any screen width.
    builder.setPageBackgroundDrawable(createBgImage("#FFFFFF", 0)) // 页面背景
      .setStatusBarColor(Color.WHITE) // 状态栏
      .setLightColor(true) // 字体颜色
      .setNavReturnHidden(true) // 隐藏返回按钮
      .setNavColor(Color.WHITE) // 导航栏颜色
      .setBottomNavColor(Color.WHITE)
      .setSwitchAccHidden(true)
      .setWebViewStatusBarColor(Color.WHITE)
      .setWebNavColor(Color.WHITE)
      .setWebNavTextColor(Color.parseColor("#E60D1013"))
      .setWebNavTextSizeDp(getDeviceDP(18))
      .setWebNavReturnImgPath("back")
      .setLogoImgPath("logo")
      .setLogoScaleType(ImageView.ScaleType.FIT_XY) // 图标
      .setLogoWidth(getDeviceDP(121))
      .setLogoHeight(getDeviceDP(121))
      .setLogoOffsetY(getDeviceDP(75))
      .setNumberColor(Color.parseColor("#E6000000"))
      .setNumberSizeDp(getDeviceDP(32)) // 手机号码
      .setNumFieldOffsetY(getDeviceDP(264))
      .setSloganTextColor(Color.parseColor("#66000000"))
      .setSloganTextSizeDp(getDeviceDP(14)) // 品牌
      .setSloganOffsetY(getDeviceDP(317))
      .setLogBtnText("本机号码一键登录")
      .setLogBtnBackgroundDrawable(createBgImage("#2D8FEC", getDevicePX(8))) // 登录按钮
      .setLogBtnTextColor(Color.WHITE)
      .setLogBtnTextSizeDp(getDeviceDP(16))
      .setLogBtnWidth(getDeviceDP(295))
      .setLogBtnHeight(getDeviceDP(48))
      .setLogBtnOffsetY(getDeviceDP(385))
      .setLogBtnToastHidden(true)
      .setAppPrivacyOne(
        "《服务协议》",
        "https://www.sample-app.example/agree/service.html"
      )
      .setAppPrivacyTwo(
        "《隐私协议》",
        "https://www.sample-app.example/agree/privacy.html"
      )
      .setVendorPrivacyPrefix("《")
      .setVendorPrivacySuffix("》")
      .setPrivacyEnd("并授权示例应用获取本机号码。") // 协议
      .setAppPrivacyColor(Color.parseColor("#66000000"), Color.parseColor("#E6000000"))
      .setPrivacyTextSizeDp(getDeviceDP(11))
      .setPrivacyOffsetY(getDeviceDP(513))
      .setPrivacyMargin(getDeviceDP(40))
      .setCheckBoxWidth(getDeviceDP(16))
      .setCheckBoxHeight(getDeviceDP(16))
      .setUncheckedImgPath("unchecked")
      .setCheckedImgPath("checked")

      .setPrivacyAlertIsNeedShow(true)
      .setPrivacyAlertCloseBtnShow(false)
      .setPrivacyAlertMaskAlpha(0.6f)
      .setTapPrivacyAlertMaskCloseAlert(false)
      .setPrivacyAlertAlignment(Gravity.CENTER)
      .setPrivacyAlertBackgroundColor(Color.WHITE)
      .setPrivacyAlertCornerRadiusArray(new int[]{getDeviceDP(8), getDeviceDP(8), getDeviceDP(8), getDeviceDP(8)})
      .setPrivacyAlertWidth(getDeviceDP(311))
      .setPrivacyAlertHeight(getDeviceDP(180))
      .setPrivacyAlertTitleContent("欢迎来到示例应用")
      .setPrivacyAlertTitleTextSize(getDeviceDP(16))
      .setPrivacyAlertTitleColor(Color.parseColor("#E6000000"))
      .setPrivacyAlertContentBaseColor(Color.parseColor("#99000000"))
      .setPrivacyAlertContentColor(Color.parseColor("#2D8FEC"))
      .setPrivacyAlertContentTextSize(getDeviceDP(14))
      .setPrivacyAlertContentHorizontalMargin(getDeviceDP(24))
      .setPrivacyAlertBtnContent("同意")
      .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT})
      .setPrivacyAlertBtnHorizontalMargin(getDeviceDP(16))
      .setPrivacyAlertBtnVerticalMargin(getDeviceDP(12))
      .setPrivacyAlertBtnTextColor(Color.WHITE)
      .setPrivacyAlertBtnTextSize(getDeviceDP(14))
      .setPrivacyAlertBtnWidth(getDeviceDP(132))
      .setPrivacyAlertBtnHeigth(getDeviceDP(38))
      .setPrivacyAlertBtnBackgroundImgDrawable(createBgImage("#2D8FEC", getDevicePX(8)));
    // Only the styling is installed here; the custom views are added separately by setViewConfig
    // each time onePass runs.
    umVerifyHelper.setAuthUIConfig(builder.create());
  }

  /**
   * Registers three views under fixed keys: two go into the login page body, and the cancel button
   * goes into the privacy alert through addPrivacyAuthRegistViewConfig. Each view is built fresh
   * from the context passed in.
   */
  private void setViewConfig(UMVerifyHelper umVerifyHelper, Context context) {
    // 添加自定义控件
    umVerifyHelper.addAuthRegistViewConfig("sms_login_btn",
      new UMAuthRegisterViewConfig.Builder()
        .setView(createSmsLoginView(context))
        .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
        .setCustomInterface(new UMCustomInterface() {
          @Override
          public void onClick(Context context) {
            // The body buttons do nothing beyond emitting a code on onOnePassCallback, 800001 here
            // and 800000 for skip, so JS decides what happens next, for example calling
            // cancelOnePass.
            sendEvent("800001", "短信登录");
          }
        }).build());
    umVerifyHelper.addAuthRegistViewConfig("skip_login_btn",
      new UMAuthRegisterViewConfig.Builder()
        .setView(createSkipLoginView(context))
        .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
        .setCustomInterface(new UMCustomInterface() {
          @Override
          public void onClick(Context context) {
            sendEvent("800000", "暂不登录");
          }
        }).build());
    umVerifyHelper.addPrivacyAuthRegistViewConfig("cancel_btn",
      new UMAuthRegisterViewConfig.Builder()
        .setView(createCancelView(context))
        .setRootViewId(2)
        .setCustomInterface(new UMCustomInterface() {
          @Override
          public void onClick(Context context) {
            // Closes only the privacy alert, and no event is sent to JS.
            umVerifyHelper.quitPrivacyPage();
          }
        }).build());
  }

  /**
   * Emits a map with resultCode and msg, while handleResult emits a raw string on the same event
   * name, so listeners must handle both shapes.
   */
  public void sendEvent(String resultCode, String msg) {
    WritableMap map = Arguments.createMap();
    map.putString("resultCode", resultCode);
    map.putString("msg", msg);
    this.context
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("onOnePassCallback", map);
  }
}
