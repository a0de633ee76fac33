package com.velrizo.smsones;

/**
 * Told by EntryActivity.Release which channel's exit path confirmed leaving the game.
 */
public interface ExitCallback {
	public void SmsonesExitGame(int TelephonyType);
}
