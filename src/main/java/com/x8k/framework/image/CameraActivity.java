/*
 * Base activity that gets a picture from the camera or an image picker, can send it to a crop
 * activity, saves it as a JPEG at imgpath and then calls onActivityResultCamera and
 * selPicCallback. cameraGet and albumGet start the requests, and onActivityResultDD handles their
 * results; a crop started after TAKE_PICTURE comes back as CUT_PICTURE and is saved then. doSubmit
 * later posts the saved file or files, plus the values map, to uploadUrl in the UploadPic task and
 * calls submitFinishCallback on success. The field b holds the last picture, and imgpath is shared
 * by capture, saving and upload.
 */
package com.x8k.framework.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.x8k.framework.activity.DdmapActivity;
import com.x8k.framework.net.NetUtil;
import com.x8k.framework.util.DdUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class CameraActivity extends DdmapActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResultDD.
	 */
	public static final int TAKE_PICTURE = 6;
	public static final int ALBUM_PICTURE = 7;
	public static final int CUT_PICTURE = 8;
	
	Bitmap b;

	private String imageUrl;
	// 源网络地址

	ProgressDialog progressDialog;
	/**
	 * Set by UploadPic from the server reply, or to null when the post throws.
	 */
	protected String result = "";
	/**
	 * Sent with the upload; subclasses fill it before calling doSubmit.
	 */
	protected Map<String, String> values = new HashMap<String, String>();
	// 上传网络地址
	String uploadUrl;

	String BOUNDARY = UUID.randomUUID().toString();
	String PREFIX = "--", LINEND = "\r\n";
	String MULTIPART_FROM_DATA = "multipart/form-data";

	String CHARSET = "UTF-8";
	/**
	 * Camera output target, save target and single-file upload source all use this one path.
	 */
	protected String imgpath = DdUtil.SIGNUPFILEPATH + "upload.jpg";

	protected boolean isNeedCut = false;
	/**
	 * With a value above 1, UploadPic sends upload1.jpg to uploadN.jpg from imgpath's directory
	 * instead of imgpath itself.
	 */
	private int picnum = 1;

	public int getPicnum() {
		return picnum;
	}

	public void setPicnum(int picnum) {
		this.picnum = picnum;
	}

	public boolean isNeedCut() {
		return isNeedCut;
	}

	public void setNeedCut(boolean isNeedCut) {
		this.isNeedCut = isNeedCut;
	}

	public String SaveStream(Bitmap b, String fileName) {
		return SaveStream(toStream(b, true), fileName);
	}

	/**
	 * Returns imgpath whatever fileName was given, and also when by is null; null when the write
	 * fails.
	 */
	public String SaveStream(byte[] by, String fileName) {
		if (by != null) {
			try (FileOutputStream fout = new FileOutputStream(fileName)) {
				fout.write(by);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return imgpath;
	}

	/**
	 * Both branches give the same bytes, because Bitmap2Bytes also writes JPEG at quality 50.
	 */
	public byte[] toStream(Bitmap b, boolean isCompress) {
		byte[] bs = null;
		if (isCompress) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			bs = baos.toByteArray();
		} else {
			bs = Bitmap2Bytes(b);
		}
		return bs;
	}

	@Override
	protected void onActivityResultDD(int requestCode, int responseCode, Intent data) {

		boolean hasimgcallback = false;
		switch (requestCode) {
		case TAKE_PICTURE:
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Each dimension is divided by 4, so a 2000x1600 photo decodes as 500x400 pixels.
			opts.inSampleSize = 4; // 图片缩放4倍
			b = BitmapFactory.decodeFile(imgpath, opts);
			// When the camera left nothing readable at imgpath, the newest file in a fixed DCIM
			// folder is copied as upload.jpg into SIGNUPFILEPATH_CAMERA and imgpath is decoded
			// again. A missing or empty folder throws inside the try, and b stays null.
			if (b == null) {
				try {
					File dir = new File("/sdcard/DCIM/100ANDRO/");
					File[] files = dir.listFiles();
					File latestFile = files[0];
					for (File file : files) {
						if (file.lastModified() > latestFile.lastModified()) {
							latestFile = file;
						}
					}
					DdUtil.copyFile(latestFile.getAbsolutePath(), DdUtil.SIGNUPFILEPATH_CAMERA, "upload.jpg");
					b = BitmapFactory.decodeFile(imgpath, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (b != null) {
				hasimgcallback = true;
				if (isNeedCut) {
					Intent intent;
					File mFile;
					try {
						mFile = new File(imgpath);
						intent = new Intent("com.android.camera.action.CROP");
					} catch (Exception e) {
						hasimgcallback = true;
						e.printStackTrace();
						break;
					}
					try {
						// The cropped picture arrives later as CUT_PICTURE, which saves it and
						// runs the callbacks then, so they are not run now.
						hasimgcallback = false;
						toCut(intent, mFile, "com.cooliris.media", "com.cooliris.media.CropImage");
					} catch (Exception e) {
						// Each fallback starts the same intent with another crop activity; only if
						// all fail is the uncropped image used.
						try {
							toCut(intent, mFile, "com.android.gallery", "com.android.gallery.ui.CropImage");
						} catch (Exception e2) {
							try {
								toCut(intent, mFile, "com.google.android.gallery3d", "com.cooliris.media.CropImage");
							} catch (Exception e3) {
								try {
									toCut(intent, mFile, "com.htc.album", "com.htc.album.TabPluginDevice.CropImage");
								} catch (Exception e4) {
									hasimgcallback = true;
								}
							}
						}
					}
				}
			}
			break;
		case ALBUM_PICTURE:
			// The picker returns the cropped bitmap in the "data" extra because albumGet asked for
			// return-data; a cancelled pick gives null data and nothing happens.
			if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
				b = (Bitmap) data.getExtras().get("data");
				hasimgcallback = true;
			}
			break;
		case CUT_PICTURE:
			if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
				b = (Bitmap) data.getExtras().get("data");
				hasimgcallback = true;
			}
			break;
		default:
			break;
		}
		// Each accepted picture is compressed and written over imgpath before the callbacks run; a
		// failed write returns without calling either.
		if (hasimgcallback) {
			byte[] by = toStream(b, true);
			if (SaveStream(by, imgpath) == null)
				return;
			onActivityResultCamera(requestCode, responseCode, data);
			selPicCallback();
		}

	}

	/**
	 * Asks for a square crop scaled to 350x350 and returned inline as the "data" extra.
	 * startActivityForResult throws when the named activity is not installed, which moves the
	 * caller on to the next fallback.
	 */
	private void toCut(Intent intent, File mFile, String packageN, String activityN) {
		intent.setClassName(packageN, activityN);
		intent.setData(Uri.fromFile(mFile));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT_PICTURE);
	}

	protected void onActivityResultCamera(int requestCode, int responseCode, Intent data) {

	}

	/**
	 * The dialog shown here is dismissed in UploadPic.onPostExecute; uploadUrl should be set
	 * before calling, or nothing is sent but the finish callback still runs.
	 */
	protected void doSubmit(int requestCode, String type) {

		progressDialog = new ProgressDialog(mthis);
		progressDialog.setProgress(0);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在提交中...");
		progressDialog.show();
		new UploadPic(requestCode, type).execute(new Void[] { null, null, null });
	}

	// 拍摄图片
	public void cameraGet() {

		// Deleting the old file first keeps a stale upload.jpg from being decoded when the camera
		// writes nothing.
		DdUtil.deleteFile(imgpath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgpath)));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	public void albumGet() {
		DdUtil.deleteFile(imgpath);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// These extras ask the picker for a square crop of 350x350 pixels returned inline instead
		// of as a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, ALBUM_PICTURE);

	}

	public void setUploadUrl(String updateUrl) {
		this.uploadUrl = updateUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	protected byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return baos.toByteArray();
	}

	public Bitmap getB() {
		return b;
	}

	public String getResult() {
		return result;
	}

	public abstract void selPicCallback();

	public abstract void submitFinishCallback(int requestCode);

	public class UploadPic extends AsyncTask<Void, Void, String> {

		Camera mCamera;
		Bitmap mBitmap;
		int requestCode;
		String type;

		public UploadPic(int requestCode, String type) {
			this.requestCode = requestCode;
			this.type = type;
		}

		public void takePicture() {
		}

		@Override
		protected String doInBackground(Void... params) {
			if (uploadUrl != null) {
				Map<String, File> files = null;
				try {

					// With picnum 3 and upload2.jpg missing, only upload1.jpg and upload3.jpg are
					// sent, in that order, since LinkedHashMap keeps insertion order.
					if (picnum > 1) {
						String path = imgpath.substring(0, imgpath.lastIndexOf("/") + 1);
						files = new LinkedHashMap<String, File>();
						for (int i = 0; i < picnum; i++) {
							File fl = new File(path + "upload" + (i + 1) + ".jpg");
							if (fl.exists()) {
								files.put("upload" + (i + 1) + ".jpg", fl);
							}
						}

					} else {
						File fl = new File(imgpath);
						if (fl.exists()) {
							files = new HashMap<String, File>();

							// The key keeps the leading slash, for example "/upload.jpg"; when
							// imgpath does not exist files stays null.
							files.put(imgpath.substring(imgpath.lastIndexOf("/")), fl);
						}

					}

					result = NetUtil.postMultiParams(mthis, uploadUrl, values, files, "uploadfile");
				} catch (Exception e) {
					result = null;
					e.printStackTrace();
					Log.e("Eorry", e.toString());
				}
			}
			// A failed upload (postMultiParams gives null) shows the failure toast; with uploadUrl
			// null submitFinishCallback still runs. The server reply is only in result.
			return uploadUrl != null && result == null ? null : "1";
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// "1" is the success marker from doInBackground, not the server reply, which is kept
			// in the outer result field.
			if (result != null && result.equals("1")) {
				System.out.println(result);
				submitFinishCallback(requestCode);
			} else {
				Toast.makeText(CameraActivity.this, "上传失败，请检查网络是否通畅", 2).show();
			}
			super.onPostExecute(result);
		}

	}

}
