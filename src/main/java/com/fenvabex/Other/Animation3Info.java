/*
 * Per-instance playback state passed with each Animation3 call, so one CAnimationData can drive
 * several on-screen copies.
 */
package com.fenvabex.Other;

public class Animation3Info{
	CAnimationData m_data;
	int m_FrameDelay;
	short m_CurrentAction;
	short m_CurrentFrame;
	int m_LoopCount, m_SaveLoopCount;
	Object Func;
	Object m_ep;
	int m_offsetX;
	int m_offsetY;
	int m_ShowX;
	int m_ShowY;
}
