// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
  void onTokenSuccess(String vendor);

  void onTokenFailed(String vendor, String reason);
}
