/*
 * Drives the contact search box. A non-empty query on a loaded contact list swaps the full list
 * and side bar for the filtered search list, while empty text or no contacts restores them. It
 * also removes the character before the cursor once lastText, captured in beforeTextChanged, is
 * longer than 11 characters.
 */
package cn.quarivex.supers.eim.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final MyContactActivity activity;

	SearchTextWatcher(MyContactActivity activity_) {
		activity = activity_;
	}

	private int selectionStart;
	private int selectionEnd;
	private CharSequence lastText;

	@Override
	public void afterTextChanged(Editable inputText) {
		selectionStart = activity.searchInput.getSelectionStart();
		selectionEnd = activity.searchInput.getSelectionEnd();
		int max = 11;
		if (lastText.length() > max) {
			// Deletes from selectionStart - 1 to selectionEnd, then puts the cursor back at the
			// old start. For example, a cursor at 12 deletes the range 11..12.
			inputText.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.searchInput.setText(inputText);
			activity.searchInput.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence inputText, int start, int count, int after) {
		lastText = inputText;
	}

	@Override
	public void onTextChanged(CharSequence inputText, int start, int before, int count) {
		if (activity.contacts == null || activity.contacts.size() < 1 || "".equals(inputText.toString())) {
			activity.searchListView.setVisibility(View.INVISIBLE);
			activity.contactListView.setVisibility(View.VISIBLE);
			activity.rightBar.setVisibility(View.VISIBLE);
		} else {
			if (activity.searchAdapter != null) {
				activity.rightBar.setVisibility(View.INVISIBLE);
				activity.contactListView.setVisibility(View.INVISIBLE);
				activity.searchListView.setVisibility(View.VISIBLE);
				// Filtering goes through the adapter's Filter, which runs asynchronously, and is
				// skipped until the search adapter exists.
				activity.searchAdapter.getFilter().filter(inputText);
			}
		}
	}
}
