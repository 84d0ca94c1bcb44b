/*
 * Declares an activity that only passes creation through to BaseActivity and adds no behavior of
 * its own.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class RedPacketAllInOneListActivity extends BaseActivity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
