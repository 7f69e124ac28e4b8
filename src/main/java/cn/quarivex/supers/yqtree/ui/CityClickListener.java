/*
 * Ends the location picker when a city is tapped, returning the chosen province and city to the
 * caller as "pro" and "city" extras with RESULT_OK.
 */
package cn.quarivex.supers.yqtree.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityClickListener implements AdapterView.OnItemClickListener {

  final LocationActivity activity;

  CityClickListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Row 0 is stored as an empty city rather than its label; any other row uses the item's text.
    if (position == 0)
      activity.city = "";
    else
      activity.city = parent.getItemAtPosition(position).toString();

    Intent data = new Intent();
    // province was set earlier by the province list, so both levels of the choice go back
    // together.
    data.putExtra("pro", activity.province);
    data.putExtra("city", activity.city);
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }
}
