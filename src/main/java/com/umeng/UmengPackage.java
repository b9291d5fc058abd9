/*
 * Registers the module with React Native. getModule builds a new UmengModule only for the name in
 * UmengModule.NAME and returns null for any other name, and the info provider lists that single
 * name with its flags.
 */
package com.umeng;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class UmengPackage extends TurboReactPackage {

  @Nullable
  @Override
  public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
    if (name.equals(UmengModule.NAME)) {
      return new UmengModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // isTurboModule is false, so the module is exposed as a bridge module; NAME serves as both the
    // name and the class name entry.
    return () -> {
      Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
        UmengModule.NAME,
        new ReactModuleInfo(
          UmengModule.NAME,
          UmengModule.NAME,
          false, // canOverrideExistingModule
          false, // needsEagerInit
          true, // hasConstants
          false, // isCxxModule
          false // isTurboModule
        )
      );
      return moduleInfos;
    };
  }
}
