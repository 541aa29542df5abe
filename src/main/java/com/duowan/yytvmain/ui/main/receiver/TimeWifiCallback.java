/*
 * Callbacks for minute ticks, Wi-Fi icon resource changes and network loss.
 */
package com.duowan.yytvmain.ui.main.receiver;

public interface TimeWifiCallback {
  void onTimeTick();
  void onWifiLevelChanged(int resId);
  void onNetworkLost();
}
