package cn.quarivex.supers.yqtree.listener;

import cn.quarivex.supers.yqtree.model.UserProfile;

/**
 * Row actions of AwardsBusinessAdapter: favourite, unfavourite, exchange (by iaid) and buy.
 */
public interface DetailClickListener {
	void onCollect(int id, int pos);

	void onUncollect(int id, int pos);

	void onDetailClick(int id);

	/**
	 * onBuy takes a whole UserProfile rather than an id and row position.
	 */
	void onBuy(UserProfile userProfile);
}
