/*
 * Has no setters for name, number or sortName, so here they are always null. They carry values
 * only through subclasses such as Contact, which override the getters. Only the selected flag can
 * be changed.
 */
package cn.quarivex.supers.eim.bean;

/**
 * 通讯录中的一个联系人
 */
public class PhoneContact {

	private String name;
	private String number;
	private String sortName;
	private boolean selected;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getSortName() {
		return sortName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
