/*
 * An activity whose creation hook has an empty body.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }
}
