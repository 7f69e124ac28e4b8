/*
 * Shows a settings menu whose four tappable items each open another page by number. buildLayout
 * creates the items with fixed ids, makes this page their click listener, then calls initViews,
 * which sets the title and hides the right title control. onClick maps the id of the tapped item
 * to a page number passed to openPage. The first item's subtitle is the default account's user
 * name, read once while the layout is built.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * Settings menu page linking to account info, password pages and about.
 */
@SuppressLint("ViewConstructor")
public final class SettingsView extends BasePage {
    public SettingsView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setTitle("设置");
        setBackVisible(true);
        // Only the back control is shown in the title bar; the right control is hidden.
        setRightVisible(false);
        setRightText("确定");
    }

    @Override
    protected final void buildLayout(BaseActivity activity) {

        super.buildLayout(activity);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_bg.png"));
        addView(createTitleBar());
        ScrollView view = createScrollView();
        addView(view, createLayoutParams(-1, -1));

        LinearLayout linearLayout = createColumn();
        linearLayout.setPadding(Dimens.paddingSmall, Dimens.paddingSmall
                + Dimens.spacingSmall, Dimens.paddingSmall,
                Dimens.paddingSmall);

        view.addView(linearLayout);
        // The profile item shows the default account's user name as its subtitle, read without a
        // null check.
        LinearLayout accountItem = createMenuItem(
                "个人资料  ", payerSession.getDefaultAccount().userName,
                "yjf_bg_list_item_1.9.png", "yjf_bg_list_item_down_1.9.png",
                ID_ACCOUNT_NAME_INPUT);
        // Each item has this page as its listener; onClick tells them apart by the id passed as
        // the last argument.
        accountItem.setOnClickListener(this);
        linearLayout.addView(accountItem);

        LinearLayout changePasswordItem = createMenuItem(
                "修改支付密码 ", "修改支付密码", "yjf_bg_list_item_2.9.png",
                "yjf_bg_list_item_down_2.9.png", ID_CARD_BIND_NUMBER_INPUT);
        changePasswordItem.setOnClickListener(this);
        linearLayout.addView(changePasswordItem);

        LinearLayout findPasswordItem = createMenuItem(
                "找回支付密码 ", "修改支付密码", "yjf_bg_list_item_2.9.png",
                "yjf_bg_list_item_down_2.9.png", ID_CARD_BIND_NAME);
        findPasswordItem.setOnClickListener(this);
        linearLayout.addView(findPasswordItem);

        LinearLayout about = createMenuItem("关于  ", "有关示例钱包",
                "yjf_bg_list_item_3.9.png", "yjf_bg_list_item_down_3.9.png",
                ID_CARD_BIND_ID_CARD);
        about.setOnClickListener(this);
        linearLayout.addView(about);

        // Sets the title bar after every item has been added.
        initViews();
    }

    @Override
    public final void onClick(View view) {
        // Profile opens page 4, change password 13, find password 19 and about 12; back finishes
        // the activity, and other ids do nothing.
        switch (view.getId()) {
            case ID_BACK_BUTTON:

                activity.finish();
                break;
            case ID_CARD_BIND_NAME:
                openPage(19);
                break;
            case ID_ACCOUNT_NAME_INPUT:
                openPage(4);
                break;
            case ID_CARD_BIND_ID_CARD:
                openPage(12);
                break;
            case ID_CARD_BIND_NUMBER_INPUT:
                openPage(13);
                break;
        }
    }

    /**
     * Each menu id is matched in onClick, so an item's id and its case must stay in step.
     */
    private static final int ID_BACK_BUTTON = 2131230772;
    private static final int ID_ACCOUNT_NAME_INPUT = 2131230926;
    private static final int ID_CARD_BIND_NUMBER_INPUT = 2131230941;
    private static final int ID_CARD_BIND_NAME = 2131230910;
    private static final int ID_CARD_BIND_ID_CARD = 2131230940;

}
