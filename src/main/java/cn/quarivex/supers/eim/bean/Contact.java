/*
 * Holds one phone-book contact together with its server-side data. It keeps its own phone, name
 * and sort key and overrides the PhoneContact getters to return them. It sorts by sort key, and
 * several differently named setters and getters share one field.
 */
package cn.quarivex.supers.eim.bean;

/**
 * 通讯录联系人；status "0" 已注册未加好友，"1" 未注册，"2" 已是好友
 */
public class Contact extends PhoneContact implements Comparable<Contact> {

	private String phone;
	private String nick;
	/** 通讯录中的名字 */
	private String name;
	private String sortKey;
	private String uuid;
	private String status;
	/** 决定分组标题，与 sectionType 为同一值 */
	private String initialStatus;

	@Override
	public int compareTo(Contact another) {
		// Compares the sort keys as text. A null key is compared as the four-letter string "null"
		// instead of throwing.
		return String.valueOf(sortKey).compareTo(String.valueOf(another.sortKey));
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Overrides PhoneContact.getNumber with the phone field, which both setPhone and setAccount
	 * write.
	 */
	public String getNumber() {
		return phone;
	}

	public void setAccount(String phone) {
		this.phone = phone;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * Same field as getNick; setUsername is the only setter that writes it.
	 */
	public String getNickname() {
		return nick;
	}

	public void setUsername(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortKey() {
		return sortKey;
	}

	@Override
	public String getSortName() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setInitialStatus(String initialStatus) {
		this.initialStatus = initialStatus;
	}

	/**
	 * Reads the field that both setInitialStatus and setSectionType write.
	 */
	public String getSectionType() {
		return initialStatus;
	}

	public void setSectionType(String sectionType) {
		this.initialStatus = sectionType;
	}
}
