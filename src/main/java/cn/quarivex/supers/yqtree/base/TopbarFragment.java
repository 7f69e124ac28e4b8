/*
 * Fragment base like ActionBarFragment, but with a CommonTopbar whose progress indicator
 * subclasses can show and hide. onCreate stores the host activity as context. onActivityCreated
 * fills app and topBar, so the top-bar helpers fail before that callback. Requests go to the host,
 * which must be a BaseActivity2.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;

import com.welvatra.sdk.client.api.message.Message2;

public class TopbarFragment extends Fragment
{
    public Context context;
    public AppContext app;
    private CommonTopbar topBar;


    public void dispatchRequest(Message2 request, Handler delegate)
    {
        ((BaseActivity2) this.context).sendRequest(request, delegate);
    }

    public void showToast(String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTopBarLoading()
    {
        topBar.showProgress();
    }

    public void hideTopBarLoading()
    {
        topBar.hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        app = (AppContext) getActivity().getApplication();
        // Looked up in the activity's layout, so the bar is shared with the activity and with any
        // other fragment that does the same lookup.
        topBar = (CommonTopbar) getActivity().findViewById(R.id.topbar);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
}
