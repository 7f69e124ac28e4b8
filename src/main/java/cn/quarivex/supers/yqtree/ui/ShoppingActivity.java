/*
 * Paged goods list for one shop. onCreate reads the shop id from the "sid" extra and requests page
 * 1, and results arrive in ShoppingResponseHandler, which holds this activity. The goods list is
 * shared with the adapter. The click and refresh listeners get the activity and its paging fields.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.ShopListAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity2 {

  CommonTopbar topbar;

  PullToRefreshListView goodsListView;
  /**
   * The same list instance is given to ShopListAdapter, so items added here are what the adapter
   * shows.
   */
  List goods = new ArrayList();

  ShopListAdapter goodsAdapter;
  String shopId;
  int loadedCount;

  /**
   * Pages start at 1, and the page number is sent as a string.
   */
  int page = 1;
  boolean loading = false;
  boolean refreshing = false;

  NetworkResultHandler callback = new ShoppingResponseHandler(this);

  private void initViews() {
    topbar = (CommonTopbar) findViewById(R.id.topbar);

    goodsListView = (PullToRefreshListView) findViewById(R.id.goods);

    goodsAdapter = new ShopListAdapter(this, goods);

    goodsListView.setAdapter(goodsAdapter);

    goodsListView.setOnItemClickListener(new ShoppingItemClickListener(this));

    goodsListView.setOnBothFreshLoadListener(new ShoppingRefreshListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.shop_list);

    // initViews must run first because showProgress below needs topbar.
    initViews();

    shopId = getIntent().getStringExtra("sid");
    this.topbar.showProgress();
    sendRequest(RequestFactory.buildSidPageRequest(shopId, page + ""), callback);
  }

  @Override
  protected void onDestroy() {
    // null removes every pending callback and message on this handler, so no queued result reaches
    // the activity after it is destroyed.
    callback.removeCallbacksAndMessages(null);

    super.onDestroy();
  }

}
