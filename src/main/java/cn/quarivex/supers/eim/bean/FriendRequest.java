/*
 * Holds one row of the message list, built by ChatDao.loadRequests from both notices and chat
 * history. The same type sorts newest first by time text.
 */
package cn.quarivex.supers.eim.bean;

/**
 * 消息列表的一行：好友请求（type 1）或会话（type 3）
 */
public class FriendRequest implements Comparable<FriendRequest> {

	private String id;
	private String content;
	private String time;
	private Integer type;
	private int status;
	/**
	 * Starts at 0 rather than null, so rows loaded from im_notice still report a count.
	 */
	private Integer unreadCount = 0;
	private String from;

	/** 新的在前 */
	@Override
	public int compareTo(FriendRequest another) {
		// Plain string order matches time order only when every time uses one zero-padded format
		// such as yyyy-MM-dd HH:mm:ss. A null time compares as the text "null".
		return String.valueOf(another.time).compareTo(String.valueOf(time));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(Integer unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * getJid and getFromJid both return the field that setFrom writes.
	 */
	public String getJid() {
		return from;
	}

	public String getFromJid() {
		return from;
	}
}
