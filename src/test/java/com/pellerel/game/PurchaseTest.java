/*
 * Tests the revive offer shown when a run ends and the item orders, from the billing answer down
 * to what is saved. Orders go through the mm.purchasesdk Purchase shown below: it answers at once
 * with the code set by answerForTest, or UNPAID otherwise. Results reach
 * PurchaseCallback.onBillingFinish, where the "Paycode" entry picks the item. bill() calls that
 * callback directly, skipping the order, and answer() clicks a dialog button. Rewards are written
 * to the "save" preferences and read back when start() runs again.
 */
package com.pellerel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pellerel.gscg.purchase.PurchaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The revive offer when a run ends, the orders it and the other items place, their rewards and their saving. */
public class PurchaseTest extends GameTest {

	/**
	 * The private "save" preferences hold the rewards; the tests read them to see what was stored.
	 */
	SharedPreferences prefs() {
		return MainActivity.context.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	/** An enemy bullet on the plane with one health left: the run ends. */
	void lose() {
		GameScene.health = 1;
		game.scene.bullets.spawn(0, Player.playerX, Player.playerY, 0, 0);
		game.scene.update();
	}

	/** Clicks a button of the shown dialog. */
	void answer(int button) {
		// Uses the most recently created dialog; idling the main looper runs the work the click
		// posts before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The billing result code for item n, with its pay code. */
	void bill(int code, int item) {
		HashMap<String, String> info = new HashMap<>();
		// Item n maps to pay code n + 1 in two digits: item 1 gives "YOUR_MM_APP_ID02" and item 11
		// gives "YOUR_MM_APP_ID12", the same codes the dialogs order.
		info.put("Paycode", String.format("YOUR_MM_APP_ID%02d", item + 1));
		new PurchaseCallback().onBillingFinish(code, info);
	}

	@Test
	public void aLostRunOffersTheReviveOnceAndDecliningRestartsTheStage() {
		play();
		steps(10);
		lose();
		assertTrue(Player.frozen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares the dialog title and message text as the exact strings the game shows.
		assertEquals("提醒", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("立刻复活"));
		// While the offer is open the stage is frozen, so the boss position holds for five steps.
		int position = game.scene.turrets.boss.position;
		steps(5);
		assertEquals(position, game.scene.turrets.boss.position);
		// A second bullet and a bomb with none left change nothing and offer nothing more.
		game.scene.bullets.spawn(0, Player.playerX, Player.playerY, 0, 0);
		game.scene.update();
		GameScene.leftCharges = 0;
		tap(50, 760);
		// A second hit and an empty bomb still leave a single dialog, so the offer is made only
		// once per run.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(0, GameScene.health);
		// Declining restarts stageFour from the start: health 3, position at most 1, and play
		// advancing again.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, GameScene.health);
		assertFalse(Player.frozen);
		assertFalse(GameScene.gameOver);
		assertTrue(game.scene.turrets.boss.position <= 1);
		assertEquals(GameRandom.PLAY, game.screenState);
		assertSame(game.stageFour, game.stage);
		steps(3);
		assertTrue(game.scene.turrets.boss.position >= 3);
	}

	@Test
	public void anUnpaidReviveGrantsAndSavesNothingAndThePauseMenuStillLeads() {
		play();
		GameScene.leftCharges = 0;
		tap(50, 760);
		assertTrue(Player.frozen);
		assertTrue(prefs().getAll().isEmpty());
		// With the default UNPAID answer, accepting stores nothing and the run stays frozen; the
		// pause menu still leads back to the menu.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getAll().isEmpty());
		assertTrue(Player.frozen);
		assertFalse(ReviveState.revived);
		tap(450, 30);
		assertEquals(GameRandom.PAUSE, game.screenState);
		tap(380, 330);
		assertEquals(GameRandom.MENU, game.screenState);
		stepUntil(() -> game.menu.state == 10, 15);
	}

	@Test
	public void aPaidReviveRestoresHealthAndPlayGoesOn() {
		play();
		lose();
		// answer is static in Purchase, so 102 holds for every later order until it is set again.
		Purchase.answerForTest(102);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, GameScene.health);
		assertFalse(Player.frozen);
		assertTrue(ReviveState.revived);
		assertEquals(5, Hint.kind);
		int position = game.scene.turrets.boss.position;
		steps(3);
		assertTrue(game.scene.turrets.boss.position > position);
		// The paid revive also saves leftCharges as 3.
		assertEquals(3, prefs().getInt("leftCharges", -1));
	}

	@Test
	public void eachItemOrdersItsOwnPayCodeWhichGrantsOnlyThatItem() {
		play();
		List<String> codes = new ArrayList<>();
		// The replacement only records each pay code and never calls the listener, so no item is
		// granted during the loop.
		MainActivity.purchase = new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				codes.add(paycode);
			}
		};
		for (int item = 0; item < 15; item++) {
			PurchaseHelper.showPurchaseDialog((byte) item);
			answer(AlertDialog.BUTTON_POSITIVE);
			assertEquals(String.format("YOUR_MM_APP_ID%02d", item + 1), codes.get(item));
		}
		// Calling orderItem directly for item 15 records no code, so the list stays at 15.
		PurchaseHelper.orderItem(MainActivity.purchase, null, activity, "YOUR_MM_APP_ID", (byte) 15);
		assertEquals(15, codes.size());
		bill(102, 1);
		assertFalse(Hangar.planeUnlocked[0]);
		assertTrue(Hangar.planeUnlocked[1]);
		HashMap<String, String> info = new HashMap<>();
		// A pay code with a different prefix grants nothing, even with the paid code 102.
		info.put("Paycode", "YOUR_APP_ID03");
		new PurchaseCallback().onBillingFinish(102, info);
		assertFalse(Hangar.planeUnlocked[2]);
	}

	@Test
	public void code102GrantsEveryItem104AllButEightToElevenAndOthersNone() {
		play();
		// Under 104, items 8 and 11 grant nothing, item 12 gives 11000 crystals, and item 8 under
		// 102 adds 55, giving 11055.
		bill(104, 8);
		bill(104, 11);
		assertEquals(0, Player.crystals, 0.01f);
		bill(104, 12);
		assertEquals(11000, Player.crystals, 0.01f);
		bill(102, 8);
		assertEquals(11055, Player.crystals, 0.01f);
		bill(104, 7);
		assertTrue(ReviveState.revived);
		// UNPAID, 0 and 103 grant nothing for items 12 and 0, so crystals stay at 11055 and plane
		// 0 stays locked.
		for (int code : new int[] {Purchase.UNPAID, 0, 103}) {
			bill(code, 12);
			bill(code, 0);
		}
		assertEquals(11055, Player.crystals, 0.01f);
		assertFalse(Hangar.planeUnlocked[0]);
	}

	@Test
	public void chargeItemsAddToTheirSidesAndItemElevenFollowsCrystalOnly() {
		play();
		int left = GameScene.leftCharges, right = GameScene.rightCharges;
		// Item 4 adds 5 charges on each side and 10000 crystals; item 5 adds 5 on the left only
		// and item 6 adds 5 on the right only.
		bill(102, 4);
		assertEquals(left + 5, GameScene.leftCharges);
		assertEquals(right + 5, GameScene.rightCharges);
		assertEquals(10000, Player.crystals, 0.01f);
		bill(102, 5);
		assertEquals(left + 10, GameScene.leftCharges);
		bill(102, 6);
		assertEquals(right + 10, GameScene.rightCharges);
		// Item 11 adds one charge on each side, 10000 crystals and promptState 1; with crystalOnly
		// set it gives only 500 crystals and resets promptState to 0.
		bill(102, 11);
		assertEquals(left + 11, GameScene.leftCharges);
		assertEquals(right + 11, GameScene.rightCharges);
		assertEquals(20000, Player.crystals, 0.01f);
		assertEquals(1, UpgradeScreen.promptState);
		MainActivity.crystalOnly = true;
		bill(102, 11);
		assertEquals(left + 11, GameScene.leftCharges);
		assertEquals(right + 11, GameScene.rightCharges);
		assertEquals(20500, Player.crystals, 0.01f);
		assertEquals(0, UpgradeScreen.promptState);
	}

	@Test
	public void unlocksCrystalsAndSkillsAreSavedAndReloadedOnTheNextStart() {
		play();
		bill(102, 2);
		for (int item : new int[] {9, 10, 13}) {
			bill(102, item);
		}
		// Item 2 and items 9, 10 and 13 together give 560 + 600 + 20000 = 21160 crystals.
		assertEquals(560 + 600 + 20000, Player.crystals, 0.01f);
		bill(102, 5);
		// Item 14 upgrades the selected skill, here skill 1, to level 5 and raises barMax to 180.
		UpgradeScreen.selectedSkill = 1;
		bill(102, 14);
		UpgradeScreen.selectedSkill = 0;
		assertEquals(5, UpgradeScreen.skillLevels[1]);
		assertEquals(180, GameScene.barMax);
		controller.pause().stop().destroy();
		// Overwriting the statics after the activity is destroyed makes the values checked after
		// start() come from the saved preferences and not from memory; 8 is 3 plus item 5's five.
		GameScene.leftCharges = 3;
		GameScene.barMax = 80;
		Player.crystals = 0;
		Hangar.planeUnlocked[2] = false;
		UpgradeScreen.skillLevels[1] = 0;
		start();
		assertEquals(8, GameScene.leftCharges);
		assertEquals(21160, Player.crystals, 0.01f);
		assertTrue(Hangar.planeUnlocked[2]);
		assertEquals(5, UpgradeScreen.skillLevels[1]);
		assertEquals(180, GameScene.barMax);
	}
}
