/*
 * Serializable data for one convertible prize: image, name, provider, code, owned and total
 * counts, market and convert prices, and a contact phone and address. Because it is Serializable
 * it can travel as an Intent extra, which CardConvertActivity reads under the "cardInfo" key.
 * ConvertListAdapter binds it to list rows and to button tags.
 */
package cn.quarivex.supers.card.model;

import java.io.Serializable;

/**
 * 
 * 兑换卡片信息
 * */
public class CardInfo implements Serializable{
	private int id;
	private String imageUrl;
	private String name;
	private String provider;
	private String code;
	private int ownedCount;
	private int totalCount;
    /**
     * Prices are doubles, and the adapter prints them as they are after a currency label.
     */
    private double marketPrice;
    private double convertPrice;
	/**
	 * Of the shown screens, phone and address appear only on the convert confirmation screen and
	 * not in the list rows.
	 */
	private String phone;
	private String address;
	
	public String getPhone() {
		return phone;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setConvertPrice(double convertPrice) {
		this.convertPrice = convertPrice;
	}
	public void setOwnedCount(int ownedCount) {
		this.ownedCount = ownedCount;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getId() {
		return id;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getProvider() {
		return provider;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getOwnedCount() {
		return ownedCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public String getCode() {
		return code;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public double getConvertPrice() {
		return convertPrice;
	}
}
