/*
 * Signs and sends OAuth 1.0 HMAC-SHA1 requests for the SINA and TENCENT providers and posts status
 * updates with the resulting tokens. getRequestToken and getAccessToken share one path:
 * getBaseString builds the parameter string, Sign/hmacsha1 signs "GET&url&params", oauth_signature
 * is appended, and the reply is fetched over HTTP for SINA or HTTPS for TENCENT, then split into a
 * Token. UpdataWeiboStatus uses the weibo4android client for SINA and a hand-signed POST for
 * TENCENT, sent either as a form body through PostData or as multipart through NetUtil. Posting
 * reads access tokens from preferences keys such as "tencent_accessToken", so they must have been
 * saved there first.
 */
package com.x8k.framework.weibo;

import android.content.Context;

import com.x8k.ddlife.util.ICallBack;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.net.NetUtil;
import com.x8k.framework.util.DdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import weibo4android.Weibo;
import weibo4android.WeiboException;

public class OAuth {
	private static final String SINA_SIGNATURE_METHOD = "HMAC-SHA1";
	private static final String SINA_OAUTH_VERSION = "1.0";
	private static final String SINA_BASE_URL = "http://api.t.sina.com.cn";
	private static final String SINA_OAUTH_REQUESTTOKEN_URL = SINA_BASE_URL
			+ "/oauth/request_token";
	private static final String SINA_OAUTH_ACCESSTOKEN_URL = SINA_BASE_URL
			+ "/oauth/access_token";
	private static final String SINA_OAUTH_URL = SINA_BASE_URL + "/oauth";
	/**
	 * Sent as oauth_callback in the SINA request-token step.
	 */
	public static final String SINA_OAUTH_CALL_BACK_URL = "SUCCESS";
	private static final String SINA_WEIBO_URL = SINA_BASE_URL + "/statuses";
	private static final String SINA_WEIBO_ADD_URL = SINA_WEIBO_URL
			+ "/update.json";

	public static final String RENREN_API_KEY = "YOUR_RENREN_API_KEY";
	public static final String RENREN_SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
	public static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";

	private static final String TENCENT_SIGNATURE_METHOD = "HMAC-SHA1";
	private static final String TENCENT_OAUTH_VERSION = "1.0";
	private static final String TENCENT_BASE_URL = "http://open.t.qq.com";
	private static final String TENCENT_BASE_SSL_URL = "https://open.t.qq.com";
	private static final String TENCENT_OAUTH_REQUESTTOKEN_URL = TENCENT_BASE_SSL_URL
			+ "/cgi-bin/request_token";
	private static final String TENCENT_OAUTH_ACCESSTOKEN_URL = TENCENT_BASE_SSL_URL
			+ "/cgi-bin/access_token";
	private static final String TENCENT_OAUTH_URL = TENCENT_BASE_SSL_URL
			+ "/cgi-bin";
	public static final String TENCENT_OAUTH_CALL_BACK_URL = "http://tencentsuccess";
	private static final String TENCENT_WEIBO_URL = TENCENT_BASE_URL
			+ "/api/t";
	private static final String TENCENT_WEIBO_ADD_URL = TENCENT_WEIBO_URL
			+ "/add";
	private static final String TENCENT_WEIBO_ADD_PIC_URL = TENCENT_WEIBO_URL
			+ "/add_pic";

	/**
	 * One client instance is shared by every PostData call.
	 */
	static DefaultHttpClient httpClient = new DefaultHttpClient();

	public static final String SINA_CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
	public static final String SINA_CONSUMER_KEY_SECRET = "YOUR_SINA_CONSUMER_SECRET";

	private static final String TENCENT_CONSUMER_KEY = "YOUR_TENCENT_CONSUMER_KEY";
	private static final String TENCENT_CONSUMER_KEY_SECRET = "YOUR_TENCENT_CONSUMER_SECRET";

	public enum WeiboProvider {
		SINA, TENCENT, RENREN
	};

	/**
	 * 更新微博
	 * 
	 * @param provider
	 * @throws Exception
	 */
	public static void UpdataWeiboStatus(Context mthis,
			WeiboProvider provider,String content, File file, ICallBack iCallBack)
			throws Exception {
		// The consumer key and secret are set as system properties before the Weibo instance is
		// created and given the stored SINA token pair.
		if(provider==WeiboProvider.SINA){
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
			Weibo weibo = new Weibo();
			weibo.setToken(DdUtil.readPreferences(mthis, "sina_accessToken"),
					DdUtil.readPreferences(mthis, "sina_accessTokenSecret"));
            weibo4android.Status status = null;
            if (null != file) {
                status = weibo.uploadStatus(content, file);
            } else status = weibo.updateStatus(content);
            // Success means the returned status has a creation time. The callback then gets a
            // one-element list holding status.toString(); otherwise it gets null.
            if (null == status.getCreatedAt()) {
                iCallBack.OnCallBack(null);
            } else {
            	ArrayList<String> t = new ArrayList<String>();
            	t.add(status.toString());
                iCallBack.OnCallBack(t);
            }
		}else if(provider==WeiboProvider.TENCENT){
			// Line breaks are dropped and ASCII spaces become U+3000. This keeps URLEncoder's "+"
			// for a space out of the signed string, and the same rewritten content is both signed
			// and sent.
			content = content.replaceAll("\\r\\n|\\n|\\r", "");
			content = content.replaceAll(" ", "　");
			String tencentUrl = TENCENT_WEIBO_ADD_URL;
			// Every entry in this map is signed. ParamStringBuilder sorts the keys, and these
			// names are already in alphabetical order from clientip to oauth_version.
			HashMap<String, String> parse = new HashMap<String, String>();
			parse.put("clientip", DdUtil.getLocalIpAddress());
			parse.put("content", content);
			parse.put("format", "json");
			parse.put("oauth_consumer_key", TENCENT_CONSUMER_KEY);
			parse.put("oauth_nonce", generateNonce());
			parse.put("oauth_signature_method", TENCENT_SIGNATURE_METHOD);
			parse.put("oauth_timestamp", generateTimeStamp());
			parse.put("oauth_token",
					DdUtil.readPreferences(mthis, "tencent_accessToken"));
			parse.put("oauth_version", TENCENT_OAUTH_VERSION);
			System.out.println("QQ微博发表内容："+content);
			String paramBuilder = ParamStringBuilder(parse);
			String signData;
			String rs;
			if (file != null) {
				tencentUrl = TENCENT_WEIBO_ADD_PIC_URL;
				// The base string is "POST&" + encoded URL + "&" + encoded sorted parameters. The
				// key is the consumer secret + "&" + the stored access-token secret. The picture
				// is kept out of parse, so it is not part of the signature.
				signData = Sign("POST&" + URLEncoder.encode(tencentUrl, "utf-8")
						+ "&" + URLEncoder.encode(paramBuilder, "utf-8"),
						TENCENT_CONSUMER_KEY_SECRET
								+ "&"
								+ DdUtil.readPreferences(mthis,
										"tencent_accessTokenSecret"), parse
								.get("oauth_signature_method").toString());
				// For multipart, the signature travels as an ordinary parameter, and NetUtil sends
				// the file under the field name "pic".
				parse.put("oauth_signature", signData);
				HashMap<String, File> uploadFiles = new HashMap<String, File>();
				uploadFiles.put("pic.jpg", file);
				rs = NetUtil.postMultiParams(mthis, tencentUrl,parse, uploadFiles, "pic");
			} else {
				signData = Sign("POST&" + URLEncoder.encode(tencentUrl, "utf-8")
						+ "&" + URLEncoder.encode(paramBuilder, "utf-8"),
						TENCENT_CONSUMER_KEY_SECRET
								+ "&"
								+ DdUtil.readPreferences(mthis,
										"tencent_accessTokenSecret"), parse
								.get("oauth_signature_method").toString());
				// The signature is appended only after signing, so it is never part of its own
				// base string. It is URL-encoded because Base64 output can contain '+', '/' and
				// '='.
				paramBuilder += "&oauth_signature="
						+ URLEncoder.encode(signData, "utf-8");
				rs = PostData(tencentUrl, paramBuilder);
			}
			// A reply counts as success if "ok" appears anywhere in it. The callback then gets a
			// one-element list with the raw reply; otherwise it gets null.
			if (rs.indexOf("ok") < 0) {
				iCallBack.OnCallBack(null);
			} else {
				ArrayList<String> t = new ArrayList<String>();
				t.add(rs);
				iCallBack.OnCallBack(t);
			}
		}else if(provider==WeiboProvider.RENREN){
			
		}
		
	}

	/**
	 * 关注好友
	 * @param mthis
	 * @param provider
	 * @param name
	 */
	public static void createFriendships(BaseActivity mthis, WeiboProvider provider,String name) {
		// Work is done only for SINA. A WeiboException is printed and not rethrown, so the caller
		// sees no failure.
		if(provider==WeiboProvider.SINA){
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
			Weibo weibo = new Weibo();
			weibo.setToken(DdUtil.readPreferences(mthis, "sina_accessToken"),
					DdUtil.readPreferences(mthis, "sina_accessTokenSecret"));
			try {
				weibo.createFriendship(name);
			} catch (WeiboException e) {
				e.printStackTrace();
			}
		}else if(provider==WeiboProvider.TENCENT){
			
		}else if(provider==WeiboProvider.RENREN){
			
		}
		
	}

	/**
	 * 得到未授权的Token
	 * 
	 * @param provider
	 *            WeiBo提供商
	 * @return null 获取失败
	 */
	public static Token getRequestToken(WeiboProvider provider) {
		Token token = null;
		String url = "";
		String signData;
		String oauth_consumer_key_secret = null;
		// The nonce and timestamp are put in first because both providers need them. The branch
		// below adds the provider's method, version, callback and consumer key.
		HashMap<String, String> parse = new HashMap<String, String>();
		parse.put("oauth_nonce", generateNonce());
		parse.put("oauth_timestamp", generateTimeStamp());
		if (provider == WeiboProvider.SINA) {
			url = SINA_OAUTH_REQUESTTOKEN_URL;
			parse.put("oauth_signature_method", SINA_SIGNATURE_METHOD);
			parse.put("oauth_version", SINA_OAUTH_VERSION);
			parse.put("oauth_callback", SINA_OAUTH_CALL_BACK_URL);
			parse.put("oauth_consumer_key", SINA_CONSUMER_KEY);
			oauth_consumer_key_secret = SINA_CONSUMER_KEY_SECRET;
		} else if (provider == WeiboProvider.TENCENT) {
			url = TENCENT_OAUTH_REQUESTTOKEN_URL;
			parse.put("oauth_signature_method", TENCENT_SIGNATURE_METHOD);
			parse.put("oauth_version", TENCENT_OAUTH_VERSION);
			parse.put("oauth_callback", TENCENT_OAUTH_CALL_BACK_URL);
			parse.put("oauth_consumer_key", TENCENT_CONSUMER_KEY);
			oauth_consumer_key_secret = TENCENT_CONSUMER_KEY_SECRET;
		}
		try {
			// An empty verifier makes getBaseString include oauth_callback. The empty token and
			// token secret are left out.
			String paramBuilder = getBaseString("", parse.get("oauth_callback"),
					"utf-8", parse.get("oauth_nonce"),
					parse.get("oauth_consumer_key"),
					parse.get("oauth_timestamp"), "",
					parse.get("oauth_version"),
					parse.get("oauth_signature_method"), "");
			System.out.print("URL:" + url + "\n");
			// Token Secret后需要增加一个&
			signData = Sign(
					"GET&" + URLEncoder.encode(url, "UTF-8") + "&"
							+ URLEncoder.encode(paramBuilder, "utf-8"),
					oauth_consumer_key_secret + "&",
					parse.get("oauth_signature_method"));
			// The one-argument URLEncoder.encode uses the platform default encoding for the Base64
			// signature.
			url += "?" + paramBuilder + "&oauth_signature="
					+ URLEncoder.encode(signData);
			String responseData = null;
			// SINA goes through getResponseContext and TENCENT through getSSLResponseContext. For
			// any other provider, responseData stays null and the method returns null.
			if(provider == WeiboProvider.SINA){
				responseData = getResponseContext(url);
			}else if(provider == WeiboProvider.TENCENT){
				responseData = getSSLResponseContext(url);
			}
			if (responseData != null) {
				// Token values are taken by position from the first two "name=value" pairs.
				// Example: "oauth_token=abc&oauth_token_secret=xyz\n" gives "abc" and "xyz" once
				// the newline added by the reader is trimmed. A reply with fewer pairs throws, and
				// the catch below turns that into null.
				String[] responseDatas = responseData.split("&");
				String oauth_token = responseDatas[0].split("=")[1];
				String oauth_token_secret = responseDatas[1].split("=")[1];
				if (oauth_token_secret.endsWith("\n")) {
					oauth_token_secret = oauth_token_secret.substring(0,
							oauth_token_secret.length() - 1);
				}
				token = new Token(oauth_token, oauth_token_secret);
			} else {
				token = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}
		return token;
	}

	/**
	 * 得到授权后的Token
	 * 
	 * @param oauth_token
	 *            未授权Token
	 * @param oauth_verifier
	 *            回调返回参数
	 * @param oauth_token_secret
	 *            未授权Token Secret
	 * @param provider
	 *            WeiBo提供商
	 * @return token 授权后的 Token Null 授权失败
	 */
	public static Token getAccessToken(String oauth_token,
			String oauth_verifier, String oauth_token_secret,
			WeiboProvider provider) {
		Token token = null;
		String signData;
		String url = null;
		// The secret and verifier are stored in parse, but only values passed to getBaseString are
		// signed. The token secret is passed there as "", so it never appears in the query.
		HashMap<String, String> parse = new HashMap<String, String>();
		String oauth_consumer_key_secret = null;
		parse.put("oauth_nonce", generateNonce());
		parse.put("oauth_timestamp", generateTimeStamp());
		parse.put("oauth_token", oauth_token);
		parse.put("oauth_verifier", oauth_verifier);
		parse.put("oauth_token_secret", oauth_token_secret);
		if (provider == WeiboProvider.SINA) {
			url = SINA_OAUTH_ACCESSTOKEN_URL;
			parse.put("oauth_signature_method", SINA_SIGNATURE_METHOD);
			parse.put("oauth_version", SINA_OAUTH_VERSION);
			parse.put("oauth_consumer_key", SINA_CONSUMER_KEY);
			oauth_consumer_key_secret = SINA_CONSUMER_KEY_SECRET;
		} else if (provider == WeiboProvider.TENCENT) {
			url = TENCENT_OAUTH_ACCESSTOKEN_URL;
			parse.put("oauth_signature_method", TENCENT_SIGNATURE_METHOD);
			parse.put("oauth_version", TENCENT_OAUTH_VERSION);
			// TENCENT also stores oauth_callback here. With a non-empty verifier, getBaseString
			// omits it from the signed string.
			parse.put("oauth_callback", TENCENT_OAUTH_CALL_BACK_URL);
			parse.put("oauth_consumer_key", TENCENT_CONSUMER_KEY);
			oauth_consumer_key_secret = TENCENT_CONSUMER_KEY_SECRET;
		}
		try {
			// With a verifier, the string gains oauth_token and oauth_verifier and drops
			// oauth_callback.
			String paramBuilder = getBaseString(oauth_verifier, "", "utf-8",
					parse.get("oauth_nonce"), parse.get("oauth_consumer_key"),
					parse.get("oauth_timestamp"), oauth_token,
					parse.get("oauth_version"),
					parse.get("oauth_signature_method"), "");
			// The key is the consumer secret + "&" + the request-token secret passed in by the
			// caller.
			signData = Sign("GET&" + URLEncoder.encode(url, "UTF-8") + "&"
					+ URLEncoder.encode(paramBuilder, "utf-8"),
					oauth_consumer_key_secret + "&" + oauth_token_secret, parse
							.get("oauth_signature_method"));
			url = url + "?" + paramBuilder + "&oauth_signature="
					+ URLEncoder.encode(signData);
			String responseData = null;
			if(provider == WeiboProvider.SINA){
				responseData = getResponseContext(url);
			}else if(provider == WeiboProvider.TENCENT){
				responseData = getSSLResponseContext(url);
			}
			if (responseData != null) {
				String[] responseDatas = responseData.split("&");
				String acctoken = responseDatas[0].split("=")[1];
				String acctoken_secret = responseDatas[1].split("=")[1];
				if (acctoken_secret.endsWith("\n")) {
					acctoken_secret = acctoken_secret.substring(0,
							acctoken_secret.length() - 1);
				}
				token = new Token(acctoken, acctoken_secret);
			} else {
				token = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}
		return token;
	}

	/**
	 * This gives whole seconds since the epoch. For example, 12345678 ms becomes "12345".
	 */
	public static String generateTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * The nonce is the decimal form of System.nanoTime(), so two nonces differ only if the
	 * nanoTime readings differ.
	 */
	public static String generateNonce() {
		return String.valueOf(System.nanoTime());
	}

	/**
	 * Only the exact text "HMAC-SHA1" is handled. Any other method name returns "".
	 */
	public static String Sign(String data, String key, String SignatureMethod) {
		String result = "";
		if (SignatureMethod.equals("HMAC-SHA1")) {
			result = hmacsha1(data, key);
		}
		return result;
	}

	/**
	 * Both key and data are turned into bytes with the platform default charset. The 20-byte
	 * HMAC-SHA1 result is passed to Base64Encoder.
	 */
	public static String hmacsha1(String data, String key) {
		String oauth = null;
		byte[] byteHMAC = null;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
			mac.init(spec);
			byteHMAC = mac.doFinal(data.getBytes());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
		}
		Base64Encoder encoder = new Base64Encoder();
		oauth = encoder.encode(byteHMAC);
		return oauth;
	}

	/**
	 * The parameter string is built by hand in alphabetical order: callback, consumer_key, nonce,
	 * signature_method, timestamp, token, verifier, token_secret, version. The callback appears
	 * only when there is no verifier, and the token, verifier and token secret appear only when
	 * non-empty. Any exception makes the result "".
	 */
	private static String getBaseString(String oauth_verifier,
			String oauth_callback, String encoding, String oauth_nonce,
			String oauth_consumer_key, String oauth_timestamp,
			String oauth_token, String oauth_version,
			String oauth_signature_method, String oauth_token_secret) {
		String s = "";
		try {
			String baseString = "";
			if (oauth_verifier == null || oauth_verifier == "") {
				baseString += "oauth_callback="
						+ URLEncoder.encode(oauth_callback, encoding) + "&";
			}
			baseString += "oauth_consumer_key="
					+ URLEncoder.encode(oauth_consumer_key, encoding);
			baseString += "&oauth_nonce=" + URLEncoder.encode(oauth_nonce, encoding);
			baseString += "&oauth_signature_method="
					+ URLEncoder.encode(oauth_signature_method, encoding);
			baseString += "&oauth_timestamp="
					+ URLEncoder.encode(oauth_timestamp, encoding);

			if (oauth_token != null && oauth_token != "") {
				baseString += "&oauth_token=" + URLEncoder.encode(oauth_token, encoding);
			}
			if (oauth_verifier != null && oauth_verifier != "") {
				baseString += "&oauth_verifier="+ URLEncoder.encode(oauth_verifier, encoding);
			}
			if (oauth_token_secret != null && oauth_token_secret.length() > 0) {
				baseString += "&oauth_token_secret=" + URLEncoder.encode(oauth_token_secret, encoding);
			}
			baseString += "&oauth_version=" + URLEncoder.encode(oauth_version, encoding);
			s = baseString;
		} catch (Exception exception) {
		}
		return s;
	}

	/**
	 * Keys are sorted in natural String order and joined as "key=encodedValue&…", then the
	 * trailing '&' is cut. Example: {b=2, a="x y"} gives "a=x+y&b=2". The map must not be empty,
	 * because substring(0, -1) throws for an empty map.
	 */
	public static String ParamStringBuilder(HashMap<String, String> parse,
			String Encoding) throws UnsupportedEncodingException {
		String result = "";
		Object[] parseKeys = parse.keySet().toArray();
		Arrays.sort(parseKeys);
		for (int i = 0; i < parseKeys.length; i++) {
			result += parseKeys[i] + "="
					+ URLEncoder.encode(parse.get(parseKeys[i]), Encoding)
					+ "&";
		}
		result = result.substring(0, result.length() - 1);
		return result;
	}
	/**
	 * Same as the two-argument form, but values are encoded with the platform default encoding.
	 */
	public static String ParamStringBuilder(HashMap<String, String> parse){
		String result = "";
		Object[] parseKeys = parse.keySet().toArray();
		Arrays.sort(parseKeys);
		for (int i = 0; i < parseKeys.length; i++) {
			result += parseKeys[i] + "="
					+ URLEncoder.encode(parse.get(parseKeys[i])) + "&";
		}
		result = result.substring(0, result.length() - 1);
		return result;
	}
	/**
	 * Each line of the body is followed by "\n", so a non-empty reply always ends in a newline,
	 * which the token parsing trims. The outer catch also catches the inner "Read Byte Error", so
	 * every failure reaches the caller as "Connection error".
	 */
	public static String getSSLResponseContext(String Url) throws Exception {
		String responseData = "";
		HttpsURLConnection httpurlconn = null;
		try {
			httpurlconn = (HttpsURLConnection) (new URL(Url)).openConnection();
			httpurlconn.setUseCaches(false);
			httpurlconn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpurlconn.getInputStream()));
			String line;
			StringBuilder sb = new StringBuilder();
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				throw new Exception("Read Byte Error");
			}
			httpurlconn.disconnect();
			responseData = sb.toString();
		} catch (Exception e) {
			throw new Exception("Connection error");
		} finally {
			if (httpurlconn != null)
				httpurlconn.disconnect();
		}
		return responseData;
	}
	/**
	 * Same as getSSLResponseContext but over HttpURLConnection, and used for the SINA http URLs.
	 */
	public static String getResponseContext(String Url) throws Exception {
		String responseData = "";
		HttpURLConnection httpurlconn = null;
		try {
			httpurlconn = (HttpURLConnection) (new URL(Url)).openConnection();
			httpurlconn.setUseCaches(false);
			httpurlconn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpurlconn.getInputStream()));
			String line;
			StringBuilder sb = new StringBuilder();
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				throw new Exception("Read Byte Error");
			}
			httpurlconn.disconnect();
			responseData = sb.toString();
		} catch (Exception e) {
			throw new Exception("Connection error");
		} finally {
			if (httpurlconn != null)
				httpurlconn.disconnect();
		}
		return responseData;
	}

	public static String PostData(String url, String data) throws Exception {
		String responseData = "";
		HttpPost httpPost = new HttpPost(url);
		// The body is already percent-encoded ASCII, so StringEntity's default charset does not
		// change it.
		httpPost.setEntity(new StringEntity(data));
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");
		// The socket timeout is 20000 ms, and "Connection: close" stops the shared client from
		// keeping the connection open.
		httpPost.getParams().setParameter("http.socket.timeout",
				new Integer(20000));
		httpPost.setHeader("Connection", "close");
		HttpResponse response = httpClient.execute(httpPost);
		// The body is returned whatever the status code is; callers decide success from its
		// content.
		response.getStatusLine().getStatusCode();
		responseData = EntityUtils.toString(response.getEntity());
		System.out.println("Post Weibo:" + responseData);
		return responseData;
	}

}
