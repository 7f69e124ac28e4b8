/*
 * Plain data for one card-library row: id, image and type-icon URLs, name, owned and total counts,
 * and a selected flag. CardListAdapter reads every field to draw a row and uses the flag to pick
 * the row highlight, and its clearSelection resets the flag.
 */
package cn.quarivex.supers.card.model;

/**
 * UI 显示的时候条目型数据 
 * */

public class CardCollection{
	private int id;
	private String imageUrl;
	private String name;
	private int ownedCount;
	private int totalCount;
	private String typeIconUrl;
	/**
	 * Starts false, so new entries begin unhighlighted.
	 */
	private boolean selected;
	public void setId(int id) {
		this.id = id;
	}
	public void setTypeIconUrl(String typeIconUrl) {
		this.typeIconUrl = typeIconUrl;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}
	public int getId() {
		return id;
	}
	public void setOwnedCount(int ownedCount) {
		this.ownedCount = ownedCount;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTypeIconUrl() {
		return typeIconUrl;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getName() {
		return name;
	}
	public int getOwnedCount() {
		return ownedCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
}
