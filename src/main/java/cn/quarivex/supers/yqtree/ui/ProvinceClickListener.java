package cn.quarivex.supers.yqtree.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.yqtree.adapter.LocationAdapter;
import cn.quarivex.supers.yqtree.model.ItemGroup;

class ProvinceClickListener implements AdapterView.OnItemClickListener {

  final LocationActivity activity;

  ProvinceClickListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // The group is read before the position check, so position 0 still supplies its items.
    ItemGroup group = (ItemGroup) activity.provinces.get(position);

    // Position 0 selects no specific province and stores an empty string.
    if (position == 0)
      activity.province = "";
    else
      activity.province = group.getGroupName();

    activity.cityListView.setAdapter(new LocationAdapter(group.getItems(), activity));

    activity.cityListView.setVisibility(View.VISIBLE);

    // Only one list is visible at a time; the back listener relies on this.
    activity.provinceListView.setVisibility(View.GONE);
  }
}
