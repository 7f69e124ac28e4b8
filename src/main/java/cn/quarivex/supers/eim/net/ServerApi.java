/*
 * Static calls to the user service. Each one posts the given parameters to the same UserServer
 * URL, whose host comes from the supers.host system property, and reads the JSON reply. fetchUsers
 * and fetchUserInfo go through JsonResponseParser subclasses and return their result map.
 * fetchUsername and countValidUsers read the list array directly.
 */
package cn.quarivex.supers.eim.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.daltevex.lib.util.StringUtils;

public class ServerApi {

	/**
	 * 构建数据流
	 * 
	 * @param params 参数名，参数value
	 * @param url 请求地址
	 */
	private static ByteArrayInputStream buildStream(Map params, String url) {
		StringBuilder sb = new StringBuilder();
		for (String value : (Collection<String>) params.values()) {
			sb.append(value);
		}
		return HttpStreamLoader.openStream(url, params);
	}

	/**
	 * 获取用户列表
	 * 
	 * 
	 * @param params
	 * @throws IOException
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public static HashMap fetchUsers(Map params) throws IOException, JSONException {
		// UserListParser fills this list, and it comes back under "result" in the returned map.
		ArrayList users = new ArrayList();
		ByteArrayInputStream stream = buildStream(params, "http://" + System.getProperty("supers.host", "203.0.113.10") + ":8080/m3/UserServer?");
		return new UserListParser(users).parse(stream);
	}

	/**
	 * 获取用户昵称
	 * 
	 * @param params
	 */
	public static String fetchUsername(Map params) throws IOException, JSONException {
		// Takes the username of the first element of list. An empty list or a missing key throws
		// JSONException, which buildUserList in ChatStore catches and turns into an empty
		// nickname.
		ByteArrayInputStream stream = buildStream(params, "http://" + System.getProperty("supers.host", "203.0.113.10") + ":8080/m3/UserServer?");
		byte[] dataByte = StreamUtils.readAll(stream);
		String data = new String(dataByte, HTTP.UTF_8);
		JSONObject json = new JSONObject(data);
		JSONArray list = json.getJSONArray("list");
		JSONObject object = list.getJSONObject(0);
		String nickname = object.getString("username");
		if (stream != null) {
			stream.close();
		}
		return nickname;
	}

	/**
	 * 统计返回的用户Json中用户名非空的用户数，用来判断account是否存在以添加好友
	 * 
	 * @param params
	 */
	public static int countValidUsers(Map params) throws IOException, JSONException {
		// Only entries with a non-empty username are counted. For example, usernames "abc", "" and
		// "xyz" give 2.
		int count = 0;
		ByteArrayInputStream stream = buildStream(params, "http://" + System.getProperty("supers.host", "203.0.113.10") + ":8080/m3/UserServer?");
		byte[] dataByte = StreamUtils.readAll(stream);
		String data = new String(dataByte, HTTP.UTF_8);
		JSONObject json = new JSONObject(data);
		JSONArray list = json.getJSONArray("list");
		for (int i = 0, n = list.length(); i < n; i++) {
			JSONObject object = list.getJSONObject(i);
			if (!StringUtils.isEmpty(object.getString("username"))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 根据account获取用户详细信息
	 * 
	 * @param params
	 * @throws IOException
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public static HashMap fetchUserInfo(Map params) throws IOException, JSONException {
		// On success the map's result entry holds a User whose jid is built from account and whose
		// nick is username.
		ByteArrayInputStream stream = buildStream(params, "http://" + System.getProperty("supers.host", "203.0.113.10") + ":8080/m3/UserServer?");
		return (HashMap) new UserParser().parse(stream);
	}
}
