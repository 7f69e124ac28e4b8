/*
 * Parses the list array of a user-service reply into Contact objects holding account and username.
 * It appends them to the list passed to the constructor and returns that same list.
 */
package cn.quarivex.supers.eim.net;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.quarivex.supers.eim.bean.Contact;

class UserListParser extends JsonResponseParser {

	private final ArrayList users;

	UserListParser(ArrayList users) {
		this.users = users;
	}

	@Override
	Object parseResult(HashMap result, JSONObject root) throws JSONException {
		JSONArray jsonArray = root.getJSONArray("list");
		// A missing account or username on any element throws JSONException, which parse turns
		// into ret_code "1"; contacts added before that element stay in the list.
		for (int i = 0, n = jsonArray.length(); i < n; i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			String account = object.getString("account");
			String username = object.getString("username");

			Contact user = new Contact();
			user.setAccount(account);
			user.setUsername(username);
			users.add(user);
		}
		return users;
	}
}
