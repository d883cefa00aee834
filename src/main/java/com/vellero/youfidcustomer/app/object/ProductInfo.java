/*
 * Holds a product's id, name and cost as a Serializable value object; the strings default to empty
 * and the cost to 0.
 */
package com.vellero.youfidcustomer.app.object;

import java.io.Serializable;

/**
 * A reward product; Serializable because MerchantDetailInfoBinder stores the list as a blob.
 */
public class ProductInfo implements Serializable {
	/**
	 * Kept fixed so bytes written by one build still deserialize in another while the fields stay
	 * compatible; changing it makes stored blobs unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private int cost;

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

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}
}
