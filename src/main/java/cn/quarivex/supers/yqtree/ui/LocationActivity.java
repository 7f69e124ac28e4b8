/*
 * Parses the province lines of a string-array resource into groups, each holding its cities, and
 * shows the provinces in one list and the chosen province's cities in a second. Province and city
 * clicks and the top bar's back button go to listener classes handed this activity.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.LocationListAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.model.AuthToken;
import cn.quarivex.supers.yqtree.model.ItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份，再选择城市（第0行为全国/全部），以"pro"和"city"返回给调用者（请求码1）
 */
public class LocationActivity extends BaseActivity2 {
	String province, city;
	/**
	 * 省份列表，每项的城市为AuthToken，省份与城市来自资源R.array.locations（"省份:城市,城市,..."）
	 */
	List provinces = new ArrayList();
	ListView provinceListView, cityListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		for (String line : getResources().getStringArray(R.array.locations)) {
			ItemGroup group = new ItemGroup();
			// Each line must contain ':', or substring throws. For example, "广东:广州,深圳" gives group
			// 广东 with two cities.
			group.setGroupName(line.substring(0, line.indexOf(':')));
			List items = new ArrayList();
			// Cities are split on commas with no trimming, so a space after a comma stays part of
			// the name.
			for (String name : line.substring(line.indexOf(':') + 1).split(",")) {
				// Each city is an AuthToken whose token holds the city name.
				AuthToken item = new AuthToken();
				item.setToken(name);
				items.add(item);
			}
			group.setItems(items);
			provinces.add(group);
		}
		provinceListView = (ListView) findViewById(R.id.province_ListV);
		cityListView = (ListView) findViewById(R.id.city_ListV);
		provinceListView.setAdapter(new LocationListAdapter(this, provinces));
		provinceListView.setOnItemClickListener(new ProvinceClickListener(this));
		cityListView.setOnItemClickListener(new CityClickListener(this));
		((CommonTopbar) findViewById(R.id.topbar)).setLeftOnClickListener(new LocationBackListener(this));
	}
}
