/*
 * Holds the inputs of a third-party login as five strings (login type, partner uid, business uid,
 * partner name, partner token), each read and written through plain getters and setters, with
 * toString listing all five under a WDRoleParam label.
 */
package com.fennerix.proxy.framework.bean;

public class AkThirdLoginParam {

	/**
	 * Every field starts as an empty string, so a getter returns "" until its setter runs; setters
	 * store whatever they are given, null included.
	 */
	private String _login_type = "";

	private String _partner_uid = "";
	private String _business_uid = "";

	private String _partner_name = "";

	private String _partner_token = "";

	public String getLoginType() {
		return _login_type;
	}

	public void setLoginType(String login_type) {
		this._login_type = login_type;
	}

	public String getPartnerUid() {
		return _partner_uid;
	}

	public void setPartnerUid(String partner_uid) {
		this._partner_uid = partner_uid;
	}

	public String getPartnerName() {
		return _partner_name;
	}

	public void setPartnerName(String partner_name) {
		this._partner_name = partner_name;
	}
	
	public String getPartnerToken() {
		return _partner_token;
	}

	public void setPartnerToken(String partner_token) {
		this._partner_token = partner_token;
	}

	public String getBusinessUid() {
		return _business_uid;
	}

	public void setBusinessUid(String business_uid) {
		this._business_uid = business_uid;
	}

	@Override
	public String toString() {
		return "WDRoleParam [_login_type=" + _login_type + ", _partner_uid=" + _partner_uid + ", _business_uid="
				+ _business_uid + ", _partner_name=" + _partner_name + ", _partner_token=" + _partner_token + "]";
	}

}
