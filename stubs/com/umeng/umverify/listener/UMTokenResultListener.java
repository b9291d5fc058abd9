// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
  void onTokenSuccess(String result);

  void onTokenFailed(String result);
}
