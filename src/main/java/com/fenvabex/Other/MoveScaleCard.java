/*
 * Lays out and animates a row of card images that slide between fixed reference slots, growing or
 * shrinking as they go. Callers build it with CreateMoveScaleCard, give each slot a position and
 * scale, set images, then feed drag amounts through AddMove/ReduceMove and their WithDirection
 * variants. Each Paint call first runs Update, which steps Move. Move turns the pending m_move
 * into m_percent progress, interpolates every card with updateCard, and shifts m_currentcard once
 * a step reaches 100. When motion ends and the row is not held, ClearMove snaps to the nearest
 * card and Adjust lays the cards back onto slots.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class MoveScaleCard
{
	public static final int SELECTFIRST = 0; // 第一个为选中项
	public static final int SELECTMIDDLE = 1; // 中间为选中项
	public static final int SELECTLAST = 2; // 最后一个为选中项

	private int m_cardnum; // 数量
	private int m_displaynum; // 显示数量
	private int m_realdisplay; // 实际显示数量
	private int m_currentcard; // 当前中选卡
	private int m_selectmode; // 中点模式
	private boolean m_cycle; // 循环模式

	/**
	 * Pending drag distance, signed: positive goes with m_direction true (current card moves to
	 * the lower index), negative with false; Move consumes it toward zero.
	 */
	private int m_move; // 总有多长移动
	/**
	 * Progress 0..99 of the current one-card step; 100 is never stored, it becomes a card shift
	 * instead.
	 */
	private int m_percent; // 当前转移度
	private boolean m_direction; // 滑动方向
	/**
	 * While true, Move does not call ClearMove, so a partly moved row stays where it is instead of
	 * snapping.
	 */
	private boolean m_hold; // 是否按住模式
	private boolean m_toMove; // 是否开始滑动标志
	private boolean m_dark; //是否用暗黑
	/**
	 * Alpha added per slot of distance from the centre when darkening is on.
	 */
	private int m_darkvalue = 30;

	private float[] m_ReferenceScale; // 缩放参考,每个中心位置索引
	private int[] m_ReferenceX; // 中点参考,每个中心位置索引
	private int[] m_ReferenceY; // 中点参考,每个中心位置索引

	private boolean[] m_show; // 是否显示
	private float[] m_scale; // 缩放
	private int[] m_ShowX; // 当前显示位置
	private int[] m_ShowY; // 当前显示位置
	private Image[] m_img; // 实际显示数据
	private ImageZoom[] m_imgzoom; // 使用一个专门数据来管理快速缩放

	/**
	 * Each Move call takes m_move/SPEED as its percent step, so motion slows as the remaining
	 * distance shrinks.
	 */
	private static final int SPEED = 3; // 移动速度,越小更快
	/**
	 * Scale given to cards in the hidden slots beyond either end.
	 */
	private static final float SCALE_MIN = 0.01f; // 最小单位

	public MoveScaleCard()
	{
	}

	static public MoveScaleCard CreateMoveScaleCard( int num, int displaynum, int selectmode, boolean cycle, int defaultcard )
	{
		MoveScaleCard instance = new MoveScaleCard();
		instance.m_cardnum = num;
		instance.m_displaynum = displaynum;
		// Two extra hidden slots, one beyond each end, hold the cards sliding in or out.
		instance.m_realdisplay = displaynum+2;
		instance.m_selectmode = selectmode;
		instance.m_cycle = cycle;
		instance.m_move = 0;
		instance.m_percent = 0;
		instance.m_direction = true;
		instance.m_hold = false;
		instance.m_toMove = false;
		instance.m_dark = false;

		// 建立空间
		instance.m_ReferenceScale = new float[displaynum];
		instance.m_ReferenceX = new int[displaynum];
		instance.m_ReferenceY = new int[displaynum];
		for(int i=0; i<displaynum; ++i)
		{
			instance.m_ReferenceScale[i] = 1.0f;
			instance.m_ReferenceX[i] = 0;
			instance.m_ReferenceY[i] = 0;
		}

		instance.m_show = new boolean[num];
		instance.m_scale = new float[num];
		instance.m_ShowX = new int[num];
		instance.m_ShowY = new int[num];
		instance.m_img = new Image[num];
		instance.m_imgzoom = new ImageZoom[num];
		for( int i=0; i<num; ++i )
		{
			instance.m_show[i] = true;
			instance.m_scale[i] = 1.0f;
			instance.m_ShowX[i] = 0;
			instance.m_ShowY[i] = 0;
			instance.m_imgzoom[i] = new ImageZoom();
			instance.m_imgzoom[i].pause();
		}

		instance.m_currentcard = defaultcard;
		// Lays cards out on the default references (all at 0,0 with scale 1); after SetReference
		// calls, Adjust or a move must run again for cards to reach the new slots.
		instance.Adjust();

		return instance;
	}

	public int GetCurrentSelect()
	{
		return m_currentcard;
	}

	/**
	 * A null img empties the index but leaves the ImageZoom's previous image; PaintAt still skips
	 * the card because it also checks m_img.
	 */
	public void SetImage( int index, Image img )
	{
		if( index < m_cardnum && index >= 0 )
		{
			m_img[index] = null;
			if( null != img )
			{
				m_img[index] = img;
				m_imgzoom[index].setImage( m_img[index] );
			}
		}
	}
	
	public void SetImage( int index, int width, int height )
	{
		if( index < m_cardnum && index >= 0 )
		{
			m_img[index] = null;
			m_img[index] = Image.createImage( width, height );
			m_imgzoom[index].setImage( m_img[index] );
		}
	}
	
	public void SetImage( int index, int width, int height, boolean mutable )
	{
		if( index < m_cardnum && index >= 0 )
		{
			m_img[index] = null;
			m_img[index] = Image.createImage( width, height, mutable );
			m_imgzoom[index].setImage( m_img[index] );
		}
	}

	
	public Image getImage( int index )
	{
		if( index < m_cardnum && index >= 0 )
		{
			return m_img[index];
		}
		return null;
	}

	public Graphics getGraphics( int index )
	{
		if( index < m_cardnum && index >= 0 )
		{
			return m_img[index].getGraphics();
		}
		return null;
	}

	public void SetShow( int index, boolean show )
	{
		if( index < m_cardnum && index >= 0 )
		{
			m_show[index] = show;
		}
	}

	public boolean GetShow( int index )
	{
		if( index < m_cardnum && index >= 0 )
		{
			return m_show[index];
		}
		return false;
	}

	public void SetReferenceScale( int index, float scale )
	{
		if( index < m_displaynum && index >= 0 )
		{
			m_ReferenceScale[index] = scale;
		}
	}

	public void SetReferenceX( int index, int x )
	{
		if( index < m_displaynum && index >= 0 )
		{
			m_ReferenceX[index] = x;
		}
	}

	public void SetReferenceY( int index, int y )
	{
		if( index < m_displaynum && index >= 0 )
		{
			m_ReferenceY[index] = y;
		}
	}

	public void SetReference( int index, float scale, int x, int y )
	{
		if( index < m_displaynum && index >= 0 )
		{
			m_ReferenceScale[index] = scale;
			m_ReferenceX[index] = x;
			m_ReferenceY[index] = y;
		}
	}
	
	public void SetDark(boolean flag)
	{
		m_dark = flag;
	}
	
	public void SetDarkValue( int darkcell )
	{
		m_darkvalue = darkcell;
	}

	/**
	 * Wraps an out-of-range card index by one lap when cycling, e.g. with 5 cards -1 gives 4 and 6
	 * gives 1; without cycling any out-of-range index becomes -1, which callers treat as no card.
	 */
	private int getIndexAt( int index )
	{
		if( index < 0 || index >= m_cardnum )
		{
			if( m_cycle )
			{
				if( index < 0 ) // <0，是向大的数取余
				{
					index += m_cardnum;
				}
				else // 只是加，所以大于就是减一圈
				{
					index -= m_cardnum;
				}
			}
			else
			{
				index = -1; // 越界都取-1
			}
		}
		return index;
	}

	private void setCardToReference( int index, int refindex )
	{
		if( index >= 0 && refindex >= 0 )
		{
			m_scale[index] = m_ReferenceScale[refindex];
			m_ShowX[index] = m_ReferenceX[refindex];
			m_ShowY[index] = m_ReferenceY[refindex];
		}
	}

	/**
	 * Slot of the selected card: 0, the last slot, or displaynum/2 (5 slots gives 2, 4 slots gives
	 * 2).
	 */
	private int getSelectedIndex() // 这个用来索引参考
	{
		if( SELECTFIRST == m_selectmode )
		{
			return 0;
		}
		else if( SELECTLAST == m_selectmode )
		{
			return m_displaynum-1;
		}
		else
		{
			return m_displaynum/2;
		}
	}
	/**
	 * Places one card on a slot; a slot outside 0..displaynum-1 is a hidden end slot, so the card
	 * takes the nearest end slot's position but SCALE_MIN scale.
	 */
	private void AdjustAt( int index, int refindex )
	{
		index = getIndexAt( index );
		if( index >= 0 )
		{
			int type = refindex;
			refindex = refindex<0?0:refindex;
			refindex = refindex>(m_displaynum-1)?(m_displaynum-1):refindex;
			setCardToReference( index, refindex );
			if( type<0 || type>(m_displaynum-1) ) // 对于循环第二圈，特殊处理缩放大小
			{
				m_scale[index] = SCALE_MIN;
			}
		}
	}

	/**
	 * Puts the current card on the selected slot and its neighbours on the slots beside it,
	 * covering every slot plus one hidden slot per end; e.g. middle mode with 5 slots covers
	 * offsets -3..3, slots -1..5.
	 */
	public void Adjust()
	{
		int selectindex = getSelectedIndex();

		if( SELECTFIRST == m_selectmode )
		{
			for( int i=-1; i<m_realdisplay-1; ++i )
			{
				AdjustAt( getIndexAt( m_currentcard+i ), selectindex+i );
			}
		}
		else if( SELECTLAST == m_selectmode )
		{
			for( int i=-1; i<m_realdisplay-1; ++i )
			{
				AdjustAt( getIndexAt( m_currentcard-i ), selectindex-i );
			}
		}
		else
		{
			for( int i=0; i<(m_realdisplay+1)/2; ++i )
			{
				AdjustAt( getIndexAt( m_currentcard-i ), selectindex-i );
				if( i != 0 )
				{
					AdjustAt( getIndexAt( m_currentcard+i ), selectindex+i );
				}
			}
		}
	}

	/**
	 * Draws a card only when it is shown and both m_img and its ImageZoom hold an image.
	 */
	private void PaintAt( Graphics g, int index )
	{
		index = getIndexAt( index );
		if( index < 0 || index > m_cardnum-1)
		{
			
		}
		else
		{
			if( m_show[index] && null!=m_img[index] && null!=m_imgzoom[index].getImage() )
			{
				m_imgzoom[index].drawImage( g, m_ShowX[index], m_ShowY[index], 0, 4 );
			}
		}
	}
	
	/**
	 * Covers the card's current zoomed bounds, centred on its show position, with a black
	 * rectangle of the given alpha, then resets the colour.
	 */
	private void PaintDarkAt( Graphics g, int index, int alpha )
	{
		index = getIndexAt( index );
		if( index < 0 || index > m_cardnum-1)
		{
			
		}
		else
		{
			if( m_show[index] && null!=m_img[index] && null!=m_imgzoom[index].getImage() )
			{
				g.setColor( alpha, 0, 0, 0 );
				int width = m_imgzoom[index].getWidth();
				int height = m_imgzoom[index].getHeight();
				int x = m_ShowX[index]-width/2;
				int y = m_ShowY[index]-height/2;
				g.fillRect( x, y, width, height );
				g.setColor( 0 );
			}
		}
	}
	
	/**
	 * Alpha grows with distance from the centre and blends toward the distance of the slot the
	 * card is moving to; with darkvalue 30, pos 1, direction true and percent 50: spos 30, npos
	 * 60, alpha 45.
	 */
	private void PaintDarkAtPos( Graphics g, int index, int pos )
	{
		int spos = pos>=0?pos:-pos;
		int npos;
		if( m_direction )
		{
			npos = pos+1;
		}
		else
		{
			npos = pos-1;
		}
		npos = npos>=0?npos:-npos;
		spos *= m_darkvalue;
		npos *= m_darkvalue;
		int alpha = npos-spos;
		alpha = spos + (alpha*m_percent)/100;
		PaintDarkAt( g, index, alpha );
	}

	/**
	 * Advances the animation before drawing, and draws the farthest cards first so the selected
	 * card ends up on top.
	 */
	public void Paint( Graphics g )
	{
		Update();

		if( SELECTFIRST == m_selectmode )
		{
			// The hidden card past the start is drawn first, beneath the rest.
			PaintAt( g, getIndexAt( m_currentcard-1 ) );
			for( int i=m_realdisplay-2; i>=0; --i ) // 先画左边，再画右边
			{
				PaintAt( g, getIndexAt( m_currentcard+i ) );
			}
		}
		else if( SELECTLAST == m_selectmode )
		{
			PaintAt( g, getIndexAt( m_currentcard+1) );
			for( int i=m_realdisplay-2; i>=0; --i ) // 先画左边，再画右边
			{
				PaintAt( g, getIndexAt( m_currentcard-i ) );
			}
		}
		else
		{
			/* 由两边向中间绘制，选中项最后画在最上层 */
			for( int i=m_realdisplay/2; i>=0; --i )
			{
				PaintAt( g, getIndexAt( m_currentcard-i ) );
				// Darkening is applied only in middle mode; each overlay is drawn right after its
				// card so nearer cards cover it.
				if(m_dark)PaintDarkAtPos( g, m_currentcard-i, -i );
				
				if( i != 0 )
				{
					PaintAt( g, getIndexAt( m_currentcard+i ) );
					if(m_dark)PaintDarkAtPos( g, m_currentcard+i, i );
				}
			}
		}
	}

	/**
	 * Interpolates one card between a source and a destination slot by m_percent; slots past
	 * either end use that end's position with SCALE_MIN. E.g. srcx 100, dstx 200, percent 25 gives
	 * 125.
	 */
	private void updateAt( int drawindex, int srcindex, int dstindex ) // from , to
	{
		drawindex = getIndexAt( drawindex );
		if( drawindex >= 0 )
		{
			int srcx, srcy;
			float srcscale;
			if( srcindex < 0 )
			{
				srcx = m_ReferenceX[0];
				srcy = m_ReferenceY[0];
				srcscale = SCALE_MIN;
			}
			else if( srcindex > m_displaynum-1 )
			{
				srcx = m_ReferenceX[m_displaynum-1];
				srcy = m_ReferenceY[m_displaynum-1];
				srcscale = SCALE_MIN;
			}
			else
			{
				srcx = m_ReferenceX[srcindex];
				srcy = m_ReferenceY[srcindex];
				srcscale = m_ReferenceScale[srcindex];
			}

			int dstx, dsty;
			float dstscale;
			if( dstindex < 0 )
			{
				dstx = m_ReferenceX[0];
				dsty = m_ReferenceY[0];
				dstscale = SCALE_MIN;
			}
			else if( dstindex > m_displaynum-1 )
			{
				dstx = m_ReferenceX[m_displaynum-1];
				dsty = m_ReferenceY[m_displaynum-1];
				dstscale = SCALE_MIN;
			}
			else
			{
				dstx = m_ReferenceX[dstindex];
				dsty = m_ReferenceY[dstindex];
				dstscale = m_ReferenceScale[dstindex];
			}

			m_scale[drawindex] = ( (dstscale-srcscale)*m_percent/100.0f + srcscale );
			m_ShowX[drawindex] = ( (dstx-srcx)*m_percent/100 + srcx );
			m_ShowY[drawindex] = ( (dsty-srcy)*m_percent/100 + srcy );
		}
	}

	/**
	 * Moves every laid-out card from its slot toward the next one: toward higher slots when
	 * m_direction is true, toward lower slots otherwise. Slot numbering matches Adjust, so at
	 * percent 0 the cards sit exactly where Adjust put them.
	 */
	private void updateCard()
	{
		if( m_direction ) // 向选中状态移动
		{
			if( SELECTFIRST == m_selectmode )
			{
				for( int i=-1; i<m_realdisplay-1; ++i )
				{
					updateAt( getIndexAt( m_currentcard+i ), i, i+1 );
				}
			}
			else if( SELECTLAST == m_selectmode )
			{
				for( int i=-1; i<m_realdisplay-1; ++i )
				{
					updateAt( getIndexAt( m_currentcard-i ), m_realdisplay-3-i, m_realdisplay-2-i );
				}
			}
			else
			{
				for( int i=0; i<(m_realdisplay+1)/2; ++i )
				{
					updateAt( getIndexAt( m_currentcard-i ), m_displaynum/2-i, m_displaynum/2-i+1 );
					if( i != 0 )
					{
						updateAt( getIndexAt( m_currentcard+i ), m_displaynum/2+i, m_displaynum/2+i+1 );
					}
				}
			}
		}
		else
		{
			if( SELECTFIRST == m_selectmode )
			{
				for( int i=-1; i<m_realdisplay-1; ++i )
				{
					updateAt( getIndexAt( m_currentcard+i ), i, i-1 );
				}
			}
			else if( SELECTLAST == m_selectmode )
			{
				for( int i=-1; i<m_realdisplay-1; ++i )
				{
					updateAt( getIndexAt( m_currentcard-i ), m_realdisplay-3-i, m_realdisplay-4-i );
				}
			}
			else
			{
				for( int i=0; i<(m_realdisplay+1)/2; ++i )
				{
					updateAt( getIndexAt( m_currentcard-i ), m_displaynum/2-i, m_displaynum/2-i-1 );
					if( i != 0 )
					{
						updateAt( getIndexAt( m_currentcard+i ), m_displaynum/2+i, m_displaynum/2+i-1 );
					}
				}
			}
		}
	}
	/**
	 * Steps the drag by m_move/SPEED percent and shifts m_currentcard when a step completes. E.g.
	 * m_move 30 gives steps of 10, 6, 4, 3, 2, 1, 1, 1 (percent 28); with 2 left the step is 0,
	 * m_move is cleared and, unless held, ClearMove snaps back since 28 < 50.
	 */
	private void Move()
	{
		if( 0 == m_move )
		{
			if( !m_hold )
			{
				ClearMove();
			}
		}
		else
		{
			int changeindex;
			if( m_move > 0 )
			{
				changeindex = getIndexAt( m_currentcard-1 );
			}
			else
			{
				changeindex = getIndexAt( m_currentcard+1 );
			}
			// Without cycling, no neighbour exists at the end, so motion stops and the layout is
			// restored.
			if( changeindex < 0 )
			{
				m_move = 0;
				m_percent = 0;
				Adjust();
			}
			else
			{
				if( 0 == m_percent ) // 开始滑动，通知一下
				{
					// One-shot flag, read and cleared by isToMove.
					m_toMove = true;
				}

				int percentchange = m_move/SPEED; // 默认计算快么，这样利于后期收尾更好处理
				if( percentchange < 0 )
				{
					percentchange = -percentchange; // 本次移动多少
				}

				// 累计移动着
				if( (m_percent+percentchange) >= 100 ) // 一次转已不可能转一轮，所以只使用一次除法判断
				{
					// Finishing a partly done step only uses up the remainder to 100, so m_move
					// shrinks by that remainder, not by the full step.
					if( m_percent > 0 ) // 也就是说有一次移动尾巴不足的问题
					{
						percentchange = 100-m_percent; // 只需要移到100
						m_percent = 0;
						if( m_direction ) // 切换中点从指静示变量
						{
							m_currentcard = getIndexAt( m_currentcard-1 );
						}
						else
						{
							m_currentcard = getIndexAt( m_currentcard+1 );
						}
					}
					else
					{
						// Starting from 0, a step of 100 or more shifts one card and leaves
						// percent at 0; m_move still drops by the whole step.
						if( m_direction ) // 切换中点从指静示变量
						{
							m_currentcard = getIndexAt( m_currentcard-1 );
						}
						else
						{
							m_currentcard = getIndexAt( m_currentcard+1 );
						}
					}
					updateCard();
				}
				else // 本次移动不足以切换到下一个
				{
					m_percent += percentchange; // 方向无关，统一加就好
					updateCard();
				}

				// Restores the sign so subtracting moves m_move toward zero from either side.
				if( m_move < 0 ) // 反向移动时，变化量取负
				{
					percentchange = -percentchange;
				}
				if( 0 == percentchange ) // 已经没法再移动了，自动OFF
				{
					m_move = 0;
					if( !m_hold )
					{
						ClearMove();
					}
				}
				else
				{
					m_move -= percentchange;

					if( 0 == m_move ) // 本次拖动已真确完成，还原状态
					{
						if( !m_hold )
						{
							ClearMove();
						}
					}
				}
			}
		}
	}

	/**
	 * Pushes each card's scale into its ImageZoom after moving, so drawing uses this frame's
	 * scale.
	 */
	private void Update()
	{
		Move();
		for( int i=0; i<m_cardnum; ++i )
		{
			m_imgzoom[i].setRatio( m_scale[i] );
		}
	}
	/**
	 * Re-expresses a partial step from the other side: the current card shifts by the old
	 * direction, then percent flips, e.g. percent 30 going true becomes percent 70 going false.
	 * The shift must come before m_direction flips because it reads the old direction.
	 */
	private void ChangeDirection()
	{
		m_move = 0; // 换方可，移动数据将被清空
		if( m_percent > 0 )
		{
			if( m_direction )
			{
				m_currentcard = getIndexAt( m_currentcard-1 );
			}
			else
			{
				m_currentcard = getIndexAt( m_currentcard+1 );
			}
			m_percent = 100-m_percent; // 方向一翻转，进度也一起翻转
		}
		m_direction = !(m_direction); // 最后才改变
		updateCard();
	}

	public void setHold()
	{
		m_hold = true;
	}

	public void setRelease()
	{
		m_hold = false;
	}

	public boolean isToMove()
	{
		boolean ret = m_toMove;
		m_toMove = false;
		return ret;
	}

	public int getMove()
	{
		return m_move;
	}

	/**
	 * Drops pending motion but keeps m_percent, so cards stay mid-step; unless held, the next Move
	 * with m_move 0 calls ClearMove to snap.
	 */
	public void resetMove()
	{
		if( 0 != m_move ) // 只有动才撤销
		{
			updateCard(); // 先把下一动保存好了
		}
		m_move = 0; // 需要清楚自已的移动数据
	}

	public boolean isStop()
	{
		return m_move==0;
	}

	/**
	 * Snaps to the nearer card: at 50 percent or more the step counts as done.
	 */
	public void ClearMove()
	{
		if( m_percent >= 50 ) // 记录的是当前移动位置，所以临界要过50%
		{
			if( m_direction )
			{
				m_currentcard = getIndexAt( m_currentcard-1 );
			}
			else
			{
				m_currentcard = getIndexAt( m_currentcard+1 );
			}
		}

		m_percent = 0;
		m_move = 0;
		Adjust();
	}

	/**
	 * Against the current direction this only reverses and discards move; the WithDirection
	 * variants reverse and then apply it.
	 */
	public void AddMove( int move )
	{
		if( m_direction && m_move>=0 )
		{
			m_move += move;
		}
		else
		{
			ChangeDirection();
		}
	}

	public void ReduceMove( int move )
	{
		if( !m_direction && m_move<=0 )
		{
			m_move -= move;
		}
		else
		{
			ChangeDirection();
		}
	}

	public void AddMoveWithDirection( int move )
	{
		if( m_direction && m_move>=0 )
		{
			m_move += move;
		}
		else
		{
			ChangeDirection();
			m_move += move;
		}
	}

	public void ReduceMoveWithDirection( int move )
	{
		if( !m_direction && m_move<=0 )
		{
			m_move -= move;
		}
		else
		{
			ChangeDirection();
			m_move -= move;
		}
	}
}
