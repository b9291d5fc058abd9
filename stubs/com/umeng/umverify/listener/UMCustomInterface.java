// Stand-in for the one-tap login SDK, which no registry serves; see stubs/ in the README.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
  void onClick(Context context);
}
