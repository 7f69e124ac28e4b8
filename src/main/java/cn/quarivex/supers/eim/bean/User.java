/*
 * Holds one friend, either a database row or a roster entry, and can be passed as a Parcelable.
 * compareTo groups users by index letter and puts "#" and null last. Many aliases, such as
 * setRemark, setNick and getNickname, all read or write remarkName.
 */
package cn.quarivex.supers.eim.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.RosterPacket;

/**
 * 好友（im_user 的一行或 roster 的一项）；按索引字母排序，# 在最后
 */
public class User implements Parcelable, Comparable<User> {

	private String jid;
	/** 服务器上的昵称 */
	private String name;
	/** 备注名 */
	private String remarkName;
	/** 索引字母 A-Z 或 # */
	private String index;
	private String from;
	private String status;
	private boolean online;
	private RosterPacket.ItemType entryType;
	private boolean friend;

	public User() {
	}

	/**
	 * Reads fields in the same order writeToParcel writes them: six strings, then online, then
	 * friend.
	 */
	private User(Parcel in) {
		jid = in.readString();
		name = in.readString();
		remarkName = in.readString();
		index = in.readString();
		from = in.readString();
		status = in.readString();
		// Booleans travel as ints, with 1 for true and anything else for false, matching the 1 or
		// 0 written in writeToParcel.
		online = in.readInt() == 1;
		friend = in.readInt() == 1;
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jid);
		dest.writeString(name);
		dest.writeString(remarkName);
		dest.writeString(index);
		dest.writeString(from);
		dest.writeString(status);
		dest.writeInt(online ? 1 : 0);
		dest.writeInt(friend ? 1 : 0);
	}

	/**
	 * Traces: A against B falls through to string compare and gives a negative value, so A comes
	 * first. B against "#" returns -1, so B comes first. A null index counts as "#", so null
	 * against "#" gives 0.
	 */
	@Override
	public int compareTo(User another) {
		String a = index == null ? "#" : index;
		String b = another.index == null ? "#" : another.index;
		if (a.equals(b)) {
			return 0;
		}
		if ("#".equals(a)) {
			return 1;
		}
		if ("#".equals(b)) {
			return -1;
		}
		return a.compareTo(b);
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * setRemark, setNick and setRemarkName all write remarkName. getNickName, getNickname and
	 * getRemarkName read it.
	 */
	public void setRemark(String remark) {
		this.remarkName = remark;
	}

	public void setNick(String nick) {
		this.remarkName = nick;
	}

	public String getNickName() {
		return remarkName;
	}

	public String getNickname() {
		return remarkName;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * Same field as setIndex and getSortLetter.
	 */
	public void setPinyin(String index) {
		this.index = index;
	}

	public String getSortLetter() {
		return index;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets the online flag that isOnline returns.
	 */
	public void setPresenceType(boolean online) {
		this.online = online;
	}

	public boolean isOnline() {
		return online;
	}

	public void setEntryType(RosterPacket.ItemType entryType) {
		this.entryType = entryType;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
