/*
 * Two-pane card library screen. A pull-to-refresh list of card collections sits on the left and a
 * list of card images on the right, with a progress bar replacing the right list while a
 * collection's cards load. The fragment holds the lists, adapters and paging fields.
 * CardLibRefreshListener and CardLibItemClickListener send requests, and CardLibCallback writes
 * the replies back into these fields. The first collection page is requested once the activity is
 * created.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.adapter.CardGridAdapter;
import cn.quarivex.supers.card.adapter.CardListAdapter;
import cn.quarivex.supers.yqtree.base.ActionBarFragment;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class CardLibFragment extends ActionBarFragment {

    PullToRefreshListView pullListView;
    List collectCards;            // Card collections, used as adapter source
    CardListAdapter collectAdapter;
    List cardImages;               // 卡片图
    CardGridAdapter cardImageAdapter;  // 适配 cardImages
    /**
     * Number of the last page requested; load-more raises it before sending and a failed load-more
     * lowers it again.
     */
    int page;
    /**
     * Taken from the last collection reply; starting at 1 means load-more is refused until a reply
     * arrives.
     */
    int maxPage;
    /**
     * True while the pending collection request is for page 1, so its reply replaces the list
     * instead of appending.
     */
    boolean isFirstPage;
    /**
     * Set during a pull refresh to turn load-more away until the first-page reply or its failure
     * clears it.
     */
    boolean refreshing;
    private ProgressBar loadingBar;
    private ListView rightListView;
    TextView tipsText;

    NetworkResultHandler responseHandler = new CardLibCallback(this);
    /**
     * Cards still missing from the selected collection, set on selection and shown in the tips
     * text.
     */
    int remainingCount = 0;

    /**
     * Hides the card list behind the progress bar while a collection's cards are requested.
     */
    final void showLoading() {
        rightListView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    final void showList() {
        rightListView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        page = 1;
        isFirstPage = true;
        maxPage = 1;

        View view = inflater.inflate(R.layout.card_lib, null);

        loadingBar = (ProgressBar) view.findViewById(R.id.loadingProgress);

        pullListView = (PullToRefreshListView) view.findViewById(R.id.leftlistview);
        tipsText = (TextView) view.findViewById(R.id.card_tips);
        pullListView.setOnBothFreshLoadListener(new CardLibRefreshListener(this));
        rightListView = (ListView) view.findViewById(R.id.rightlistview);
        collectCards = new ArrayList();
        cardImages = new ArrayList();
        collectAdapter = new CardListAdapter(context, collectCards);
        cardImageAdapter = new CardGridAdapter(context, cardImages);

        pullListView.setAdapter(collectAdapter);
        pullListView.setOnItemClickListener(new CardLibItemClickListener(this));

        rightListView.setAdapter(cardImageAdapter);
        pullListView.setEmptyView(inflater.inflate(R.layout.empty_view, null));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        clearLoadTips();
        dispatchRequest(RequestFactory.buildUidPageLocationRequest(app.getUid(), page, null, null), responseHandler);
    }

    @Override
    public void onDestroy() {
        // Drops queued callbacks and messages on responseHandler before the fragment is torn down.
        responseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
