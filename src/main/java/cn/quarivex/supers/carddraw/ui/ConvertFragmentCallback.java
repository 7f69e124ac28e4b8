/*
 * Writes server replies into ConvertFragment. A list reply fills the card list, replacing it for a
 * page-1 load and appending for later pages. Each row becomes a CardInfo whose address is unpacked
 * from the bracketed scaddress text. A category reply rebuilds infoItems and the icon row. A
 * failure gives back a load-more page, shows a toast and ends the pull animation, and a list
 * failure also clears the loading flag.
 */
package cn.quarivex.supers.carddraw.ui;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.EditableRecord;
import cn.quarivex.supers.card.model.CardInfo;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.model.Notice;

class ConvertFragmentCallback extends NetworkResultHandler {

    final ConvertFragment fragment;

    ConvertFragmentCallback(ConvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean isActive() {
        // Inactive when the fragment is detached or its activity is finishing.
        return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @Override
    protected void onDataset(EditableRecord dataset, int serviceId, int stepId) {
        fragment.resetTopBar();
        if (serviceId == 207 && stepId == 104) {
            fragment.listView.onRefreshComplete();
            // A page-1 reply replaces the list and releases the loading lock that blocked
            // load-more.
            if (fragment.isFirstPage) {
                fragment.loading = false;
                fragment.cards.clear();
            }

            int state = dataset.getInt("state");
            fragment.maxPage = dataset.getInt("maxPage");

            if (state == 1) {
                for (int i = 0; i < dataset.size(); i++) {
                    // Rows are selected from 1 to size(), so loop index i reads row i + 1.
                    dataset.selectRow(i + 1);

                    CardInfo card = new CardInfo();
                    card.setImageUrl(dataset.getString("scpicture"));
                    card.setId(dataset.getInt("scid"));
                    card.setName(dataset.getString("sctitle"));
                    card.setProvider(dataset.getString("cbname"));
                    card.setOwnedCount(dataset.getInt("cardLength"));
                    card.setTotalCount(dataset.getInt("sccordnum"));
                    card.setMarketPrice(dataset.getDouble("scprice"));
                    card.setConvertPrice(dataset.getDouble("rebateprice"));
                    card.setCode(dataset.getString("rebateCard"));
                    String address = dataset.getString("scaddress");
                    try {
                        // The address is split on "],[", so a value like [["A"],["C"],["B"]]
                        // yields the pieces [["A" and "C" and "B"]] with their quotes.
                        String addresses[] = address.split("\\],\\[");
                        StringBuilder addressBuilder = new StringBuilder();
                        // A single piece loses three characters at each end, so [["A"]] becomes A
                        // with no trailing newline.
                        if (addresses.length == 1) {
                            addressBuilder.append(addresses[0].substring(3, (addresses[0].length() - 3)));
                        } else if (addresses.length > 1) {
                            // The first piece drops three leading and one trailing character, the
                            // last drops one leading and three trailing, and middle pieces drop
                            // one from each end. The example above gives A, C and B, each followed
                            // by a newline.
                            for (int j = 0; j < addresses.length; j++) {
                                if (j == 0) {
                                    addressBuilder.append(addresses[j].substring(3, (addresses[j].length() - 1)) + "\n");
                                } else if (j == addresses.length - 1) {
                                    addressBuilder.append(addresses[j].substring(1, (addresses[j].length() - 3)) + "\n");
                                } else {
                                    addressBuilder.append(addresses[j].substring(1, (addresses[j].length() - 1)) + "\n");
                                }
                            }
                        }
                        card.setAddress(addressBuilder.toString());
                    } catch (Exception e) {
                        card.setAddress(address);
                    }
                    card.setPhone(dataset.getString("contact"));

                    fragment.cards.add(card);
                }
            }
            // Redraws even when state is not 1, so a page-1 reply without results shows an empty
            // list.
            fragment.convertAdapter.notifyDataSetChanged();
        } else if (serviceId == 207 && stepId == 105) {
            // The icon row is rebuilt only on state 1; otherwise the previous icons stay.
            if (dataset.getInt("state") == 1) {
                fragment.infoItems.clear();
                for (int i = 0; i < dataset.size(); i++) {
                    dataset.selectRow(i + 1);
                    Notice info = new Notice();
                    info.setCode(dataset.getInt("inid"));
                    info.setDetail(dataset.getString("inname"));
                    // The picture URL goes into the title, which populateIcons loads as the icon
                    // image.
                    info.setTitle(dataset.getString("inpicture"));
                    fragment.infoItems.add(info);
                }
                ConvertFragment.updateIcons(fragment, fragment.infoItems);
            }
        }
    }

    @Override
    protected void onFailure(String message, int serviceId, int stepId) {
        // A failed load-more gives its page back, so the next load-more asks for that page again.
        if (!fragment.isFirstPage && (serviceId == 207 && stepId == 104 || serviceId == 0 && stepId == 0))
            fragment.page--;
        fragment.resetTopBar();
        fragment.showToast("连接服务器失败 ");
        if (serviceId == 207 && stepId == 104) {
            fragment.listView.onRefreshComplete();
            // Releases the load-more lock so the user can page again.
            fragment.loading = false;
        }
        // A failure reported with service and step ids both 0 also ends the pull animation.
        if (serviceId == 0 && stepId == 0)
            fragment.listView.onRefreshComplete();
    }
}
