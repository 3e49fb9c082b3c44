package com.x8k.framework.weibo;

import android.util.Base64;

/**
 * OAuth 签名用的 Base64 编码.
 */
public class Base64Encoder {
	public String encode(byte[] data) {
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
