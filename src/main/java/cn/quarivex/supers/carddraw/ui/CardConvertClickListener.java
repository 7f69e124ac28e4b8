/*
 * Click handler that asks the server to exchange the activity's current card set, sending the user
 * id and the card id and routing the reply to the activity's handler.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class CardConvertClickListener implements View.OnClickListener {

    final CardConvertActivity activity;

    CardConvertClickListener(CardConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendRequest(
                RequestFactory.buildUidScidCountRequest(activity.appContext.getUid(), activity.card.getId()),
                activity.handler
        );
    }
}
