/*
 * On a click on an item's number, looks up the item at the position stored in the view tag and
 * passes its order state to the listener's onDetailClick. Errors are ignored, and a null listener
 * does nothing.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;

import cn.quarivex.supers.yqtree.model.UserProfile;

//编号点击监听
class IdClickListener implements View.OnClickListener {
    final AwardsBusinessAdapter owner;

    IdClickListener(AwardsBusinessAdapter mAdapter) {
        owner = mAdapter;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            try {
                int position = (Integer) view.getTag();
                owner.listener.onDetailClick(((UserProfile) owner.items.get(position)).getOrderState());
            } catch (Exception ignored) {

            }
        }
    }
}
