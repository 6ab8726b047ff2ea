package com.zenvonix.faceoff.fingerprint.licensing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for the license server response.
 */
class LicenseResponse {
	@SerializedName("response")
	@Expose
	private String response;
	
	@SerializedName("secondaryResponse")
	@Expose
	private String secondaryResponse;

	public LicenseResponse() {
	}

	/**
	 * Get method for response.
	 * 
	 * @return response;
	 */
	public String getResponse() {
		return response;
	}
	
	/**
	 * Get method for secondaryResponse.
	 * 
	 * @return secondaryResponse;
	 */
	public String getSecondaryResponse() {
		return secondaryResponse;
	}
}
