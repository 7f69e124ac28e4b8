/*
 * Handles taps on a contact row's action button in MyContactListAdapter. Status "0" stores the
 * number's default jid as a contact, sends it the nickname as a message and marks the row "2".
 * Status "1" opens an SMS composer with an invite text.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;

class ContactActionListener implements View.OnClickListener {
	final MyContactListAdapter outer;
	private final String type;
	private final String number;
	private final Contact contact;
	/**
	 * Index into outer.contacts taken at bind time; onClick changes the entry at this index.
	 */
	private final int position;

	ContactActionListener(MyContactListAdapter outer, String type, String number, Contact contact, int position) {
		this.outer = outer;
		this.type = type;
		this.number = number;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		

		// Type is the status read in getView; any other value, such as "2", makes the tap do
		// nothing.
		if (type.equals("0")) {

			// 执行添加联系人的操作
						
			String pureUserId = ImHelper.buildDefaultJid(number);
			ChatStore.getInstance(outer.context).addContact(pureUserId, contact.getNickname(), null);
						
			ImHelper.sendMessage(pureUserId, contact.getNickname());

			((Contact) outer.contacts.get(position)).setStatus("2");
			outer.notifyDataSetChanged();

		} else if (type.equals("1")) {// 被添加（未注册）
			// The recipient comes from contact.getNumber(), not from the number field.
			Uri uri = Uri.parse("smsto:" + contact.getNumber());
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body",
							"我在玩“摇钱树”，一款免费摇奖的手机软件。可以摇吃喝玩乐行业的免费奖品和折扣券，快来和我一起摇http://download.example");
			outer.context.startActivity(intent);
		}
	}
}
