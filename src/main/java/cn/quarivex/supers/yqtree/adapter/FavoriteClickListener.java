/*
 * Toggles a favourite on click, using the label's current text as the state. "收藏" calls onCollect
 * with the item's order state and position, then switches the label to "取消收藏" and sets the item's
 * age to 1. "取消收藏" calls onUncollect and reverses both. Any other label does nothing, a null
 * listener skips everything, and exceptions are ignored.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.view.View;
import android.widget.TextView;

import cn.quarivex.supers.yqtree.model.UserProfile;

//收藏监听
class FavoriteClickListener implements View.OnClickListener {
    final AwardsBusinessAdapter owner;

    FavoriteClickListener(AwardsBusinessAdapter mAdapter) {
        owner = mAdapter;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            try {
                TextView favText = (TextView) view;
                int position = (Integer) view.getTag();
                if (favText.getText().toString().equals("收藏")) {
                    owner.listener.onCollect(((UserProfile) owner.items.get(position)).getOrderState(), position);
                    ((TextView) view).setText("取消收藏");
                    ((UserProfile) owner.items.get(position)).setAge(1);
                } else if (favText.getText().toString().equals("取消收藏")) {
                    owner.listener.onUncollect(((UserProfile) owner.items.get(position)).getOrderState(), position);
                    favText.setText("收藏");
                    ((UserProfile) owner.items.get(position)).setAge(0);
                }
            } catch (Exception ignored) {

            }
        }
    }
}
