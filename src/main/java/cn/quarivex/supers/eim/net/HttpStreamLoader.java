/*
 * Wraps HttpClientHelper so callers get the response body as a ByteArrayInputStream, logging the
 * URL with a query-style rendering of the parameters first. Any failure, including a checked
 * IOException, is rethrown unchanged through sneakyThrow, so callers see the original exception
 * even though openStream declares none.
 */
package cn.quarivex.supers.eim.net;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

import cn.daltevex.lib.util.LogUtils;

public class HttpStreamLoader {

	private static String logTag = "JsonInputStream";

	public static String serverUrl = "";

	/**
	 * 发送请求并以InputStream返回响应数据
	 * 
	 * @param url
	 * @param params
	 */
	public static ByteArrayInputStream openStream(String url, Map params) {
		try {
			// Builds key=value pairs with URL-encoded values, joined by & with the trailing &
			// removed. It is used only for the log line. For example, {account=a b} logs url +
			// "account=a+b".
			StringBuffer tmpData = new StringBuffer();
			if (params != null && !params.isEmpty()) {
				for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
					tmpData.append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
					tmpData.append("&");
				}
				tmpData.deleteCharAt(tmpData.length() - 1);
			}
			LogUtils.info("xmlresponse", url + tmpData);

			List nvps = new ArrayList();
			if (params != null && !params.isEmpty()) {
				for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
					nvps.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
				}
			}

			byte[] datas = HttpClientHelper.getInstance().request(url, params);
			return new ByteArrayInputStream(datas);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The cast to T is erased, so the throwable is thrown as is without wrapping. The
	 * RuntimeException return type only lets callers write throw sneakyThrow(t).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
