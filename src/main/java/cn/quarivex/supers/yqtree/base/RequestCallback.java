/*
 * Result listener that BaseActivity2.sendRequest attaches when the caller gives no handler; it
 * holds the sending activity as owner.
 */
package cn.quarivex.supers.yqtree.base;

import com.app.sdk.net.api.connection.ResultListener;
import com.welvatra.sdk.client.api.message.Message2;

class RequestCallback extends ResultListener
{
    final BaseActivity2 owner;

    RequestCallback(BaseActivity2 param)
    {
        this.owner = param;
    }

    @Override
    public void onPacket(Message2 message2)
    {

    }
}
