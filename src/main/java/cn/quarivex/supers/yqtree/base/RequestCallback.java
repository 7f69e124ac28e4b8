package cn.quarivex.supers.yqtree.base;

import com.netlib.client.core.session.connection.ResultListener;
import com.netlib.client.core.session.message.Message2;

/**
 * Empty result listener; replies sent through it are discarded.
 */
class RequestCallback extends ResultListener
{
    final BaseActivity2 owner;

    RequestCallback(BaseActivity2 param)
    {
        this.owner = param;
    }

    @Override
    public void onResult(Message2 message2)
    {

    }
}
