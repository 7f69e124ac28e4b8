/*
 * Turns server replies for the card page into UI state. It updates the count and period texts and
 * sets canDraw, and after a successful draw it stores the picture URL in the current slot and
 * starts loading it into the scratch view. Message 0, queued by showSaveTip, hides the save tip,
 * and any failed request disables drawing.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Message;
import android.text.Html;

import cn.quarivex.supers.yqtree.common.NetworkMessageHandler;
import com.a.a.a.b.model.EditableRecord;

class CardHandler extends NetworkMessageHandler {

    final SelectCardFragment fragment;

    CardHandler(SelectCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onOtherMessage(Message msg) {
        if (msg.what == 0)
            this.fragment.hideSaveTip();
    }

    @Override
    protected void onDataset(EditableRecord record, int action, int code) {
        this.fragment.resetTopBar();
        // 抽卡结果
        if ((action == 207) && (code == 101)) {
            int state = record.getInt("state");
            // States 0 and 2 block drawing with a fixed message, while state 3 only changes the
            // text and leaves canDraw as it was.
            if (state == 0) {
                fragment.countText.setText("抽卡时间未到，阁下暂时无法抽卡");
                fragment.canDraw = false;
            } else if (state == 1) {
                int extractNum = record.getInt("extractNum");
                // canDraw follows the remaining count: with 0 left the card just drawn still loads
                // below, but a tap on another undrawn slot gets the shortage toast.
                if (extractNum > 0) {
                    fragment.canDraw = true;
                } else {
                    fragment.canDraw = false;
                }
                fragment.countText.setText(Html.fromHtml("本次您还可以抽<font color='#cc0000'>"
                        + extractNum + "</font>次卡片"));

                fragment.cardTitle = record.getString("catitle");
                String picture = record.getString("capicture");
                fragment.cardScratch.setImageDrawable(null);
                fragment.imageLoader.displayImage(picture, this.fragment.cardScratch, fragment.loadingOptions);
                // Storing the URL and enabling the slot marks it as drawn, so a later tap on it
                // reopens this image in CardClickListener; WipeListener also copies this label
                // into the slot.
                fragment.cards[fragment.currentIndex].setLabel(picture);
                fragment.cards[fragment.currentIndex].setEnabled(true);
            } else if (state == 2) {
                fragment.countText.setText("阁下目前抽卡次数已用完");
                fragment.canDraw = false;
            } else if (state == 3) {
                fragment.countText.setText("目前暂无可抽取的卡片");
            }
        // 抽卡次数及时段
        } else if ((action == 207) && (code == 107)) {
            int extractNum = record.getInt("extractNum");
            int isCard = record.getInt("isCard");
            fragment.countText.setText(Html.fromHtml("本次您还可以抽<font color='#cc0000'>"
                    + extractNum + "</font>次卡片"));
            if (extractNum > 0) {
                // An isCard of 0 overrides the count text just set, so the user sees that no cards
                // are available.
                if (isCard != 0) {
                    StringBuilder times = new StringBuilder();
                    times.append(record.getString("startTime") + "~"
                            + record.getString("endTime"));
                    // The first row's period is read before the loop, and each pass selects
                    // another row and appends its period after 、; two rows give 抽卡时段：A~B、C~D.
                    for (int i = 1; i < record.size(); i++) {
                        record.selectRow(i + 1);
                        times.append("、" + record.getString("startTime") + "~"
                                + record.getString("endTime"));
                    }
                    fragment.timeText.setText("抽卡时段：" + times.toString());
                    fragment.canDraw = true;
                } else {
                    fragment.countText.setText("目前暂无可抽取的卡片");
                    fragment.canDraw = false;
                }
            } else {
                fragment.canDraw = false;
            }
        }
    }

    @Override
    protected void onFailure(String error, int index, int code) {
        // Any failure leaves canDraw false, so undrawn slots only show the shortage toast until a
        // later reply enables drawing.
        this.fragment.countText.setText("连接服务器失败，暂不可抽卡");
        this.fragment.canDraw = false;
        this.fragment.resetTopBar();
    }

    @Override
    protected boolean isActive() {
        return (this.fragment.getActivity() != null)
                && (!this.fragment.getActivity().isFinishing());
    }
}
