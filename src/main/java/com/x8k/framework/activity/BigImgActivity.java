/*
 * Shows an image in a zoomable WebView, loading the URL from the "imgpath" extra and reporting
 * load progress in the window's progress bar. Downloads started inside the page are handed to
 * whichever app handles an ACTION_VIEW intent for that URL. A nested AsyncTask can also fetch a
 * file into a local directory behind a horizontal progress dialog and then display the saved copy.
 * mProgressDialog is shared by the dialog factory, the page progress callback and the download
 * task.
 */
package com.x8k.framework.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.FileUtils;
import com.x8k.sign.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class BigImgActivity extends DdmapActivity {
    WebView webView;
    String imgpath,url;
    private Button startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.bigimgwebview);
        intiAd();
        Intent it = getIntent();
        imgpath = it.getStringExtra("imgpath");
        url = it.getStringExtra("url");
        DdUtil.log(imgpath);
        webView = (WebView) mthis.findViewById(R.id.WebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The activity itself is exposed to page scripts as javatojs, only on API 17 or later.
            webView.addJavascriptInterface(this, "javatojs");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int progress) {
                // Page progress runs 0 to 100 while the window bar runs 0 to 10000, so 45 becomes
                // 4500. Past 10 percent any open download dialog is dismissed; before the dialog
                // exists nothing else happens.
                mthis.setProgress(progress * 100);
                if (progress > 10 && mProgressDialog != null) {
                    mProgressDialog.dismiss();

                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                // The WebView does not save the file itself; the link is passed on to an outside
                // viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri); startActivity(intent); }



        });
        webView.loadUrl(imgpath);

    }

    /**
     * 开线程下载 保存
     */
    private void startDownload(String url,
                              String path,
                              String filename) {

        // Arguments reach doInBackground in order as aurl[0] url, aurl[1] path and aurl[2]
        // filename.
        new DownloadFileAsync().execute(url, path, filename);
    }

    // Progress Dialog
    ProgressDialog mProgressDialog;

    // Progress Dialog Type (0 - for Horizontal progress bar)
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
                // Kept in a field so onProgressUpdate and the page progress callback can reach it;
                // not cancelable, so it stays up until code dismisses it.
                mProgressDialog = new ProgressDialog(mthis);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String path;
        String filename;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        /**
         * 下载文件并保存到 path + filename
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;
            this.path = aurl[1];
            this.path = path.replace("file:///", "");
            this.filename = aurl[2];
            try {
                FileUtils.createSDDir(path);
                // path and filename are joined with no separator, so path must end with one.
                File file = new File(path + filename);
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                // The download is skipped when the file on disk already has the length the server
                // reports; otherwise the file is written again from the start.
                if (file == null || lenghtOfFile != file.length()) {
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(path + filename);
                    byte data[] = new byte[1024];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of the reported length read so far; for example 512 of 2048
                        // bytes publishes 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();

                    return null;


                } else {
                    dismissDialog(DIALOG_DOWNLOAD_PROGRESS);

                }


            } catch (Exception e) {
                e.printStackTrace();
                // Returning the exception text tells onPostExecute that the download failed.
                return e.toString();
            }
            return null;


        }

        protected void onProgressUpdate(String... progress) {
            // The percent arrives as text and is parsed back to an int for the bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            try {
                // Wrapped so a dismiss that throws does not stop the display step below.
                dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // a failed download (its error as result) leaves no whole file to show
            if (error == null)
                webView.loadUrl("file:///" + path + filename);
        }

    }


}
