/*
 * Creates TlvMessage instances; createWithLevels also fills key "5" with option, key "3" with
 * status 0 and key "4" with level, the same keys that TlvMessage's setOption, getStatus and
 * setLevel use.
 */
package com.welvatra.sdk.client.impl.message;

import com.welvatra.sdk.client.api.message.Message2;

public class MessageFactory {
    public MessageFactory() {
    }

    public static Message2 createWithLevels(int level, int option) {
        TlvMessage message = new TlvMessage();
        message.putText("5", String.valueOf(option));
        message.putText("3", String.valueOf(0));
        message.putText("4", String.valueOf(level));
        return message;
    }

    public static Message2 createMessage() {
        return new TlvMessage();
    }
}
