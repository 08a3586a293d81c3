/*
 * Holds an immutable copy of the account fields in the server's data object, read once in the
 * constructor. Being Serializable lets HDOfficialMobile pass it to the dialog activity as an
 * Intent extra.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The account that the HD server signs in or checks.
 */
public class LoginInfoDto implements Serializable {
	private final String mUid;
	private final String mToken;
	private final String mUsername;
	private final String mNickname;
	private final String mPhone;
	private final String mAge;
	private final String mName;
	private final int mType;
	private final int mAttestation;

	/**
	 * optString and optInt do not throw on a missing key: an absent uid reads as "" and an absent
	 * type as 0, so {"uid":"10086"} yields age "" and type 0.
	 */
	public LoginInfoDto(JSONObject json) {
		mUid = json.optString("uid");
		mToken = json.optString("token");
		mUsername = json.optString("username");
		mNickname = json.optString("nickname");
		mPhone = json.optString("phone");
		mAge = json.optString("age");
		mName = json.optString("name");
		mType = json.optInt("type");
		mAttestation = json.optInt("attestation");
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getNickname() {
		return mNickname;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getAge() {
		return mAge;
	}

	public String getName() {
		return mName;
	}

	public int getType() {
		return mType;
	}

	public int getAttestation() {
		return mAttestation;
	}
}
