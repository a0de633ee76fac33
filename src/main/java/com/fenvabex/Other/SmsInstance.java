/*
 * Init hook that sets EntryActivity's charge type to 1, and orientation to 0 under clockwise
 * rotation.
 */
package com.fenvabex.Other;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.IInitSmsones;
import com.game.Engine.EngineParams;

public class SmsInstance extends IInitSmsones{
	@Override
	public void InitSmsones()
	{
		EntryActivity.setChargeType(1);
		if(Instance.orientation==EngineParams.EP_ROTATECLOCKWISE)
		{
			EntryActivity.setOrientation(0);
		}
	}
}
