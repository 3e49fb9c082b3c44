/*
 * Process-wide static profile fields, plus one instance property, userInfo, which
 * UserManager.fromJsonUserDD reads after mapping JSON into a UserBean.
 */
package com.x8k.ddlife.user;

public class UserBean {

	/**
	 * These fields are static, so one set of values is shared by the whole process, and no code
	 * here assigns them.
	 */
	public static String mapid;
	public static String username;
	public static String password;
	public static String userid;
	public static String nickname;
	public static String bbshead;
	public static String signupnums;
	public static String focusnums;
	public static String new_fannums;
	public static String fansnums;
	public static String messagenums;
	public static String landlordnums;
	public static String fortune;
	public static String phone;
	public static String sex;
	public static String birthday;
	public static String job;
	public static String selfdesc;
	public static String citydesc;
	public static String badgenums;

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
