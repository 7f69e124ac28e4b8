/*
 * On a row click, passes the UserProfile at the tagged position to the listener's onBuy. It does
 * nothing when no listener is set and ignores any lookup or cast failure.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

import cn.quarivex.supers.yqtree.model.UserProfile;

//列表点击监听
class ItemClickListener implements View.OnClickListener {
    final AwardsBusinessAdapter owner;

    ItemClickListener(AwardsBusinessAdapter mAdapter) {
        owner = mAdapter;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            try {
                int position = (Integer) view.getTag();
                owner.listener.onBuy(((UserProfile) owner.items.get(position)));
            } catch (Exception ignored) {

            }
        }
    }

}
