/*
 * Runs the campaign selection screen. CreateResource loads the art, sets the map scroll for the
 * selected campaign and may open the campaign-passed popup. Each frame, paint draws the map, the
 * country buttons and the dialog text, then lays a scaled popup board over them for the system
 * menu, pass or locked-campaign states. Popups are drawn into the off-screen imgbuffer, which
 * img_board shows at screen centre. Touches are turned into m_sysselect or campaign indices and
 * often reuse keyPressed(FIRE), while keyPressed advances m_global's campaign progress, toggles
 * music or leaves the screen; m_state, set through ChangeState, picks which popup paints and which
 * input branch runs.
 */
package com.fenvabex.Other;

import com.game.Engine.Debug;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

public class CCampaignUI extends Framework {
	
	CGlobal m_global = null;
	
	public CCampaignUI(CGlobal mGlobal) {
		this.m_global = mGlobal;
	}
	
	/**
	 * NORMAL shows no popup; SYSTEM, PASS and FAIL each paint a board over the screen and handle
	 * input before the main screen does.
	 */
	int m_state = Macro.STATE_CAMPAIGNUI_NORMAL;
	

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
	Image img_country = null;
	Image img_selectlevel = null;
	Image img_bigmap = null;
	Animation3 ani_campaigntitle = null;
	Animation3 ani_btn_battle = null;

	Image img_btn_system = null;
	Image img_btn_back = null;
	Image img_btn_continue = null;
	Image img_btn_sound = null;
	Image img_btn_help = null;
	Image img_btn_backmenu = null;

	/**
	 * Off-screen buffer that the popup boards are redrawn into every frame; img_board wraps it so
	 * the board can be drawn at screen centre.
	 */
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
		img_country = Image.createImage("b_country.png");
		img_selectlevel = Image.createImage("slctlv.png");
		img_bigmap = Image.createImage("bigmap.png");

		ani_campaigntitle = new Animation3();
		ani_campaigntitle.createAnimation("campaigntitle.sp2", false, true);
		// Starting the title on the selected campaign means drawMap finds the index already
		// matching and does not restart it on the first frame.
		ani_campaigntitle.setAnimateIndex(m_global.m_mapselectcampaign);
		ani_campaigntitle.setLoop(-1);
		ani_campaigntitle.reset();

		ani_btn_battle = new Animation3();
		ani_btn_battle.createAnimation("b_battle.sp2", false, true);
		ani_btn_battle.setAnimateIndex(0);
		ani_btn_battle.setLoop(-1);
		ani_btn_battle.reset();
		
		img_btn_system = Image.createImage("b_system.png");
		img_btn_back = Image.createImage("b_back.png");
		img_btn_continue = Image.createImage("b_goon.png");
		img_btn_sound = Image.createImage("b_sound.png");
		img_btn_help = Image.createImage("b_help.png");
		img_btn_backmenu = Image.createImage("b_menu.png");
		
		imgbuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT, true);

		img_board = new ImageZoom();
		img_board.setImage(imgbuffer);
		
		// Set m_state directly because ChangeState would touch the board before a state is needed;
		// the ChangeState call below still relies on imgbuffer and img_board already existing.
		m_state = Macro.STATE_CAMPAIGNUI_NORMAL;
		
		m_showclear = false;
		m_sysselect = 0;
		// The cleared flag in m_global is consumed here, and m_showclear then makes the next key
		// or touch do nothing but clear itself.
		if (m_global.m_isCleared) {
			m_global.m_isCleared = false;
			m_showclear = true;
		}

		int w, h;
		// Size of the map window, from the same collide box (frame 9, index 5) that drawMap uses,
		// so the starting scroll equals drawMap's target and the map does not slide in on entry.
		w = ani_gameinfo.getCollidesWidth(9, 5);
		h = ani_gameinfo.getCollidesHeight(9, 5);
		
		// Each campaign views a different corner of bigmap: 0 top-right, 1 bottom-left, 2
		// bottom-right, 3 top-left.
		if (m_global.m_mapselectcampaign == 0) {
			m_sx = img_bigmap.getWidth() - w;
			m_sy = 0;
		}
		else if (m_global.m_mapselectcampaign == 1) {
			m_sx = 0;
			m_sy = img_bigmap.getHeight() - h;
		}
		else if (m_global.m_mapselectcampaign == 2) {
			m_sx = img_bigmap.getWidth() - w;
			m_sy = img_bigmap.getHeight() - h;
		}
		else if (m_global.m_mapselectcampaign == 3) {
			m_sx = 0;
			m_sy = 0;
		}
		
		// Six levels make one campaign: with m_currentlevel 12 the reached campaign is 2, so if
		// m_currentcampaign is still 1 the pass popup opens; results above 4 never open it.
		int tempcampaign = (m_global.m_currentlevel / 6);
		if (tempcampaign > m_global.m_currentcampaign  && tempcampaign <= 4) {
			ChangeState(Macro.STATE_CAMPAIGNUI_PASS);
		}
	}

	/**
	 * Every paint and input path reads these fields, so CreateResource has to run again before
	 * this screen is painted or gets input.
	 */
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
		img_country = null;
		img_selectlevel = null;
		img_bigmap = null;
		ani_campaigntitle = null;
		ani_btn_battle = null;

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
		// Once the system menu's exit item sets m_fastquit, nothing more is drawn.
		if (m_global.m_fastquit) {
			return;
		}
		
		paintUI(g);
		
		if (m_state == Macro.STATE_CAMPAIGNUI_SYSTEM){
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			int frame = 9;
			int anchor = 0;
			// The NOSOUND board and button frames are used when sound is disabled, matching the
			// key navigation that steps over the music item.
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
			if (m_global.m_enablesound) {
				frame = Macro.SP2_BUTTON_SYSPREPARE;
			} else {
				frame = Macro.SP2_BUTTON_SYSPREPARE_NOSOUND;
			}
			int i = 0;
			// soundtxt.png holds two labels stacked vertically: the top half is drawn while music
			// is off and the bottom half while it plays, at reference point 4 of the button frame.
			if (m_global.m_playsound) {
				i = img_soundtext.getHeight() / 2;
			}
			bufferg.drawImage(img_soundtext,
					ani_button.getReferencePointX(frame, anchor), ani_button
							.getReferencePointY(frame, anchor), 0, i,
					img_soundtext.getWidth(), img_soundtext.getHeight() / 2);
			
			// The finished buffer goes to the screen through img_board at screen centre, and
			// update advances img_board for the next frame.
			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		} else if (m_state == Macro.STATE_CAMPAIGNUI_PASS) {
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			int frame = 0;
			int anchor = 0;
			frame = Macro.SP2_BOARD_TIP;
			CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0c08, true,
					null, null, null, null, null, null, null, null, null, null);
			anchor = 1;
			// The pass text is entry 7 + m_currentcampaign, read before keyPressed increments the
			// campaign, and is laid out inside the board's collide box 1.
			CGlobal.drawMultText(bufferg, true,
					CGlobal.CampaignDialogString[7 + m_global.m_currentcampaign],
					ani_board.getCollidesX(frame, anchor), ani_board
							.getCollidesY(frame, anchor), ani_board
							.getCollidesWidth(frame, anchor), ani_board
							.getCollidesHeight(frame, anchor), 0xbdff73);
			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		} else if (m_state == Macro.STATE_CAMPAIGNUI_FAIL) {
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			int frame = 0;
			int anchor = 0;
			frame = Macro.SP2_BOARD_TIP;
			CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0c08, true,
					null, null, null, null, null, null, null, null, null, null);
			anchor = 1;
			// The locked-campaign text is entry 3 + the selected campaign.
			CGlobal.drawMultText(bufferg, true,
					CGlobal.CampaignDialogString[3 + m_global.m_mapselectcampaign],
					ani_board.getCollidesX(frame, anchor), ani_board
							.getCollidesY(frame, anchor), ani_board
							.getCollidesWidth(frame, anchor), ani_board
							.getCollidesHeight(frame, anchor), 0xff6600);
			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		} else {
			m_global.PaintSMSTip(g);
		}
	}

	/**
	 * Map scrolling and the board updates run inside paint, so nothing is done per tick here.
	 */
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
		
		// The first press after a campaign is cleared only dismisses m_showclear.
		if (m_showclear){
			m_showclear = false;
			return;
		}
		
		// Any touch on the pass popup acts like FIRE, and keyPressed then records the campaign
		// progress.
		if (m_state == Macro.STATE_CAMPAIGNUI_PASS) {
			// Fire key
			keyPressed(FIRE);
			return;
		} else if (m_state == Macro.STATE_CAMPAIGNUI_FAIL) {
			ChangeState(Macro.STATE_CAMPAIGNUI_NORMAL);
			return;
		} else if (m_state == Macro.STATE_CAMPAIGNUI_SYSTEM) {
			int frame = 0;
			if (m_global.m_enablesound) {
				frame = Macro.SP2_BOARD_SYSPREPARE;
			} else {
				frame = Macro.SP2_BOARD_SYSPREPARE_NOSOUND;
			}
			// Collide 0 of the board frame is skipped and collide i selects item i - 1; for
			// example, a hit on collide 3 sets m_sysselect to 2, and FIRE then opens help.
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
			return;
		}
		
		int frame = 9;
		// Hit areas of the main frame: 0 to 3 pick a campaign, 4 is battle and 6 opens the system
		// menu; other indices do nothing.
		for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); i++) {
			if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo
					.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
					+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo
					.getCollidesY(frame, i)
					+ ani_gameinfo.getCollidesHeight(frame, i), x, y)) {
				if (i == 6) {
					// System
					m_global.PlayAudio(9);
					ChangeState(Macro.STATE_CAMPAIGNUI_SYSTEM);
				} else if (i == 4) {
					// Battle
					m_global.PlayAudio(10);
					// A campaign past the one reached is locked and shows the FAIL popup instead
					// of opening the map.
					if (m_global.m_mapselectcampaign > m_global.m_currentcampaign) {
						// Enemy Campaign
						ChangeState(Macro.STATE_CAMPAIGNUI_FAIL);
					} else {
						m_Manager.changeActiveUI(Instance.m_instance.mapui);
					}
				} else if (i < 4 && i >= 0) {
					// Select campaign
					m_global.PlayAudio(9);
					m_global.m_mapselectcampaign = i;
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
	 * Map displacement
	 */
	int m_sx = 0;
	int m_sy = 0;
	
	@Override
	public boolean loading(Graphics g) {
		m_global.drawLoading(g);
		return true;
	}

	/**
	 * Draws the base screen in layers, with the map under the portrait and dialog images and the
	 * four country buttons at reference points 1 to 4 of frame 9.
	 */
	void paintUI(Graphics g) {
		int frame = 0;
		int anchor = 0;
		g.drawImage(img_campaignback, 0, 0);
		frame = 9;
		ani_gameinfo.paint(g, frame, 0, 0);

		// Map drawing
		drawMap(g);

		anchor = 5;
		g.drawImage(img_zhenji, ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		anchor = 6;
		g.drawImage(img_dialog, ani_gameinfo.getReferencePointX(frame, anchor),
				ani_gameinfo.getReferencePointY(frame, anchor));
		anchor = 7;
		CGlobal.drawMultText(g, true,
				CGlobal.CampaignDialogString[m_global.m_mapselectcampaign],
				ani_gameinfo.getCollidesX(frame, anchor), ani_gameinfo
						.getCollidesY(frame, anchor), ani_gameinfo
						.getCollidesWidth(frame, anchor), ani_gameinfo
						.getCollidesHeight(frame, anchor), 0xffffff);
		for (int i = 0; i < 4; i++) {
			anchor = i + 1;
			drawCountry(g, ani_gameinfo.getReferencePointX(frame, anchor),
					ani_gameinfo.getReferencePointY(frame, anchor), i);
		}

		frame = Macro.SP2_BUTTON_CAMPAIGN;
		CGlobal.drawAnimation3Board(g, ani_button, frame, -1, true, null, null,
				null, null, null, null, null, null, null, null);

		anchor = 0; {
			g.drawImage(img_btn_system, ani_button.getReferencePointX(frame, anchor), ani_button
							.getReferencePointY(frame, anchor));
		}
		anchor = 1; {
			ani_btn_battle.paint(g, ani_button.getReferencePointX(frame, anchor), ani_button
							.getReferencePointY(frame, anchor));
		}

		frame = 9;
		anchor = 0;
		g.drawImage(img_selectlevel, ani_gameinfo.getReferencePointX(frame, anchor), ani_gameinfo.getReferencePointY(frame, anchor));
		
	}

	void drawMap(Graphics g) {
		int frame = 0;
		int anchor = 0;
		frame = 9;
		anchor = 5;

		int x, y, w, h;
		x = ani_gameinfo.getCollidesX(frame, anchor);
		y = ani_gameinfo.getCollidesY(frame, anchor);
		w = ani_gameinfo.getCollidesWidth(frame, anchor);
		h = ani_gameinfo.getCollidesHeight(frame, anchor);

		int sx, sy;
		sx = 0;
		sy = 0;
		
		// The target corner uses the same campaign-to-corner mapping as CreateResource.
		if (m_global.m_mapselectcampaign == 0) {
			sx = img_bigmap.getWidth() - w;
			sy = 0;
		}
		else if (m_global.m_mapselectcampaign == 1) {
			sx = 0;
			sy = img_bigmap.getHeight() - h;
		}
		else if (m_global.m_mapselectcampaign == 2) {
			sx = img_bigmap.getWidth() - w;
			sy = img_bigmap.getHeight() - h;
		}
		else if (m_global.m_mapselectcampaign == 3) {
			sx = 0;
			sy = 0;
		}
		
		int dx,dy;
		dx = 0;
		dy = 0;
		
		// Scroll a tenth of the way toward the target each frame
		if (m_sx != sx || m_sy != sy) {
			// Integer division stops the slide short: moving from 0 toward 200 the steps are 20,
			// 18, 16 and so on, and once fewer than 10 pixels remain on both axes both steps are 0
			// and the map stays where it is.
			dx = (sx - m_sx) / 10;
			dy = (sy - m_sy) / 10;
			m_sx += dx;
			m_sy += dy;
		}

		g.drawImage(img_bigmap, x, y, m_sx, m_sy, w, h);
		
		// The title appears only once the map has stopped moving; if the selection has changed, it
		// is first switched to the new campaign and restarted.
		if (dx == 0 && dy == 0){
			if (ani_campaigntitle.getAnimateIndex() != m_global.m_mapselectcampaign) {
				ani_campaigntitle.setAnimateIndex(m_global.m_mapselectcampaign);
				ani_campaigntitle.setLoop(-1);
				ani_campaigntitle.reset();
			}
			anchor = 7;
			ani_campaigntitle.paint(g, ani_gameinfo.getReferencePointX(frame,
					anchor), ani_gameinfo.getReferencePointY(frame, anchor));
		}
		
	}

	/**
	 * img_country is a strip of 12 equal rows, three per country: index*3 locked, index*3+1
	 * reached, index*3+2 selected. Selection is checked before locking, so country 2 when selected
	 * draws row 8, at source y 8*h.
	 */
	void drawCountry(Graphics g, int x, int y, int index) {
		int w = img_country.getWidth();
		int h = img_country.getHeight() / 12;
		int i = 0;
		if (index == m_global.m_mapselectcampaign) {
			// Select
			i = index * 3 + 2;
		} else if (index > m_global.m_currentcampaign) {
			// Enemy campaign
			i = index * 3;
		} else {
			i = index * 3 + 1;
		}
		g.drawImage(img_country, x, y, 0, i * h, w, h);
	}

	@Override
	public void keyPressed(int key) {
		if (m_global.m_fastquit) {
			return;
		}
		
		if (m_showclear){
			m_showclear = false;
			return;
		}
		
		// Passing moves progress on by one campaign and selects it, clamped to the last index 3
		// (progress 4 selects 3), then saves the game before returning to normal.
		if (m_state == Macro.STATE_CAMPAIGNUI_PASS) {
			m_global.m_currentcampaign ++;
			
			m_global.m_mapselectcampaign = m_global.m_currentcampaign;
			if (m_global.m_mapselectcampaign >= 4){
				m_global.m_mapselectcampaign = 3;
			}
			
			m_global.writeSave();
			
			ChangeState(Macro.STATE_CAMPAIGNUI_NORMAL);
			return;
		} else if (m_state == Macro.STATE_CAMPAIGNUI_FAIL) {
			ChangeState(Macro.STATE_CAMPAIGNUI_NORMAL);
			return;
		}
		
		// In the normal state a key does nothing beyond this lookup.
		int gameAction = getGameAction(key);
		if (m_state == Macro.STATE_CAMPAIGNUI_SYSTEM) {
			switch (gameAction) {
			case UP:
			case LEFT:
				// Previous item
				m_sysselect = m_sysselect > 0 ? m_sysselect - 1 : 3;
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
					ChangeState(Macro.STATE_CAMPAIGNUI_NORMAL);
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
	 * Every state change resets the menu cursor to item 0. For popup states the buffer is cleared
	 * and img_board is reset through setValue, so CreateResource must already have created both.
	 */
	void ChangeState(int state) {
		m_sysselect = 0;
		m_state = state;
		if (state != Macro.STATE_CAMPAIGNUI_NORMAL) {
			imgbuffer.getGraphics().clearImage(imgbuffer);
			img_board.setValue(0.1f, 1.0f, 0.3f, 0, 0);
		}
	}

	int m_sysselect;
	boolean m_showclear;
}
