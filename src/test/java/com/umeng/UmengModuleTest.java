/*
 * Drives the bridge module through the same Host that UmengExample uses. JUnit builds a new
 * test-class instance for each method, so each test gets a fresh Host, and the stubbed one-tap SDK
 * answers at once. Each test starts the module with an app key and secret key, calls one bridge
 * method with a promise that records what it resolves with, then checks the resolved value or the
 * events the Host's emitter collected. A blank secret key makes the stub report failure, which is
 * how the failure paths are reached. Rejections are only printed and never added to settled, so
 * assertions on settled see resolutions alone.
 */
package com.umeng;

import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.model.ReactModuleInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each job through the package and module as React Native's host joins them (UmengExample.Host),
 * on a 1080 px wide screen at density 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UmengModuleTest {
  private final UmengExample.Host host = new UmengExample.Host();
  private final UmengModule module = host.module;
  private final List<Object> settled = new ArrayList<>();

  /**
   * Closes the static mock of Arguments that the Host opened; Mockito allows one static mock of a
   * class per thread, so leaving it open would make the next test's Host fail in its constructor.
   */
  @After
  public void closeHost() {
    host.close();
  }

  private Promise promise() {
    return UmengExample.Host.promise("call", settled);
  }

  /**
   * The value the newest promise resolved with; throws IndexOutOfBoundsException if nothing has
   * resolved yet, as when every call so far only rejected.
   */
  private Object lastSettled() {
    return settled.get(settled.size() - 1);
  }

  /**
   * Resolved maps are JavaOnlyMaps, because the Host makes Arguments.createMap return one, so they
   * can be read back through ReadableMap.
   */
  private static String field(Object map, String name) {
    return ((ReadableMap) map).getString(name);
  }

  /**
   * Both calls resolve into settled before the test's own call; an empty secretKey leaves the stub
   * without a key, so its environment check, prefetch and login all fail.
   */
  private void start(String secretKey) {
    module.init("app-key", "channel", promise());
    module.setOnePassSecretKey(secretKey, promise());
  }

  @Test
  public void packageListsUmengAsBridgeModuleAndCreatesOnlyIt() {
    UmengPackage umengPackage = new UmengPackage();
    // The provider lists the module under "Umeng" as a classic bridge module rather than a
    // TurboModule, and getModule gives null for any other name.
    ReactModuleInfo info = umengPackage.getReactModuleInfoProvider().getReactModuleInfos().get("Umeng");
    assertEquals("Umeng", info.name());
    assertFalse(info.isTurboModule());
    assertTrue(umengPackage.getModule("Umeng", host.context) instanceof UmengModule);
    assertNull(umengPackage.getModule("Other", host.context));
  }

  @Test
  public void initConfiguresUmengAndDefaultsChannelToAndroid() {
    module.init("app-key", "store", promise());
    // init resolves with an empty string rather than a map.
    assertEquals("", lastSettled());
    assertEquals("app-key", UMConfigure.sAppkey);
    assertEquals("store", UMUtils.getChannel(host.context));
    // An empty channel and a null channel both fall back to "android".
    module.init("app-key", "", promise());
    assertEquals("android", UMUtils.getChannel(host.context));
    module.init("app-key", null, promise());
    assertEquals("android", UMUtils.getChannel(host.context));
  }

  @Test
  public void setOnePassSecretKeyResolvesSuccessAndEnablesTheSdk() throws Exception {
    start("secret");
    assertEquals("600000", field(lastSettled(), "resultCode"));
    assertEquals("设置成功", field(lastSettled(), "msg"));
    module.checkOnePassEnvAvailable(promise());
    // checkOnePassEnvAvailable resolves with the stub's JSON string itself, not with a map.
    assertEquals("600000", new JSONObject((String) lastSettled()).getString("code"));
  }

  @Test
  public void checkOnePassEnvAvailableResolvesFailureThenLaterResultsGoOutAsEvents() throws Exception {
    start("");
    module.checkOnePassEnvAvailable(promise());
    // With no key the stub's failure code comes back through the promise; that promise is then
    // spent, so the later onTokenFailed call adds nothing to settled and reaches JavaScript as a
    // device event instead.
    assertEquals("600002", new JSONObject((String) lastSettled()).getString("code"));
    int settledCount = settled.size();
    module.onTokenFailed("late result");
    assertEquals(settledCount, settled.size());
    assertEquals(List.of("late result"), host.events);
  }

  @Test
  public void prefetchOnePassResolvesVendorOnSuccessAndReasonOnFailure() {
    start("secret");
    module.prefetchOnePass(3, promise());
    assertEquals("600000", field(lastSettled(), "resultCode"));
    // The vendor is the SIM operator name that the Host set on the shadow TelephonyManager.
    assertEquals("取号成功:China Mobile", field(lastSettled(), "msg"));
    module.setOnePassSecretKey("", promise());
    module.prefetchOnePass(3, promise());
    assertEquals("600012", field(lastSettled(), "resultCode"));
    // The reason is the stub's missing-key text, passed through after the vendor.
    assertEquals("取号失败:China Mobile 原因:no secret key set", field(lastSettled(), "msg"));
  }

  @Test
  public void onePassAfterPrefetchSendsEachLoginPageResultAsEvent() throws Exception {
    start("secret");
    module.prefetchOnePass(3, promise());
    // The stub reports the page shown and then a token within this one call; the promise resolves
    // "" and both reports go out as events, in that order.
    module.onePass(5, promise());
    assertEquals("", lastSettled());
    assertEquals(2, host.events.size());
    assertEquals("600001", new JSONObject((String) host.events.get(0)).getString("code"));
    assertTrue(new JSONObject((String) host.events.get(1)).has("token"));
  }

  @Test
  public void onePassButtonsAreScaledAndEmitOrClosePrivacyAlert() {
    start("secret");
    module.onePass(5, promise());
    // Drops the events from onePass so that the two taps below land at indexes 0 and 1.
    host.events.clear();
    View smsLogin = host.verifyHelper().findRegisteredView("sms_login_btn");
    // Sizes are in pixels at the density 3 set by @Config, so 138 px is 46 dp.
    assertEquals(850, smsLogin.getLayoutParams().width);
    assertEquals(138, smsLogin.getLayoutParams().height);
    smsLogin.performClick();
    host.verifyHelper().findRegisteredView("skip_login_btn").performClick();
    assertEquals("800001", field(host.events.get(0), "resultCode"));
    assertEquals("短信登录", field(host.events.get(0), "msg"));
    assertEquals("800000", field(host.events.get(1), "resultCode"));
    assertEquals("暂不登录", field(host.events.get(1), "msg"));
    // Cancel on the privacy alert must close only the alert and leave the login page open.
    host.verifyHelper().findRegisteredView("cancel_btn").performClick();
    assertFalse(host.verifyHelper().isPrivacyAlertOpen());
    assertTrue(host.verifyHelper().isLoginPageOpen());
  }

  @Test
  public void hideOnePassLoadingToastsOnlyANonEmptyMessage() {
    start("secret");
    module.hideOnePassLoading("", promise());
    module.hideOnePassLoading(null, promise());
    // Empty and null messages both resolve "" and show no toast.
    assertEquals(List.of("", ""), settled.subList(settled.size() - 2, settled.size()));
    assertFalse(ShadowToast.showedToast(""));
    module.hideOnePassLoading("请稍候", promise());
    assertTrue(ShadowToast.showedToast("请稍候"));
  }

  @Test
  public void cancelOnePassClosesTheLoginPage() {
    start("secret");
    module.onePass(5, promise());
    // After cancelOnePass(true) the stub's page state reads closed.
    module.cancelOnePass(true, promise());
    assertEquals("", lastSettled());
    assertFalse(host.verifyHelper().isLoginPageOpen());
  }
}
