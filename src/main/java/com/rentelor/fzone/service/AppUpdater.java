/*
 * Checks a server version file, offers an update and installs a downloaded APK. checkVersion
 * starts a VersionCheckTask, which stores the parsed version in the shared version field and posts
 * status codes through sendMessage. The handler is bound to the thread that built this object; it
 * turns 1 into the confirm dialog and 2 or 3 into toasts. Confirming calls startDownload, whose
 * ApkDownloadThread reads the URL from version, downloads and signature-checks the file with
 * downloadApk, and hands it to installApk. So version must be set before the dialog can start a
 * download.
 */
package com.rentelor.fzone.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.rentelor.fzone.entity.F_Version;
import com.rentelor.fzone.session.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdater {

    /**
     * Used for dialogs, toasts, package manager lookups and starting the installer activity.
     */
    Context context;

    /**
     * Written by VersionCheckTask on its worker thread and later read by ApkDownloadThread for the
     * download URL; it is null until a check has parsed a response.
     */
    F_Version version;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 检测版本
     *
     * @param returnIfLatest 为true时，已是最新版本将有特殊提示
     */
    public void checkVersion(boolean returnIfLatest) {
        new Thread(new VersionCheckTask(this, returnIfLatest)).start();
    }

    boolean isNewerVersion(String serverVersion) {
        // The dotted parts are compared as numbers from the left, a missing part counting as 0, so
        // 1.10 is newer than 1.9.5.
        String[] localParts = AppConfig.appVersion.split("\\.");
        String[] serverParts = serverVersion.split("\\.");
        for (int i = 0; i < Math.max(localParts.length, serverParts.length); i++) {
            // Integer.parseInt throws on a part that is not a plain number, such as "1.0-beta".
            // The exception leaves this method, and VersionCheckTask logs it.
            int localVersionInt = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
            int serverVersionInt = i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0;
            if (serverVersionInt != localVersionInt) {
                return serverVersionInt > localVersionInt;
            }
        }
        // When all parts are equal, as with local 1.2 and server 1.2.0, there is no update.
        return false;
    }

    /**
     * Reached through status 1 on the handler, so it runs on the handler's thread. Confirm starts
     * the download, and cancel only dismisses the dialog.
     */
    protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本升级");
        builder.setMessage("检测到有新版本，是否更新");
        builder.setPositiveButton("确定", new UpdateConfirmListener(this));
        builder.setNegativeButton("取消", new UpdateCancelListener(this));
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * The dialog is shown before the worker starts, and the worker both fills its progress and
     * dismisses it.
     */
    protected void startDownload() {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage("正在下载更新");
        pDialog.show();

        new ApkDownloadThread(this, pDialog).start();
    }

    /**
     * Hands the file, as a file URI, to the activity that views Android package archives, normally
     * the system installer. The install itself happens outside this app.
     */
    protected void installApk(File apkfile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkfile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 从服务器下载新版本
     */
    File downloadApk(String path, ProgressDialog pDialog)
            throws Exception {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            // 创建连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded to five seconds; no read timeout is set here.
            conn.setConnectTimeout(5 * 1000);
            // 设置进度条的最大进度为文件的最大长度
            pDialog.setMax(conn.getContentLength());
            // 获取输入流
            InputStream is = conn.getInputStream();
            // 创建文件
            File file = new File(Environment.getExternalStorageDirectory(),
                    "f-zone_update.apk");
            // The file has a fixed name in the external storage root, so each download overwrites
            // the previous one.
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                // Running byte count: reads of 1024, 1024 and 300 bytes move the bar to 1024, 2048
                // and 2348.
                total += len;
                // 更新当前下载量
                pDialog.setProgress(total);
            }
            // The streams are closed before the signature check so that the package manager parses
            // the complete file.
            fos.close();
            bis.close();
            is.close();
            // A file whose package name or signatures differ from the installed app is deleted.
            // The exception reaches ApkDownloadThread, which posts status 2.
            if (!isSignedLikeCurrentApp(file)) {
                file.delete();
                throw new Exception("安装包签名与当前应用不一致");
            }
            return file;
        }
        // When external storage is not mounted, nothing is downloaded and the caller gets null.
        return null;
    }

    /**
     * Returns true only when the archive parses, carries signatures and has this app's package
     * name. Its signature array must also equal the installed one element by element, in the same
     * order.
     */
    private boolean isSignedLikeCurrentApp(File apkfile) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
        // An installed app with no signatures never matches, even against an archive that also has
        // none.
        return installed.signatures != null && installed.signatures.length > 0
                && Arrays.equals(archive.signatures, installed.signatures);
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread. An
     * AppUpdater must therefore be built on a thread with a Looper, normally the main thread, and
     * all status handling runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new UpdateMessageHandler(this);

    /**
     * Called from worker threads; the message is queued to the handler's thread. The codes are 1
     * for a new version, 2 for a failed download and 3 for already latest.
     */
    void sendMessage(int status) {
        Message msg = new Message();
        msg.what = status;
        handler.sendMessage(msg);
    }
}
