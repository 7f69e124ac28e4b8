/*
 * Handles taps on a search result's action button. Status "0" stores the number's default jid as a
 * contact with the nickname, sends it a message and marks the contact "2". Status "1" opens an SMS
 * composer prefilled with an invite text to the contact's number.
 */
package cn.quarivex.supers.eim.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.quarivex.supers.eim.bean.Contact;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.data.ChatStore;

class SearchActionListener implements View.OnClickListener {
		final SearchContactAdapter outer;
		private final String type;
		private final String number;
		private final Contact contact;

		SearchActionListener(SearchContactAdapter outer, String type,
				String number, Contact contact) {
			this.outer = outer;
			this.type = type;
			this.number = number;
			this.contact = contact;
		}

		@Override
		public void onClick(View view) {
			// Type was captured at bind time; values other than "0" and "1" do nothing.
			if (type.equals("0")) {
				// 执行添加联系人的操作

				// 插入联系人之后，应该更改其状态，同时刷新列表
				ChatStore.getInstance(outer.context).addContact(ImHelper.buildDefaultJid(number), contact.getNickname(), null);

				// The jid is rebuilt from the same number, so the stored contact and the message
				// recipient match.
				ImHelper.sendMessage(ImHelper.buildDefaultJid(number), contact.getNickname());
				// Sets the status on the shared Contact object, so the change is visible to
				// any list that holds it.
				contact.setStatus("2");
				// Redraws so the row is rebound with status "2".
				outer.notifyDataSetChanged();
			} else if (type.equals("1")) {// 被添加（未注册）
				Uri uri = Uri.parse("smsto:" + contact.getNumber());
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				String str = "我在玩“摇钱树”，一款免费摇奖的手机软件。可以摇吃喝玩乐行业的免费奖品和折扣券，快来和我一起摇http://download.example";
				intent.putExtra("sms_body", str);
				outer.context.startActivity(intent);
			}

		}
	}
