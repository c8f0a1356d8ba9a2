/*
 * Reports network connectivity changes to one optional listener. start registers this receiver
 * with a context for the connectivity-change action, and stop unregisters it, so each stop needs
 * an earlier start on the same context. On each broadcast, CommonHelper is asked whether the
 * internet is connected, and the answer is passed to the listener if one is set.
 */
package com.selroza.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selroza.helpers.CommonHelper;

public class ConnectionReceiver extends BroadcastReceiver {

    public interface ConnectionReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    public ConnectionReceiverListener connectionReceiverListener;
    IntentFilter intentFilter;

    public ConnectionReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = CommonHelper.isInternetConnected(context);
        if (connectionReceiverListener != null) {
            connectionReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public void start(Context context) {
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException when this receiver is not
     * currently registered.
     */
    public void stop(Context context) {
        context.unregisterReceiver(this);
    }
}
