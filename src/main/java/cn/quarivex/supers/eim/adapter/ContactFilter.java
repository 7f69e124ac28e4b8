/*
 * Filter for SearchContactAdapter. performFiltering keeps the contacts whose number or name
 * contains the typed text and records that text in the adapter. publishResults then puts the kept
 * list in as the displayed list.
 */
package cn.quarivex.supers.eim.adapter;

import android.widget.Filter;

import cn.quarivex.supers.eim.bean.Contact;

import java.util.ArrayList;
import java.util.List;

class ContactFilter extends Filter {
	final SearchContactAdapter outer;

	ContactFilter(SearchContactAdapter outer) {
		this.outer = outer;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		// constraint must be non-null; an empty one matches every contact because indexOf("") is
		// 0.
		String strConstraint = constraint.toString();
		outer.filterText = strConstraint;
		FilterResults results = new FilterResults();
		ArrayList filtered = new ArrayList();

		if (outer.allContacts != null && outer.allContacts.size() != 0) {
			for (Contact obj : (List<Contact>) outer.allContacts) {

				// Case-sensitive substring test on either field; for example, typing 138 keeps any
				// contact whose number contains 138.
				if (obj.getNumber().indexOf(strConstraint) > -1
						|| obj.getName().indexOf(strConstraint) > -1) {
					filtered.add(obj);
				}
			}

		}

		results.values = filtered;
		results.count = filtered.size();

		return results;
	}

	@Override
	protected void publishResults(CharSequence contraint, FilterResults results) {
		// the results that will go on the main display

		outer.filteredContacts = (ArrayList) results.values;
		// refresh display
		if (results.count > 0) {

			// A non-empty result redraws the rows; an empty one invalidates the list.
			outer.notifyDataSetChanged();
		} else {

			outer.notifyDataSetInvalidated();
		}
	}
}
