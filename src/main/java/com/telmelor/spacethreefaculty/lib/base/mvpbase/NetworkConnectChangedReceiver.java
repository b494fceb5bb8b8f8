/*
 * Turns each connectivity broadcast into an EventBus event: it checks the current connection with
 * NetworkUtils and posts a FlagHolder carrying the result, which BaseActivity subscribers show as
 * a toast when it is false.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telmelor.spacethreefaculty.lib.base.event.FlagHolder;
import com.telmelor.spacethreefaculty.lib.base.util.NetworkUtils;

import org.simple.eventbus.EventBus;

/**
 * 网络状态改变
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkConnectChanged";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.isConnected(context);
        Log.d(TAG, "onReceive: 当前网络 " + isConnected);
        EventBus.getDefault().post(new FlagHolder(isConnected));
    }
}
