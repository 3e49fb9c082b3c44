/*
 * Shows a signature image downloaded from the URL in the intent's signupimag extra, with a
 * progress dialog until the bitmap arrives. The download goes into SIGNUPFILEPATH_CAMERA_TUYA.
 * Once it succeeds, tapping the image opens BigImgActivity, and the title's Save button copies
 * that file into SIGNUPFILEPATH_CAMERA. Without an SD card the title has no Save button. onDestroy
 * dismisses the dialog and recycles the bitmap.
 */
package com.x8k.framework.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.x8k.ddlife.util.IdownloadAsyncCallBack;
import com.x8k.framework.image.ImageSDDownloader;
import com.x8k.framework.util.DdUtil;
import com.x8k.framework.util.Tools;
import com.x8k.sign.R;

import java.io.File;
import java.io.IOException;

public class DrawSaveActivity extends DdmapActivity {
	private static final int NONE = 0;// 初始状态
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 缩放
	private int mode = NONE;
	// 定义第一个按下的点，两只接触点的距离，中点
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;
	Bitmap bmp;
	String imgName;
	ImageSDDownloader imageSDDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sigImg = getIntent().getStringExtra("signupimag");
		DdUtil.log(sigImg);
		setContentView(R.layout.save_draw);
		intiAd();
		imgName = Tools.getImageName(sigImg);
		// A separate field that hides nothing in DdmapActivity, whose dialog is private to its
		// task. It is dismissed when the bitmap arrives, so a failed download leaves it showing
		// until the activity is destroyed.
		mProgressDialog = new ProgressDialog(this.mthis);
		mProgressDialog.setMessage("载入中....");
		mProgressDialog.show();
		if (DdUtil.hasSdCard()) {
			// 如果有SD卡，设置保存事件可用
			DdUtil.setTitle(mthis, "查看签名(点击缩放)", "保存");
			DdUtil.setTitleOnClick(mthis, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// bmp is set once the download has finished; before that the file is missing or partial
					if (bmp == null) {
						DdUtil.showTip(mthis, "图片还在载入中,请稍后再保存");
						return;
					}
					try {
						File mDirectory = new File(DdUtil.SIGNUPFILEPATH_CAMERA);
						if (!mDirectory.exists()) {
							mDirectory.mkdirs();
						}
						// The file being copied is the one downloaded below into
						// SIGNUPFILEPATH_CAMERA_TUYA under the same imgName.
						DdUtil.doCopyFile(DdUtil.SIGNUPFILEPATH_CAMERA_TUYA
								+ imgName, DdUtil.SIGNUPFILEPATH_CAMERA
								+ imgName);
					} catch (IOException e) {
						e.printStackTrace();
						DdUtil.showTip(mthis, "保存失败,请稍后再试!");
						return;
					}
					new AlertDialog.Builder(DrawSaveActivity.this.mthis)
							.setTitle("友情提示").setMessage("图片已保存到SD卡根目录下的sign目录内")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).show();
				}
			});
		} else {
			// 如果无SD卡，不提供保存按钮
			DdUtil.setTitle(mthis, "查看大图(点击图片进行缩放)", null);
		}
		imageSDDownloader = new ImageSDDownloader(mthis,
				DdUtil.SIGNUPFILEPATH_CAMERA_TUYA.replace("/sdcard", ""));
		// With the cache and local reads turned off, the image is fetched from the network every
		// time this activity opens.
		imageSDDownloader.readCache = false;
		imageSDDownloader.isFromLocal = false;// 不从本地读取
		imageSDDownloader.readBitMapFromLocal(false);
		largerImage = (ImageView) findViewById(R.id.largerImage);

		imageSDDownloader.downloadAsync(sigImg, largerImage,
				new IdownloadAsyncCallBack() {
					@Override
					public void getCallBackImage(Bitmap bitmap, ImageView imageView) {
						// A null bitmap leaves the dialog showing and bmp null, so Save keeps
						// reporting that the image is still loading.
						if (bitmap != null) {
							try {
								largerImage
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent it = new Intent(
														DrawSaveActivity.this.mthis,
														BigImgActivity.class);
												// The full-size view reads the downloaded file
												// through a file URI rather than fetching the URL
												// again.
												it
														.putExtra(
																"imgpath",
																"file:///"
																		+ imageSDDownloader.mfile
																				.getAbsolutePath());
												startActivity(it);
											}
										});
								mProgressDialog.dismiss();
								// bmp is assigned last, after the click handler is set and the
								// dialog is dismissed, and it is the flag the Save handler checks.
								bmp = bitmap;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	ProgressDialog mProgressDialog;
	ImageView largerImage;
	TextView txt_content;
	String cont;

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity, which Android
		// reports as a leaked window.
		mProgressDialog.dismiss();
		try {
			if (bmp != null) {
				// Recycling frees the bitmap's pixel memory, and it is skipped when the download
				// never delivered a bitmap.
				bmp.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

}
