/*
 * Watches the search field of the contact screen. Each change clears the select-all box, then
 * either shows the full list or filters it through the search adapter. An edit is cut back when
 * the text seen before it was longer than 11 characters.
 */
package cn.quarivex.supers.yqtree.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
    final ContactActivity activity;
    private CharSequence previousText;
    private int selectionEnd;
    private int selectionStart;

    PhoneTextWatcher(ContactActivity activity){
        this.activity = activity;
    }

    /**
     * The text captured by beforeTextChanged is checked; when it is longer than 11, the span from
     * the character before the cursor up to the selection end is deleted, and the cursor is put
     * back at its old start.
     */
    public void afterTextChanged(Editable editable) {
        this.selectionStart = activity.searchEditText.getSelectionStart();
        this.selectionEnd = activity.searchEditText.getSelectionEnd();
        if (this.previousText.length() > 11) {
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int i = this.selectionStart;
            activity.searchEditText.setText(editable);
            activity.searchEditText.setSelection(i);
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.previousText = text;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.checkAll.setChecked(false);
        String query = text.toString();
        // An empty query, or no contacts loaded, shows the normal list and empty view; otherwise
        // the list is swapped for the search results, and nothing changes while the adapter is
        // still null.
        if (activity.contacts == null || activity.contacts.size() < 1 || "".equals(query)) {
            activity.searchResultView.setVisibility(View.INVISIBLE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listLayout.setVisibility(View.VISIBLE);
        }else{
            if (activity.searchAdapter == null)
                return;
            activity.listLayout.setVisibility(View.INVISIBLE);
            activity.emptyView.setVisibility(View.INVISIBLE);
            activity.searchResultView.setVisibility(View.VISIBLE);
            activity.searchAdapter.getFilter().filter(text); // filter the contact list by the typed text
        }
    }
}
