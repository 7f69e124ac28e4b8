/*
 * Base fragment that gives subclasses the host activity as context, the application object and the
 * activity's top bar, plus helpers for toasts and network requests. onCreate stores the activity.
 * onActivityCreated looks up the application and the view with id topbar, so the top-bar helpers
 * only work after that callback. Requests are handed to the host activity, which must be a
 * BaseActivity2.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.daltevex.lib.widgets.ActionBar;
import cn.daltevex.lib.widgets.BottomBar;
import cn.quarivex.supers.R;

import com.welvatra.sdk.client.api.message.Message2;

public class ActionBarFragment extends Fragment
{
    public Context context;
    public AppContext app;
    private ActionBar topBar;

    /**
     * Empties the load-tips text and then shows the loading indicator; resetTopBar hides it again.
     */
    public void clearLoadTips()
    {
        topBar.getLoadTips().setText("");
        topBar.showLoading();
    }

    /**
     * Casts the stored context, so onCreate must have run and the host must be a BaseActivity2;
     * the host drops the request when it has no connection.
     */
    public void dispatchRequest(Message2 request, Handler delegate)
    {
        ((BaseActivity2) this.context).sendRequest(request, delegate);
    }

    public void showToast(String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void resetTopBar()
    {
        topBar.hideLoading();
    }

    /**
     * Looks the view up in the host activity's layout on each call, not in this fragment's own
     * view.
     */
    protected BottomBar getBottomBar()
    {
        return (BottomBar) getActivity().findViewById(R.id.main_bottom);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Both lookups run before the superclass call; the top bar comes from the activity's
        // layout, so it is null if that layout has no view with id topbar.
        app = (AppContext) getActivity().getApplication();
        topBar = (ActionBar) getActivity().findViewById(R.id.topbar);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
}
