package com.fenvabex.Other;

import com.game.Engine.Debug;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

/**
 * Level map screen: shows the six levels of the campaign chosen on the campaign screen, plus its
 * hidden level once open; a tap selects a level and a second tap on it starts the prepare screen.
 * Overlays a system menu, the hidden-level notice or the locked notice depending on m_state.
 */
public class CMapUI extends Framework {
	
	CGlobal m_global = null;
	
	public CMapUI(CGlobal mGlobal) {
		this.m_global = mGlobal;
	}
	
	/**
	 * STATE_MAPUI_NORMAL = map, SYSTEM = system menu, HIDDENAPPEAR = hidden level notice,
	 * HIDDENTIP = locked notice; the overlay states draw into imgbuffer and zoom it in through
	 * img_board.
	 */
	int m_state = Macro.STATE_MAPUI_NORMAL;
	
	/**
	 * Level under the cursor: 0 to 5 are levels 6c to 6c+5 of campaign c, 6 is its hidden level
	 * 24+c. Each index i has box 8+i and the arrow, flag and lock reference points
	 * SP2_GAMEINFO_MAP_ARROW+i, SP2_GAMEINFO_MAP_FLAG+i and SP2_GAMEINFO_MAP_LOCK+i on frame 9 of
	 * the game info layout, after the campaign screen's boxes and points 0 to 7; box 15 is back.
	 */
	int m_cursor;

	/**
	 * Display resources
	 */
	Animation3 ani_gameinfo = null;
	Animation3 ani_board = null;
	Animation3 ani_button = null;
	Image img_soundtext = null;
	Image img_campaignback = null;
	Image img_zhenji = null;
	Image img_dialog = null;
	Image img_selectlevel = null;
	Image img_bigmap = null;
	Image img_arrow = null;
	Image img_flag = null;
	Image img_lock = null;

	Image img_btn_system = null;
	Image img_btn_back = null;
	Image img_btn_continue = null;
	Image img_btn_sound = null;
	Image img_btn_help = null;
	Image img_btn_backmenu = null;

	Image imgbuffer = null;
	ImageZoom img_board = null;

	@Override
	public void CreateResource() {
		// Memory usage
		Debug.printBriefMemory();

		// Play music
		if (m_global.m_playsound) {
			m_global.Play(1);
		}

		// Initialization
		ani_gameinfo = new Animation3();
		ani_gameinfo.createAnimation("gameinfo.sp2", true);
		ani_gameinfo.setOffsetX(SCREEN_WIDTH / 2);
		ani_gameinfo.setOffsetY(SCREEN_HEIGHT / 2);

		ani_board = new Animation3();
		ani_board.createAnimation("board.sp2", true);
		ani_board.setOffsetX(SCREEN_WIDTH / 2);
		ani_board.setOffsetY(SCREEN_HEIGHT / 2);

		ani_button = new Animation3();
		ani_button.createAnimation("button.sp2", true);
		ani_button.setOffsetX(SCREEN_WIDTH / 2);
		ani_button.setOffsetY(SCREEN_HEIGHT / 2);

		img_soundtext = Image.createImage("soundtxt.png");
		img_campaignback = Image.createImage("campaignback.png");
		img_zhenji = Image.createImage("zhenji.png");
		img_dialog = Image.createImage("dialog.png");
		img_selectlevel = Image.createImage("slctlv.png");
		img_bigmap = Image.createImage("bigmap.png");
		img_arrow = Image.createImage("maparrow.png");
		img_flag = Image.createImage("mapflag.png");
		img_lock = Image.createImage("maplock.png");

		img_btn_system = Image.createImage("b_system.png");
		img_btn_back = Image.createImage("b_back.png");
		img_btn_continue = Image.createImage("b_goon.png");
		img_btn_sound = Image.createImage("b_sound.png");
		img_btn_help = Image.createImage("b_help.png");
		img_btn_backmenu = Image.createImage("b_menu.png");
		
		// Off-screen buffer the overlay boards are drawn into before img_board scales them onto
		// the screen.
		imgbuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT, true);

		img_board = new ImageZoom();
		img_board.setImage(imgbuffer);
		
		m_state = Macro.STATE_MAPUI_NORMAL;
		m_sysselect = 0;
		
		// The cursor starts on the last selected level when it belongs to this campaign and is
		// open, otherwise on the furthest open level of the campaign.
		int campaign = m_global.m_mapselectcampaign;
		// Offset of the last selected level inside this campaign. For example, campaign 1 with
		// level 8 gives 2. A level from an earlier campaign gives a negative value, and a hidden
		// level gives a value above 5.
		m_cursor = m_global.m_mapselectlevel - campaign * 6;
		if (m_cursor > 5) {
			m_cursor = -1;
		}
		// The hidden level 24+c is not in the 6c..6c+5 range, so it is mapped to index 6 on its
		// own.
		if (m_global.m_mapselectlevel == 24 + campaign) {
			m_cursor = 6;
		}
		if (m_cursor < 0 || !isLevelOpen(m_cursor)) {
			// Falls back to the furthest open level, clamped to the six regular slots. Progress 9
			// on campaign 0 gives 5, and progress 2 on campaign 2 gives 0.
			m_cursor = Math.max(0, Math.min(5, m_global.m_currentlevel - campaign * 6));
		}
		// The arrow starts on the cursor's point, so it does not glide in on the first frame.
		m_arrowx = ani_gameinfo.getReferencePointX(9, Macro.SP2_GAMEINFO_MAP_ARROW + m_cursor);
		m_arrowy = ani_gameinfo.getReferencePointY(9, Macro.SP2_GAMEINFO_MAP_ARROW + m_cursor);
		
		// Once the campaign's six levels are cleared its hidden level opens, once, and is saved.
		if (m_global.m_currentlevel >= campaign * 6 + 6
				&& m_global.m_hiddenlevel[campaign] == Macro.HIDDEN_LEVEL_HIDE) {
			m_global.m_hiddenlevel[campaign] = Macro.HIDDEN_LEVEL_OPEN;
			m_global.writeSave();
			ChangeState(Macro.STATE_MAPUI_HIDDENAPPEAR);
		}
	}

	@Override
	public void ReleaseResource() {
		// Drop resource references
		ani_gameinfo = null;
		ani_board = null;
		ani_button = null;
		img_soundtext = null;
		img_campaignback = null;
		img_zhenji = null;
		img_dialog = null;
		img_selectlevel = null;
		img_bigmap = null;
		img_arrow = null;
		img_flag = null;
		img_lock = null;

		img_btn_system = null;
		img_btn_back = null;
		img_btn_continue = null;
		img_btn_sound = null;
		img_btn_help = null;
		img_btn_backmenu = null;
		
		imgbuffer = null;
		img_board = null;
	}

	@Override
	public void paint(Graphics g) {
		// While the return dialog is up, nothing is drawn.
		if (m_global.m_fastquit) {
			return;
		}
		
		paintUI(g);
		
		// Sound on and sound off use different board and button frames, so frame numbers must stay
		// paired between paint and pointerPressed.
		if (m_state == Macro.STATE_MAPUI_SYSTEM) {
			// The buffer is cleared each frame because the board is redrawn into it from scratch.
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			int frame = 0;
			int anchor = 0;
			if (m_global.m_enablesound) {
				frame = Macro.SP2_BOARD_SYSPREPARE;
			} else {
				frame = Macro.SP2_BOARD_SYSPREPARE_NOSOUND;
			}
			CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0c08, true,
					null, null, null, null, null, null, null, null, null, null);
			if (m_global.m_enablesound) {
				frame = Macro.SP2_BUTTON_SYSPREPARE;
			} else {
				frame = Macro.SP2_BUTTON_SYSPREPARE_NOSOUND;
			}
			CGlobal.drawAnimation3Board(bufferg, ani_button, frame, -1, true,
					img_btn_continue, img_btn_sound, img_btn_help,
					img_btn_backmenu, null, null, null, null, null, null);
			
			anchor = 4;
			int i = 0;
			// img_soundtext holds two stacked halves; the lower half is drawn while music is
			// playing.
			if (m_global.m_playsound) {
				i = img_soundtext.getHeight() / 2;
			}
			// Draws one half only: full width and half the height, starting at row i.
			bufferg.drawImage(img_soundtext,
					ani_button.getReferencePointX(frame, anchor), ani_button
							.getReferencePointY(frame, anchor), 0, i,
					img_soundtext.getWidth(), img_soundtext.getHeight() / 2);
			
			// update advances the zoom after each draw, so the board grows over successive frames.
			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		} else if (m_state == Macro.STATE_MAPUI_HIDDENAPPEAR
				|| m_state == Macro.STATE_MAPUI_HIDDENTIP) {
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			// One hidden-level board per campaign; the locked notice uses the tip board.
			int frame = Macro.SP2_BOARD_TIP;
			String text = CGlobal.MapUIDialogString[10];
			int color = 0xff6600;
			if (m_state == Macro.STATE_MAPUI_HIDDENAPPEAR) {
				// Hidden boards are consecutive frames, one per campaign, starting at
				// SP2_BOARD_HIDDEN1.
				frame = Macro.SP2_BOARD_HIDDEN1 + m_global.m_mapselectcampaign;
				text = CGlobal.MapUIDialogString[14];
				color = 0xbdff73;
			}
			CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0c08, true,
					null, null, null, null, null, null, null, null, null, null);
			int anchor = 1;
			CGlobal.drawMultText(bufferg, true, text,
					ani_board.getCollidesX(frame, anchor), ani_board
							.getCollidesY(frame, anchor), ani_board
							.getCollidesWidth(frame, anchor), ani_board
							.getCollidesHeight(frame, anchor), color);
			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		} else {
			// Only drawn when no overlay board is showing.
			m_global.PaintSMSTip(g);
		}
	}

	@Override
	public void Process() {
	}

	@Override
	public void hideNotify() {
		m_global.HideNotify();
	}

	@Override
	public void showNotify() {
		m_global.ShowNotify();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if (m_global.m_fastquit) {
			return;
		}
		
		// Any tap dismisses the notice. Returning keeps the same tap from also reaching the map
		// boxes.
		if (m_state == Macro.STATE_MAPUI_HIDDENAPPEAR
				|| m_state == Macro.STATE_MAPUI_HIDDENTIP) {
			ChangeState(Macro.STATE_MAPUI_NORMAL);
			return;
		} else if (m_state == Macro.STATE_MAPUI_SYSTEM) {
			int frame = 0;
			if (m_global.m_enablesound) {
				frame = Macro.SP2_BOARD_SYSPREPARE;
			} else {
				frame = Macro.SP2_BOARD_SYSPREPARE_NOSOUND;
			}
			// Collision box 0 is the board itself, so buttons start at 1 and map to m_sysselect 0
			// to 3.
			for (int i = 1; i < ani_board.getCollidesCount(frame); i++) {
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board
						.getCollidesY(frame, i), ani_board.getCollidesX(frame,
						i)
						+ ani_board.getCollidesWidth(frame, i), ani_board
						.getCollidesY(frame, i)
						+ ani_board.getCollidesHeight(frame, i), x, y)) {
					m_sysselect = (i - 1);
					// Fire key
					keyPressed(FIRE);
				}
			}
			// Returning stops taps on the menu from also reaching the map boxes under it.
			return;
		}
		
		int frame = 9;
		// Box 6 is system as on the campaign screen; boxes 8 to 14 are the level positions and 15
		// is back.
		for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); i++) {
			if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo
					.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
					+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo
					.getCollidesY(frame, i)
					+ ani_gameinfo.getCollidesHeight(frame, i), x, y)) {
				if (i == 6) {
					// System
					m_global.PlayAudio(9);
					ChangeState(Macro.STATE_MAPUI_SYSTEM);
				} else if (i == 15) {
					// Back
					m_global.PlayAudio(9);
					m_Manager.changeActiveUI(Instance.m_instance.campaignui);
				} else if (i >= 8 && i <= 14) {
					// Select level, or fight it when it is already selected; a hidden level that
					// is not open yet cannot be touched.
					if (isLevelOpen(i - 8) && m_cursor == i - 8) {
						m_global.PlayAudio(10);
						startLevel();
					} else if (isLevelOpen(i - 8)) {
						m_global.PlayAudio(9);
						m_cursor = i - 8;
					} else if (i < 14) {
						m_global.PlayAudio(9);
						ChangeState(Macro.STATE_MAPUI_HIDDENTIP);
					}
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void pointerReleased(int x, int y) {

	}

	/**
	 * Arrow position, moving toward the cursor's arrow point
	 */
	int m_arrowx = 0;
	int m_arrowy = 0;
	
	@Override
	public boolean loading(Graphics g) {
		m_global.drawLoading(g);
		return true;
	}

	void paintUI(Graphics g) {
		int frame = 0;
		int anchor = 0;
		g.drawImage(img_campaignback, 0, 0);
		frame = 9;
		ani_gameinfo.paint(g, frame, 0, 0);

		// Map drawing: the campaign's corner of bigmap, as the campaign screen shows it.
		anchor = 5;
		// Collision box 5 is the map window. Its size picks a window-sized corner of bigmap.
		int w = ani_gameinfo.getCollidesWidth(frame, anchor);
		int h = ani_gameinfo.getCollidesHeight(frame, anchor);
		int campaign = m_global.m_mapselectcampaign;
		int sx = 0;
		int sy = 0;
		// Campaigns 0 and 2 take the right edge, and campaigns 1 and 2 the bottom. Campaign 3
		// keeps the top-left corner.
		if (campaign == 0 || campaign == 2) {
			sx = img_bigmap.getWidth() - w;
		}
		if (campaign == 1 || campaign == 2) {
			sy = img_bigmap.getHeight() - h;
		}
		g.drawImage(img_bigmap, ani_gameinfo.getCollidesX(frame, anchor),
				ani_gameinfo.getCollidesY(frame, anchor), sx, sy, w, h);
		
		// Levels: a locked level shows the lock; an open one the flag, whose upper half marks a
		// level still to clear and lower half a cleared one. The hidden level shows once open.
		int fh = img_flag.getHeight() / 2;
		for (int i = 0; i < 7; i++) {
			int level = getLevel(i);
			if (!isLevelOpen(i)) {
				if (i < 6) {
					anchor = Macro.SP2_GAMEINFO_MAP_LOCK + i;
					g.drawImage(img_lock, ani_gameinfo.getReferencePointX(frame, anchor),
							ani_gameinfo.getReferencePointY(frame, anchor));
				}
				continue;
			}
			// With progress 2 on campaign 0, levels 0 and 1 are cleared and level 2 is open but
			// still to clear.
			boolean cleared = (i < 6) ? level < m_global.m_currentlevel
					: m_global.m_hiddenlevel[campaign] == Macro.HIDDEN_LEVEL_PASS;
			anchor = Macro.SP2_GAMEINFO_MAP_FLAG + i;
			g.drawImage(img_flag, ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor), 0, cleared ? fh : 0,
					img_flag.getWidth(), fh);
		}
		
		// The arrow moves a MAP_MOVESPEED-th of the way to the cursor each frame and settles
		// on it once the step is under a pixel.
		anchor = Macro.SP2_GAMEINFO_MAP_ARROW + m_cursor;
		// Integer division truncates toward zero, so the step shrinks in both directions. A
		// 40-pixel gap with a speed of 4 steps 10, 7, 5, 4, 3, 2, 2, 1, 1, 1, 1, then snaps at 3.
		// Both axes must reach a zero step before the arrow snaps.
		int dx = (ani_gameinfo.getReferencePointX(frame, anchor) - m_arrowx) / Macro.MAP_MOVESPEED;
		int dy = (ani_gameinfo.getReferencePointY(frame, anchor) - m_arrowy) / Macro.MAP_MOVESPEED;
		if (dx == 0 && dy == 0) {
			m_arrowx = ani_gameinfo.getReferencePointX(frame, anchor);
			m_arrowy = ani_gameinfo.getReferencePointY(frame, anchor);
		} else {
			m_arrowx += dx;
			m_arrowy += dy;
		}
		g.drawImage(img_arrow, m_arrowx, m_arrowy);

		anchor = 5;
		g.drawImage(img_zhenji, ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		anchor = 6;
		g.drawImage(img_dialog, ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		anchor = 7;
		// MapLevelDialogString is indexed by level number, so it must reach the hidden levels
		// 24+c.
		CGlobal.drawMultText(g, true,
				CGlobal.MapLevelDialogString[getLevel(m_cursor)],
				ani_gameinfo.getCollidesX(frame, anchor), ani_gameinfo
						.getCollidesY(frame, anchor), ani_gameinfo
						.getCollidesWidth(frame, anchor), ani_gameinfo
						.getCollidesHeight(frame, anchor), 0xffffff);

		CGlobal.drawAnimation3Board(g, ani_button, Macro.SP2_BUTTON_MAP, -1, true, img_btn_system,
				img_btn_back, null, null, null, null, null, null, null, null);

		frame = 9;
		anchor = 0;
		g.drawImage(img_selectlevel, ani_gameinfo.getReferencePointX(frame, anchor), ani_gameinfo.getReferencePointY(frame, anchor));
	}

	/**
	 * Level number of a cursor index: 6c+index for 0 to 5, the hidden level 24+c for 6.
	 */
	int getLevel(int index) {
		if (index == 6) {
			return 24 + m_global.m_mapselectcampaign;
		}
		return m_global.m_mapselectcampaign * 6 + index;
	}

	/**
	 * Levels up to m_currentlevel can be played; the hidden level once it is no longer hidden.
	 */
	boolean isLevelOpen(int index) {
		if (index == 6) {
			// Both OPEN and PASS count as open.
			return m_global.m_hiddenlevel[m_global.m_mapselectcampaign] != Macro.HIDDEN_LEVEL_HIDE;
		}
		// Levels up to and including m_currentlevel are open, so the level in progress can be
		// played.
		return getLevel(index) <= m_global.m_currentlevel;
	}

	/**
	 * Fights the level under the cursor: the tutorial prepare screen until its lesson is done,
	 * the prepare screen after.
	 */
	void startLevel() {
		// Kept in m_mapselectlevel so the cursor returns to this level when the map opens again.
		m_global.m_mapselectlevel = getLevel(m_cursor);
		m_global.m_currentbattlelevel = m_global.m_mapselectlevel;
		if (!m_global.m_finishteach2) {
			m_Manager.changeActiveUI(Instance.m_instance.teachprepareui);
		} else {
			m_Manager.changeActiveUI(Instance.m_instance.prepareui);
		}
	}

	/**
	 * Moves the cursor by step to the next open level, wrapping over the seven indices.
	 */
	void moveCursor(int step) {
		for (int i = 1; i < 7; i++) {
			// Adding 7 keeps the index non-negative when step is -1. From 0 this gives (0-1+7)%7 =
			// 6. If none of the other six indices is open, the cursor stays where it is.
			int index = (m_cursor + step * i + 7) % 7;
			if (isLevelOpen(index)) {
				m_cursor = index;
				return;
			}
		}
	}

	@Override
	public void keyPressed(int key) {
		if (m_global.m_fastquit) {
			return;
		}
		
		if (m_state == Macro.STATE_MAPUI_HIDDENAPPEAR
				|| m_state == Macro.STATE_MAPUI_HIDDENTIP) {
			ChangeState(Macro.STATE_MAPUI_NORMAL);
			return;
		}
		
		// The menu handles game actions, not raw key codes.
		int gameAction = getGameAction(key);
		if (m_state == Macro.STATE_MAPUI_NORMAL) {
			switch (gameAction) {
			case UP:
			case LEFT:
				// Previous open level
				moveCursor(-1);
				break;
			case DOWN:
			case RIGHT:
				// Next open level
				moveCursor(1);
				break;
			case FIRE:
				// Fight the selected level
				m_global.PlayAudio(10);
				startLevel();
				break;
			}
		} else if (m_state == Macro.STATE_MAPUI_SYSTEM) {
			switch (gameAction) {
			case UP:
			case LEFT:
				// Previous item
				m_sysselect = m_sysselect > 0 ? m_sysselect - 1 : 3;
				// With sound disabled the music item is skipped in both directions.
				if (!m_global.m_enablesound && m_sysselect == 1){
					m_sysselect --;
				}
				break;
			case DOWN:
			case RIGHT:
				// Next item
				m_sysselect = m_sysselect < 3 ? m_sysselect + 1 : 0;
				if (!m_global.m_enablesound && m_sysselect == 1){
					m_sysselect ++;
				}
				break;
			case FIRE:
				// Fire
				if (m_sysselect < 0) {
					break;
				}
				// Play effect
				m_global.PlayAudio(9);
				// Result
				switch (m_sysselect) {
				case 0:
					// Back
					ChangeState(Macro.STATE_MAPUI_NORMAL);
					break;
				case 1:
					// Music
					if (m_global.m_playsound) {
						m_global.m_playsound = false;
						m_global.Stop();
					} else {
						m_global.m_playsound = true;
						m_global.Play(1);
					}
					break;
				case 2:
					// Help
					m_Manager.changeActiveHelpUI(true);
					break;
				case 3:
					// Force exit
					m_global.m_fastquit = true;
					// Sets the quit flag first so paint and input stop reacting while the dialog
					// is up.
					m_global.m_ReturnAlertDialog.show();
					break;
				}
				break;
			}
		}
	}

	@Override
	public void keyReleased(int key) {

	}

	/**
	 * Resets the menu cursor; any overlay state clears the buffer and restarts the zoom-in
	 * animation.
	 */
	void ChangeState(int state) {
		// Every state starts with the menu on item 0, Back.
		m_sysselect = 0;
		m_state = state;
		if (state != Macro.STATE_MAPUI_NORMAL) {
			// Clears leftovers from the previous board before the zoom starts.
			imgbuffer.getGraphics().clearImage(imgbuffer);
			img_board.setValue(0.1f, 1.0f, 0.3f, 0, 0);
		}
	}

	int m_sysselect;
}
