// Stand-in for the Cooee shell SDK: a plain stand-in, not the vendor's code. Both calls do nothing.
package com.cooee.shell.sdk;

import android.content.Context;

public class CooeeSdk {
	public static void initCooeeSdk(Context context) {
	}

	public static void appExitNotifyCooeeSdk(Context context, int code) {
	}
}
