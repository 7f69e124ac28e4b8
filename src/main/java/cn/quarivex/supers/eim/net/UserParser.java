/*
 * Reads the user object of a reply into a User whose jid is built from account and whose nick is
 * username.
 */
package cn.quarivex.supers.eim.net;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;

class UserParser extends JsonResponseParser {

	@Override
	Object parseResult(HashMap returnValue, JSONObject root) throws JSONException {
		User user = new User();
		JSONObject obj = root.getJSONObject("user");
		// A missing user object throws before this try and reaches parse's handler. A missing
		// field inside it is only printed, and the User keeps whatever fields were set before the
		// failure.
		try {
			String account = obj.getString("account");
			String username = obj.getString("username");
			user.setJid(ImHelper.buildDefaultJid(account));
			user.setNick(username);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
