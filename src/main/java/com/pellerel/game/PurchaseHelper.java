/*
 * Maps a shop item id, 0 to 14, to the confirm dialog that offers it, the pay code sent to the
 * purchase SDK and the reward granted. showPurchaseDialog attaches OrderClickListener and
 * ResetClickListener, and the OK path ends in orderItem. applyReward writes the reward into static
 * game state and then saves. The static gameView is set by the constructor and is read by
 * applyReward, showPurchaseDialog and ResetClickListener, so an instance must be created before
 * any of them runs.
 */
package com.pellerel.game;

import android.app.AlertDialog;
import android.content.Context;

import com.pellerel.gscg.purchase.PurchaseCallback;

import mm.purchasesdk.Purchase;

public final class PurchaseHelper {
	static GameRandom gameView;

	/**
	 * Read only when orderItem handles item 5; it is cleared after that order is placed.
	 */
	public static boolean repeatPurchase = false;

	public PurchaseHelper(GameRandom gr)
	{
		PurchaseHelper.gameView = gr;
	}

	/**
	 * Grants the reward for an item id by changing static fields of other game classes.
	 */
	public static void applyReward(byte itemId)
	{
		switch (itemId) {
		case 0:
			Hangar.planeUnlocked[0] = true;
			break;
		case 1:
			Hangar.planeUnlocked[1] = true;
			break;
		case 2:
			Hangar.planeUnlocked[2] = true;
			break;
		case 3:
			// Item 3 sets GameScene.inputLocked and sets PlayerPlane.shots to 3.
			GameScene.inputLocked = true;
			PlayerPlane.shots = 3;
			break;
		case 4:
			// Item 4 is the bundle: leftCharges and rightCharges each rise by 5, and 10000
			// crystals are added.
			GameScene.leftCharges += 5;
			GameScene.rightCharges += 5;
			gameView.player.addCrystals(10000f);
			Hint.kind = 5;
			Hint.frames = 20;
			break;
		case 5:
			GameScene.leftCharges += 5;
			Hint.kind = 5;
			Hint.frames = 20;
			break;
		case 6:
			GameScene.rightCharges += 5;
			Hint.kind = 5;
			Hint.frames = 20;
			break;
		case 7:
			// Item 7 restores health to 3, revives the plane and sets ReviveState.revived. This is
			// the paid counterpart to the decline path in ResetClickListener.
			GameScene.health = 3;
			gameView.player.plane.revive();
			Hint.kind = 5;
			Hint.frames = 20;
			ReviveState.revived = true;
			break;
		case 8:
			gameView.player.addCrystals(55f);
			// Crystal items 8 to 13 set UpgradeScreen.promptState to 1 and reset its timer; only
			// item 11 in crystalOnly mode uses state 0.
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		case 9:
			gameView.player.addCrystals(560f);
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		case 10:
			gameView.player.addCrystals(600f);
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		case 11:
			// In crystalOnly mode item 11 gives 500 crystals, matching its dialog text. Otherwise
			// it gives 10000 crystals plus one charge on each side.
			if (MainActivity.crystalOnly) {
				gameView.player.addCrystals(500f);
				UpgradeScreen.promptState = 0;
				UpgradeScreen.promptTimer = 0;
			} else {
				gameView.player.addCrystals(10000f);
				GameScene.leftCharges += 1;
				GameScene.rightCharges += 1;
				UpgradeScreen.promptState = 1;
				UpgradeScreen.promptTimer = 0;
			}
			break;
		case 12:
			gameView.player.addCrystals(11000f);
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		case 13:
			gameView.player.addCrystals(20000f);
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		case 14:
			// Sets the skill chosen by UpgradeScreen.selectedSkill to level 5. A new UpgradeScreen
			// is then built and refresh() is called after the static array has changed.
			UpgradeScreen.skillLevels[UpgradeScreen.selectedSkill] = 5;
			new UpgradeScreen(gameView).refresh();
			UpgradeScreen.promptState = 1;
			UpgradeScreen.promptTimer = 0;
			break;
		}
		// Runs after every case, including ids outside 0 to 14 that change nothing.
		SaveData.save();
	}

	// The pay code is the app id followed by the two-digit item number.
	public static void orderItem(Purchase purchase, PurchaseCallback purchaseCallback, Context activityContext, String paycode, byte itemId) {
		// The suffix is itemId + 1 padded to two digits: item 0 sends paycode + "01", item 9 sends
		// paycode + "10" and item 14 sends paycode + "15". Any other id places no order.
		switch (itemId) {
		default:
			break;
		case 0:
			purchase.order(activityContext, String.valueOf(paycode) + "01",
					purchaseCallback);
			break;
		case 1:
			purchase.order(activityContext, String.valueOf(paycode) + "02",
					purchaseCallback);
			break;
		case 2:
			purchase.order(activityContext, String.valueOf(paycode) + "03",
					purchaseCallback);
			break;
		case 3:
			purchase.order(activityContext, String.valueOf(paycode) + "04",
					purchaseCallback);
			break;
		case 4:
		
			purchase.order(activityContext, String.valueOf(paycode) + "05",
					purchaseCallback);
			break;
		case 5:
			
			// Either way item 5 orders code "06"; when repeatPurchase is set, it is also cleared.
			if (!repeatPurchase) {
				
				purchase.order(activityContext, String.valueOf(paycode) + "06",
						purchaseCallback);
			} else {
				purchase.order(activityContext, String.valueOf(paycode) + "06",
						purchaseCallback);
				repeatPurchase = false;
			}
			break;
		case 6:
			purchase.order(activityContext, String.valueOf(paycode) + "07",
					purchaseCallback);
			break;
		case 7:
			purchase.order(activityContext, String.valueOf(paycode) + "08",
					purchaseCallback);
			break;
		case 8:
			purchase.order(activityContext, String.valueOf(paycode) + "09",
					purchaseCallback);
			break;
		case 9:
			purchase.order(activityContext, String.valueOf(paycode) + "10",
					purchaseCallback);
			break;
		case 10:
			purchase.order(activityContext, String.valueOf(paycode) + "11",
					purchaseCallback);
			break;
		case 11:
			purchase.order(activityContext, String.valueOf(paycode) + "12",
					purchaseCallback);
			break;
		case 12:
			purchase.order(activityContext, String.valueOf(paycode) + "13",
					purchaseCallback);
			break;
		case 13:
			purchase.order(activityContext, String.valueOf(paycode) + "14",
					purchaseCallback);
			break;
		case 14:
			purchase.order(activityContext, String.valueOf(paycode) + "15",
					purchaseCallback);
			break;
		}
	}

	/**
	 * Only builds and shows the dialog; a purchase starts only when the OK button is tapped.
	 */
	public static void showPurchaseDialog(byte itemId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				gameView.getContext());
		// All messages share one title. Each known id names the item and its price, and unknown
		// ids get a generic confirm question.
		switch (itemId) {
		default:
			builder.setTitle("提醒").setMessage("是否购买？");
			break;
		case 0:
			builder.setTitle("提醒").setMessage("玩家点击购买蓝色风暴战机，本次付费仅需8元.");
			break;
		case 1:
			builder.setTitle("提醒").setMessage("玩家点击购买橙色烈焰战机，本次付费仅需20元.");
			break;
		case 2:
			builder.setTitle("提醒").setMessage("玩家点击购买最强雷霆战士，本次付费仅需30元.");
			break;
		case 3:
			builder.setTitle("提醒").setMessage("玩家点击进入游戏关卡，点击开启无敌模式1次，本次付费仅需3元.");
			break;
		case 4:
			builder.setTitle("提醒").setMessage("玩家在游戏过程中点击战斗礼包，点击购买超值战斗礼包,将获得水晶10000，护盾5个，必杀5个，本次付费只需15元.");
			break;
		case 5:
			builder.setTitle("提醒").setMessage("玩家在游戏过程中，必杀用完，使用必杀将弹出该计费点（或者在暂停界面选择补给必杀或者吃到新手礼包），点击购买补充5次必杀，本次付费只需5元.");
			break;
		case 6:
			builder.setTitle("提醒").setMessage("玩家在游戏过程中，护盾用完，点击护盾进行补给，点击购买补充5个护盾，本次付费只需2元.");
			break;
		case 7:
			builder.setTitle("提醒").setMessage("玩家在游戏过程中失败，弹出该计费界面，点击购买立刻复活，并且赠送两条命，本次付费只需1元.");
			break;
		case 8:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买0.01元水晶，将获得55水晶，本次付费只需0.01元.");
			break;
		case 9:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买0.11元水晶，将获得560水晶，本次付费只需0.11元.");
			break;
		case 10:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买0.12元水晶，将获得600水晶，本次付费只需0.12元.");
			break;
		case 11:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买0.1元水晶，将获得500水晶，本次付费只需0.1元.");
			break;
		case 12:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买4元水晶，将获得11000水晶，本次付费只需4元.");
			break;
		case 13:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，点击获取水晶或升级水晶不够，弹出该计费界面，点击购买6元水晶，将获得20000水晶，本次付费只需6元.");
			break;
		case 14:
			builder.setTitle("提醒").setMessage("玩家点击进入战机升级界面，选择升级技能，点击一键满级，弹出该计费界面，点击一键满级将所选技能等级升至满级，本次付费只需10元.");
			break;
		}

		// Cancel also receives the item id, because cancelling item 7 restarts the stage.
		builder.setNegativeButton("取消", new ResetClickListener(itemId));

		// OK hands the id to OrderClickListener, which calls orderItem.
		builder.setPositiveButton("确定", new OrderClickListener(itemId));

		// show() returns at once; the player's choice arrives later through the two listeners.
		builder.create().show();
	}

}
