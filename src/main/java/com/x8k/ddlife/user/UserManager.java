/*
 * Keeps the logged-in user as a lazily created singleton tied to a private SharedPreferences file.
 * A login JSON is parsed through JsonHelper into a CommonBeanResult, and its "userinfo" map goes
 * to setUserData, which copies it into currUser and turns alias keys into string fields. The raw
 * JSON is stored under LOGIN_JSON so getCurrentUser or getUserFromLocal can rebuild the user
 * later. Preferences.LOGIN_USER_ID is updated whenever the JSON is saved. userQuit blanks the
 * stored JSON, so the next load finds no user.
 */
package com.x8k.ddlife.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.x8k.ddlife.Preferences;
import com.x8k.ddlife.entity.CommonBeanResult;
import com.x8k.framework.activity.BaseActivity;
import com.x8k.framework.net.JsonHelper;
import com.x8k.framework.util.DdUtil;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class UserManager {

	/**
	 * A null value means no user is loaded. Otherwise the keys follow the normalized names that
	 * setUserData writes.
	 */
	public Map currUser = null;
	private static UserManager instance = null;
	private String jsondataVersion;
	CommonBeanResult<UserInfo> userInfoList;
	Context context = null;
	SharedPreferences preferences;
	public static final String DDLIFE_USER_LOGIN_JSON = "DDLIFE_USER_LOGIN_JSON";

	private UserManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(DDLIFE_USER_LOGIN_JSON, Context.MODE_PRIVATE);
	}

	/**
	 * Creation is lazy and not synchronized. The first context passed is kept for the life of the
	 * process, and the arguments of later calls are ignored.
	 */
	public static UserManager getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new UserManager(applicationContext);
		}

		return instance;
	}

	/**
	 * 登陆
	 */
	public String loginUser(String userName, String password, BaseActivity context) {
		return "5";
	}

	/**
	 * 用JSON 初始化
	 * 
	 * @param login_json
	 */
	public void initialUserByJson(String login_json) {
		// An empty string is what userQuit stores. Reloading after a logout therefore ends here
		// with no current user.
		if (login_json == null || login_json.length() == 0) {
			currUser = null;
			return;
		}
		try {
			// 将登陆用户信息json转为Map
			JsonHelper<CommonBeanResult> jsonHelper = new JsonHelper<CommonBeanResult>();
			TypeReference<CommonBeanResult> tr = new TypeReference<CommonBeanResult>() {
			};
			CommonBeanResult result = jsonHelper.fromJsonByJacksonType(login_json, tr);

			// If any level of the result, infoMap or "userinfo" chain is missing, the user is
			// cleared instead of an exception being thrown.
			if (result == null || result.getInfoMap() == null || result.getInfoMap().get("userinfo") == null) {
				currUser = null;
				return;
			}

			HashMap hashMap = (HashMap) result.getInfoMap().get("userinfo");
			// If neither id spelling is present, the method returns without changing currUser or
			// saving the JSON, so any previously loaded user stays in place.
			if (hashMap == null || (hashMap.get("userid") == null && hashMap.get("userId") == null)) {
				return;
			}

			Map userMap = (Map) result.getInfoMap().get("userinfo");
			if (userMap != null) {
				// The user map is built before the JSON is stored, so the id read two lines below
				// already exists as a String.
				setUserData(userMap);

				// 将初始化成功的json 保存下来，下次就不用登陆了
				preferences = context.getSharedPreferences(DDLIFE_USER_LOGIN_JSON, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("LOGIN_JSON", login_json);
				// setUserData has put the id, from either key, into currUser as text.
				Preferences.LOGIN_USER_ID = (String) currUser.get("userid");
				// commit writes synchronously, so the JSON is on disk before this method returns.
				editor.commit();
			} else {
				currUser = null;
			}

		} catch (Exception e1) {
			currUser = null;
			e1.printStackTrace();
		}

	}

	/**
	 * userMap 是map 形式的 userData
	 * 
	 * @param userMap
	 */
	public void setUserData(Map userMap) {

		// A null map leaves currUser untouched, and that includes a user loaded earlier.
		if (userMap != null) {

			// A new map replaces the old one. Raw values are copied first and then overwritten as
			// strings for the known keys.
			currUser = new HashMap();
			for (Object key : userMap.keySet()) {
				currUser.put(key, userMap.get(key));
			}

			if (userMap.get("username") != null) {
				currUser.put("username", userMap.get("username").toString());
			}

			if (userMap.get("password") != null) {
				currUser.put("password", userMap.get("password").toString());
			}

			if (userMap.get("userid") != null) {
				currUser.put("userid", userMap.get("userid").toString());
			}

			// When both spellings are present, the later check wins. For example, userid 12 and
			// userId 34 give "userid" = "34". The same order applies to every alias pair below.
			if (userMap.get("userId") != null) {
				currUser.put("userid", userMap.get("userId").toString());
			}

			if (userMap.get("email") != null) {
				currUser.put("email", userMap.get("email").toString());
			}

			if (userMap.get("mail") != null) {
				currUser.put("email", userMap.get("mail").toString());
			}

			if (userMap.get("sex") != null) {
				currUser.put("sex", userMap.get("sex").toString());
			}

			if (userMap.get("usersex") != null) {
				currUser.put("sex", userMap.get("usersex").toString());
			}

			if (userMap.get("birthday") != null) {
				currUser.put("birthday", userMap.get("birthday").toString());
			}

			if (userMap.get("nickname") != null) {
				currUser.put("nickname", userMap.get("nickname").toString());
			}

			if (userMap.get("bbshead") != null) {
				currUser.put("bbshead", userMap.get("bbshead").toString());
			}

			if (userMap.get("phone") != null) {
				currUser.put("phone", userMap.get("phone").toString());
			}

			if (userMap.get("job") != null) {
				currUser.put("job", userMap.get("job").toString());
			}

			if (userMap.get("selfdesc") != null) {
				currUser.put("selfdesc", userMap.get("selfdesc").toString());
			}

			if (userMap.get("citydesc") != null) {
				currUser.put("citydesc", userMap.get("citydesc").toString());
			}

			if (userMap.get("mapid") != null) {
				currUser.put("mapid", userMap.get("mapid").toString());
			}

			if (userMap.get("new_fannums") != null) {
				currUser.put("new_fannums", userMap.get("new_fannums").toString());
			}

			if (userMap.get("messagenums") != null) {
				currUser.put("messagenums", userMap.get("messagenums").toString());
			}

			if (userMap.get("new_messagenums") != null) {
				currUser.put("new_messagenums", userMap.get("new_messagenums").toString());
			}

			// An alternate key is folded into the canonical name. new_mes_num "5" overrides
			// new_messagenums "2", leaving "new_messagenums" = "5".
			if (userMap.get("new_mes_num") != null) {
				currUser.put("new_messagenums", userMap.get("new_mes_num").toString());
			}

			if (userMap.get("new_signupcommentnums") != null) {
				currUser.put("new_signupcommentnums", userMap.get("new_signupcommentnums").toString());
			}

			if (userMap.get("fansnums") != null) {
				currUser.put("fansnums", userMap.get("fansnums").toString());
			}

			if (userMap.get("fan_num") != null) {
				currUser.put("fansnums", userMap.get("fan_num").toString());
			}

			if (userMap.get("focusnums") != null) {
				currUser.put("focusnums", userMap.get("focusnums").toString());
			}

			if (userMap.get("focus_num") != null) {
				currUser.put("focusnums", userMap.get("focus_num").toString());
			}

			if (userMap.get("signupnums") != null) {
				currUser.put("signupnums", userMap.get("signupnums").toString());
			}

			if (userMap.get("signup_num") != null) {
				currUser.put("signupnums", userMap.get("signup_num").toString());
			}

			if (userMap.get("badgenums") != null) {
				currUser.put("badgenums", userMap.get("badgenums").toString());
			}

			if (userMap.get("badge_num") != null) {
				currUser.put("badgenums", userMap.get("badge_num").toString());
			}

			if (userMap.get("landlordnums") != null) {
				currUser.put("landlordnums", userMap.get("landlordnums").toString());
			}

			if (userMap.get("land_num") != null) {
				currUser.put("landlordnums", userMap.get("land_num").toString());
			}

			if (userMap.get("fortune") != null) {
				currUser.put("fortune", userMap.get("fortune").toString());
			}

			// topic_num has no alias, so it is kept under its own name.
			if (userMap.get("topic_num") != null) {
				currUser.put("topic_num", userMap.get("topic_num").toString());
			}

		}
		return;
	}

	/**
	 * Only the userInfo property of the mapped bean is returned. Both a parse failure and a null
	 * bean give null.
	 */
	private UserInfo fromJsonUserDD(String json) {
		UserInfo ui = null;
		try {
			UserBean user = DdUtil.fromJson(json, new TypeReference<UserBean>() {
			});
			if (user != null) {
				ui = user.getUserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ui;
	}

	/**
	 * 注册
	 */
	public UserInfo rigisterUser(BaseActivity context, String userName, String password, String phone, String password2) {
		return null;
	}

	private String[] fromJsonString(String json) {
		String[] errorCode = null;
		try {
			JsonHelper<String> j = new JsonHelper<String>();
			// This reads the "errorlist" field as a string array, and a parse failure yields null.
			errorCode = j.fromJsonByString(json, "errorlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 注册 getError
	 * 
	 * @return
	 */
	public String[] rigistgetError() {
		String[] userErrorInfo = null;
		try {
			// The error list is parsed from jsondataVersion on each call, so the result depends on
			// whatever that field holds at the time.
			userErrorInfo = fromJsonString(jsondataVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userErrorInfo;
	}

	public void setUserLoginJson(String json) {

		try {
			// 将登陆用户信息json转为Map
			JsonHelper<CommonBeanResult> jsonHelper = new JsonHelper<CommonBeanResult>();
			TypeReference<CommonBeanResult> tr = new TypeReference<CommonBeanResult>() {
			};
			// Unlike initialUserByJson, nothing here is null-checked. A missing "userinfo" makes
			// setUserData do nothing, and then userMap.get throws before commit, so the JSON is
			// not saved.
			CommonBeanResult result = jsonHelper.fromJsonByJacksonType(json, tr);

			String resultText = (String) result.getInfoMap().get("result");
			Map userMap = (Map) result.getInfoMap().get("userinfo");

			// 将map 中的用户信息传入 UserManager

			setUserData(userMap);

			// 将登陆成功的json 保存下来，下次就不用登陆了
			preferences = context.getSharedPreferences(DDLIFE_USER_LOGIN_JSON, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("LOGIN_JSON", json);
			// userId is preferred over userid, which matches the precedence in setUserData. If
			// neither is present, the stored id is null.
			Object userid = userMap.get("userId") != null ? userMap.get("userId") : userMap.get("userid");
			Preferences.LOGIN_USER_ID = userid == null ? null : userid.toString();
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户退出
	 * 
	 * @return
	 */
	public Boolean userQuit(Context context) {
		preferences = context.getSharedPreferences(DDLIFE_USER_LOGIN_JSON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// An empty string is stored instead of removing the key. initialUserByJson treats an empty
		// string as no user.
		editor.putString("LOGIN_JSON", "");
		editor.commit();

		currUser = null;
		// The in-memory user is cleared as well, so the next getCurrentUser call re-reads the
		// now-empty JSON and still returns null.
		return true;
	}

	public void initialUserInfoFromLocal() {
		preferences = context.getSharedPreferences(DDLIFE_USER_LOGIN_JSON, Context.MODE_PRIVATE);
		// The default is an empty string, so a device that never logged in gets no user.
		String login_json = preferences.getString("LOGIN_JSON", "");

		// 由 json 初始化
		initialUserByJson(login_json);
	}

	/**
	 * 最后一次登陆的用户信息 (登陆后将 登陆成功后返回的 用户信息 json 保存在本地了)
	 * 
	 * @return
	 */
	public Map getUserFromLocal() {
		// The user is always re-read from storage, which replaces any in-memory currUser.
		initialUserInfoFromLocal();
		return currUser;
	}

	/**
	 * 当前用户，尚未初始化时从本地保存的 json 读取
	 * 
	 * @return currUser
	 */
	public Map getCurrentUser() {
		// If the stored JSON yields no user, currUser stays null and every later call parses the
		// JSON again.
		if (currUser == null) {
			initialUserInfoFromLocal();
		}
		return currUser;
	}

	private CommonBeanResult getUserInfo(Context context, String jsonObject) {

		try {
			CommonBeanResult<UserInfo> commonBeanResult = null;
			JsonHelper<CommonBeanResult<UserInfo>> jsonHelper = new JsonHelper<CommonBeanResult<UserInfo>>();
			TypeReference<CommonBeanResult<UserInfo>> tr = new TypeReference<CommonBeanResult<UserInfo>>() {
			};
			// The body is parsed typed to UserInfo. Any failure is logged and null is returned.
			commonBeanResult = jsonHelper.fromJsonByJacksonType(jsonObject, tr);

			return commonBeanResult;

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
