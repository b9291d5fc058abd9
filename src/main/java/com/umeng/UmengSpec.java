/*
 * Declares the bridge methods UmengModule implements, one per JavaScript call, each finishing
 * through its Promise.
 */
package com.umeng;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Package-private, so only classes in com.umeng can extend it; the constructor just passes the
 * context on to ReactContextBaseJavaModule.
 */
abstract class UmengSpec extends ReactContextBaseJavaModule {
  UmengSpec(ReactApplicationContext context) {
    super(context);
  }

  public abstract void init(String key, String channel, Promise promise);

  public abstract void setOnePassSecretKey(String key, Promise promise);

  public abstract void checkOnePassEnvAvailable(Promise promise);

  public abstract void prefetchOnePass(double time, Promise promise);

  public abstract void onePass(double timeout, Promise promise);

  public abstract void hideOnePassLoading(String message, Promise promise);

  public abstract void cancelOnePass(boolean animated, Promise promise);
}
