/*
 * Sends payment-service requests over one shared static connection. getNetworkManage must run
 * first: it closes any existing connection, creates a new one through ConnectionFactory, picks the
 * connection type from ServerConfig.isTestMode(), adds the ServerConfig endpoint, connects and
 * attaches a callback. Each request method builds a Message2 from MessageFactory.createWithLevels
 * with a fixed pair of codes, fills a new EditableRecord with named string fields, attaches it and
 * passes it to sendRequest with the caller's Handler. sendRequest logs the packet's column names
 * and sends it through the shared connection, or only logs when none is open; destroyNetworkManage
 * closes the connection.
 */
package com.dorrafen.micropay.payplugin.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.kv.client.sdk.impl.core.factory.RecordFactory;
import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;
import com.welvatra.sdk.client.impl.message.MessageFactory;
import com.app.sdk.net.client.connection.ConnectionFactory;
import com.welvatra.sdk.client.api.message.Message2;
import com.app.sdk.net.api.exception.ConnectionException;
import com.app.sdk.net.api.connection.AbstractConnection;
import com.app.sdk.net.api.connection.ConnectionCallback;

public final class PayRequests {
	/**
	 * Callback attached to each new connection. Its bodies are empty, so connect, authenticate and
	 * close events are received and dropped here.
	 */
	private static ConnectionCallback networkListener = new ConnectionCallback() {
        @Override
        public final void onConnect(AbstractConnection connection, boolean connected) {
        }

        public final void onAuthenticate(int code) {
        }

        @Override
        public final void onClose(AbstractConnection connection) {
        }
	};

    /**
     * The one connection that every request uses. It is null before getNetworkManage runs and
     * after destroyNetworkManage; sendRequest and isInitialized read it.
     */
    private static AbstractConnection networkManager = null;

    public static AbstractConnection getNetworkManage(Context appContext) throws ConnectionException {
		try {
			// This policy detects network use on the calling thread and penalizes it only with a
			// log entry. If building or setting the policy throws, the stack trace is printed and
			// setup continues.
			StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
			StrictMode.setThreadPolicy(threadPolicy);
		} catch (Exception e) {
			e.printStackTrace();
		}


        // Each call replaces the connection rather than reusing it. Any existing one is closed and
        // dropped first, and an exception from close() is printed so the rebuild still goes ahead.
        if (networkManager != null) {
            Log.e("AcmePayerTag", "reInitNetworkManage destroy old one");
            try {
                networkManager.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkManager = null;
        }

        // The context is handed to the NetConfig singleton before ConnectionFactory.create() runs
        // below.
        NetConfig.getInstance().setContext(appContext);

        // The block above leaves the field null, so a new connection is created here on each call.
        if (networkManager == null) {
            Log.e("AcmePayerTag", "getNetworkManage getNetManager");
            networkManager = ConnectionFactory.create();
            // In test mode the type is 1, otherwise it is 3. Either way a single endpoint is
            // added, built from ServerConfig.serverAddress.
            if (ServerConfig.isTestMode())
                networkManager.setConnectionType(1);
            else {
                networkManager.setConnectionType(3);
            }
            networkManager.addEndpoint(new ServerAddress(ServerConfig.serverAddress));
        } else {
            Log.e("AcmePayerTag", "getNetworkManage use old one");
        }

        AbstractConnection connectionManager= networkManager;
        // The field already holds the new connection before connect() runs. If connect() throws
        // ConnectionException, that exception reaches the caller while the field stays non-null,
        // so isInitialized() returns true and sendRequest will still try this connection. The
        // callback is attached only after connect() returns.
        connectionManager.connect();
        connectionManager.setConnectionCallback(networkListener);

        return connectionManager;
	}

	/**
	 * Closes and clears the shared connection, printing any exception from close(). A second call
	 * does nothing because the field is already null. After this, sendRequest drops requests until
	 * getNetworkManage runs again.
	 */
	public static void destroyNetworkManage() {
        if (networkManager != null) {
            Log.e("AcmePayerTag", "destroyNetworkManage ");
            try {
            	networkManager.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkManager = null;
        }
	}

	/**
	 * Sends an empty record, so this request carries only its two codes.
	 */
	public static void requestDeviceInfo(Handler handler) {
        Message2 message = MessageFactory.createWithLevels(101,608);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        message.setPendingMessage(record);
        sendRequest(message, handler);
    }

    /**
     * Lint is suppressed for the new Character(...) call below. The method logs only column names,
     * never values. It reads each column's name and type character, then walks the rows with
     * hasNextRow/nextRow, casting each value to String. A column that holds a non-String value
     * would therefore throw ClassCastException here. For example, a record with two columns and
     * one row logs "key:" twice, once with each column name.
     */
    @SuppressLint("UseValueOf")
    private static void logResponse(EditableRecord record) {
        if (null != record) {
            int i = record.columnCount();
            String[] keys = new String[i];
            String[] types = new String[i];
            // Record columns are numbered from 1, while the arrays start at 0, so index j is
            // stored at j - 1.
            for (int j = 1; j <= i; j++) {
            	keys[j - 1] = record.getColumnName(j);
                types[(j - 1)] = new Character(record.getColumnType(j)).toString();
            }
            record.rewind();
            while (record.hasNextRow()) {
            	record.nextRow();
                String[] values = new String[i];
                for (int j = 1; j <= i; j++) {
                	values[j - 1] = ((String) record.getValue(j));
                	// values may hold passwords and codes, so only the key is logged
            		Log.v("AcmePayerTag", "key:" + keys[j - 1]);
                }
            }
        }
    }
    
    /**
     * This is the single send path for every request method below. It first logs the message
     * option and the packet's column names. When no connection is open, the message is not sent
     * and nothing is returned to the caller or the Handler from here; only a log line marks the
     * drop.
     */
    private static void sendRequest(Message2 message, Handler handler)
    {
		Log.v("AcmePayerTag", "sendRequest start " + message.getOption());
        // toPacket() is called on every request, only so that its columns can be logged before
        // sending.
        logResponse(message.toPacket());
		if (networkManager != null) {
			// The caller's Handler is passed through unchanged to send() together with the
			// message.
			networkManager.send(message, handler);
		} else
    		Log.v("AcmePayerTag", "sendRequest manager is null");
    }

	public static void requestPartnerInfo(String partnerId, Handler handler) {
		Message2 message = MessageFactory.createWithLevels(101,404);
		EditableRecord record = RecordFactory.getInstance().createRecord();
		record.putString("partnerId", partnerId);
		message.setPendingMessage(record);
		sendRequest(message, handler);
	}

	public static void requestSecurityCheck(String userId, String partnerId,
			Handler handler) {
		// Along with the user and partner ids, the record carries a constant securityCheckKey
		// field.
		Message2 message = MessageFactory.createWithLevels(101,202);
		EditableRecord record = RecordFactory.getInstance().createRecord();
		record.putString("userId", userId);
		record.putString("partnerId", partnerId);
		record.putString("securityCheckKey", "123456");
		message.setPendingMessage(record);
		sendRequest(message, handler);
	}

    public static void requestMobileVerify(String mobile, String verifyCode, String partnerId, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,602);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("verifyCode", verifyCode);
        record.putString("mobile", mobile);
        record.putString("partnerId", partnerId);
		Log.v("AcmePayerTag", "partnerId " + partnerId);
		Log.v("AcmePayerTag", "partnerId " + partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void resetPassword(String userId, String partnerId,
			String newPassword, String newConfirmPassword, Handler handler) {
		// Resets the password by userId. resetPasswordByTempCode below resets it by userName and a
		// temporary code.
		Message2 message = MessageFactory.createWithLevels(101,214);
		EditableRecord record = RecordFactory.getInstance().createRecord();
		record.putString("userId", userId);
		record.putString("partnerId", partnerId);
		record.putString("newPassword", newPassword);
		record.putString("newConfirmPassword", newConfirmPassword);
		message.setPendingMessage(record);
		sendRequest(message, handler);
	}
	
	/**
	 * Confirms a payment using the order id and access key. confirmPaymentWithSeq adds a seqId and
	 * goes out under a different second code.
	 */
	public static void confirmPayment(String paymentNo, String paymentKey,
			String userId, String payPass, String partnerId, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,611);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("orderId", paymentNo);
        record.putString("accessId", paymentKey);
        record.putString("userId", userId);
        record.putString("payPassword", payPass);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);		
	}

	public static void confirmPaymentWithSeq(String paymentNo, String paymentSeq,
			String payKey, String userId, String payPass, String partnerId,
			Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,607);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("orderId", paymentNo);
        record.putString("seqId", paymentSeq);
        record.putString("accessId", payKey);
        record.putString("userId", userId);
        record.putString("payPassword", payPass);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);		
	}

	public static void changePassword(String newUserName, String oldPassword,
			String newPassword, String newConfirmPassword, String partnerId,
			String null1, String null2, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,203);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userName", newUserName);
        record.putString("oldPassword", oldPassword);
        record.putString("newPassword", newPassword);
        record.putString("newConfirmPassword", newConfirmPassword);
        record.putString("partnerId", partnerId);
        // The record's columns are logged here before it is attached. sendRequest then logs the
        // columns of the packet as well.
        logResponse(record);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void updateUserInfo(String userId, String userName,
			String realName, String email, String address, String bankType,
			String bankCard, String partnerId, Handler handler) {
    	// The record holds eight string fields, and each argument is written under the field name
    	// shown on its line.
    	Message2 message = MessageFactory.createWithLevels(101,205);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userId", userId);
        record.putString("userName", userName);
        record.putString("realName", realName);
        record.putString("email", email);
        record.putString("province", address);
        record.putString("city", bankType);
        record.putString("address", bankCard);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void requestBankInfo(String bankCode, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,612);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("bankNo", bankCode);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void requestUserByName(String userName, String partnerId, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,211);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userName", userName);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void requestOrderStatus(String orderNo, String userId, String partnerId,
			Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,609);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("orderId", orderNo);
        record.putString("userId", userId);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void resetPasswordByTempCode(String userName, String partnerId,
			String newPassword, String newConfirmPassword,
			String verifyCodeEdit, String resetCodeEdit, String answer, Handler handler) {
    	// Beyond the user and partner ids, the record carries a temporary code, the new password
    	// pair, a question and an answer. Only the user name, the partner id and the question are
    	// logged.
    	Message2 message = MessageFactory.createWithLevels(101,213);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userName", userName);
        record.putString("partnerId", partnerId);
        record.putString("tempCode", newPassword);
        record.putString("newPassword", newConfirmPassword);
        record.putString("newConfirmPassword", verifyCodeEdit);
        record.putString("question", resetCodeEdit);
        record.putString("answer", answer);
		Log.v("AcmePayerTag", "userName :" + userName);
		Log.v("AcmePayerTag", "partnerId :" + partnerId);
		Log.v("AcmePayerTag", "question :" + resetCodeEdit);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void bindBankCard(String partnerId, String certNo,
			String cardType, String createType, String realName,
			String mobile, String bankCode, String userId, Handler handler) {
    	// The log lines below print values only for the partner id, card type, bank code and user
    	// id; the other fields are logged by name alone.
    	Message2 message = MessageFactory.createWithLevels(101,605);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("partnerId", partnerId);
        record.putString("certNo", certNo);
        record.putString("cardType", cardType);
        record.putString("bankCardNumber", createType);
        record.putString("bankAccountName", realName);
        record.putString("mobileNo", mobile);
        record.putString("bankCode", bankCode);
        record.putString("userId", userId);
		Log.v("AcmePayerTag", "partnerId " + partnerId);
		Log.v("AcmePayerTag", "certNo");
		Log.v("AcmePayerTag", "cardType " + cardType);
		Log.v("AcmePayerTag", "bankCardNumber");
		Log.v("AcmePayerTag", "bankAccountName");
		Log.v("AcmePayerTag", "mobileNo");
		Log.v("AcmePayerTag", "bankCode " + bankCode);
		Log.v("AcmePayerTag", "userId " + userId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	/**
	 * Returns true once getNetworkManage has stored a connection, even if connect() then threw.
	 * Returns false before any setup and after destroyNetworkManage.
	 */
	public static boolean isInitialized() {
		return networkManager != null;
	}

	public static void requestMessage(String orderNo, String partnerId, Handler handler) {
		Message2 message = MessageFactory.createWithLevels(101,418);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("orderId", orderNo);
        record.putString("partnerId", partnerId);
		Log.v("AcmePayerTag", "requestGetMessage : orderId " + orderNo + "partnerId:" + partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
		
	}

	public static void createTrade(String notifyUrl, String tradeAmount,
			String tradeName, String outOrderNo, String tradeMemo,
			String sessionId, String partnerId, Handler handler) {
    	// Seven string fields are written to the record, each under the field name shown on its
    	// line.
    	Message2 message = MessageFactory.createWithLevels(101,421);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("tradeAmount", notifyUrl);
        record.putString("tradeName", tradeAmount);
        record.putString("tradeMemo", tradeName);
        record.putString("sellerUserId", outOrderNo);
        record.putString("sellerName", tradeMemo);
        record.putString("outOrderNo", sessionId);
        record.putString("notifyUrl", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void queryUserOrders(String partnerId, String userId, Handler handler) {
		Message2 message = MessageFactory.createWithLevels(101,410);
        EditableRecord record = RecordFactory.getInstance().createRecord();  
        record.putString("partnerId", partnerId);
		record.putString("userId", userId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void requestSmsCode(String mobile, String partnerId, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,603);
		EditableRecord record = RecordFactory.getInstance().createRecord();
		record.putString("mobile", mobile);
		record.putString("partnerId", partnerId);
		Log.v("AcmePayerTag", "mobile");
		Log.v("AcmePayerTag", "partnerId " + partnerId);
        message.setPendingMessage(record);
		sendRequest(message, handler);
	}

	public static void queryUserAccount(String userId, String partnerId, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,606);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userId", userId);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);		
	}

	public static void queryPaymentSeq(String partnerId, String payKey, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,613);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("seqId", payKey);
        record.putString("partnerId", partnerId);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	/**
	 * tempCode is sent under verifyCode and resetCode under seqId; only the seqId value is logged.
	 */
	public static void verifySmsCode(String tempCode, String resetCode, Handler handler) {
    	Message2 message = MessageFactory.createWithLevels(101,614);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("verifyCode", tempCode);
        record.putString("seqId", resetCode);
		Log.v("AcmePayerTag", "seqId " + resetCode);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}

	public static void verifyResetCode(String userName, String resetCodeEdit, Handler handler) {
    	// Sends the user name with the code under verifyCode; nothing is logged here beyond
    	// sendRequest's own output.
    	Message2 message = MessageFactory.createWithLevels(101,215);
        EditableRecord record = RecordFactory.getInstance().createRecord();
        record.putString("userName", userName);
        record.putString("verifyCode", resetCodeEdit);
        message.setPendingMessage(record);
        sendRequest(message, handler);
	}
}
