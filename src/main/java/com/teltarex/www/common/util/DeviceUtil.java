package com.teltarex.www.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers sent to the server.
 */
public class DeviceUtil {

    private static final String UUID_KEY = "deviceUUID";
    // Returned by many emulators and some old devices instead of a real ANDROID_ID.
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";
    // What WifiManager reports from Android 6 on instead of the real address.
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * A stable id for this installation: derived from ANDROID_ID when there is a usable one,
     * otherwise a random UUID saved on first use.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        String uuid = SharePrefs.newInstance().getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharePrefs.newInstance().putString(UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * The phone's IMEI, or "" when READ_PHONE_STATE is not granted, the system refuses it (Android
     * 10 on) or there is no telephony.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String imei(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address, or "" when the system does not reveal it.
     */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac == null || HIDDEN_MAC.equals(mac)) {
                return "";
            }
            return mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
