/*
 * Lists businesses by category with a tab strip, keyword search, location filter and
 * pull-to-refresh paging. onCreate sends two requests through requestCallback: one for the
 * category list and one for the first page of businesses. showTabs builds one button per category,
 * and selectTab marks the chosen one. Both a search and a new location reset pageNumber to 1, set
 * loading, and send a page request with the current typeId, keyword, province and city.
 * Refreshing, item clicks, category clicks and replies are handled by helper listener objects,
 * each given this activity.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.daltevex.lib.pullfresh.PullToRefreshListView;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.BusinessGroupAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends BaseActivity2 {
    /**
     * 商家列表适配器
     */
    BusinessGroupAdapter listAdapter;
    int pageCount;
    String city,province,keyword;
    private LinearLayout scrollLayout;
    /**
     * Holds every category button added by showTabs, in order; selectTab indexes into it by
     * position.
     */
    private ArrayList tabButtons=new ArrayList();
    /**
     * 商家列表集合
     */
    List businessList = new ArrayList();
    List itemList=new ArrayList();
    /**
     * Pages are counted from 1, and every new search or location change starts again at 1.
     */
    int pageNumber=1;
    boolean loading=false;
    PullToRefreshListView listView;
    int typeId=0;
    /**
     * 搜索框
     */
    private EditText searchInput;


    boolean reloadFlag=false;
    /**
     * Tab backgrounds cycle through these five drawables by position, so the sixth tab uses the
     * first one again.
     */
    private int[] tabBackgrounds=new int[]{R.drawable.type1_bg,R.drawable.type2_bg,
            R.drawable.type3_bg,R.drawable.type4_bg,R.drawable.type5_bg};
    /**
     * 顶部栏
     */
    CommonTopbar topbar;
    private View.OnClickListener tabClickListener=new BusinessListLocationClickListener(this);

    /**
     * Removes the old views from the strip but adds the new buttons after any already in
     * tabButtons. The button at position 0 of tabButtons is then marked selected, so the list must
     * give at least one button.
     */
    void showTabs(List list){
        int windowWidth=appContext.getScreenWidth();
        // Each tab is at least a fifth of the screen width; on a 1080 px screen that minimum is
        // 216 px.
        int smallWidth=windowWidth/5;
        int count=list.size();
        scrollLayout.removeAllViews();
        for(int i=0;i<count;i++){
            Button button=new Button(this);
            Notice item=(Notice) list.get(i);
            button.setText(item.getDetail());
            button.setTextSize(15);
            button.setPadding(0, 0, 0, 0);
            button.setTextColor(Color.WHITE);
            // An estimate of the text width in pixels: character count times text size. With four
            // characters at 45 px the estimate is 180, which is below 216, so the tab gets the
            // minimum width.
            float tabWidth=item.getDetail().length()*button.getTextSize();
            if(tabWidth<smallWidth){
                button.setLayoutParams(new LinearLayout.LayoutParams(smallWidth, -1));
            }else{
                // Wider labels get a quarter more room than the estimate: six characters at 45 px
                // give 270, and the tab width becomes 337.
                button.setLayoutParams(new LinearLayout.LayoutParams((int)(tabWidth/4*5), -1));
            }
            button.setGravity(Gravity.CENTER);
            // The tag keeps the tab's position and its category code together for code that reads
            // it back from the button.
            button.setTag(new BusinessItemTag(i, item.getCode()));
            button.setBackgroundResource(tabBackgrounds[i%5]);
            button.setOnClickListener(new BusinessListCategoryClickListener(this, item, i));
            tabButtons.add(button);
            scrollLayout.addView(button);
        }
        Button button= ((Button)tabButtons.get(0));
        button.setEnabled(false);
        button.setTextColor(Color.BLACK);
    }


    /**
     * The chosen tab is disabled and black, so it cannot be clicked again; all others are
     * re-enabled in white. The index must be within tabButtons.
     */
    final void selectTab(int index){
        int count=tabButtons.size();
        for(int i=0;i<count;i++){
            Button button=(Button) tabButtons.get(i);
            button.setTextColor(Color.WHITE);
            button.setEnabled(true);
        }
        Button button=(Button) tabButtons.get(index);
        button.setEnabled(false);
        button.setTextColor(Color.BLACK);
    }
    /**
     * 初始化布局资源
     */
    private void initViews() {
        scrollLayout=(LinearLayout) findViewById(R.id.scroll_layout);
        listView = (PullToRefreshListView) findViewById(R.id.business_list);
        searchInput = (EditText) findViewById(R.id.searchinput_EditT);
        topbar=(CommonTopbar) findViewById(R.id.topbar);
        topbar.setRightOnClickListener(tabClickListener);
        // The inflated empty view is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        listAdapter=new BusinessGroupAdapter(this,businessList);
        listView.setAdapter(listAdapter);
        listView.setOnBothFreshLoadListener(new BusinessListRefreshListener(this));
        listView.setOnItemClickListener(new BusinessListItemClickListener(this));
    }

    NetworkResultHandler requestCallback= new BusinessListResponseHandler(this);

    public void onAction(View view) {
        switch (view.getId()) {
            case R.id.search_TextV:
                topbar.showProgress();
                keyword=searchInput.getText().toString().trim();
                // A new keyword always starts again at page 1 and keeps the current category and
                // location.
                pageNumber=1;
                loading=true;
                sendRequest(RequestFactory.buildSearchLocationPageRequest("0", typeId+"", pageNumber+"",keyword,province,city),requestCallback);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns the chosen location, and the list is reloaded from page 1 for it.
        if (resultCode == RESULT_OK&&requestCode ==1) {
            city=data.getStringExtra("city");
            province=data.getStringExtra("pro");
            loading=true;
            pageNumber=1;
            // When both are empty they are set to null, so later requests send null rather than
            // empty strings, and the top bar shows the nationwide label.
            if (StringUtils.isEmpty(city)&&StringUtils.isEmpty(province)) {
                topbar.setRightText("全国");
                province=null;city=null;
            }else{
                // Otherwise the city is shown if there is one, else the province.
                topbar.setRightText(StringUtils.isEmpty(city)?province:city);
            }
            topbar.showProgress();
            sendRequest(RequestFactory.buildSearchLocationPageRequest("0", typeId+"", pageNumber+"",keyword,province,city),requestCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_action);
        initViews();
        // The category request and the first page request are sent one after the other, and both
        // replies go to the same handler.
        sendRequest(RequestFactory.buildAiidRequest("0"),requestCallback);
        topbar.showProgress();
        sendRequest(RequestFactory.buildSearchLocationPageRequest("0", typeId+"", pageNumber+"", keyword, province, city),requestCallback);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued callback and message on the reply handler once the screen is
        // destroyed.
        requestCallback.removeCallbacksAndMessages(null);
    }
}
