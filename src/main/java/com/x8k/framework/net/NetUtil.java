/*
 * Sends HTTP requests with Apache HttpClient and returns the response body decoded as UTF-8, or
 * null. The three public methods build a GET, a form POST or a multipart POST and pass it to
 * execute. execute counts each attempt in httpcount, creates a fresh client with 20-second connect
 * and read timeouts, and maps any non-200 status or exception to null.
 */
package com.x8k.framework.net;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求: 返回服务器应答的正文(UTF-8), 失败时返回 null.
 */
public class NetUtil {
	/** 本次使用中发出的请求数, 离开应用时清零 */
	public static int httpcount = 0;
	/**
	 * Milliseconds, used for both the connect and the socket read timeout.
	 */
	private static final int TIMEOUT = 20000;

	public static String getSourceByGET(Context context, String url) {
		return execute(new HttpGet(url));
	}

	public static String getSourceByPOST(Context context, String url, List<NameValuePair> form) {
		try {
			HttpPost post = new HttpPost(url);
			// An encoding failure is caught here and returns null, the same as a network failure.
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart/form-data 上传: fields 为普通字段, files 的键为文件名, 都放在 fileField 字段下.
	 */
	public static String postMultiParams(Context context, String url, Map<String, String> fields,
			Map<String, File> files, String fileField) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		if (fields != null) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				// Each text field is sent as a text/plain part in UTF-8.
				builder.addPart(e.getKey(), new StringBody(e.getValue(), ContentType.create("text/plain", "UTF-8")));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				// Every file goes under the same part name fileField. The map key is the filename
				// the server receives.
				builder.addPart(fileField, new FileBody(e.getValue(), ContentType.DEFAULT_BINARY, e.getKey()));
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return execute(post);
	}

	private static String execute(HttpUriRequest request) {
		// Counted before sending, so failed and timed-out attempts are included.
		httpcount++;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
			HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
			HttpResponse response = client.execute(request);
			// The body is read only for status 200. Any other code returns null at once.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
