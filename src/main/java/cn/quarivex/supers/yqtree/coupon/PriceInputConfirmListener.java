/*
 * Confirm handler for the sale price dialog: parses the typed price, stores the dialog's tag as
 * the fragment's selectedTag, and sends the sale request through the fragment's shared handler,
 * whose result goes to handleSaleResult.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;

import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.widgets.InputDialog;

class PriceInputConfirmListener implements DialogInterface.OnClickListener {

		final AwardListFragment2 fragment;

		PriceInputConfirmListener(AwardListFragment2 fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A failure in parsing, casting or building the request falls through to the toast and
			// leaves the dialog open; the return skips the toast on success.
			try {
				Double money = Double.parseDouble(((InputDialog) dialog)
						.getInput());
				// Stored so the sale result can decide between removing this row and refetching.
				fragment.selectedTag = (BusinessItemTag) ((InputDialog) dialog).getTag();
				fragment.showTopBarLoading();
				fragment.dispatchRequest(RequestFactory.buildUidIaidPriceRequest(
						fragment.app.getUid(), fragment.selectedTag.getId() + "", fragment.app.getToken(),money+""), fragment.handler);
				dialog.dismiss();
				return;
			} catch (Exception e) {
			}
			fragment.showToast("请输入正确的价格");
		}
	}
