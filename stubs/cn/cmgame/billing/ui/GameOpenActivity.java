// Stand-in for the China Mobile billing SDK's opening (logo) screen: a plain stand-in, not the vendor's code.
// It goes straight on to the game's entry activity named by the string resource g_class_name.
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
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
