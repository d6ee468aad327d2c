/*
 * Downloads an apk into the app's external files directory, then starts the system installer on
 * it. showDownloadDialog shows a progress dialog that cannot be cancelled, fetches the URL through
 * OkHttpUtils without cookies, and streams the body into mApkFile while updating the percentage.
 * The OkHttp callback runs on a background thread, so closing the dialog, the failure toast and
 * installApk are all posted to the main looper through mHandler.
 */
package com.nordano.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.nordano.configs.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载新版本apk：显示下载进度，完成后交给系统安装
 */
public class UpdateManager {

    private Context mContext;
    private String mApkUrl;
    private String mTitle;
    private ProgressDialog mDownloadDialog;
    private File mApkFile;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * callback is on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl, String title) {
        mContext = context;
        // www开头的地址补上http://
        mApkUrl = apkUrl.startsWith("www") ? "http://" + apkUrl : apkUrl;
        mTitle = title;
    }

    /**
     * 显示下载进度框并开始下载
     */
    public void showDownloadDialog() {
        mDownloadDialog = new ProgressDialog(mContext);
        mDownloadDialog.setTitle(mTitle);
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setMax(100);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // The file name is the same for every download, so a new apk overwrites the previous one.
        mApkFile = new File(mContext.getExternalFilesDir(Configs.DOWNLOAD_PACKAGE_NAME), Configs.DOWNLOAD_APK_NAME);
        OkHttpUtils.enqueueNoCookie(mApkUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDownloadDialog.dismiss();
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status takes the same failure path as a network error. For example,
                // HTTP 404 closes the dialog and shows the toast; the response is closed first to
                // free its connection.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when the server sends no length; progress then stays at 0,
                // but the file is still written.
                long total = response.body().contentLength();
                InputStream is = response.body().byteStream();
                try {
                    FileOutputStream fos = new FileOutputStream(mApkFile);
                    byte[] buf = new byte[4096];
                    long count = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        count += len;
                        if (total > 0) {
                            // For example, 1,048,576 of 4,194,304 bytes gives 25. count is a long,
                            // so count*100 does not overflow on large files.
                            mDownloadDialog.setProgress((int) (count * 100 / total));
                        }
                    }
                    fos.close();
                } catch (IOException e) {
                    // A read or write error reports failure and returns before the install step.
                    onFailure(call, e);
                    return;
                } finally {
                    // The finally block closes the body stream after both success and error.
                    is.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDownloadDialog.dismiss();
                        installApk();
                    }
                });
            }
        });
    }

    /**
     * 安装下载好的apk(7.0起只能经FileProvider交出content地址)
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mApkFile)
                : Uri.fromFile(mApkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer;
        // GRANT_READ_URI_PERMISSION lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
