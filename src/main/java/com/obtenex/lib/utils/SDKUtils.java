/*
 * Gathers device, network and app facts for reporting, plus a few small helpers. Most getters pass
 * their results through text, which turns null into "", and they catch platform calls that can
 * throw, so failures also become "". Phone-state values are read only when the runtime permission
 * is granted, which telephony checks. getLocalDev stores its result in shared preferences, so the
 * device id stays the same across calls and launches.
 */
package com.obtenex.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtenex.lib.utils.prefs.SharePrefUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备与应用信息。设备不提供的信息(无权限,无信号)返回"",从不返回null
 */
public class SDKUtils {

    /**
     * Preference key that holds the saved device id.
     */
    private static final String LOCAL_DEV = "local_dev";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One SecureRandom is shared by all calls to randomToString.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 本机固定的设备标识(上报为dev): android id,没有时生成一次并保存
     */
    public static String getLocalDev(Context context) {
        // A stored value always wins, so once dev is saved, a later change of the Android ID does
        // not change it.
        String dev = SharePrefUtil.getStringData(context, LOCAL_DEV, "");
        if ("".equals(dev)) {
            dev = getAndroidID(context);
            if ("".equals(dev)) {
                // When neither a stored value nor an Android ID is available, a random UUID
                // without dashes, 32 hex characters, is used and saved.
                dev = UUID.randomUUID().toString().replace("-", "");
            }
            SharePrefUtil.putStringData(context, LOCAL_DEV, dev);
        }
        return dev;
    }

    public static String getAndroidID(Context context) {
        return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return text(String.valueOf(context.getPackageManager().getApplicationLabel(info)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // A missing package or a null versionName gives "".
            return text(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return text(Build.BRAND);
    }

    public static String getMode() {
        return text(Build.MODEL);
    }

    public static String getOver() {
        return text(Build.VERSION.RELEASE);
    }

    /**
     * Returns a time zone ID such as UTC.
     */
    public static String getZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Read at call time from the context's resources, so the value follows the current
     * configuration.
     */
    public static String getWpixels(Context context) {
        return String.valueOf(metrics(context).widthPixels);
    }

    public static String getHpixels(Context context) {
        return String.valueOf(metrics(context).heightPixels);
    }

    /**
     * Gives names such as WIFI or 4G from NetworkUtil, and UNKNOWN when offline.
     */
    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkName(context);
    }

    /**
     * The SSID is passed through as WifiInfo gives it, including any quotes around the name.
     */
    public static String getSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : text(info.getSSID());
    }

    public static String getDssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : text(info.getBSSID());
    }

    public static String getMac(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : text(info.getMacAddress());
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; IPv6 addresses
     * are skipped, and the context is not used.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("getIPAddress:" + e);
        }
        return "";
    }

    /**
     * Slot 0 is the first SIM; getIMEI_2 asks for slot 1.
     */
    public static String getIMEI(Context context) {
        return imei(context, 0);
    }

    public static String getIMEI_2(Context context) {
        return imei(context, 1);
    }

    /**
     * 本机号码
     */
    public static String getNumber(Context context) {
        TelephonyManager manager = telephony(context);
        try {
            return manager == null ? "" : text(manager.getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机号码,去掉+86
     */
    public static String getPhoneNumber(Context context) {
        String number = getNumber(context);
        // Only a +86 prefix is removed, e.g. +86 followed by 11 digits gives those 11 digits;
        // other prefixes stay.
        return number.startsWith("+86") ? number.substring(3) : number;
    }

    /**
     * n位随机字母数字
     */
    public static String randomToString(Context context, int n) {
        // The context is not used. An n of 0 gives "", and a negative n throws from the
        // StringBuilder constructor; each character is one of 36 lowercase letters and digits.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches 11 digits that start with 1 followed by 3 to 9, e.g. 13912345678; spaces, a +86
        // prefix or null all fail.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 读取assets下的配置文件,不存在时返回null
     */
    public static Properties readPropertites(Context context, String name) {
        // Unlike the getters, this gives null for a missing or unreadable file, so callers must
        // check for it.
        try {
            InputStream in = context.getAssets().open(name);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            return properties;
        } catch (Exception e) {
            Logger.w("readPropertites " + name + ":" + e);
            return null;
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeiXinBeing(Context context) {
        // Only a missing package is caught; any other exception from the package manager
        // propagates.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service, nothing happens.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static String imei(Context context, int slot) {
        TelephonyManager manager = telephony(context);
        try {
            if (manager == null) {
                return "";
            }
            // From API 26 getImei reads the given slot; before that, only slot 0 is available
            // through getDeviceId, and slot 1 gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return text(manager.getImei(slot));
            }
            return slot == 0 ? text(manager.getDeviceId()) : "";
        } catch (Exception e) {
            // A SecurityException or any other failure from the telephony service also gives "".
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // From API 23 READ_PHONE_STATE is a runtime permission; without it this returns null, and
        // both callers turn that into "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Maps null to "" so values can be concatenated and compared without null checks.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
