/*
 * Chooses how to deliver an app update and installs a downloaded package. checkUpdate derives a
 * file name from the download URL and looks for it in the external "download" folder. It reuses
 * the file only when its length equals the one saved in "update_pref" and its MD5 matches
 * InitConfig.c_dl_filemd5; otherwise it downloads at once on WIFI or asks through a dialog.
 * checkAndInstall repeats the MD5 check before handing the file to the package installer. The
 * expected MD5 is shared state written by InitHandle.gameUpdate.
 */
package com.obtenex.lib.moudle.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.config.InitConfig;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;
import com.obtenex.lib.views.weidgets.Downloadgame;
import com.obtenex.lib.views.weidgets.LSUpdateDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LSUpdateManager {


    /**
     * Keys in this preference file are file names, and values are byte lengths written by
     * saveFileLength.
     */
    public static final String UPDATE_PREF = "update_pref";

    public static void checkUpdate(final Context mContext, final boolean isForceUpdate, final String msg, final String downUrl) {
        // For example, "…/v2/game" becomes "game.apk" and the path becomes
        // "<external>/download/game.apk".
        String targetFile = getFileNameOfUrl(mContext, downUrl);
        String APKPath = getSDPath(mContext) + targetFile;
        // Compared with the exact text "WIFI"; any other type falls through to the dialog.
        String nectWrokType = BBCoreData.getInstance().getNetWrokType();
        File apk = new File(APKPath);
        Logger.d("文件的路径：" + apk);
        // The checks short-circuit from left to right. With no saved length, readFileLength
        // returns 0, which fails against any non-empty file, so that file is fetched again.
        if (apk.exists() && readFileLength(mContext, targetFile) == apk.length() && matchesExpectedMd5(apk)) {
            System.out.println("直接安装：" + apk);
            new LSUpdateDialog(mContext, isForceUpdate, msg, downUrl, true, apk).show();
        } else {
            if (nectWrokType.equals("WIFI")) {
                new Downloadgame(mContext, isForceUpdate, msg, downUrl).startDownload(downUrl);
            } else {
                new LSUpdateDialog(mContext, isForceUpdate, msg, downUrl).show();
            }
        }
    }

    /**
     * 保存文件的长度信息
     */
    public static void saveFileLength(Context context, String fileName, long length) {
        SharedPreferences sp = context.getSharedPreferences(UPDATE_PREF,

                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the length is on disk before this returns.
        editor.putLong(fileName, length).commit();
    }

    /**
     * 读取文件的长度信息
     */
    public static long readFileLength(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(UPDATE_PREF,
                Context.MODE_PRIVATE);
        return sp.getLong(fileName, 0);
    }

    public static String getFileNameOfUrl(Context context, String downUrl) {
        if (downUrl == null || "".equals(downUrl)){
            return null;
        }
        int endIndex = downUrl.lastIndexOf("/");
        // Takes the text after the last '/'. With no '/' at all, lastIndexOf gives -1 and the
        // whole URL is used.
        String fileName = downUrl.substring(endIndex + 1);

        if ("".equals(fileName) || fileName == null){
            // A URL ending in '/' leaves the name empty, so the stored ajcs value plus ".apk"
            // names the file.
            fileName = LoginDataConfig.getAjcs(context) +".apk";
        }else {
            // Checks for ".apk" anywhere in the name, so "game.apk?v=2" is kept as it is, while
            // "game" becomes "game.apk".
            if (!fileName.contains(".apk")) {
                fileName += ".apk";
            }
        }

        System.out.println("下载的文件名："+fileName);
        return fileName;
    }

    public static String getSDPath(Context context) {
        // 这个getExternalFilesDir是专为应用程序而不是给其他程序访问，即使是删除了程序也会被删除。适合存放一些缓存数据
        Logger.d("下载路径：" + context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        File sdDir = null;
        // Returns the folder path with a trailing separator when external storage is mounted, and
        // null otherwise.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 存放更新apk文件夹
            File apkSaveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download");
            try {
                if (!apkSaveDir.exists() || apkSaveDir.isDirectory()) {
                    apkSaveDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdDir = apkSaveDir;
            return sdDir.getAbsolutePath() + File.separator;
        }
        return null;
    }

    public static void installAPK(Context mContext, String apkName) {
        // Looks the file up by name in the public Downloads directory, not at the path the caller
        // checked, so both must point at the same place.
        File apk = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
            // On Android 7.0 and later a content Uri from FileProvider is needed, with the
            // authority "<package>.provider", and read permission is granted to the installer.
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);

    }


    /**
     * Checks in order: null file, then the ".apk" extension, then MD5. Each failure shows a toast
     * and stops before installing.
     */
    public static void checkAndInstall(boolean isUpdate, Context mContext,
                                       File update_apk) {
        if (update_apk != null) {
            String fileName = update_apk.getAbsolutePath();
            Logger.d("文件的名字" + update_apk.getName());
            if (fileName.endsWith(".apk")) {
                if (!matchesExpectedMd5(update_apk)) {
                    showTips(mContext, "安装失败：文件校验失败，请重新下载");
                    return;
                }
                installAPK(mContext, update_apk.getName());
            } else {
                showTips(mContext, "安装失败：文件格式不对。");
            }

        } else {
            showTips(mContext, "安装失败：安装文件为空，请重新下载");
        }
    }

    private static boolean matchesExpectedMd5(File file) {
        String expected = InitConfig.c_dl_filemd5;
        // A blank or missing expected hash turns the check off, so every file passes.
        if (expected == null || "".equals(expected.trim())) {
            return true;
        }
        String actual = md5Of(file);
        // Trimmed and compared case-insensitively. A read failure yields null and counts as a
        // mismatch.
        return actual != null && actual.equalsIgnoreCase(expected.trim());
    }

    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so large files are hashed without being loaded whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns a signed byte into 0–255; for example, byte -1 becomes "ff". MD5
                // gives 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void showTips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        System.out.println(msg);
    }

    public static int getIdByName(String resName, String className,
                                  String packageName, Context context) {
        Resources res = context.getResources();
        // Resources.getIdentifier returns 0 when no resource matches.
        return res.getIdentifier(resName, className, packageName);
    }

    public static String getCurrentDate() {
        // Produces 14 digits, year through second, in the device's default time zone.
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMMddHHmmss");
        String update_current_date = dateformat2.format(new Date());
        Logger.d("获取的时间是：" + update_current_date);
        return update_current_date;
    }
}
