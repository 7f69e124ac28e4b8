/*
 * Copies a search row checkbox's state into the PhoneContact tagged on it, the state that the
 * search adapter's getSelectedNames and selectAll work from; failures such as a missing tag are
 * ignored.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.CompoundButton;

import cn.quarivex.supers.eim.bean.PhoneContact;

/**
 * 说明：搜索列表 复选框监听
 */
class SearchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactSearchAdapter owner;

    SearchCheckListener(ContactSearchAdapter mAdapter) {
        owner = mAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            PhoneContact getTag = (PhoneContact) buttonView.getTag();
            getTag.setSelected(isChecked);
        } catch (Exception ignored) {

        }

    }
}
