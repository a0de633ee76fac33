/*
 * Base type for the start-up hook that EntryActivity creates from a class name and runs once.
 */
package com.velrizo.smsones;

public abstract class IInitSmsones{
	public abstract void InitSmsones();
}
