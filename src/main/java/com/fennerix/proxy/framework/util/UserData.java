/*
 * Holds one user account's login details, taken from a JSON string or passed field by field, and
 * mirrors them into the key-value store inherited from BaseData. Both filling constructors copy
 * values into fields, call initMap to push them into the store under the key names declared here,
 * and then call setPath with USER_DATA_PATH and the passport. After that, most setters and getters
 * touch only the store, not the fields. fb_private, newuser, isReview, the role levels, fbBut and
 * fbHomeUrl are read and written through fields only.
 */
package com.fennerix.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData extends BaseData {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String passport;
	private String password;
	/**
	 * PASSWORD is not final, so reassigning it changes the store key that every instance uses for
	 * the password.
	 */
	public static String PASSWORD = "password";
	private String nickname;
	private String sessionid;
	private String time;
	public Boolean checked;
	public static final String UID = "uid";
	public static final String PASSPORT = "passport";
	public static final String NICKNAME = "nickname";
	public static final String SESSIONID = "sessionid";
	public static final String TIME = "time";
	public static final String ACCOUNTTYPE = "accounttype";

	private static final String TAG = "UserData";

	public static final String EMAIL = "email";
	private static final String CHECKED = "checked";
	private String email = "";
	private String accounttype = "";
	private String fb_private = "";

	public static final String FB_PRIVATE = "fb_private";

	public static final String NEWUSER = "newuser";

	private String newuser = "";

	/**
	 * isReview starts at 1 while the other ints start at 0; none of these ints are ever put into
	 * the store.
	 */
	private int isReview = 1;
	private int wappay_roleLevel = 0;

	private int fbBut = 0;
	private String fbHomeUrl = "";
	private int user_roleLevel = 0;

	public UserData() {
		super("");
	}

	public UserData(String jsonStr) {
		super(jsonStr);
		try {
			// optString gives an empty string for an absent key and optBoolean gives false, so a
			// parsed field is never null and checked defaults to false.
			JSONObject jsonObj = new JSONObject(jsonStr);
			uid = jsonObj.optString(UID);
			passport = jsonObj.optString(PASSPORT);
			password = jsonObj.optString(PASSWORD);
			nickname = jsonObj.optString(NICKNAME);
			sessionid = jsonObj.optString(SESSIONID);
			email = jsonObj.optString(EMAIL);
			accounttype = jsonObj.optString(ACCOUNTTYPE);
			time = jsonObj.optString(TIME);
			checked = jsonObj.optBoolean(CHECKED);
			fb_private = jsonObj.optString(FB_PRIVATE);
			newuser = jsonObj.optString(NEWUSER);
			initMap();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the passport field, so a later setPassport changes the stored value but not this
		// path.
		setPath(AppUtil.USER_DATA_PATH, passport);
	}

	public UserData(String uid, String passport, String nickname, String psw,
			String sessionid, String time, String email, String fb_private,
			String newuser, String accounttype, Boolean checked) {
		super("");
		this.uid = uid;
		this.passport = passport;
		this.password = psw;
		this.nickname = nickname;
		this.sessionid = sessionid;
		this.accounttype = accounttype;
		this.time = time;
		this.checked = checked;
		this.email = email;
		this.fb_private = fb_private;
		this.newuser = newuser;
		initMap();
		setPath(AppUtil.USER_DATA_PATH, passport);
	}

	@Override
	protected void initMap() {
		put(UID, uid == null ? "" : uid);
		put(PASSPORT, passport == null ? "" : passport);
		put(PASSWORD, password == null ? "" : password);
		put(NICKNAME, nickname == null ? "" : nickname);
		put(SESSIONID, sessionid == null ? "" : sessionid);
		put(TIME, time == null ? "" : time);
		// A null checked, possible only through the field constructor, is stored as true.
		put(CHECKED, checked == null ? true : checked.booleanValue());
		put(ACCOUNTTYPE, accounttype == null ? "" : accounttype);
		put(EMAIL, email == null ? "" : email);
		put(FB_PRIVATE, fb_private == null ? "" : fb_private);
		put(NEWUSER, newuser == null ? "" : newuser);
	}

	public void setChecked(Boolean ch) {
		put(CHECKED, ch == null ? true : ch.booleanValue());
	}

	public Boolean getChecked() {
		// This falls back to false only when the key is missing, unlike the setter, which maps
		// null to true.
		return (Boolean) (get(CHECKED) == null ? Boolean.valueOf(false)
				: get(CHECKED));
	}

	public void setPassport(String pass) {
		put(PASSPORT, pass == null ? "" : pass);
	}

	public String getPassport() {
		// Assumes initMap has stored the key; if the key is absent, toString throws
		// NullPointerException.
		return get(PASSPORT).toString();
	}

	public void setEmail(String email) {
		put(EMAIL, email == null ? "" : email);
	}

	public String getEmail() {
		// Unlike getPassport, a missing key gives an empty string here.
		return get(EMAIL) == null ? "" : get(EMAIL).toString();
	}

	public void setPassword(String password) {
		put(PASSWORD, password == null ? "" : password);
	}

	public String getPassword() {
		return get(PASSWORD).toString();
	}

	public void setNickname(String name) {
		put(NICKNAME, name == null ? "" : name);
	}

	public String getNickname() {
		return get(NICKNAME).toString();
	}

	public void setTime(String time) {
		put(TIME, time == null ? "" : time);
	}

	public String getTime() {
		return get(TIME).toString();
	}

	public void setUid(String uid) {
		put(UID, uid == null ? "" : uid);
	}

	public String getUid() {
		return get(UID).toString();
	}

	public void setAccountType(String accounttype) {
		put(ACCOUNTTYPE, accounttype == null ? "" : accounttype);
	}

	public String getAccountType() {
		return get(ACCOUNTTYPE) == null ? "" : get(ACCOUNTTYPE).toString();
	}

	public String getSessionid() {
		return get(SESSIONID).toString();
	}

	public void setSessionid(String sessionid) {
		put(SESSIONID, sessionid == null ? "" : sessionid);
	}

	public String getFb_private() {
		// Reads the field, so seFb_private changes what is returned here while the store keeps the
		// value written by initMap.
		return fb_private;
	}

	public void seFb_private(String fb_private) {
		this.fb_private = fb_private;
	}

	public String getUnixTime() {
		// Reads the same store entry as getTime; no conversion is applied.
		return get(TIME).toString();
	}

	public void setReview(int review) {
		this.isReview = review;
	}

	public int getReview() {
		return isReview;
	}

	public int getWapPayRoleLevel() {
		return wappay_roleLevel;
	}

	public void setWapPayRoleLevel(int level) {
		this.wappay_roleLevel = level;
	}

	public int getFbBut() {
		return this.fbBut;
	}

	public void setFbBut(int fbBut) {
		this.fbBut = fbBut;
	}

	public String getFbHomeUrl() {
		return fbHomeUrl;
	}

	public void setFbHomeUrl(String fbHomeUrl) {
		this.fbHomeUrl = fbHomeUrl;
	}

	public int getUser_roleLevel() {
		return user_roleLevel;
	}

	public void setUser_roleLevel(int user_roleLevel) {
		this.user_roleLevel = user_roleLevel;
	}

	public String getNewuser() {
		// Reads the field, not the store, matching setNewuser below; the NEWUSER store entry is
		// set only by initMap.
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

}
