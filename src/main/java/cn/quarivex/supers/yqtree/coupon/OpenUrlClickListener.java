/*
 * Dialog button listener for AwardListFragment2 that opens a fixed web page through
 * AndroidUtils.openUrl and then dismisses the clicked dialog.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.daltevex.lib.util.AndroidUtils;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

		final AwardListFragment2 fragment;

		OpenUrlClickListener(AwardListFragment2 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AndroidUtils.openUrl("http://www.prize-portal.example");
			dialog.dismiss();
		}
	}
