/*
 * Sends form-encoded POST requests and returns the whole response body as bytes. Each call builds
 * a new client with its own connection manager and shuts it down afterwards, so no connection is
 * reused between calls. The only state kept across calls is the static cookie list. After each
 * request, any cookies the client received replace that list, and the next request sends the first
 * of them as a Cookie header.
 */
package cn.quarivex.supers.eim.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * http请求帮助类，单例模式
 * 
 */
public class HttpClientHelper {

	/**
	 * Created on the first getInstance call; the helper has no instance fields of its own.
	 */
	private static HttpClientHelper instance;

	/**
	 * Shared by all callers. It stays null until a response sets a cookie, and it is replaced only
	 * by a non-empty list, so a response without cookies keeps the previous ones.
	 */
	private static List cookies;

	private HttpClientHelper() {

	}

	public static HttpClientHelper getInstance() {
		if (instance == null) {
			instance = new HttpClientHelper();
		}
		return instance;
	}

	/**
	 * 发送Request请求
	 * 
	 * @param request
	 */
	private byte[] execute(HttpUriRequest request) throws IOException {
		DefaultHttpClient httpclient = null;

		// Only the first stored cookie is sent, as name=value, and any further cookies are not
		// sent.
		if (cookies != null && cookies.size() > 0) {
			request.addHeader("Cookie", ((Cookie) cookies.get(0)).getName() + "=" + ((Cookie) cookies.get(0)).getValue());
		}
		httpclient = newClient();
		try {
			HttpResponse response = httpclient.execute(request);

			// The status code is used only in the exception message; a response with a body is
			// returned whatever its status.
			int code = response.getStatusLine().getStatusCode();

			byte[] data = EntityUtils.toByteArray(response.getEntity());

			// Because the client is new, its cookie store holds only cookies set during this
			// exchange.
			List newCookies = httpclient.getCookieStore().getCookies();
			// 记录连接时产生的cookie，以后连接的时候使用
			if (newCookies != null && newCookies.size() > 0) {
				cookies = newCookies;
			}

			// EntityUtils.toByteArray gives null when the response has no entity, and that case
			// becomes an HttpResponseException carrying the status code.
			if (data == null) {
				throw new HttpResponseException(code, "http connect error : " + code);
			}

			return data;
		} finally {
			// Runs even when execute or reading throws, releasing the connection; on success the
			// body has already been copied into the array.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Timeouts are 10000 ms to connect and 15000 ms per read, and the socket buffer is 8 * 64 =
	 * 512 bytes. http uses port 80 and https port 443 with the default SSL socket factory. With
	 * expect-continue on, a POST first sends an Expect: 100-continue header.
	 */
	private DefaultHttpClient newClient() {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 64);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(ccm, params);

		return client;
	}

	/**
	 * 用post方式请求
	 * 
	 * @param url
	 * @param entity
	 */
	private byte[] postForm(String url, Map entity) throws IOException {
		// With a null or empty map the POST goes out with no body. Each map value is cast to
		// String, so the map must hold only String values.
		HttpPost httpPost = new HttpPost(url);
		if (entity != null && entity.size() > 0) {
			List nvps = new ArrayList(2);
			try {
				Set<String> keySet = entity.keySet();
				for (String key : keySet) {
					nvps.add(new BasicNameValuePair(key, (String) entity.get(key)));
				}
				// Pairs follow the map's iteration order and are UTF-8 form-encoded. For example,
				// {method=getnick, account=x} becomes method=getnick&account=x, in some order.
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return execute(httpPost);
	}

	/**
	 * The single public entry point; every request is a POST.
	 */
	public byte[] request(String url, Map params) throws IOException {
		return postForm(url, params);
	}

}
