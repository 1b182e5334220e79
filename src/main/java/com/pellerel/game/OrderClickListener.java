/*
 * Confirm-button handler for the purchase dialog: it orders its stored item id through
 * PurchaseHelper.orderItem, using MainActivity's static purchase objects.
 */
package com.pellerel.game;

import android.content.DialogInterface;

final class OrderClickListener implements DialogInterface.OnClickListener {
	private final byte itemId;

	OrderClickListener(byte itemId)
	{
		this.itemId = itemId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
		PurchaseHelper.orderItem(MainActivity.purchase, MainActivity.purchaseCallback,
				MainActivity.context, "YOUR_MM_APP_ID", this.itemId);
    }
}
