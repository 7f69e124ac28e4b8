/*
 * Keeps the contacts whose number or name contains the search text as a case-sensitive substring,
 * and swaps the result into the owning adapter as its filtered list.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.widget.Filter;

import cn.quarivex.supers.eim.bean.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：搜索过滤
 */
class SearchFilter extends Filter {
    final ContactSearchAdapter owner;

    SearchFilter(ContactSearchAdapter mAdapter) {
        super();
        owner = mAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The constraint must not be null; the text is stored on the adapter before matching, so
        // rows bound afterwards highlight it.
        String filterString = constraint.toString();
        owner.filterText = filterString;
        FilterResults results = new FilterResults();
        ArrayList arrayList = new ArrayList();
        if (owner.contacts != null && owner.contacts.size() != 0) {
            for (PhoneContact contact : (List<PhoneContact>) owner.contacts) {
                // An empty string is contained in every string, so empty text matches all
                // contacts.
                if ((contact.getNumber().indexOf(filterString) > -1) || (contact.getName().indexOf(filterString) > -1)) {
                    arrayList.add(contact);
                }
            }
        }
        results.values = arrayList;
        results.count = arrayList.size();
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        owner.filteredContacts = (ArrayList)results.values;
        // An empty result invalidates the list instead of refreshing it.
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }
}
