/*
 * Minimal grid-cell data: an id that the grid adapter uses as the item id, and an image URL that
 * it loads.
 */
package cn.quarivex.supers.card.model;

/**
 * UI 显示的时候item型数据 
 * */
public class CardItem{
	private int id;
	private String imageUrl;
	public int getId() {
		return id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
