/*
 * Shows the subset of a contact list that matches a search string. SearchFilter computes the
 * matches and replaces filteredContacts, and the adapter reads only that list for counts, items
 * and rows. The filter also stores the search text in filterText, which getView uses to highlight
 * every occurrence in the name and number in red via HTML. In mode 1 each row shows the lottery
 * label instead of a checkbox; otherwise the checkbox reflects the contact's selected flag and,
 * through SearchCheckListener, updates it. The selection helpers act on the filtered list only.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：搜索本地通讯录
 */
public class ContactSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts empty, so the list shows nothing until a filter has run.
     */
    List filteredContacts;
    List contacts;
    private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkListener;
    /**
     * Null until the first filter run; set during filtering and read on each bind.
     */
    String filterText;

    private int mode;

    public ContactSearchAdapter(List contacts, Context context, int mode) {
        super();
        this.filteredContacts = new ArrayList();
        this.checkListener = new SearchCheckListener(this);
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Returns the numbers, not the names, of the selected contacts in the current filtered list,
     * and an empty list when nothing has been filtered.
     */
    public List getSelectedNames() {
        List selectNames = new ArrayList();
        if (this.filteredContacts != null && this.filteredContacts.size() > 0) {
            for (PhoneContact ct : (List<PhoneContact>) this.filteredContacts) {
                if (ct.isSelected()) {
                    selectNames.add(ct.getNumber());
                }
            }
            return selectNames;
        }
        return selectNames;
    }

    /**
     * Nothing is notified when the filtered list is empty.
     */
    public void selectAll(boolean select) {
        if (this.filteredContacts != null && this.filteredContacts.size() != 0) {
            for (PhoneContact ct : (List<PhoneContact>) this.filteredContacts) {
                ct.setSelected(select);
            }
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.filteredContacts.size();
    }

    public Filter getFilter() {
        // A new filter is created on each call, and every such filter writes into this adapter's
        // fields.
        return new SearchFilter(this);
    }

    public Object getItem(int position) {
        return this.filteredContacts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        SearchHolder viewHolder;
        TextView numberText;
        TextView nameText;
        if (convertView == null) {
            rowView = this.inflater.inflate(R.layout.contact_search_item, parent, false);
            viewHolder = new SearchHolder();
            viewHolder.nameText = rowView.findViewById(R.id.name_TextV);
            viewHolder.numberText = rowView.findViewById(R.id.number_TextV);
            viewHolder.lotteryText = rowView.findViewById(R.id.givelotter);
            viewHolder.checkBox = rowView.findViewById(R.id.checkB);
            viewHolder.checkBox.setOnCheckedChangeListener(this.checkListener);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SearchHolder) rowView.getTag();
        }
        PhoneContact contact = (PhoneContact) this.filteredContacts.get(position);
        if (mode == 1) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.lotteryText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.lotteryText.setVisibility(View.GONE);
            // The tag is set before setChecked because setChecked fires the listener when the
            // state changes. The listener must write into this row's contact, not the contact the
            // recycled row showed last.
            viewHolder.checkBox.setTag(contact);
            viewHolder.checkBox.setChecked(contact.isSelected());
        }

        if (StringUtils.isEmpty(this.filterText)) {
            nameText = viewHolder.nameText;
            numberText = viewHolder.numberText;
            nameText.setText(contact.getName());
            numberText.setText(contact.getNumber());
        } else {
            numberText = viewHolder.numberText;
            // String.replace is literal and case-sensitive, so with filter "13" the number
            // "138135" renders as a red 13, then 8, then a red 13, then 5.
            numberText.setText(
                    Html.fromHtml(contact.getNumber().replace(this.filterText, "<font color='#cc0000'>" + this.filterText + "</font>")));
            nameText = viewHolder.nameText;
            nameText.setText(
                    Html.fromHtml(contact.getName().replace(this.filterText, "<font color='#cc0000'>" + this.filterText + "</font>")));
        }
        return rowView;
    }

}
