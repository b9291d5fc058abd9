package com.umeng;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the app's part: React Native's host loads the package and the app's JavaScript calls each
 * method. Start: mvn -B test -Dtest=UmengExample -DappKey=... -Dchannel=... -Dsecret=... -Dmsg=...
 */
@RunWith(RobolectricTestRunner.class)
public class UmengExample {
  /**
   * React Native's host over a started activity on a phone with a SIM: its JavaScript event emitter
   * prints each event and keeps its data, and Arguments.createMap, which needs React Native's native
   * library, gives a JavaOnlyMap.
   */
  static class Host implements AutoCloseable {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Object> events = new ArrayList<>();
    /**
     * getJSModule returns the emitter whatever type is asked for. A request for any module other
     * than RCTDeviceEventEmitter fails in type.cast with ClassCastException.
     */
    final ReactApplicationContext context = new ReactApplicationContext(activity.getApplication()) {
      @Override
      public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast((DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> {
          System.out.println("event " + name + ": " + data);
          events.add(data);
        });
      }
    };
    /**
     * Mockito allows one active static mock of Arguments per thread, so close() must release it.
     * Otherwise the next Host on this thread fails to create its own.
     */
    private final MockedStatic<Arguments> arguments = Mockito.mockStatic(Arguments.class);
    final UmengModule module;

    Host() {
      // thenAnswer builds a fresh JavaOnlyMap on each call, so two results never share and
      // overwrite one map, as a single thenReturn value would.
      arguments.when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
      // This makes the started activity the context's current activity.
      context.onHostResume(activity);
      // The stub reports the SIM operator name as the vendor, so prefetch messages end in "China
      // Mobile".
      shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperatorName("China Mobile");
      UmengPackage umengPackage = new UmengPackage();
      // This takes the first module name the package lists instead of naming it. An empty list
      // throws NoSuchElementException.
      String name = umengPackage.getReactModuleInfoProvider().getReactModuleInfos().keySet().iterator().next();
      module = (UmengModule) umengPackage.getModule(name, context);
    }

    /**
     * The SDK's helper that the module made, as the login page holds it.
     */
    UMVerifyHelper verifyHelper() {
      // The stub keeps one helper per context and listener, so this same pair returns the module's
      // helper, with its registered views and page state. Any other listener would get a new,
      // empty helper.
      return UMVerifyHelper.getInstance(context, module);
    }

    /**
     * A promise as the bridge hands one in: it prints what it settles with and adds it to settled.
     */
    static Promise promise(String call, List<Object> settled) {
      // Only resolutions reach settled. A rejection is printed and nothing more, so the last
      // settled value may belong to an earlier call.
      return new PromiseImpl(
        args -> {
          System.out.println(call + " resolved: " + args[0]);
          settled.add(args[0]);
        },
        args -> System.out.println(call + " rejected: " + Arrays.toString(args)));
    }

    @Override
    public void close() {
      arguments.close();
    }
  }

  @Test
  public void run() {
    List<Object> settled = new ArrayList<>();
    // try-with-resources releases the static mock even when a call throws.
    try (Host host = new Host()) {
      UmengModule module = host.module;
      module.init(System.getProperty("appKey", "example-app-key"), System.getProperty("channel", ""),
        Host.promise("init", settled));
      // Without -Dsecret the key is empty, and the stub treats an empty key as no key.
      module.setOnePassSecretKey(System.getProperty("secret", ""), Host.promise("setOnePassSecretKey", settled));
      module.checkOnePassEnvAvailable(Host.promise("checkOnePassEnvAvailable", settled));
      module.prefetchOnePass(3, Host.promise("prefetchOnePass", settled));
      module.onePass(5, Host.promise("onePass", settled));
      System.out.println("login page open: " + host.verifyHelper().isLoginPageOpen());
      // Sms and skip each emit an event, and cancel closes the privacy alert. Cancel comes last so
      // the next line shows the alert closed.
      for (String id : new String[]{"sms_login_btn", "skip_login_btn", "cancel_btn"}) {
        System.out.println("tap " + id);
        host.verifyHelper().findRegisteredView(id).performClick();
      }
      System.out.println("privacy alert open: " + host.verifyHelper().isPrivacyAlertOpen());
      String msg = System.getProperty("msg", "");
      // An empty message shows no toast, so without -Dmsg this prints false.
      module.hideOnePassLoading(msg, Host.promise("hideOnePassLoading", settled));
      System.out.println("toast \"" + msg + "\" shown: " + ShadowToast.showedToast(msg));
      module.cancelOnePass(true, Host.promise("cancelOnePass", settled));
      System.out.println("login page open: " + host.verifyHelper().isLoginPageOpen());
    }
  }
}
