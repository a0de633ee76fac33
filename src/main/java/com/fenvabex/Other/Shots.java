/*
 * Data holder for a shot's image, animation data, type, attack and slow effect.
 */
package com.fenvabex.Other;

import com.game.Engine.Image;

public class Shots{
	Image          ShotsImg;
	CAnimationData ShotsAnidata;
	int            Type;
	int            Attack;
	boolean        SlowEffect;
	public Shots()
	{
		ShotsImg     = null;
		ShotsAnidata = null;
	}
}
