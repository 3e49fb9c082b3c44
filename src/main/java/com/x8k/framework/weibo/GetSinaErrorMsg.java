/*
 * Turns a failure response into a message by taking the five characters after the last "error":"
 * marker and mapping three known codes, with a generic message otherwise.
 */
package com.x8k.framework.weibo;

public class GetSinaErrorMsg {
	public static String GetMsg(String errorMsg ){
		int k=errorMsg.lastIndexOf("\"error\":\"");
		String error="发送失败 ";
		if(k!=-1){
			// k+9 skips the nine-character marker. For input containing "error":"40013..., this
			// yields "40013", cut shorter if the string ends first.
			errorMsg=errorMsg.substring(k+9,Math.min(k+9+5,errorMsg.length()));
			String errCode = errorMsg;
			if(errCode.equals("40012")){
				error="内容为空";
			}else if(errCode.equals("40013")){
				error="微博内容太长，请确认不超过140个字符";
			}else if(errCode.equals("40025")){
				error="抱歉，短时间内容请不要发送相同内容的微博";
			}else{
				error="发送失败,新浪返回：【"+errCode+"】 错误";
			}
		}
		return error;
	}
}
