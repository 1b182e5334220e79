// Stand-in for the MM billing SDK: no billing service is reached, and every order is answered
// unpaid at once. Only a test's own call to answerForTest can change the answer.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** The answer to every order: not paid (the game grants items only for 102 and 104). */
	public static final int UNPAID = 401;

	private static int answer = UNPAID;

	/** For tests only: the code the following orders are answered with. */
	public static void answerForTest(int code) {
		answer = code;
	}

	/** Answers the order at once through listener.onBillingFinish, with its "Paycode". */
	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		listener.onBillingFinish(answer, info);
	}
}
