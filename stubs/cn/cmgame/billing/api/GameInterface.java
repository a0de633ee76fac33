// Stand-in for the China Mobile game billing SDK (GameInterface): a plain stand-in written from
// the game's calls, not the vendor's code. Billing answers "failed" unless a test calls setPaid(true).
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	private static final Set<String> sPaidPoints = Collections.synchronizedSet(new HashSet<String>());
	private static volatile boolean sPaid = false;
	private static Context sContext;

	/** Test hook: while true, doBilling answers paid and records the point. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** Test hook: forgets paid points and answers "failed" again. */
	public static void reset() {
		sPaid = false;
		sPaidPoints.clear();
	}

	public static void initializeApp(Context context) {
		sContext = context;
	}

	public static void doBilling(Context context, boolean autoInit, boolean landscape,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final boolean paid = sPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					sPaidPoints.add(billingIndex);
					callback.onResult(1, billingIndex, null);
				} else {
					callback.onResult(2, billingIndex, null);
				}
			}
		});
	}

	public static boolean getActivateFlag(String billingIndex) {
		return sPaidPoints.contains(billingIndex);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames: no more-games page in this stand-in");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setTitle("退出")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}
}
