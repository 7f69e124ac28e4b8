/*
 * Base class for parsers that read a whole JSON response and return a map with ret_code plus
 * either result or ret_msg. parse reads the stream into a UTF-8 string, builds the root object and
 * hands it to the subclass's parseResult. On success ret_code is "0" and result holds what the
 * subclass returned; when parseResult throws, ret_code is "1" with a message.
 */
package cn.quarivex.supers.eim.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseParser {

	private static String logTag = "JsonParser";

	public HashMap parse(InputStream inputStream) throws IOException, JSONException {
		JSONObject root = null;
		HashMap returnValue = new HashMap();

		byte[] dataByte = StreamUtils.readAll(inputStream);
		String data = new String(dataByte, HTTP.UTF_8);
		Log.e(logTag, data);
		// Malformed JSON throws here, outside the try, so it reaches the caller as JSONException
		// and not as ret_code "1".
		root = new JSONObject(data);
		try {
			if (root == null) {
				
				
				
				returnValue.put("ret_code", "1");
				returnValue.put("ret_msg", "接口为空");
			} else {
				Log.e(logTag, "接口返回成功");
				returnValue.put("ret_code", "0");

				// ret_code is set to "0" before parseResult runs; if parseResult throws, the catch
				// overwrites it with "1".
				returnValue.put("result", parseResult(returnValue, root));
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue.put("ret_code", "1");
			returnValue.put("ret_msg", "接口出错");
		}

		if (inputStream != null) {
			inputStream.close();
		}
		return returnValue;
	}

	/**
	 * Subclasses also receive the map, so they may add entries besides result.
	 */
	abstract Object parseResult(HashMap returnValue, JSONObject root) throws JSONException;

}
