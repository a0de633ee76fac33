/*
 * Android activity that only runs the base onCreate; its static setpay, result handler and dialog
 * helper have empty bodies, so a pay request through setpay does nothing.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallBack_ctes extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void setpay(smsones game, String AppchargeID, String ChannelID, String RequestID, String ChargeName,
                              String Price, String PriceType, String Islandscape) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void SureDialog(Context context, String textStr) {
    }
}
