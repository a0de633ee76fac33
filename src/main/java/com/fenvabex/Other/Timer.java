/*
 * Linked node holding a timer count and the next Timer, null at the end.
 */
package com.fenvabex.Other;

public class Timer{
	public int timer;
	public Timer nexttimer;
	public Timer(int timer)
	{
		this.timer = timer;
		this.nexttimer = null;
	}
}
