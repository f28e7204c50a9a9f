/*
 * Answers each broadcast it receives by checking Helper.isNetworkAvailable and calling exactly one
 * of its listener's two methods. It ignores the intent's action and keeps no previous state, so
 * two broadcasts in the same state give two identical callbacks.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * Tells its listener whether the network is there whenever connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final ConnectivityReceiverListener listener;

    public ConnectivityReceiver(ConnectivityReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Helper.isNetworkAvailable(context)) {
            listener.onConnectionRestored();
        } else {
            listener.onConnectionLost();
        }
    }

    public interface ConnectivityReceiverListener {
        void onConnectionLost();

        void onConnectionRestored();
    }
}
