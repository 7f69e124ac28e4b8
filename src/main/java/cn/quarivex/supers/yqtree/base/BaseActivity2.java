/*
 * Base activity that takes the application's shared connection in onCreate and offers two ways to
 * send requests on it. Replies go either to a given handler or to a RequestCallback. It also
 * reports pause and resume to the Umeng analytics agent.
 */
package cn.quarivex.supers.yqtree.base;

import android.os.Bundle;
import android.os.Handler;

import cn.daltevex.lib.config.BaseActivity;

import com.app.sdk.net.api.connection.AbstractConnection;
import com.welvatra.sdk.client.api.message.Message2;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity2 extends BaseActivity
{
    public AppContext appContext;
    protected AbstractConnection service;

    /**
     * Replies go to a RequestCallback for this activity. Both overloads drop the request without
     * notice when service is null, as it is before onCreate.
     */
    public void sendRequest(Message2 request)
    {
        if (service != null)
        {
            service.send(request, new RequestCallback(this));
        }
    }

    public void sendRequest(Message2 request, Handler delegate)
    {
        if (service != null)
        {
            service.send(request, delegate);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication();
        service = appContext.getImClient();
    }


    @Override
    protected void onPause()
    {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
