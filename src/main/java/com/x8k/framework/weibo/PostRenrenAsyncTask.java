/*
 * Posts a status for the RENREN provider off the UI thread. onPreExecute shows a progress dialog,
 * and doInBackground calls OAuth.UpdataWeiboStatus with an empty callback, returning null or the
 * thrown exception. onPostExecute dismisses the dialog and shows either a success message or the
 * text GetSinaErrorMsg.GetMsg gives for the exception's message.
 */
package com.x8k.framework.weibo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.x8k.ddlife.util.ICallBack;
import com.x8k.framework.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PostRenrenAsyncTask extends AsyncTask<Void, Void, Object> {
    ProgressDialog mProgressDialog;
    String mContent;
    boolean isneedfalie;
    /**
     * A null file means a text-only post.
     */
    File file = null;
    BaseActivity mthis;
    AlertDialog.Builder builder;

    public PostRenrenAsyncTask(String content, BaseActivity mActivity) {
        this.mthis = mActivity;
        this.mContent = content;
        // The dialogs are built from the activity here, so the task must be constructed on the UI
        // thread.
        this.mProgressDialog = new ProgressDialog(mActivity);
        this.mProgressDialog.setMessage("正在发布....");
        this.builder = new AlertDialog.Builder(mActivity);
    }

    public PostRenrenAsyncTask(String content, BaseActivity mActivity, File file) {
        this.file = file;
        this.mthis = mActivity;
        this.mContent = content;
        this.mProgressDialog = new ProgressDialog(mActivity);
        this.mProgressDialog.setMessage("正在发布....");
        this.builder = new AlertDialog.Builder(mActivity);
    }

    @Override
    protected void onPreExecute() {
        this.mProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            this.mProgressDialog.dismiss();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            // A null result only means nothing was thrown. The callback's outcome is never
            // consulted, so success is shown whenever no exception occurred.
            if (result == null) {//成功
                builder.setMessage("已成功分享到人人网").setPositiveButton("确定", listener).create().show();
            } else {
                Exception weiboException = (Exception) result;
                // String.valueOf turns a null exception message into the text "null" before it is
                // looked up.
                String errorMsgString = GetSinaErrorMsg.GetMsg(String.valueOf(weiboException.getMessage()));
                if (builder != null) {
                    builder.setMessage(errorMsgString).setPositiveButton("确定", listener).create().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result = null;
        try {
            // The callback ignores its list, so only an exception decides which dialog
            // onPostExecute shows.
            OAuth.UpdataWeiboStatus(mthis, OAuth.WeiboProvider.RENREN, mContent, file, new ICallBack() {

                @Override
                public void OnCallBack(ArrayList<String> result) {
                }
            });
        } catch (Exception e) {
            result = e;
            e.printStackTrace();
        }
        return result;
    }
}
