/*
 * Holds one merchant row's fields with getters and setters; texts start as "" and numbers at zero.
 */
package com.vellero.youfidcustomer.app.object;

/**
 * Merchant row of the merchant and card lists.
 */
public class MerchantListInfo {
	/**
	 * A setter given null replaces the "" default, and the getter then returns null.
	 */
	private String id = "";
	private String name = "";
	private String address = "";
	private String urlImage = "";
	private int numberPoint;
	/**
	 * Coordinates read 0.0 until set, the same as a point at latitude and longitude zero, so an
	 * unset position cannot be told apart from one there.
	 */
	private double latitude;
	private double longtitude;
	private String lastUseDate = "";
	private int totalUse;
	/**
	 * Holds whole numbers only and starts at 0.
	 */
	private int distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public int getNumberPoint() {
		return numberPoint;
	}

	public void setNumberPoint(int numberPoint) {
		this.numberPoint = numberPoint;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public void setLastUseDate(String lastUseDate) {
		this.lastUseDate = lastUseDate;
	}

	public void setTotalUse(int totalUse) {
		this.totalUse = totalUse;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
