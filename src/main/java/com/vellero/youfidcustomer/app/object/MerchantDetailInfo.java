/*
 * Carries one merchant's detail fields through getters and setters. Text fields start as "" and
 * numbers at zero, so an unfilled object reads as empty rather than null.
 */
package com.vellero.youfidcustomer.app.object;

import java.util.ArrayList;

/**
 * One merchant's details and reward products.
 */
public class MerchantDetailInfo {
	/**
	 * The "" defaults hold only until a setter runs; a setter given null makes its getter return
	 * null.
	 */
	private String id = "";
	private String name = "";
	private String address = "";
	private String logo = "";
	private String type = "";
	private String phone = "";
	private String website = "";
	private String fbPage = "";
	/**
	 * Reads 0 until set.
	 */
	private int numberPoint;
	private String bienvenue = "";
	private String honaires = "";
	/**
	 * Kept as text, not as a boolean, and starts as "".
	 */
	private String signalIsOn = "";
	/**
	 * Both coordinates read 0.0 until set.
	 */
	private double latitude;
	private double longtitude;
	/**
	 * Starts as an empty list; getListProduct returns this same list, so adding to the result
	 * changes this merchant, and setListProduct replaces the list, null included.
	 */
	private ArrayList<ProductInfo> listProduct = new ArrayList<ProductInfo>();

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getFbPage() {
		return fbPage;
	}

	public void setFbPage(String fbPage) {
		this.fbPage = fbPage;
	}

	public int getNumberPoint() {
		return numberPoint;
	}

	public void setNumberPoint(int numberPoint) {
		this.numberPoint = numberPoint;
	}

	public String getBienvenue() {
		return bienvenue;
	}

	public void setBienvenue(String bienvenue) {
		this.bienvenue = bienvenue;
	}

	public String getHonaires() {
		return honaires;
	}

	public void setHonaires(String honaires) {
		this.honaires = honaires;
	}

	public String getSignalIsOn() {
		return signalIsOn;
	}

	public void setSignalIsOn(String signalIsOn) {
		this.signalIsOn = signalIsOn;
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

	public ArrayList<ProductInfo> getListProduct() {
		return listProduct;
	}

	public void setListProduct(ArrayList<ProductInfo> listProduct) {
		this.listProduct = listProduct;
	}
}
