// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify.view;

import android.view.View;

import com.umeng.umverify.listener.UMCustomInterface;

/**
 * A view that the app adds to the login page, and what a tap on it calls; the part of the page it goes in
 * matters only to a page that is drawn.
 */
public class UMAuthRegisterViewConfig {
  public final View view;
  public final UMCustomInterface customInterface;

  private UMAuthRegisterViewConfig(Builder builder) {
    view = builder.view;
    customInterface = builder.customInterface;
  }

  public static class RootViewId {
    public static final int ROOT_VIEW_ID_BODY = 0;
  }

  public static class Builder {
    private View view;
    private UMCustomInterface customInterface;

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setRootViewId(int rootViewId) {
      return this;
    }

    public Builder setCustomInterface(UMCustomInterface customInterface) {
      this.customInterface = customInterface;
      return this;
    }

    public UMAuthRegisterViewConfig build() {
      return new UMAuthRegisterViewConfig(this);
    }
  }
}
