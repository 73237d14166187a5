// Stand-in for the azhon appupdate DownloadManager: asks, downloads the APK with OkHttp, opens the system installer.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadManager {
    /** Authority of the app's FileProvider (com.example.libbase.util.BaseFileProvider in the manifest). */
    static final String AUTHORITY = "com.changliang.xixivideo.fileprovider";

    public static final class Builder {
        final Activity activity;
        String apkUrl = "", apkName = "update.apk", apkVersionName = "", apkDescription = "";
        int apkVersionCode = Integer.MAX_VALUE, dialogButtonColor;
        boolean forcedUpgrade, enableLog, jumpInstallPage = true, showBgdToast = true, showNewerToast;

        public Builder(Activity activity) { this.activity = activity; }
        public Builder apkUrl(String v) { apkUrl = v; return this; }
        public Builder apkName(String v) { apkName = v; return this; }
        /** Accepted; the stand-in shows no notification. */
        public Builder smallIcon(int v) { return this; }
        public Builder apkVersionCode(int v) { apkVersionCode = v; return this; }
        public Builder apkVersionName(String v) { apkVersionName = v; return this; }
        public Builder apkDescription(String v) { apkDescription = v; return this; }
        public Builder forcedUpgrade(boolean v) { forcedUpgrade = v; return this; }
        public Builder enableLog(boolean v) { enableLog = v; return this; }
        public Builder jumpInstallPage(boolean v) { jumpInstallPage = v; return this; }
        public Builder showBgdToast(boolean v) { showBgdToast = v; return this; }
        public Builder showNewerToast(boolean v) { showNewerToast = v; return this; }
        /** Accepted; the stand-in shows no notification. */
        public Builder showNotification(boolean v) { return this; }
        public Builder dialogButtonColor(int v) { dialogButtonColor = v; return this; }
        public DownloadManager build() { return new DownloadManager(this); }
    }

    private final Builder b;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AlertDialog progress;
    private int lastPercent = -1;

    private DownloadManager(Builder b) { this.b = b; this.app = b.activity.getApplicationContext(); }

    /** Shows the update dialog (unless the app is already at apkVersionCode or newer). */
    public void download() {
        Activity a = b.activity;
        if (a.isFinishing()) return;
        int current;
        try {
            current = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
        } catch (Exception e) { current = 0; }
        if (b.apkVersionCode <= current) {
            if (b.showNewerToast) Toast.makeText(app, "Already the newest version", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows a plain AlertDialog, where the azhon library shows its own update dialog screen.
        AlertDialog.Builder db = new AlertDialog.Builder(a).setTitle("New version " + b.apkVersionName)
                .setMessage(b.apkDescription).setCancelable(!b.forcedUpgrade)
                .setPositiveButton("update", (d, w) -> start());
        if (!b.forcedUpgrade) db.setNegativeButton("cancel", null);
        colour(db.show());
    }

    private void colour(AlertDialog d) {
        if (b.dialogButtonColor == 0) return;
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (d.getButton(which) != null) d.getButton(which).setTextColor(b.dialogButtonColor);
    }

    private void start() {
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File apk = new File(dir, b.apkName), part = new File(dir, b.apkName + ".part");
        if (b.forcedUpgrade && !b.activity.isFinishing()) {
            progress = new AlertDialog.Builder(b.activity).setTitle("Downloading").setMessage("0%")
                    .setCancelable(false).setPositiveButton("install", null).show();
            progress.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            progress.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> install(apk));
            colour(progress);
        } else if (b.showBgdToast) {
            Toast.makeText(app, "Downloading in the background", Toast.LENGTH_SHORT).show();
        }
        log("download " + b.apkUrl + " -> " + apk);
        Request request;
        try { request = new Request.Builder().url(b.apkUrl).build(); }
        catch (IllegalArgumentException e) { failed(e); return; }
        // Downloads in-process on OkHttp's enqueue thread, where the library downloads in its own
        // DownloadService.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { failed(e); }

            @Override public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength(), done = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[64 * 1024];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) progress((int) (done * 100 / total));
                        }
                    }
                    if (apk.exists() && !apk.delete() || !part.renameTo(apk)) throw new IOException("cannot write " + apk);
                    main.post(() -> done(apk));
                } catch (IOException e) { failed(e); }
            }
        });
    }

    private void progress(int percent) {
        if (percent == lastPercent) return;
        lastPercent = percent;
        main.post(() -> { if (progress != null) progress.setMessage(percent + "%"); });
    }

    private void done(File apk) {
        log("downloaded " + apk.length() + " bytes");
        if (progress != null) {
            progress.setMessage("100%");
            progress.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
        if (b.jumpInstallPage || progress == null) install(apk);
    }

    private void failed(Exception e) {
        log("failed: " + e);
        main.post(() -> {
            Toast.makeText(app, "Download failed", Toast.LENGTH_SHORT).show();
            if (progress != null) { progress.dismiss(); progress = null; download(); }
        });
    }

    private void install(File apk) {
        try {
            app.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(app, AUTHORITY, apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) { // no provider for AUTHORITY, or no installer
            log("cannot install: " + e);
            Toast.makeText(app, "Cannot open the installer", Toast.LENGTH_SHORT).show();
        }
    }

    private void log(String msg) { if (b.enableLog) Log.d("DownloadManager", msg); }
}
