/*
 * Opens the exchange screen for the card set whose CardInfo is stored as the clicked view's tag; a
 * tag of another type would throw ClassCastException.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;

import cn.quarivex.supers.card.model.CardInfo;
import cn.quarivex.supers.yqtree.common.IntentNavigator;

class ConvertItemClickListener implements View.OnClickListener {

    final ConvertFragment fragment;

    ConvertItemClickListener(ConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CardInfo card = (CardInfo) v.getTag();
        IntentNavigator.openCardConvert(fragment.context, card);
    }
}
