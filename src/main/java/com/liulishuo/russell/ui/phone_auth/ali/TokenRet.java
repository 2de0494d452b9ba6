/*
 * Mutable result record of a token request; setCode and setToken return this for chaining, while
 * the processId and authCode setters return nothing.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public class TokenRet {
	/**
	 * vendorName, msg and requestCode have no accessors in this class, and toString is the only
	 * code here that reads them.
	 */
	private String vendorName;

	private String code;

	private String msg;

	private int requestCode;

	private String token;

	private String processId;

	private String authCode;

	public TokenRet() {
	}

	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCode() {
		return code;
	}

	public TokenRet setCode(String code) {
		this.code = code;
		return this;
	}

	public String getToken() {
		return token;
	}

	public TokenRet setToken(String token) {
		this.token = token;
		return this;
	}

	@Override
	public String toString() {
		return "TokenRet{" +
				"vendorName='" + vendorName + '\'' +
				", code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", requestCode=" + requestCode +
				", token='" + token + '\'' +
				", processId='" + processId + '\'' +
				", authcode='" + authCode + '\'' +
				'}';
	}
}
