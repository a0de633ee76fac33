// Stand-in for the Cooee SDK's shell activity: a plain stand-in, not the vendor's code.
// It goes straight on to the game's entry activity named by the string resource g_class_name.
package com.cooee.shell.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SdkActivityHullV5 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getResources().getIdentifier("g_class_name", "string", getPackageName());
		if (id != 0) {
			Intent intent = new Intent().setClassName(this, getString(id));
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
		}
		finish();
	}
}
