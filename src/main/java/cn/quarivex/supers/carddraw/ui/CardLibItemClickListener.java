/*
 * Item click on a card collection. Clicking an already selected collection does nothing. Otherwise
 * the selection moves to it, the right pane shows loading, remainingCount is set to total minus
 * owned (12 total and 5 owned give 7) and the collection's cards are requested.
 */
package cn.quarivex.supers.carddraw.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.card.model.CardCollection;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class CardLibItemClickListener implements AdapterView.OnItemClickListener {

    final CardLibFragment fragment;

    CardLibItemClickListener(CardLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        CardCollection card = (CardCollection) parent.getItemAtPosition(position);
        if (card.isSelected() == false) {
            fragment.collectAdapter.clearSelection();
            card.setSelected(true);
            int cardId = card.getId();
            fragment.showLoading();
            fragment.remainingCount = card.getTotalCount() - card.getOwnedCount();
            fragment.dispatchRequest(RequestFactory.buildUidScidRequest(fragment.app.getUid(), cardId), fragment.responseHandler);
            fragment.collectAdapter.notifyDataSetChanged();
        }
    }
}
