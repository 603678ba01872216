package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the network state current from the connectivity broadcasts: 0 no network, 1 Wi-Fi, 2
 * mobile data.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private int networkState;

    public NetworkStateReceiver(Context context) {
        update(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }

    private void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            networkState = 0;
        else
            networkState = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public int getNetworkState() {
        return networkState;
    }
}
