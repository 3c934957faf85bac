/*
 * Turns system connectivity-change broadcasts into NetworkState events on the default EventBus, so
 * subscribers learn whether Wi-Fi, another network or no network is available. An activity
 * registers and unregisters the static receiver. When no network is available, the user also sees
 * a centred icon toast before the event is posted.
 */
package com.tellenix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化监听广播接收器
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static IntentFilter intentFilter;
    private static NetworkChangeReceiver receiver;

    /**
     * 网络状态
     *
     */
    public enum NetworkState {
        /**
         * 移动网络
         */
        MobiNetAvailable,
        /**
         * WIFI网络
         */
        WifiAvailable,
        /**
         * 无网络
         */
        UnAvailable
    }

    /**
     * Overwrites the static receiver on every call, so only the latest registration is tracked for
     * unregister.
     */
    public static void register(Activity activity) {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkChangeReceiver();
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * The static fields are not cleared, so a repeated call tries to unregister again and the
     * resulting exception is only logged.
     */
    public static void unregister(Activity activity) {
        try {
            if ((intentFilter != null) && (receiver != null)) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            LogUtil.logClassException(NetworkChangeReceiver.class, e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one reported as unavailable, is treated as offline.
        if ((networkInfo != null) && (networkInfo.isAvailable())) {
            // Any available network that NetworkUtil does not report as Wi-Fi is posted as
            // MobiNetAvailable.
            if (NetworkUtil.isWifiDataEnable(context)) {
                // 当前为WIFI网络
                EventBus.getDefault().post(NetworkState.WifiAvailable);
            } else {
                // 当前为移动网络
                EventBus.getDefault().post(NetworkState.MobiNetAvailable);
            }
        } else {
            ToastUtil.showIconToast(context, R.drawable.wifi_error, "网络不可用", Gravity.CENTER, Toast.LENGTH_SHORT);
            // 标记当前没有网络
            EventBus.getDefault().post(NetworkState.UnAvailable);
        }
    }

}
