// Stand-in for the China Telecom egame SMS pay SDK: a plain stand-in, not the vendor's code.
// Every payment answers payFailed unless a test calls setPaid(true).
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class EgamePay {
	private static final int PAY_FAILED = -1;
	private static volatile boolean sPaid = false;

	/** Test hook: while true, pay answers paySuccess. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void pay(Activity activity, final String alias, final EgamePayListener listener) {
		final boolean paid = sPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid)
					listener.paySuccess(alias);
				else
					listener.payFailed(alias, PAY_FAILED);
			}
		});
	}
}
