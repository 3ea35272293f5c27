/*
 * Streams an install package from the "downlink" extra to a file, then starts the system installer
 * on it with an ACTION_VIEW intent. onHandleIntent drives the flow and download() does the fetch.
 * A missing link, an HTTP error or any I/O failure ends in one catch that logs and toasts.
 */
package com.welvafen.apollo.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvafen.apollo.R;
import com.welvafen.apollo.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from the "downlink" extra into the app's storage on its worker thread,
 * then hands the file to the package installer. It stops itself when the work is done or failed.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        // The name is used for the IntentService worker thread that runs onHandleIntent.
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent yields a null link, which the empty check below sends down the failure
        // path.
        String downlink = intent == null ? null : intent.getStringExtra("downlink");
        try {
            if (TextUtils.isEmpty(downlink)) {
                // Thrown so that a missing link gets the same log and toast as a failed download.
                throw new IllegalArgumentException("no downlink");
            }
            File file = download(downlink);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // From Android 7 a file: URI may not leave the app; the installer reads it through the FileProvider.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a service context, and the read grant
            // lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            MyLog.get().error("update failed: " + downlink, e);
            // onHandleIntent runs on the worker thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string.update_download_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private File download(String downlink) throws Exception {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files dir is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        String name = Uri.parse(downlink).getLastPathSegment();
        // A link ending in /dl/app.apk saves as app.apk, and a link with no path saves as
        // apollo.apk; an existing file of that name is overwritten.
        File file = new File(dir, TextUtils.isEmpty(name) ? "apollo.apk" : name);
        HttpURLConnection conn = (HttpURLConnection) new URL(downlink).openConnection();
        conn.setConnectTimeout(15000);
        // Exceeding either timeout (15 s to connect, 30 s per read) throws into the caller's
        // catch.
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 aborts before a file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                // The body is copied in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
