/*
 * Exchange screen with a searchable, paged pull-to-refresh list of card sets and a horizontal row
 * of category icons. The list request and a second request go out once the activity exists, and
 * ConvertFragmentCallback fills cards, infoItems and the paging fields from the replies. The
 * listeners share categoryId, keyword, page, isFirstPage and loading with the callback. A tag
 * click, a search or a pull restarts at page 1 and sets loading, while load-more asks for the next
 * page until maxPage.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.AndroidUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.card.adapter.ConvertListAdapter;
import cn.quarivex.supers.yqtree.base.ActionBarFragment;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.Notice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConvertFragment extends ActionBarFragment {

    PullToRefreshListView listView;
    ConvertListAdapter convertAdapter;
    List cards;
    EditText searchEdit;
    /**
     * True when the pending list request is for page 1, so its reply replaces cards rather than
     * appending.
     */
    boolean isFirstPage;
    int page;
    int maxPage;
    /**
     * Search text sent with tag clicks; null until a search, and cleared again by pull refresh.
     */
    String keyword;
    private LinearLayout scrollLayout;
    private ImageView searchButton;
    NetworkResultHandler responseHandler = new ConvertFragmentCallback(this);

    private ArrayList imageViews;
    List infoItems;
    private ImageLoader imageLoader;
    private ImageOptions imageOptions;

    /**
     * Set while a page-1 load is pending to turn load-more away; cleared by the page-1 reply or a
     * list failure.
     */
    boolean loading = false;
    /**
     * Category sent with every list request; 0 until an icon is clicked.
     */
    int categoryId = 0;
    /**
     * One listener serves all icons; each icon's tag carries its own category code.
     */
    private View.OnClickListener tagClickListener = new ConvertTagClickListener(this);

    public ConvertFragment() {
        imageViews = new ArrayList();
    }

    // Lets the response callback fill the category icons
    static void updateIcons(ConvertFragment fragment, List list) {
        fragment.populateIcons(list);
    }

    private void populateIcons(List list) {
        scrollLayout.removeAllViews();
        // Each icon is one seventh of the screen width less 30dp; a 1080px screen at density 3
        // gives (1080 - 90) / 7 = 141px by integer division.
        int cellWidth = (AndroidUtils.getScreenInfo(getActivity()).getWidth() - AndroidUtils.dpToPx(context, 30.0F)) / 7;
        Iterator iterator = list.iterator();
        do {

            // The loop ends only here, once every item has been added.
            if (!iterator.hasNext())
                return;
            Notice item = (Notice) iterator.next();
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // -2 is LayoutParams.WRAP_CONTENT, so the height follows the image.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(cellWidth, -2);
            img.setLayoutParams(params);
            img.setPadding(2, 2, 2, 2);
            // The item's title holds the image URL.
            imageLoader.displayImage(item.getTitle(), img, imageOptions);
            Log.i("URL", item.getTitle());
            // The boxed code is read back as the category id by ConvertTagClickListener.
            img.setTag(Integer.valueOf(item.getCode()));
            img.setOnClickListener(tagClickListener);
            imageViews.add(img);
            scrollLayout.addView(img);
        } while (true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearLoadTips();
        // Both replies arrive on responseHandler, which tells them apart by service and step id.
        dispatchRequest(RequestFactory.buildUidTypeKeywordRequest(app.getUid(), categoryId, page, null), responseHandler);
        dispatchRequest(RequestFactory.buildUidCheckRequest(app.getUid()), responseHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = 1;
        isFirstPage = true;
        // Starting maxPage at 1 makes load-more refuse until the first reply sets it.
        maxPage = 1;
        View view = inflater.inflate(R.layout.convert, null);
        imageLoader = ImageLoader.getInstance();
        imageOptions = new ImageOptions(new int[]{R.drawable.waiting, R.drawable.waiting, R.drawable.waiting}, false);
        searchEdit = (EditText) view.findViewById(R.id.searchContent);
        scrollLayout = (LinearLayout) view.findViewById(R.id.scroll_layout);
        listView = (PullToRefreshListView) view.findViewById(R.id.prizeList);
        searchButton = (ImageView) view.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
        cards = new ArrayList();
        infoItems = new ArrayList();
        convertAdapter = new ConvertListAdapter(cards, context);
        convertAdapter.setConvertListener(new ConvertItemClickListener(this));
        listView.setAdapter(convertAdapter);
        listView.setOnBothFreshLoadListener(new ConvertRefreshListener(this));
        listView.setEmptyView(inflater.inflate(R.layout.empty_view, null));
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops queued callbacks and messages on responseHandler before the fragment is torn down.
        responseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
