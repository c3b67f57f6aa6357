/*
 * Reports whether a Wi-Fi or mobile connection is up or coming up. A single shared instance
 * exists; getInstance stores its context statically, while isOnline uses the context passed to it.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class networkstatus {
	private static networkstatus instance = new networkstatus();
	static Context context;
	ConnectivityManager connectivityManager;
	 boolean connected = false;

	public static networkstatus getInstance(Context ctx) {
		context = ctx;
		return instance;
	}
 
    /**
     * connected is reset to false, then set to true only for an active Wi-Fi or mobile network
     * that is connected or connecting. Any other case, including an exception, returns false.
     */
    public Boolean isOnline(Context con) {
        try {
            connected = false;
            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
              if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting())
                connected = true;
              if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnectedOrConnecting())
                connected = true;
            }
        }
        catch (Exception e) {
          System.out.println("CheckConnectivity Exception: " + e.getMessage());
          Log.v("connectivity", e.toString());
        }
        return connected;
      }
}
