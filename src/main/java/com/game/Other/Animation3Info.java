/*
 * Holds per-instance playback state for one animation: frame, action, loops, delay and position.
 */
package com.game.Other;

public class Animation3Info {
	short m_CurrentFrame;
	short m_CurrentAction;
	int m_LoopCount;
	int	m_SaveLoopCount;
	int m_FrameDelay;
	int	m_ShowX;
	int m_ShowY;
	int m_offsetX;
	int m_offsetY;
	CAnimationData m_data;
	Object Func;
	Object m_ep;
}
