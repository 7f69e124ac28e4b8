/*
 * Holds one chat message that is stored in im_msg_his and passed between components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order and with the same types. compareTo orders messages oldest first by their time text.
 */
package cn.quarivex.supers.eim.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天消息；from 为对方的 jid（收发两个方向都是）
 */
public class IMMessage implements Parcelable, Comparable<IMMessage> {

	private String content;
	/** yyyy-MM-dd HH:mm:ss */
	private String time;
	private String from;
	/** 0 显示为收到的消息，其他为发出的 */
	private int msgType;
	private int type;
	private int status;
	/** 0 文本，1 图片路径 */
	private int contentType;
	private int errorFlag;

	public IMMessage() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding a field means changing
	 * both methods at the same position, or every later field is read shifted.
	 */
	private IMMessage(Parcel in) {
		content = in.readString();
		time = in.readString();
		from = in.readString();
		msgType = in.readInt();
		type = in.readInt();
		status = in.readInt();
		contentType = in.readInt();
		errorFlag = in.readInt();
	}

	/**
	 * Required by Parcelable so that Intent extras and Bundles can rebuild messages through the
	 * private constructor.
	 */
	public static final Parcelable.Creator<IMMessage> CREATOR = new Parcelable.Creator<IMMessage>() {
		public IMMessage createFromParcel(Parcel in) {
			return new IMMessage(in);
		}

		public IMMessage[] newArray(int size) {
			return new IMMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(from);
		dest.writeInt(msgType);
		dest.writeInt(type);
		dest.writeInt(status);
		dest.writeInt(contentType);
		dest.writeInt(errorFlag);
	}

	@Override
	public int compareTo(IMMessage another) {
		// Ascending by time string. For example, "12:00:09" sorts before "12:00:10" because both
		// times share the fixed format. A null time compares as "null".
		return String.valueOf(time).compareTo(String.valueOf(another.time));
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

	/**
	 * setFrom, setMsgFrom and setChatJid all write the one from field that getFromSubJid returns.
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	public void setMsgFrom(String from) {
		this.from = from;
	}

	public void setChatJid(String from) {
		this.from = from;
	}

	public String getFromSubJid() {
		return from;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setErrorFlag(int errorFlag) {
		this.errorFlag = errorFlag;
	}
}
