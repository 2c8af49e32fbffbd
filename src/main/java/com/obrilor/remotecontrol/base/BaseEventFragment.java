/*
 * Keeps the fragment registered on the default EventBus from onCreate to onDestroy, each step
 * running after BaseFragment's own setup or teardown.
 */
package com.obrilor.remotecontrol.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class BaseEventFragment extends BaseFragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
