/*
 * Turns server replies into list state for CardLibFragment. A page of card collections fills the
 * left list, replacing it on a first-page load and appending otherwise. On a successful first page
 * the first collection is selected and its cards are requested, and that reply fills the right
 * list and the tips line. Failures give back a load-more page, stop the pull animation and bring
 * back the list. The fragment's page, isFirstPage, refreshing and remainingCount fields are shared
 * with the refresh and item-click listeners.
 */
package cn.quarivex.supers.carddraw.ui;

import android.util.Log;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;
import cn.quarivex.supers.card.model.CardCollection;
import cn.quarivex.supers.card.model.CardItem;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

class CardLibCallback extends NetworkResultHandler {

    final CardLibFragment fragment;

    CardLibCallback(CardLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean isActive() {
        // Inactive when the fragment is detached from its activity or that activity is finishing.
        return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @Override
    protected void onDataset(EditableRecord dataset, int serviceId, int stepId) {
        fragment.resetTopBar();

        // 全部集合列表
        if (serviceId == 207 && stepId == 102) {
            fragment.pullListView.onRefreshComplete();
            fragment.maxPage = dataset.getInt("maxPage");
            int state = dataset.getInt("state");

            // A first-page reply replaces the list and ends the refresh lock that
            // CardLibRefreshListener set, so load-more is accepted again.
            if (fragment.isFirstPage) {
                fragment.collectCards.clear();
                fragment.refreshing = false;
            }

            if (state == 1) {
                for (int i = 0; i < dataset.size(); i++) {
                    // Rows are selected from 1 to size(), so loop index i reads row i + 1.
                    dataset.selectRow(i + 1);
                    CardCollection card = new CardCollection();
                    card.setId(dataset.getInt("scid"));
                    card.setOwnedCount(dataset.getInt("collectNum"));
                    card.setTotalCount(dataset.getInt("sccordnum"));
                    card.setImageUrl(dataset.getString("scpicture"));
                    card.setTypeIconUrl(dataset.getString("inpicture"));
                    card.setName(dataset.getString("sctitle"));
                    fragment.collectCards.add(card);
                }
                fragment.collectAdapter.notifyDataSetChanged();

                // Only a first-page load auto-selects the first collection. remainingCount is
                // total minus owned (10 and 7 give 3) and is shown in the tips when the card reply
                // comes back.
                if (fragment.isFirstPage) {
                    fragment.showLoading();
                    fragment.collectAdapter.clearSelection();
                    ((CardCollection) (fragment.collectCards.get(0))).setSelected(true);
                    fragment.remainingCount = ((CardCollection) (fragment.collectCards.get(0))).getTotalCount() - ((CardCollection) (fragment.collectCards.get(0))).getOwnedCount();
                    fragment.collectAdapter.notifyDataSetChanged();
                    fragment.dispatchRequest(RequestFactory.buildUidScidRequest(fragment.app.getUid(), ((CardCollection) (fragment.collectCards.get(0))).getId()), fragment.responseHandler);
                }
                return;
            } else {
                // A state other than 1 only redraws, which after a first-page clear shows an empty
                // list.
                fragment.collectAdapter.notifyDataSetChanged();
            }

        } else if (serviceId == 207 && stepId == 103) {
            // 某集合的卡片列表
            int state = dataset.getInt("state");
            fragment.showList();
            // The card list is emptied before the state check, so any reply for a collection drops
            // the previous collection's cards.
            fragment.cardImages.clear();

            if (state == 1) {
                // remainingCount comes from the selection step, not from this reply; only
                // rebateAmount is read here.
                fragment.tipsText.setText("距集满还差:" + fragment.remainingCount + "张" + "\n当前可享受折扣:" + dataset.getString("rebateAmount") + "折");
                for (int i = 0; i < dataset.size(); i++) {
                    dataset.selectRow(i + 1);
                    CardItem card = new CardItem();
                    card.setImageUrl(dataset.getString("capicture"));
                    Log.i("TTT", card.getImageUrl());
                    fragment.cardImages.add(card);
                }
                fragment.cardImageAdapter.notifyDataSetChanged();
            } else if (state == 0) {
                fragment.cardImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onFailure(String message, int serviceId, int stepId) {
        // A failed load-more gives its page back, so the next load-more asks for that page again.
        if (!fragment.isFirstPage && (serviceId == 207 && stepId == 102 || serviceId == 0 && stepId == 0))
            fragment.page--;
        fragment.resetTopBar();
        fragment.showToast("连接服务器失败");

        // Ends the pull animation and the refresh lock so another pull or load-more can start.
        if (serviceId == 207 && stepId == 102) {
            fragment.pullListView.onRefreshComplete();
            fragment.refreshing = false;
        } else if (serviceId == 207 && stepId == 103) {
            // Hides the loading bar shown while the collection's cards were being fetched.
            fragment.showList();
        }

        // A failure reported with service and step ids both 0 also ends the pull animation and
        // shows the list.
        if (serviceId == 0 && stepId == 0) {
            fragment.pullListView.onRefreshComplete();
            fragment.showList();
        }
    }
}
