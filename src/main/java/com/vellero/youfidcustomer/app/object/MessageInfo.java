/*
 * Holds one message record as plain mutable fields with getters and setters. Every String field
 * starts as an empty string rather than null, so a record that a parser only partly fills still
 * reads back empty text; points starts at 0 and check at false.
 */
package com.vellero.youfidcustomer.app.object;

/**
 * A promo or received offer of one user.
 */
public class MessageInfo {
	private String id = "";
	private String userId = "";
	private String detail = "";
	private String message = "";
	/**
	 * Stays 0 until setPoints is called; nothing here limits its range or sign.
	 */
	private int points;
	private String merchantId = "";
	private String merchantName = "";
	private String type = "";
	private String logo = "";
	private String date = "";
	/**
	 * Starts false and changes only through setCheck; nothing else in the class reads or sets it.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
