package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

/**
 * Used as the button action of the exchange result dialogs; it only closes the dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener{
		final AwardListFragment2 fragment;

		DismissClickListener(AwardListFragment2 fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
	}
