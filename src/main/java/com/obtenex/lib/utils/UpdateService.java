/*
 * Queues an APK download with the system DownloadManager and returns the id it assigns. The caller
 * can use that id to query the download or match its completion broadcast.
 */
package com.obtenex.lib.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 交给系统DownloadManager下载游戏安装包
 */
public class UpdateService {

    private Context context;

    public UpdateService(Context context) {
        this.context = context;
    }

    public long download(String url, String title) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment and saved in the public Downloads
        // folder. For example, a path ending in game.apk saves as Downloads/game.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once while the system service downloads in the background. A
        // notification stays visible while the download runs and after it completes.
        long id = manager.enqueue(request);
        Logger.d("开始下载:" + title + " id=" + id);
        return id;
    }
}
