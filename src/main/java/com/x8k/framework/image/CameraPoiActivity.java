/*
 * Base activity that takes a camera photo or a cropped pick from an image picker and sends its
 * bytes at once as the body of a POST to uploadUrl. cameraCustom and albumCustom start the
 * requests; onActivityResultDD encodes the picture, shows a progress dialog and runs the Preview
 * task, which posts the bytes, stores the first reply line in result and then calls
 * CameraCallback, or shows a toast on failure. onActivityResultCamera is called after the switch
 * for every result, without waiting for the upload to finish.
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
import com.x8k.framework.util.DdUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class CameraPoiActivity extends DdmapActivity {

	public static final int TAKE_PICTURE = 6;
	public static final int ALBUM_PICTURE = 7;

	Bitmap b;

	private String imageUrl;
	// 源网络地址

	public ProgressDialog progressDialog;
	/**
	 * Holds the first line of the server reply; stays unchanged when the post fails or uploadUrl
	 * is null.
	 */
	String result;
	// 上传网络地址
	String uploadUrl;

	// 变换后本地地址
	protected String imgpath = DdUtil.SIGNUPFILEPATH_CAMERA + "upload.jpg";

	public boolean near;
	public ArrayList<String> array;

	public boolean isFav;

	public Bitmap getB() {
		return b;
	}

	public String getResult() {
		return result;
	}

	protected void onActivityResultCamera(int requestCode, int responseCode, Intent data) {

	}

	@Override
	protected void onActivityResultDD(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Each dimension is divided by 4, so a 2000x1600 photo decodes as 500x400 pixels.
			opts.inSampleSize = 4; // 图片缩放4倍
			b = BitmapFactory.decodeFile(imgpath, opts);
			// When the camera left nothing readable at imgpath, the newest file in a fixed DCIM
			// folder is copied there as upload.jpg and decoded again. A missing or empty folder
			// throws inside the try, b stays null, and no upload starts.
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
				progressDialog = new ProgressDialog(mthis);
				progressDialog.setProgress(0);
				progressDialog.setTitle("请稍候");
				progressDialog.setMessage("正在加载");
				progressDialog.show();
				// The camera picture is sent as PNG bytes, while the album case below sends JPEG
				// at quality 100.
				new Preview(Bitmap2Bytes(b), requestCode).execute(new Void[] { null, null, null });
			}
			break;

		case ALBUM_PICTURE:
			// A cancelled pick gives null data, and a picker may return no bitmap; nothing to send.
			if (data == null || data.getExtras() == null || data.getExtras().get("data") == null)
				break;
			b = (Bitmap) data.getExtras().get("data");

			progressDialog = new ProgressDialog(mthis);
			progressDialog.setProgress(0);
			progressDialog.setTitle("请稍候");
			progressDialog.setMessage("正在加载");
			progressDialog.show();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			new Preview(baos.toByteArray(), requestCode).execute(new Void[] { null, null, null });
			break;

		default:
			break;
		}
		// Runs on every result, including cancelled or unknown requests, and before the Preview
		// task has finished.
		onActivityResultCamera(requestCode, resultCode, data);

	}

	public abstract void CameraCallback(int requestCode);

	public void cameraCustom() {
		// Deleting the old file first keeps a stale upload.jpg from being decoded when the camera
		// writes nothing.
		DdUtil.deleteFile(imgpath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgpath)));
		startActivityForResult(intent, TAKE_PICTURE);

	}

	public void albumCustom() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The picker is asked for an 80x80 square crop returned inline as the "data" extra.
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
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
		// PNG is lossless, so the quality argument has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public class Preview extends AsyncTask<Void, Void, String> {

		Camera mCamera;
		Bitmap mBitmap;
		byte[] data;
		int requestCode;
		boolean failed;

		public Preview(byte[] data, int requestCode) {
			this.data = data;
			this.requestCode = requestCode;
		}

		/**
		 * Writes the bytes as the whole request body, with no multipart framing or file name, and
		 * reads one line back. With uploadUrl null nothing is sent and failed stays false, so
		 * CameraCallback still runs.
		 */
		private void uploadFile() {
			if (uploadUrl != null) {
				HttpURLConnection httpURLConnection = null;
				try {
					System.out.println(uploadUrl);
					URL url = new URL(uploadUrl);
					httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setDoInput(true);
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
					httpURLConnection.setRequestProperty("Charset", "UTF-8");
					DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());

					dos.write(data);
					dos.flush();
					InputStream is = httpURLConnection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					BufferedReader br = new BufferedReader(isr);
					// readLine gives null when the reply body is empty, and that null is what
					// result then holds.
					result = br.readLine();
					dos.close();
					is.close();
					DdUtil.log(result);
				} catch (Exception e) {
					failed = true;
					// Closes the streams left open when writing or reading fails.
					if (httpURLConnection != null)
						httpURLConnection.disconnect();
					e.printStackTrace();
					Log.e("Eorry", e.toString());
				}
			}
		}

		public void takePicture() {
		}

		// 在后台运行的方法，自动被调用
		@Override
		protected String doInBackground(Void... params) {

			uploadFile();
			// A failed upload shows the error toast instead of running CameraCallback.
			return failed ? null : "1";
		}

		// 后台方法执行完成后被调用
		@Override
		protected void onPostExecute(String result) {
			// progressDialog is always created before a Preview is started, so it is not null
			// here.
			progressDialog.dismiss();
			if (result != null && result.equals("1")) {
				CameraCallback(requestCode);
			} else {
				Toast.makeText(CameraPoiActivity.this, "上传失败，请检查网络是否通畅", 2).show();
			}
			super.onPostExecute(result);
		}

	}
}
