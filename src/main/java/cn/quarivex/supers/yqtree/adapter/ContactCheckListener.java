/*
 * Writes a row checkbox's new state into the PhoneContact stored as its tag, so the selection
 * survives row recycling and is what getSelectedNames reads; any failure, such as a missing tag,
 * is ignored.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.CompoundButton;

import cn.quarivex.supers.eim.bean.PhoneContact;

/**
 * 说明： 复选框点击监听
 */
class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneContactAdapter owner;

    ContactCheckListener(PhoneContactAdapter mAdapter) {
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
