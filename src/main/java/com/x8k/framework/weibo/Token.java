/*
 * Pairs a token string with its secret as two public, mutable fields.
 */
package com.x8k.framework.weibo;

// / <summary>
// / 令牌类，保存格式化后的令牌信息
// / </summary>
public class Token {

	public String token;// 令牌
	public String tokenSecret;// 令牌密钥

	public Token(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
