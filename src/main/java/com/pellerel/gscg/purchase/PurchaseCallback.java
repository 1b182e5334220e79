/*
 * Grants a purchased item when billing finishes by decoding the item number from the paycode and
 * passing it to PurchaseHelper.applyReward; the other listener callbacks do nothing.
 */
package com.pellerel.gscg.purchase;

import com.pellerel.game.PurchaseHelper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public final class PurchaseCallback implements OnPurchaseListener {

	@Override
	public final void onAfterApply() {
	}

	@Override
	public final void onAfterDownload() {
	}

	@Override
	public final void onBeforeApply() {
	}

	@Override
	public final void onBeforeDownload() {
	}

	@Override
	public final void onBillingFinish(int code, HashMap info) {

		// A missing "Paycode" entry, a paycode shorter than two characters, or non-digit last two
		// characters make this method throw.
		String paycode = (String) info.get("Paycode");

		// the last two digits select the purchased item
		String productId = paycode.substring(0, paycode.length() - 2);
		int paycode2 = Integer.parseInt(paycode.substring(paycode.length() - 2));

		// Results whose prefix differs from this fixed id are ignored.
		if (productId.equals("YOUR_MM_APP_ID"))
		{
			// Paycodes 01 to 16 give reward paycode − 1, e.g. 09 gives 8; any other number leaves
			// −1 and grants nothing.
			int reward = -1;
			switch (paycode2) {
				case 1: reward = 0; break;
				case 2: reward = 1; break;
				case 3: reward = 2; break;
				case 4: reward = 3; break;
				case 5: reward = 4; break;
				case 6: reward = 5; break;
				case 7: reward = 6; break;
				case 8: reward = 7; break;
				case 9: reward = 8; break;
				case 10: reward = 9; break;
				case 11: reward = 10; break;
				case 12: reward = 11; break;
				case 13: reward = 12; break;
				case 14: reward = 13; break;
				case 15: reward = 14; break;
				case 16: reward = 15; break;
			}
			// items 8 to 11 are only granted for result code 102,
			// the others for result code 102 or 104
			if (reward != -1 &&
				(code == 102 || (code == 104
				&& reward != 8
				&& reward != 9
				&& reward != 10
				&& reward != 11))) {
				PurchaseHelper.applyReward((byte) reward);
			}
		}
	}

	@Override
	public final void onInitFinish(int code) {
	}

	@Override
	public final void onQueryFinish(int code, HashMap info) {
	}

	@Override
	public final void onUnsubscribeFinish(int code) {
	}

}
