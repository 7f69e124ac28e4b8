/*
 * Holds one notice row of im_notice. It is also sent whole as an Intent extra, which Serializable
 * allows; the fixed serialVersionUID keeps serialized copies compatible while the fields stay the
 * same.
 */
package cn.quarivex.supers.eim.bean;

import java.io.Serializable;

/**
 * 通知（好友请求 type 1，会话 type 3），存于 im_notice
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private int type;
	private String content;
	/**
	 * For friend requests from ContactRosterListenerHolder, this is the sender's JID without its
	 * resource part.
	 */
	private String from;
	/** 1 未读，0 已读 */
	private int status;
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
