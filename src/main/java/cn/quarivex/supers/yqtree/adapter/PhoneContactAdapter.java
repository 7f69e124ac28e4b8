/*
 * Shows the whole local contact list with a letter header above the first contact of each group.
 * The group letter is the uppercase first letter of the contact's sort name, or "#" for anything
 * else. setupIndexBar builds a letter-to-first-position map and a sorted letter array and hands
 * both to the side index bar. It keeps only the first position seen per letter, so it expects
 * contacts already ordered by that letter. Checkbox state lives on each PhoneContact:
 * ContactCheckListener writes it, and getSelectedNames and selectAll use it. Mode 1 swaps the
 * checkbox for the lottery label.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.bean.PhoneContact;
import cn.quarivex.supers.yqtree.widgets.RightBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 说明：绑定本地通讯录
 */
public class PhoneContactAdapter extends BaseAdapter {
    private List contacts;
    private LayoutInflater inflater;
    private CompoundButton.OnCheckedChangeListener checkListener = new ContactCheckListener(this);
    /**
     * Maps each group letter to the position of its first contact; entries are only added, so a
     * letter already present keeps its first position.
     */
    private HashMap alphaIndex;
    private String[] letters;
    private int mode;

    public PhoneContactAdapter(Context context, List contacts, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.alphaIndex = new HashMap();
        // Replaced by setupIndexBar with one entry per group letter.
        this.letters = new String[contacts.size()];
        this.mode = mode;
    }

    /**
     * Returns "#" for null, blank, or a name whose first non-space character is not an ASCII
     * letter; for example " zhang" gives "Z", "张三" gives "#" and "9ab" gives "#".
     */
    private String getIndexLetter(String name) {
        String result;
        String letter = "#";
        if (name == null) {
            result = letter;
        } else if (name.trim().length() == 0) {
            result = letter;
        } else {
            letter = name.trim().substring(0, 1);
            if (Pattern.compile("^[A-Za-z]+$")
                    .matcher(new StringBuilder(String.valueOf(letter.charAt(0))).toString()).matches()) {
                result = new StringBuilder(String.valueOf(letter.charAt(0))).toString().toUpperCase();
            } else {
                result = "#";
            }
        }
        return result;
    }

    /**
     * Returns the numbers of selected contacts across the full list, or an empty list when there
     * are none.
     */
    public List getSelectedNames() {
        List selectNames = new ArrayList();
        if (this.contacts != null && this.contacts.size() > 0) {
            for (PhoneContact ct : (List<PhoneContact>) this.contacts) {
                if (ct.isSelected()) {
                    selectNames.add(ct.getNumber());
                }
            }
            return selectNames;
        }
        return selectNames;
    }

    public void setupIndexBar(RightBar bar) {
        for (int j = 0; j < this.contacts.size(); j++) {
            String lable = getIndexLetter(((PhoneContact) this.contacts.get(j)).getSortName());
            if (!this.alphaIndex.containsKey(lable)) {
                this.alphaIndex.put(lable, Integer.valueOf(j));
            }
        }

        // HashMap keys have no set order, so they are sorted; "#" has a lower char code than
        // letters, so keys {"Z","#","A"} become ["#","A","Z"].
        Set<String> sectionSet = this.alphaIndex.keySet();
        ArrayList<String> sectionList = new ArrayList(sectionSet);
        Collections.sort(sectionList);
        this.letters = new String[sectionList.size()];
        sectionList.toArray(this.letters);

        bar.setLetters(this.letters);
        bar.setAlphaIndexer(this.alphaIndex);
        // Redraws so the bar shows the new letters at once.
        bar.invalidate();
    }

    public void selectAll(boolean select) {
        if (this.contacts != null && this.contacts.size() != 0) {
            for (PhoneContact ct : (List<PhoneContact>) this.contacts) {
                ct.setSelected(select);
            }
            // Refreshes only when there is at least one contact.
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        PhoneContactHolder viewHolder;
        if (convertView == null) {
            rowView = this.inflater.inflate(R.layout.phonecontact_item, null);
            viewHolder = new PhoneContactHolder();
            viewHolder.alphaText = rowView.findViewById(R.id.alpha_TextV);
            viewHolder.lotteryText = rowView.findViewById(R.id.givelotter);
            viewHolder.nameText = rowView.findViewById(R.id.name);
            viewHolder.numberText = rowView.findViewById(R.id.number);
            viewHolder.checkBox = rowView.findViewById(R.id.checkB);
            viewHolder.checkBox.setOnCheckedChangeListener(checkListener);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (PhoneContactHolder) rowView.getTag();
        }

        PhoneContact contact = (PhoneContact) this.contacts.get(position);
        if (mode == 1) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.lotteryText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.lotteryText.setVisibility(View.GONE);
            // The tag is set before setChecked because the listener fired by setChecked must write
            // into this row's contact, not the contact the recycled row showed last.
            viewHolder.checkBox.setTag(contact);
            viewHolder.checkBox.setChecked(contact.isSelected());
        }
        String name = contact.getName();
        String number = contact.getNumber();
        viewHolder.nameText.setText(name);
        viewHolder.numberText.setText(number);
        // 与上一项首字母不同时显示分组字母
        String currentStr = getIndexLetter(contact.getSortName());
        // A space never equals a group letter, so the first row always shows its header.
        String previewStr = " ";
        if (position - 1 >= 0) {
            previewStr = getIndexLetter(((PhoneContact) this.contacts.get(position - 1)).getSortName());
        }
        // For sort names "Anna", "Alex" and "Bob", position 0 shows A, position 1 shows no header,
        // and position 2 shows B.
        if (previewStr.equals(currentStr)) {
            viewHolder.alphaText.setVisibility(View.GONE);
        } else {
            viewHolder.alphaText.setVisibility(View.VISIBLE);
            viewHolder.alphaText.setText(currentStr);
        }
        return rowView;
    }

}
