/*
 * Turns system broadcasts into calls on one TimeWifiCallback: the minute tick, changes in Wi-Fi
 * signal strength, and connectivity changes. Signal levels are mapped to Wi-Fi icon resource ids
 * before they are handed over. The callback is fixed at creation through create().
 */
package com.duowan.yytvmain.ui.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvmain.R;

/**
 * 广播接收者：监听WIFI和时间变化
 */
public class TimeWifiChangeReceiver extends BroadcastReceiver {

  private TimeWifiCallback listener;

  private TimeWifiChangeReceiver(TimeWifiCallback listener) {
    this.listener = listener;
  }

  /**
   * The constructor is private, so this factory is the only way to build a receiver; the listener
   * is not checked for null, and most handled broadcasts call it directly.
   */
  public static TimeWifiChangeReceiver create(TimeWifiCallback listener) {
    return new TimeWifiChangeReceiver(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null action becomes an empty string because switching on a null String throws; the empty
    // string matches no case and falls through to default.
    String action = intent.getAction() != null ? intent.getAction() : "";
    switch (action) {

      case Intent.ACTION_TIME_TICK: // 每隔一分钟变化时触发
        listener.onTimeTick();
        break;

      case WifiManager.RSSI_CHANGED_ACTION: // WiFi信号强度变化时触发
        // If the extra is absent, -55 is used as the reading.
        int rssi = intent.getIntExtra("newRssi", -55);
        int level = NetworkUtils.getSignalLevel(rssi);
        // Levels 2, 1, 0 and -1 map to icons 3, 2, 1 and 0; any other level sends nothing, and the
        // icon on screen stays as it was.
        switch (level) {
          case 2:
            listener.onWifiLevelChanged(R.mipmap.ic_wifi_3);
            break;
          case 1:
            listener.onWifiLevelChanged(R.mipmap.ic_wifi_2);
            break;
          case 0:
            listener.onWifiLevelChanged(R.mipmap.ic_wifi_1);
            break;
          case -1:
            listener.onWifiLevelChanged(R.mipmap.ic_wifi_0);
            break;
          default:
            break;
        }
        break;

      case ConnectivityManager.CONNECTIVITY_ACTION: // 网络连接变化时触发
        boolean noConnectionLost = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

        // 连接丢失，显示无信号图标
        if (noConnectionLost) {
          listener.onWifiLevelChanged(R.mipmap.ic_wifi_0);
        } else { // 网络已连接
          listener.onNetworkLost();
        }
        break;

      default:
        break;
    }
  }
}
