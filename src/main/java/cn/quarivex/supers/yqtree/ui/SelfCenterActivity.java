/*
 * Personal center screen: a grid of six menu entries, each pairing an icon with a label. The
 * entries are animated in when first laid out, and taps go to SelfCenterItemClickListener.
 * onCreate must set the layout before initGridView looks up the grid.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.MenuGridAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

public class SelfCenterActivity extends BaseActivity2 {

    private GridView gridView;

    private int[] iconIds;
    private int[] textIds;

    private MenuGridAdapter adapter;

    /**
     * Initialised at construction with this, so the listener holds the activity before onCreate
     * runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SelfCenterItemClickListener(this);

    private void initGridView() {

        gridView = (GridView) findViewById(R.id.selfcenter_GridV);

        // The layout animation is set before the adapter, so the first layout of the items plays
        // it.
        gridView.setLayoutAnimation(createLayoutAnimation());

        // iconIds and textIds are parallel: entry i of each makes menu item i, so both must keep
        // the same length and order.
        this.iconIds = new int[]{R.drawable.businessaction_icon, R.drawable.lotterdeal_icon, R.drawable.
                mypool_icon, R.drawable.mygoodfriend_icon, R.drawable.myaccount_icon, R.drawable.morechoose_icon};

        this.textIds = new int[]{R.string.business_action_text, R.string.lottery_deal_text, R.
                string.mypool_text, R.string.mygoodfriend_text, R.string.myaccount_text, R
                .string.morechoose_text};

        this.adapter = new MenuGridAdapter(this, this.iconIds, this.textIds);

        this.gridView.setAdapter(this.adapter);

        this.gridView.setOnItemClickListener(this.itemClickListener);
    }

    // Each item slides down from one item height above while fading in, in reverse order.
    private LayoutAnimationController createLayoutAnimation() {

        // The Y offset runs from -1.0 of the item's own height to 0, which starts each item
        // exactly one height above its place.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -(float) 1.0, Animation.RELATIVE_TO_SELF, 0);
        trans.setDuration(300);

        AlphaAnimation al = new AlphaAnimation(0, 1.0f);
        al.setDuration(300);

        // true makes the translate and fade share the set's interpolator.
        AnimationSet anim = new AnimationSet(true);
        anim.addAnimation(trans);
        anim.addAnimation(al);

        // Each child starts 0.3 of the 300 ms duration, 90 ms, after the one before; with six
        // items the one started last begins 450 ms in.
        LayoutAnimationController lac = new LayoutAnimationController(anim, (float) 0.3);
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);

        return lac;
    }

    @Override
    public void initTitleBar() {

        super.initTitleBar();

        titleBar.setLogo(R.drawable.back);

        titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);

        titleBar.setTitleText(R.string.self_center);

        titleBar.setTitleGravity(17, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes first so the grid view exists when initGridView looks it up by id.
        setContentLayout(R.layout.self_center);

        initGridView();
    }
}
