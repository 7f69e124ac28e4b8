/*
 * Holds the current pay mode and the server address derived from it. Mode "01" selects the test
 * host and ports, and any other mode selects the default ones. The host is read from a system
 * property with a built-in fallback.
 */
package com.dorrafen.micropay.payplugin.network;

import android.util.Log;

/**
 * 接口网络地址配置
 */
public final class ServerConfig {

  private static String payMode = "00";
  // host:port:port:port:port


  public static String serverAddress = System.getProperty("supers.host", "203.0.113.10") + ":9090:9090:9091:9091";

  public static String getServerHost() {
    // The address has the layout host:port:port:port:port, so element 0 is the host.
    return serverAddress.split(":")[0];
  }

  public static void setPayMode(final String PAY_MODE) {
    // Setting the mode already in use changes nothing and leaves the network manager alone; a null
    // mode throws here.
    if (PAY_MODE.equals(payMode)) {
      return;
    }

    payMode = PAY_MODE;
    if (payMode.equals("01")) {
      serverAddress = System.getProperty("supers.host", "203.0.113.20") + ":8005:8005:9091:9091";
    } else {
      serverAddress = System.getProperty("supers.host", "203.0.113.10") + ":9090:9090:9091:9091";
    }
    Log.i("YijixPayerTag", "PAY_MODE : " + payMode);

    PayRequests.destroyNetworkManage();

  }

  public static boolean isTestMode() {
    return "01".equals(payMode);
  }
}
