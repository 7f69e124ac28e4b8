/*
 * List fragment base that swaps the framework list for a pull-to-refresh list and gives subclasses
 * the host activity, the application and the activity's top bar, with request and toast helpers.
 * onCreate stores the activity as context. onCreateView, which subclasses cannot override, fills
 * app and topBar and builds the list, so getPullListView returns null before the view exists.
 * Requests go through the host, which must be a BaseActivity2.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;

import com.welvatra.sdk.client.api.message.Message2;

public class PullRefreshFragment extends ListFragment
{
    public Context context;
    public AppContext app;
    private CommonTopbar topBar;
    private PullToRefreshListView listView;


    public void showTopBarLoading()
    {
        topBar.showProgress();
    }

    /**
     * onCreate must have run and the host must be a BaseActivity2, or the cast fails.
     */
    public void dispatchRequest(Message2 request, Handler delegate)
    {
        ((BaseActivity2) context).sendRequest(request, delegate);
    }

    public void showToast(String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public final PullToRefreshListView getPullListView()
    {
        return listView;
    }

    public void hideTopBarLoading()
    {
        topBar.hideProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }


    // Replaces the default list view with a pull-to-refresh list at the same position
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        app = (AppContext) getActivity().getApplication();
        topBar = (CommonTopbar) getActivity().findViewById(R.id.topbar);
        // The superclass builds the standard list layout, which holds a ListView with id
        // android.R.id.list. The new list takes that view's index and layout parameters, so the
        // surrounding layout keeps its order.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();
        int lvIndex = parent.indexOfChild(lv);
        // Removing first frees slot lvIndex, so the new view can be added at exactly that
        // position.
        parent.removeViewAt(lvIndex);
        listView = new PullToRefreshListView(getActivity());
        // The empty view is inflated with no parent, so its root layout parameters are dropped.
        // The inner ListView then gets no cache colour hint, no divider and a transparent selector
        // before it is attached.
        listView.setEmptyView(inflater.inflate(R.layout.empty_view, null));
        ((ListView) listView.getRefreshableView()).setCacheColorHint(0);
        ((ListView) listView.getRefreshableView()).setDivider(null);
        ((ListView) listView.getRefreshableView()).setSelector(R.color.transparent);
        parent.addView(listView, lvIndex, lv.getLayoutParams());
        // Returns the superclass root view, which now holds the pull-to-refresh list in place of
        // the removed one.
        return v;
    }
}
