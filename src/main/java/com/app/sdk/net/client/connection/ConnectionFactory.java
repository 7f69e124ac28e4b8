package com.app.sdk.net.client.connection;

import com.app.sdk.net.api.connection.AbstractConnection;
import com.welvatra.sdk.client.impl.config.NetConfig;

public class ConnectionFactory {
	/**
	 * single instance
	 */
	static AbstractConnection instance = null;

	public ConnectionFactory() {
		
	}
	
	/**
	 * get single instance
	 * if not created create it
	 * 
	 * 获取唯一连接实例为调用层使用如果未创建则创建一个
	 * @return 唯一连接实例
	 */
	public static AbstractConnection getInstance() {
		// Lazy creation with no synchronization, so two threads calling at once can each build a
		// NetworkService; endpoints come from NetConfig only on first creation.
		if (instance == null) {
			instance = new NetworkService();
			instance.setEndpoints(NetConfig.getInstance().getEntries());
		}
		return instance;
	}
	
	/**
	 * create an new instance
	 * 
	 * @return an instance just created;
	 */
	public static AbstractConnection create() {
		// Unlike getInstance, the returned connection has no endpoints set; the caller must add
		// them before connect.
		return new NetworkService();
	}
}
