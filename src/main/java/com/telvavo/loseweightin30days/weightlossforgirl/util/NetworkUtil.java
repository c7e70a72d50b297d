/*
 * Reports network connectivity in two ways. isNetworkConnected looks only at the mobile and Wi-Fi
 * networks, while hasAnyConnectedNetwork accepts any network reported in the CONNECTED state.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static int mobileType = 1;
    public static int wifiType = 2;
    public static int defaultType = 0;

    /**
     * Checks whether a mobile or Wi-Fi network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception, such as a missing ConnectivityManager, makes this return false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi is checked only when mobile is not connected. Other network types, such as
            // Ethernet, never count here.
            if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }//is network connected


    /* any network type */
    public static boolean hasAnyConnectedNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null info array means no connection. The first CONNECTED entry ends
        // the scan.
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}//End Class
