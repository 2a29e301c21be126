/*
 * Stand-in for the channel-reading library (not served by any registry). A
 * packager writes the channel into the installed APK's zip comment as
 * "key=value" pairs, one per line (or separated by '&'); getChannelId reads the
 * value stored under key, or def when the APK has no comment or no such key.
 */
package com.zip.comment.util;

import android.content.Context;

import java.util.zip.ZipFile;

public class ReferUtil {

    public static String getChannelId(Context context, String key, String def) {
        String comment = null;
        try {
            ZipFile apk = new ZipFile(context.getPackageCodePath());
            comment = apk.getComment();
            apk.close();
        } catch (Exception e) {
            return def;
        }
        if (comment == null) {
            return def;
        }
        for (String pair : comment.split("[\\r\\n&]+")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return def;
    }
}
