package com.zenvonix.faceoff.fingerprint.licensing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.zenvonix.faceoff.fingerprint.DateFormats;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Model class for license information.
 */
public class LicenseInfo2 {
	
	/**
	 * Status of the license.
	 */
	@SerializedName("status")
	@Expose
	private String status;
	
	/**
	 * Possible error message in case of an invalid license.
	 */
	@SerializedName("message")
	@Expose
	private String message;
	
	/**
	 * Package name of the license.
	 */
	@SerializedName("packageName")
	@Expose
	private String packageName;
	
	/**
	 * Unique identifier of the license.
	 */
	@SerializedName("uuid")
	@Expose
	private String uuid;
	
	/**
	 * The timestamp of the last license check, parsed as Date.
	 */
	@SerializedName("checkTimestamp")
	@Expose
	private Date checkTimestamp;
	
	/**
	 * The expiry timestamp of the license, parsed as Date.
	 */
	@SerializedName("expiryTimestamp")
	@Expose
	private Date expiryTimestamp;

	/**
	 * Constructor. Constructs the license using given strings.
	 * 
	 * @param temp
	 */
	public LicenseInfo2(String[] temp) {
		
		try {
			this.status = temp[0];
			this.message = temp[1];
			this.packageName = temp[2];
			this.uuid = temp[3];
			DateFormat df = DateFormats.primaryDateFormat;
			this.checkTimestamp = df.parse(temp[4]);
			this.expiryTimestamp = df.parse(temp[5]);
		} catch (ParseException e) {
			this.checkTimestamp = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(checkTimestamp);
			cal.add(Calendar.DATE, 3); // add amount of days to date
			this.expiryTimestamp = cal.getTime();
			e.printStackTrace();
		}
	}

	/**
	 * Constructor.
	 */
	public LicenseInfo2() {
	}
	
	/**
	 * Get method for checkTimestamp.
	 * 
	 * @return Parsed Date checkTimestamp;
	 */
	public Date getCheckTimestamp() {
		return checkTimestamp;
	}
	
	/**
	 * Get method for expiryTimestamp.
	 * 
	 * @return Parsed Date expiryTimestamp;
	 */
	public Date getExpiryTimestamp() {
		return expiryTimestamp;
	}
	
	/**
	 * Get method for status.
	 * 
	 * @return status;
	 */
	public String getStatus() {
		return status;
	}
}
