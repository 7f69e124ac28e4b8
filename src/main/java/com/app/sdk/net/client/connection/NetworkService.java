/*
 * Keeps one connection through a pluggable ProtocolHandler and matches replies to requests. A send
 * queues a PendingRequest, stamps the outgoing message with the session id and app tag, then hands
 * it to the protocol. Received bytes come back through receiveBytes into handleMessage, which
 * routes a reply to its request's listener by request id, or to every registered listener when
 * both ids are zero. checkTimeouts must be called periodically, since it expires old requests and
 * drives the heartbeat and restart. Protocol events (onConnectivityChanged, handleClose) rotate
 * endpoints, retry and fail pending requests, and share protocol state with close under lock.
 */
package com.app.sdk.net.client.connection;

import android.os.Handler;
import android.util.Log;

import com.a.a.a.b.io.Archive;
import com.app.sdk.net.api.connection.ConnectionApi;
import com.app.sdk.net.api.connection.ConnectionCallback;
import com.app.sdk.net.api.connection.ProtocolHandler;
import com.app.sdk.net.api.connection.ResultListener;
import com.app.sdk.net.api.error.ErrorMessages;
import com.app.sdk.net.api.exception.ConnectionException;
import com.welvatra.sdk.client.api.message.Message2;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;
import com.welvatra.sdk.client.impl.message.MessageFactory;
import com.a.a.b.a.net.NetworkUtil;
import com.a.a.b.b.transport.HttpChannel;
import com.a.a.b.b.transport.HttpProtocol;
import com.a.a.b.b.transport.HttpsChannel;
import com.a.a.b.b.transport.ReceiveLoop;
import com.a.a.b.b.transport.SocketChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings({ "rawtypes" })
public class NetworkService implements ConnectionApi {

	/**
	 * 最大重连次数
	 */
	public int maxRetries = 10;
	// access same protocol from different threads
	private byte[] lock = new byte[0];
	/**
	 * 服务器端分配的sessionId
	 */
	private String sessionId = null;
	/**
	 * 网络通信的具体实现类
	 */
	private ProtocolHandler protocol = null;

	/**
	 * 连接类型
	 */
	private int connectionType = 1;

	/**
	 * 消息接收侦听器列表
	 */
	private LinkedList listeners = null;

	/**
	 * 在等未等到
	 */
	private LinkedList pendingRequests = null;
	/**
	 * 服务器地址和端口的集合
	 */
	private List endpoints = new ArrayList<ServerAddress>();
	/**
	 * 当前服务器地址和端口的游标
	 */
	private int endpointIndex = 0;

	/**
	 * 重试的次数
	 */
	private int retryCount = 0;

	/**
	 * 连接状态 默认为未连接
	 */
	private int connectionState = -101;
	/**
	 * 数据侦听器
	 */
	protected ResultListener dataListener = null;
	/**
	 * 连接状态改变的回调
	 */
	protected ConnectionCallback connectionCallback = null;

	// Time the last heartbeat was sent; checkTimeouts sends at most one heartbeat per connect
	// timeout.
	private long lastPingTime = System.currentTimeMillis();

	/**
	 * 心跳包的内容
	 */
	private static final byte[] pingData = { 0x09, 0x00, 0x00, 0x09, 0x35, 0x3D,
			0x33, 0x33, 0x00, 0x33, 0x3D, 0x32, 0x00 };

	/**
	 * 接收心跳应答包的应答包内容
	 */
	private static final byte[] pongData = { 0x09, 0x00, 0x00, 0x09, 0x35, 0x3D,
			0x33, 0x33, 0x00, 0x33, 0x3D, 0x33, 0x00 };

	/**上一次收到数据的时间
	 * 
	 */
	private long lastActivityTime = System.currentTimeMillis();

	/**
	 * 接收到数据的字节数
	 */
	private long receivedBytes;
	/**
	 * 发送数据的字节数
	 */
	private long sentBytes;
	/**
	 * 收发总字节为
	 */
	private long totalBytes;

	/**
	 * 构造方法获得对象实例
	 */
	public NetworkService() {
		listeners = new LinkedList();
		pendingRequests = new LinkedList();
		// The configured thread count replaces the default of 10 as the retry limit checked in
		// onConnectivityChanged.
		maxRetries = NetConfig.getInstance().getThreadCount();
	}

	/**
	 * 连接错误
	 * 
	 * @param aErrorId
	 *            错误代码
	 * @param aErrorInfo
	 *            错误信息
	 */
	private void failPending(int aErrorId, String aErrorInfo) {
		// the protocol has stopped: later sends get this error at once, and connect() starts anew
		connectionState = aErrorId;
		if (pendingRequests.size() == 0) {
			return;
		}
		PendingRequest head;
		// Every pending request's listener is told about the error once, then the list is cleared.
		Object[] all = pendingRequests.toArray();
		// The list is cleared before any listener runs, so a listener that sends again queues into
		// the emptied list and is not failed by this pass.
		pendingRequests.clear();
		for (int i = 0; i < all.length; i++) {
			head = (PendingRequest) all[i];
			Archive errMsg = (Archive) MessageFactory.createMessage();
			errMsg.putByte(1);
			// The error code, as a string, is the key and the caller's text is the value.
			errMsg.putString(aErrorId + "", aErrorInfo);
			head.listener.onPacket((Message2) errMsg);
		}
	}

	/**
	 * 处理收到的数据包
	 * 
	 * @param aMsg
	 *            收到的包
	 */
	private void handleMessage(Message2 aMsg) {
		if (aMsg.getType() == Integer.parseInt("33")) {
			// 收到心跳包，更新上次活动时间
			lastActivityTime = System.currentTimeMillis();
			// 如果是服务器传回来的超时包，直接返回心跳的应答包
			if (aMsg.getSubType() == Integer.parseInt("2")) {
				protocol.sendRaw(pongData);
			}

			// 收到心跳的应答包，什么也不做，过一段时间后就会再发送心跳包

		} else {
			// Field "31" of any non-heartbeat message, when present, replaces the stored session
			// id that attachSessionAndSend puts into every outgoing request.
			String dxStr = aMsg.getField("31");
			if (dxStr != null) {
				sessionId = dxStr;
			}
			// The pending entry is removed as soon as its reply arrives, so a second reply with
			// the same id finds nothing and is only logged.
			PendingRequest pr = removePending(aMsg.getRequestId());
			// Only error-free replies count as activity for the keep-alive check in checkTimeouts.
			if (aMsg.getErrorCode() == 0) {
				// 更新上次活动时间
				lastActivityTime = System.currentTimeMillis();
			}
			if (pr == null) {
				// 如果请求号和流水号都为0
				if (aMsg.getRequestId() == 0 && aMsg.getSerialNumber() == 0) {
					// Unsolicited packets, with request id and serial number both zero, are
					// broadcast to each registered listener.
					ListIterator iterator = listeners.listIterator();
					while (iterator.hasNext()) {
						((ResultListener) iterator.next()).onPacket(aMsg);
					}
				} else {
					Log.e("NetworkService", "not exists listener");
				}
			} else {
				pr.sent = true;
				pr.listener.onPacket(aMsg);
			}
		}
	}

	/**
	 * 附加sessionId，再发送包
	 * 
	 * @param aRequest
	 *            要发送的包
	 */
	private void attachSessionAndSend(Message2 aRequest) {
		// The stored session id is attached even while it is still null, before any reply has set
		// it.
		aRequest.putField("31",
				sessionId);

		// 添加一个app标识用来标识发送的app
		aRequest.putField("32",
				NetConfig.getInstance().getAppTag());
		// With no protocol the request is neither sent nor answered here; it stays pending until
		// checkTimeouts expires it.
		if (protocol != null) {
			// When not connected, a local error reply is built from the request's serial number,
			// type, category and id (under field "11"), carrying the current connectionState code
			// and its text, and is fed through handleMessage as if it had been received.
			if (!isConnected()) {
				Message2 err = MessageFactory.createMessage();
				err.setSerialNumber(aRequest.getSerialNumber());
				err.setType(aRequest.getType());
				err.setCategory(aRequest.getCategory());

				Archive f = (Archive) err;
				f.count();
				f.putInt("11", aRequest.getRequestId());
				f.putByte(-1);
				f.putString(String.valueOf(connectionState),
						ErrorMessages.getMessage(connectionState));
				this.handleMessage(err);
			} else {
				// A successful hand-off resets the retry counter used by onConnectivityChanged.
				retryCount = 0;
				protocol.send(aRequest);
			}
		}
	}

	/**
	 * 删除指定的等待请求
	 * 
	 * @param aRequestId
	 *            请求号
	 * @return 如果删除成功，返回被删除对象否则返回空
	 */
	private synchronized PendingRequest removePending(int aRequestId) {
		PendingRequest removeObj = null;
		if (pendingRequests.size() != 0) {
			// Request ids are taken to grow in list order, so the offset from the head's id is
			// tried as a direct index first. Example: head id 5 and incoming id 7 give dx 2, so
			// get(2) is checked, and a mismatch falls back to a full scan.
			int dx = aRequestId
					- ((PendingRequest) pendingRequests.getFirst()).requestId
							.intValue();
			// An offset of 0 (the head itself), a negative offset or one past the end skips the
			// direct lookup. The scan below then runs for any nonzero id, so id 0 outside the
			// direct range returns null.
			if (pendingRequests.size() > dx && dx > 0) {
				removeObj = (PendingRequest) pendingRequests.get(dx);
				if (removeObj.requestId.intValue() != aRequestId) {
					removeObj = null;
					// search the list
					Iterator iter = pendingRequests.iterator();
					while (iter.hasNext()) {
						removeObj = (PendingRequest) iter.next();
						if (removeObj.requestId.intValue() == aRequestId) {
							break;
						}
						removeObj = null;
					}
				}
			} else if (aRequestId != 0) {
				// 按请求号遍历查找
				Iterator iter = pendingRequests.iterator();
				while (iter.hasNext()) {
					removeObj = (PendingRequest) iter.next();
					if (removeObj.requestId.intValue() == aRequestId) {
						break;
					}
					removeObj = null;
				}
			}
		}

		if (removeObj != null) {
			// LinkedList.remove calls removeObj.equals on each element, and PendingRequest.equals
			// compares the element's hashCode, which is its request id, so the first entry with
			// this id is removed.
			pendingRequests.remove(removeObj);
		}
		return removeObj;
	}

	/**
	 * 生产相应的通信网络协议句柄
	 */
	private synchronized void createProtocol() {
		// A protocol is built only when not already connected. An unknown type would leave the
		// previous protocol in place, but setConnectionType accepts only 0 to 3.
		if (!isConnected()) {
			switch (connectionType) {
			case 0:
				protocol = new HttpProtocol(this);
				break;

			case 1:
				protocol = new SocketChannel(this);
				break;
			case 2:
				protocol = new HttpChannel(this);
				break;
			case 3:
				protocol = new HttpsChannel(this);
				break;
			default:
				break;
			}
			// The new protocol is aimed at the current endpoint, and the state becomes 0
			// (connected) at once, before any network result arrives.
			protocol.configure((ServerAddress) endpoints.get(endpointIndex));
			connectionState = 0;
		}
	}

	/**
	 * 当连接中断时获得下一个服务器
	 * 
	 * @return 下一个服务器
	 */
	private ServerAddress nextEndpoint() {
		ServerAddress next = null;
		// The entry after endpointIndex is taken, wrapping to the start, and endpointIndex is
		// advanced to it.
		if (endpoints.size() > 0) {
			// With three endpoints, index 2 wraps to 0; an empty list leaves the index alone and
			// returns null.
			endpointIndex = (endpointIndex + 1) % endpoints.size();
			next = (ServerAddress) endpoints.get(endpointIndex);
		}
		return next;
	}

	/**
	 * @see ConnectionApi
	 */
	@Override
	public void connect() throws ConnectionException {
		// Connecting always starts from the first endpoint; setEndpointIndex throws
		// ConnectionException on an empty list before any protocol is created.
		setEndpointIndex(0);
		createProtocol();
	}

	/**
	 * @see ConnectionApi
	 */
	@Override
	public void setConnectionType(int dx) throws ConnectionException {
		if (dx < 0
				|| dx > 3) {
			throw new ConnectionException("not support this Connection type: "
					+ dx);
		}
		connectionType = dx;
	}

	/**
	 * 完成这个请求并删除相关的消息
	 */
	public void completeRequest(int aId, int aError, String aDesc) {
		// Id 0 is ignored. Otherwise a result carrying the given code and text reaches the
		// listener only if the request was still pending.
		if (aId != 0) {
			Archive archive = (Archive) MessageFactory.createMessage();
			archive.putByte(aError);
			archive.putInt("11", aId);
			archive.putString(String.valueOf(aError), aDesc);
			PendingRequest p = removePending(aId);
			if (p != null) {
				p.sent = true;
				p.listener.onPacket((Message2) archive);
			}
		}
	}

	/**
	 * 当读取数据时增加统计数据
	 * 
	 * @param aBytes
	 *            收到的字节数
	 */
	public void addReceivedBytes(long aBytes) {
		receivedBytes += aBytes;
		totalBytes += aBytes;
	}

	/**
	 * 添加服务器地址和端口对象
	 * 
	 * @param aEndpoint
	 *            服务器地址和端口对象
	 */
	@Override
	public void addEndpoint(ServerAddress aEndpoint) {
		// Appends to whatever list setEndpoints last supplied, since that method stores the
		// caller's list object itself.
		endpoints.add(aEndpoint);
	}

	@Override
	public void send(Message2 aRequest, Handler handler) {
		// Wrapping the Handler makes the reply arrive as an Android Message whose obj is the
		// packet.
		HandlerListener l = new HandlerListener();
		l.setHandler(handler);
		// The request is queued before sending, so a reply or local error produced during the send
		// finds its pending entry.
		addPending(l, aRequest);
		attachSessionAndSend(aRequest);
	}

	/**
	 * @see ConnectionApi
	 */
	@Override
	public void send(Message2 aRequest, ResultListener aListener) {
		addPending(aListener, aRequest);
		attachSessionAndSend(aRequest);
	}

	/**
	 * 增加数据请求
	 * 
	 * @param aListener
	 *            收到数据信号
	 * @param aMessage
	 *            请求数据
	 */
	public synchronized void addPending(ResultListener aListener, Message2 aMessage) {
		PendingRequest r = new PendingRequest(this);
		// A timeout of 0 makes checkTimeouts apply the configured connect timeout instead.
		r.timeout = aMessage.getTimeout();
		r.requestId = Integer.valueOf(aMessage.getRequestId());
		r.listener = aListener;
		pendingRequests.add(r);
	}

	/**
	 * @see ConnectionApi
	 */
	@Override
	public void setConnectionCallback(ConnectionCallback callback) {
		connectionCallback = callback;
	}

	/**
	 * @see ConnectionApi
	 */
	@Override
	public void setEndpoints(List aEndpoints) {
		endpoints = aEndpoints;
	}

	/**
	 * 当网络连接改变时
	 * 
	 * @param aSuccess
	 *            是否连接成功
	 */
	public void onConnectivityChanged(boolean aSuccess) {
		// lock serialises this with handleClose, close and the heartbeat part of checkTimeouts,
		// all of which use protocol.
		synchronized (lock) {
			if (protocol != null) {
				// Without a usable network the protocol stops and every pending request gets error
				// -104, with no retry.
				if (!NetworkUtil.isNetworkAvailable()) {
					if (protocol != null) {
						protocol.stop();
					}
					failPending(-104,
							ErrorMessages.getMessage(-104));
				} else {
					if (connectionCallback != null) {
						connectionCallback.onConnect(this, aSuccess);
					}
					if (aSuccess) {
						retryCount = 0;
					} else {
						// Each failure moves to the next endpoint. With maxRetries 3, failures one
						// to three restart the protocol; the fourth stops it and fails pending
						// requests with -105.
						retryCount++;
						protocol.switchEndpoint(nextEndpoint());
						if (retryCount <= maxRetries) { // 未超过重试次数，重新连接
							protocol.restart();
						} else {
							protocol.stop();
							failPending(-105,
									ErrorMessages.getMessage(-105));
						}
					}
				}
			}
		}
	}

	/**
	 * 当收到数据时通知
	 */
	public void receiveBytes(byte[] aData, int aOffset) {
		try {
			if (aData != null) {
				Message2 pm = MessageFactory.createMessage();
				((Archive) pm).readFrom(java.util.Arrays.copyOfRange(aData, aOffset, aData.length), 0);
				handleMessage(pm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测试是否可以处理此客户端读取循环
	 * 
	 * @param dataInputThread
	 *            需要处理的客户端读循环
	 * @return 可以处理返回真否则返回假
	 */
	public boolean canHandle(ReceiveLoop dataInputThread) {
		return true;
	}

	/**
	 * 设置当前服务器的游标
	 * 
	 * @param aIndex
	 *            服务器列表中的位置
	 * @throws ConnectionException
	 */
	public void setEndpointIndex(int aIndex) throws ConnectionException {
		// Valid indexes run from 0 to size - 1 of the current endpoint list.
		if (aIndex < 0 || aIndex >= endpoints.size()) {
			throw new ConnectionException("dx out of list size " + aIndex);
		}
		endpointIndex = aIndex;
	}

	/**
	 * 累加已发送的字节数
	 * 
	 * @param aBytes
	 *            要发送的字节数
	 */
	public void addSentBytes(long aBytes) {
		sentBytes += aBytes;
		totalBytes += aBytes;
	}

	/**
	 * 连接是否正常
	 */
	public boolean isConnected() {
		// Only state 0, set by createProtocol, counts as connected; -101 after close and each
		// error code stored by failPending do not.
		return (connectionState == 0);
	}

	/**
	 * 关闭
	 */
	@Override
	public void close() {
		// The state is reset before the lock is taken, so senders see the closed state even while
		// shutdown runs.
		connectionState = -101;
		synchronized (lock) {
			if (protocol != null) {
				protocol.shutdown();
				// With protocol null, onConnectivityChanged, handleClose and checkTimeouts return
				// without acting until connect builds a new one.
				protocol = null;
			}
		}
	}

	/**
	 * 连接被关闭时的处理
	 */
	public void handleClose() {
		synchronized (lock) {
			if (protocol != null) {
				if (!NetworkUtil.isNetworkAvailable()) {
					protocol.stop();
					failPending(-104,
							ErrorMessages.getMessage(-104));
				} else {
					if (connectionCallback != null) {
						connectionCallback.onClose(this);
					}
					// Pending requests are failed with -103 only if the link was up; a close while
					// already in an error state only notifies the callback.
					if (isConnected()) {
						protocol.stop();
						failPending(-103,
								ErrorMessages.getMessage(-103));
						retryCount++;
					}
				}
			}
		}
	}

	/**
	 * 按时或按包检查是否发送超时
	 */
	public void checkTimeouts() {
		// 没有连接，就退出
		if (protocol == null) {
			return;
		}
		long tm = System.currentTimeMillis();
		// After a removal, i and ds step back so the next element, which has shifted into slot i,
		// is not skipped.
		for (int i = 0, ds = pendingRequests.size(); i < ds; i++) {
			PendingRequest r = (PendingRequest) pendingRequests.get(i);

			if (r == null) {
				return;
			}
			long lastl = tm - r.timestamp;
			// A request with its own timeout expires once it is older than that timeout; unexpired
			// ones are passed over and the scan continues.
			if (r.timeout != 0) {
				if (lastl > r.timeout) {
					pendingRequests.remove(r);
					i--;
					ds--;
					// avoid multiple error messages
					if (!r.sent) {
						Archive archive = (Archive) Archive.class
								.cast(MessageFactory.createMessage());
						archive.putByte(1);
						archive.putInt("11", r.requestId.intValue());
						archive.putString("-102",
								ErrorMessages.getMessage(-102));
						r.listener.onPacket((Message2) archive);
					}
				}
			} else {
				// Requests without their own timeout use the connect timeout. The first unexpired
				// one stops the scan, since entries are appended in creation order, which also
				// leaves every later request unchecked until the next call.
				if (lastl <= NetConfig.getInstance()
						.getConnectTimeout()) {
					break;
				}
				pendingRequests.remove(r);
				i--;
				ds--;
				// avoid multiple error messages
				if (!r.sent) {
					Archive archive = (Archive) MessageFactory.createMessage();
					archive.putByte(1);
					archive.putInt("11", r.requestId
							.intValue());
					archive.putString("-102",
							ErrorMessages.getMessage(-102));
					if (r.listener != null) {
						r.listener.onPacket((Message2) archive);
					}
				}
			}
		}

		// 如果上一次活动时间到现在经过的时间比规定的时间长
		long time = tm - lastActivityTime;
		// Example with keep-alive 30000 ms and connect timeout 10000 ms: after 35000 ms of silence
		// a heartbeat goes out if none was sent in the last 10000 ms, and past 40000 ms the
		// protocol is restarted.
		synchronized (lock) {
			// 如果距上次通信已经超过了规定的等待时间
			// 并且没有超过了规定的等待时间加上连接超时时间
			if ((time > NetConfig.getInstance().getKeepAlive()
					&& (time < NetConfig.getInstance().getKeepAlive()
							+ NetConfig.getInstance().getConnectTimeout()))) {
				if (protocol != null) {
					if (tm - lastPingTime > NetConfig.getInstance().getConnectTimeout()) {
						// 向服务器发送心跳包
						protocol.sendRaw(pingData);
						lastPingTime = System.currentTimeMillis();
					}
				}
				// 如果超过了等待时间和连接超时时间之和，重连
			} else if (time > NetConfig.getInstance().getKeepAlive()
					+ NetConfig.getInstance().getConnectTimeout()) {
				if (protocol == null) {
					return;
				}

				// 连接已经断开
				protocol.restart();
				// Only the ping timer is reset here; lastActivityTime moves only when
				// handleMessage sees a heartbeat or an error-free reply.
				lastPingTime = System.currentTimeMillis();
			}
		}
	}

}
