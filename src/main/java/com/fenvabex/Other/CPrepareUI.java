/*
 * Runs the pre-battle preparation screen. The main view is a swipeable strip of seven hero cards,
 * three skill slots and an aid button, and it can switch to an aid panel of four purchasable
 * items. m_state picks the modal board drawn on top: 0 for none, 1 for the system menu, 2 for a
 * hero or skill upgrade, 7 for a locked-hero notice and 8 while a purchase SMS is pending.
 * ChangeState turns requests for states 3 to 6 into SetSMS codes 1 to 4 and then state 8. Touch
 * handlers hit-test the collision boxes of the sp2 animations and mostly call keyPressed with FIRE
 * or a soft key, so keyPressed holds the state transitions. Gold, jade, levels and purchase flags
 * live in the shared CGlobal, and Process applies a purchase once ProcessSMS reports its outcome.
 */
package com.fenvabex.Other;

import com.game.Engine.Debug;
import com.game.Engine.Font;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

/**
 * Built around the shared CGlobal. CreateResource must run before any paint or input call, because
 * every image, animation and the card strip those paths use is loaded there and cleared again by
 * ReleaseResource.
 */
public class CPrepareUI extends Framework
{
	CGlobal					m_global				= null;

	/**
	 * Overlay selector: 0 main screen, 1 system menu, 2 upgrade board, 7 locked-hero notice, 8
	 * waiting for the purchase SMS. paint and the input handlers also have branches for 3 to 6,
	 * whose keys lead to SetSMS codes 1 to 4.
	 */
	int						m_state;
	/**
	 * True while the aid panel (ani_gameinfo frame 6) replaces the hero strip (frame 5). It also
	 * decides whether a gold or jade purchase returns to the main screen or to the upgrade board.
	 */
	boolean					m_isaid;
	boolean					m_ishero;
	/**
	 * When set, the upgrade board is drawn from ani_board frame 24 instead of frame 0.
	 */
	public boolean			m_inteach				= false;
	/**
	 * Hero index of the centre card, 0 to 6. paintHeroCard reloads it from m_card on every frame
	 * it draws.
	 */
	int						m_selecthero;
	/**
	 * 0 means the aid button, 1 to 3 a skill slot stored as the skill array index plus one, and -1
	 * nothing chosen.
	 */
	int						m_selectskill;
	/**
	 * Highlighted aid card in paintAidCard order: 0 gold, 1 double resources, 2 no cooldown, 3
	 * jade. -1 means no highlight.
	 */
	int						m_selectaid;
	/**
	 * System menu row 0 to 4. ChangeState resets it to 0 on every transition.
	 */
	int						m_sysselect;
	Animation3				ani_backpic				= null;
	Animation3				ani_gameinfo			= null;
	Animation3				ani_board				= null;
	Animation3				ani_button				= null;
	Animation3				ani_reliefflash			= null;
	Image_number			imgno_hero				= null;
	Image_number			imgno_skill				= null;
	Image_number			imgno_big				= null;
	Image_number			imgno_blue				= null;
	Image					img_gold				= null;
	Image					img_jade				= null;
	Image					img_selecthero			= null;
	Image					img_selectaid			= null;
	Image					img_star				= null;
	Image					img_god					= null;
	Image					img_lock				= null;
	Image					img_heronone			= null;
	Image[]					img_hero				= null;
	Image[]					img_skill				= null;
	Image					img_relief				= null;
	Image					img_buygold				= null;
	Image					img_doubleres			= null;
	Image					img_doubleresoff		= null;
	Image					img_nocooldown			= null;
	Image					img_nocooldownoff		= null;
	Image					img_buyjade				= null;
	Image					img_hasbuyed			= null;
	Image					img_rectc				= null;
	Image					img_redbutton			= null;
	Image					img_bluebutton			= null;
	Image					img_heroopttext			= null;
	Image					img_opttext				= null;
	Image					img_soundtext			= null;
	Image					img_arrowleft			= null;
	Image					img_arrowright			= null;
	Image					img_zhenji				= null;

	Animation3				ani_btn_battle			= null;
	Image					img_btn_system			= null;
	Image					img_btn_back			= null;
	Image					img_btn_continue		= null;
	Image					img_btn_sound			= null;
	Image					img_btn_help			= null;
	Image					img_btn_backcampaign	= null;
	Image					img_btn_backmenu		= null;
	Image					img_btn_confirm			= null;
	Image					img_btn_upgrade			= null;
	Image					img_btn_gain			= null;
	Image					img_btn_reburn			= null;

	Animation3				ani_upgrade				= null;
	Image					img_goldback			= null;
	Image					img_lengthcover			= null;
	Image					img_nextlevel			= null;
	Image					img_upgradeneed			= null;
	Image					img_nextreburn			= null;
	Image					img_buygoldtext			= null;
	Image					img_doublerestext		= null;
	Image					img_nocooldowntext		= null;
	Image					img_buyjadetext			= null;
	/**
	 * Carousel with one offscreen graphic per hero. drawHero renders each hero's face and level
	 * into it, and the touch handlers feed it drag distances.
	 */
	MoveScaleCard			m_card					= null;
	/**
	 * Screen-sized surface that each modal board is composed on before img_board draws it at the
	 * screen centre.
	 */
	Image					imgbuffer				= null;
	ImageZoom				img_board				= null;

	public CPrepareUI(CGlobal g)
	{
		m_global = g;

	}

	/**
	 * Loads every asset and resets the selection state. The order matters: the card buffers take
	 * their size from img_hero[0] and their slot positions from ani_gameinfo, and drawHero paints
	 * into those buffers, so img_hero, ani_gameinfo and SetImage must all come first.
	 */
	@Override
	public void CreateResource()
	{
		Debug.printBriefMemory();
		String sprint;

		// Background music starts only if the player left playback on. The system menu toggles the
		// same m_playsound flag.
		if (m_global.m_playsound)
		{
			m_global.Play(1);
		}

		ani_backpic = new Animation3();
		ani_backpic.createAnimation("backpic.sp2", false);
		ani_backpic.setOffsetX(SCREEN_WIDTH / 2);
		ani_backpic.setOffsetY(SCREEN_HEIGHT / 2);
		ani_backpic.setAnimateIndex(0);
		ani_backpic.setLoop(-1);
		ani_backpic.reset();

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

		ani_reliefflash = new Animation3();
		ani_reliefflash.createAnimation("flash.sp2", false);
		ani_reliefflash.setAnimateIndex(0);
		ani_reliefflash.setLoop(-1);
		ani_reliefflash.reset();

		imgno_hero = new Image_number(Image.createImage("numhero.png"), (byte) 10);
		imgno_skill = new Image_number(Image.createImage("numskill.png"), (byte) 10);
		imgno_big = new Image_number(Image.createImage("numbig.png"), (byte) 10);
		imgno_blue = new Image_number(Image.createImage("numblue.png"), (byte) 10);

		img_gold = Image.createImage("gold.png");
		img_jade = Image.createImage("jade.png");
		img_selecthero = Image.createImage("slcthero.png");
		img_selectaid = Image.createImage("slctaid.png");
		img_lock = Image.createImage("herolock.png");
		img_star = Image.createImage("bigstar.png");
		img_god = Image.createImage("god.png");
		img_heronone = Image.createImage("heroc.png");
		// Seven hero faces, heroc0 to heroc6, matching hero indices 0 to 6 used by m_herolevel
		// lookups and the seven cards.
		img_hero = new Image[7];
		for (int i = 0; i < img_hero.length; ++i)
		{
			img_hero[i] = null;
			sprint = "heroc" + i + ".png";
			img_hero[i] = Image.createImage(sprint);
		}
		// Three skill icons. Skill i is selected as m_selectskill i + 1.
		img_skill = new Image[3];
		for (int i = 0; i < img_skill.length; ++i)
		{
			img_skill[i] = null;
			sprint = "skillc" + i + ".png";
			img_skill[i] = Image.createImage(sprint);
		}
		img_relief = Image.createImage("relief.png");
		img_buygold = Image.createImage("buygold.png");
		img_doubleres = Image.createImage("resx2.png");
		img_doubleresoff = Image.createImage("resx2off.png");
		img_nocooldown = Image.createImage("nocd.png");
		img_nocooldownoff = Image.createImage("nocdoff.png");
		img_buyjade = Image.createImage("buyjade.png");
		img_hasbuyed = Image.createImage("buyed.png");
		img_rectc = Image.createImage("rectc.png");
		img_redbutton = Image.createImage("btn_red.png");
		img_bluebutton = Image.createImage("btn_blue.png");
		img_heroopttext = Image.createImage("herobutton.png");
		img_opttext = Image.createImage("opttext.png");
		img_soundtext = Image.createImage("soundtxt.png");
		img_arrowleft = Image.createImage("arrowleft.png");
		img_arrowright = Image.createImage("arrowright.png");
		img_zhenji = Image.createImage("zhenji.png");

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
		img_btn_backcampaign = Image.createImage("b_level.png");
		img_btn_backmenu = Image.createImage("b_menu.png");
		img_btn_confirm = Image.createImage("b_confir.png");
		img_btn_upgrade = Image.createImage("b_upgrad.png");
		img_btn_gain = Image.createImage("b_gain.png");
		img_btn_reburn = Image.createImage("b_reburn.png");

		ani_upgrade = new Animation3();
		ani_upgrade.createAnimation("upgrade.sp2", false);
		img_goldback = Image.createImage("goldback.png");
		img_lengthcover = Image.createImage("lencover.png");
		img_nextlevel = Image.createImage("nextlv.png");
		img_upgradeneed = Image.createImage("upneed.png");
		img_nextreburn = Image.createImage("nextreburn.png");
		img_buygoldtext = Image.createImage("buygoldt.png");
		img_doublerestext = Image.createImage("resx2t.png");
		img_nocooldowntext = Image.createImage("nocdt.png");
		img_buyjadetext = Image.createImage("buyjadet.png");

		// Seven cards shown across five slots. Every card buffer is sized from img_hero[0].
		m_card = MoveScaleCard.CreateMoveScaleCard(7, 5, 1, true, 0);
		for (int i = 0; i < 7; ++i)
		{
			m_card.SetImage(i, img_hero[0].getWidth(), img_hero[0].getHeight(), true);
		}
		for (int i = 0; i < 5; ++i)
		{
			// The float passed for slot i is 1.0 - |2 - i| * 0.2, so slots 0 to 4 get 0.6, 0.8,
			// 1.0, 0.8 and 0.6, peaking at the middle slot. Each slot's position is ani_gameinfo
			// frame 5 cell i + 5.
			m_card.SetReference(i, (float) (1.0 - (Math.abs(2 - i) * 0.2)), ani_gameinfo.getReferencePointX(5, i + 5),
					ani_gameinfo.getReferencePointY(5, i + 5));
		}
		m_card.SetDark(true);
		m_card.SetDarkValue(70);
		m_card.Adjust();
		// Renders all seven heroes into their card buffers once, so the strip is complete on the
		// first paint.
		drawHero();

		// Created at full screen size so any board frame fits, since every board is later drawn
		// centred from it.
		imgbuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT, true);
		img_board = new ImageZoom();
		img_board.setImage(imgbuffer);

		m_state = 0;
		m_isaid = false;
		// The centre card's hero is the selection until a skill or the aid panel is touched, so
		// fire opens its board.
		m_ishero = true;
		m_inteach = false;

		m_click_x = -1;
		m_click_y = -1;
		m_click_inrect = -1;
		m_drag_x = -1;
		m_drag_y = -1;

		// With a keypad, aid card 0 starts highlighted so the arrow keys have a starting point. On
		// touch-only devices nothing is highlighted until a card is tapped.
		if (!m_global.m_haskeypad)
		{
			m_selecthero = 0;
			m_selectskill = -1;
			m_selectaid = -1;
		}
		else
		{
			m_selecthero = 0;
			m_selectskill = -1;
			m_selectaid = 0;
		}

	}

	/**
	 * Drops references to all loaded assets. CreateResource has to run again before this UI paints
	 * or takes input, since those paths use every field cleared here.
	 */
	@Override
	public void ReleaseResource()
	{
		ani_backpic = null;
		ani_gameinfo = null;
		ani_board = null;
		ani_button = null;
		ani_reliefflash = null;
		imgno_hero = null;
		imgno_skill = null;
		imgno_big = null;
		imgno_blue = null;
		img_gold = null;
		img_jade = null;
		img_selecthero = null;
		img_selectaid = null;
		img_star = null;
		img_god = null;
		img_lock = null;
		img_heronone = null;
		img_hero = null;
		img_skill = null;
		img_relief = null;
		img_buygold = null;
		img_doubleres = null;
		img_doubleresoff = null;
		img_nocooldown = null;
		img_nocooldownoff = null;
		img_buyjade = null;
		img_hasbuyed = null;
		img_rectc = null;
		img_redbutton = null;
		img_bluebutton = null;
		img_heroopttext = null;
		img_opttext = null;
		img_soundtext = null;
		img_arrowleft = null;
		img_arrowright = null;
		img_zhenji = null;
		ani_btn_battle = null;
		img_btn_system = null;
		img_btn_back = null;
		img_btn_continue = null;
		img_btn_sound = null;
		img_btn_help = null;
		img_btn_backcampaign = null;
		img_btn_backmenu = null;
		img_btn_confirm = null;
		img_btn_upgrade = null;
		img_btn_gain = null;
		img_btn_reburn = null;
		ani_upgrade = null;
		img_goldback = null;
		img_lengthcover = null;
		img_nextlevel = null;
		img_upgradeneed = null;
		img_nextreburn = null;
		img_buygoldtext = null;
		img_doublerestext = null;
		img_nocooldowntext = null;
		img_buyjadetext = null;
		m_card = null;
		imgbuffer = null;
		img_board = null;

	}

	/**
	 * Draws the main screen with paintUI, then at most one board chosen by m_state. Each board is
	 * drawn onto imgbuffer, after which img_board draws that buffer at the screen centre and
	 * update advances it. A pending purchase (m_sms not -1) replaces the whole screen with
	 * Charge20's view, and m_fastquit skips painting entirely.
	 */
	@Override
	public void paint(Graphics g)
	{

		if (m_global.m_fastquit)
		{
			return;
		}
		if (m_global.m_sms != -1)
		{
			Charge20.getInitstance().paint(g);
			return;
		}
		this.paintUI(g);

		if (m_state == 1)
		{
			// The four-argument setColor(120, 0, 0, 0) fill covers the main screen behind the
			// board. setColor(0) afterwards restores the colour for later drawing.
			g.setColor(120, 0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(0);

			// Cleared every frame because the shared buffer keeps whatever the previous board left
			// in it.
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			// Frame 11 is the menu with a sound row and 14 the one without. pointerPressed makes
			// the same choice, and keyPressed skips row 1 when sound is not enabled.
			CGlobal.drawAnimation3Board(bufferg, ani_board, m_global.m_enablesound ? 11 : 14, 0x0C08, true, null, null, null, null, null, null, null,
					null, null, null);
			CGlobal.drawAnimation3Board(bufferg, ani_button, m_global.m_enablesound ? 10 : 13, -1, true, img_btn_continue, img_btn_sound, img_btn_help,
					img_btn_backcampaign, img_btn_backmenu, null, null, null, null, null);

			// img_soundtext holds two stacked captions. When m_playsound is set, the source offset
			// texth selects the lower half; otherwise offset 0 selects the upper half.
			int texth = m_global.m_playsound ? img_soundtext.getHeight() / 2 : 0;
			bufferg.drawImage(img_soundtext, ani_button.getReferencePointX(m_global.m_enablesound ? 10 : 13, 5),
					ani_button.getReferencePointY(m_global.m_enablesound ? 10 : 13, 5), 0, texth, img_soundtext.getWidth(),
					img_soundtext.getHeight() / 2);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
			return;
		}
		if (m_state == 7)
		{

			// HeroLockDialogString is indexed from hero 2, so hero 4 uses entry 2. For heroes 0
			// and 1 the method returns here without drawing the notice or PaintSMSTip.
			int heroindex = m_selecthero - 2;
			int frame;
			if (heroindex < 0)
			{
				return;
			}

			g.setColor(120, 0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(0);

			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();

			frame = 20;
			CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0C08, true, img_heronone, null, null, null, null, null, null, null, null, null);
			CGlobal.drawMultText(bufferg, true, CGlobal.HeroLockDialogString[heroindex], ani_board.getCollidesX(frame, 1), ani_board.getCollidesY(frame, 1),
					ani_board.getCollidesWidth(frame, 1), ani_board.getCollidesHeight(frame, 1), 0xff6600);

			frame = 5;
			CGlobal.drawAnimation3Board(bufferg, ani_button, frame, -1, true, img_btn_confirm, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();

		}
		// Upgrade board. isHero(m_selectskill) returns m_ishero here because m_selectskill never
		// exceeds 3, so m_ishero alone decides hero versus skill. Heroes are capped once their
		// level reaches 11 and skills at 10; at the cap, frame 1 shows a finished board with only
		// a confirm button.
		if (m_state == 2)
		{
			g.setColor(120, 0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(0);

			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			boolean not_up_level = false;
			int hero_level = -1;
			int skill_level = -1;

			if (isHero(m_selectskill))
			{
				// hero_level holds the hero index, not the level; the level is read through
				// m_herolevel[hero_level].
				hero_level = m_selecthero;
				not_up_level = m_global.m_herolevel[hero_level] >= 11;
			}
			else
			{
				// Skill slots are stored as the index plus one, so slot 2 reads m_skilllevel[1].
				skill_level = m_selectskill - 1;
				not_up_level = m_global.m_skilllevel[skill_level] >= 10;
			}
			int frame;
			if (!not_up_level)
			{
				frame = 0;
				if (m_inteach)
				{
					frame = 24;
				}
				// First pass draws the board background with the gold backing in its sixth image
				// slot. The second pass below fills in the content slots without the extra flags.
				CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0C08, true, null, null, null, null, null, img_goldback, null, null, null, null);
				bufferg.drawImage(img_lengthcover, ani_board.getReferencePointX(frame, 4), ani_board.getReferencePointY(frame, 4));
				// At hero level 10 or more the board swaps the next-level caption for the
				// next-rebirth one and the gold icon for jade. The number drawn beside it is
				// UpgradeNextGold in both cases.
				CGlobal.drawAnimation3Board(bufferg, ani_board, frame, -1, false, isHero(m_selectskill) ? img_hero[hero_level] : null, null,
						isHero(m_selectskill) && m_global.m_herolevel[hero_level] >= 10 ? img_nextreburn : img_nextlevel, img_upgradeneed, null, null,
						isHero(m_selectskill) && m_global.m_herolevel[hero_level] >= 10 ? img_jade : img_gold, null, null, null);
				if (!isHero(m_selectskill))
				{
					bufferg.drawImage(img_skill[skill_level], ani_board.getReferencePointX(frame, 8), ani_board.getReferencePointY(frame, 8));
				}
				if (isHero(m_selectskill))
				{
					// Level 10 shows a star in place of the number, drawn left of cell 1 so its
					// right edge meets the reference point.
					if (m_global.m_herolevel[hero_level] == 10)
					{
						bufferg.drawImage(img_star, ani_board.getReferencePointX(frame, 1) - img_star.getWidth(), ani_board.getReferencePointY(frame, 1));
					}
					else
					{
						imgno_hero.drawnumber(bufferg, ani_board.getReferencePointX(frame, 1), ani_board.getReferencePointY(frame, 1),
								m_global.m_herolevel[hero_level], Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, 0);
					}
				}
				else
				{
					imgno_skill.drawnumber(bufferg, ani_board.getReferencePointX(frame, 10), ani_board.getReferencePointY(frame, 10),
							m_global.m_skilllevel[skill_level], Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, 0);
				}
				// The upgrade price is right-aligned at cell 7, taken from the hero or skill data
				// table according to m_ishero.
				imgno_big.drawnumber(bufferg, ani_board.getReferencePointX(frame, 7), ani_board.getReferencePointY(frame, 7), isHero(m_selectskill) ? m_global
						.m_herodata[hero_level].UpgradeNextGold : m_global.m_skilldata[skill_level].UpgradeNextGold, Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, -2);

				bufferg.setColor(0xffffff);
				// The text is centred vertically in its collision box: top + (box height - font
				// height) / 2. For example, a box at y 100 with height 30 and font height 20 draws
				// at y 105.
				bufferg.drawString(isHero(m_selectskill) ? CGlobal.UpgradeHeroIntroString[hero_level] : CGlobal.UpgradeSkillIntroString[skill_level], ani_board
						.getCollidesX(frame, 1), ani_board.getCollidesY(frame, 1)
						+ (ani_board.getCollidesHeight(frame, 1) - Font.getHeight()) / 2);
				bufferg.setColor(0xffffff);
				bufferg.drawString(CreateAttributeString(isHero(m_selectskill), isHero(m_selectskill) ? hero_level : skill_level, false), ani_board
						.getCollidesX(frame, 5), ani_board.getCollidesY(frame, 5)
						+ (ani_board.getCollidesHeight(frame, 5) - Font.getHeight()) / 2);
				bufferg.setColor(0xbdff73);
				// The green line previews the next-level value. CreateAttributeString adds the
				// growth, or doubles the value for a hero at level 10 or more.
				bufferg.drawString(CreateAttributeString(isHero(m_selectskill), isHero(m_selectskill) ? hero_level : skill_level, true), ani_board
						.getCollidesX(frame, 2), ani_board.getCollidesY(frame, 2)
						+ (ani_board.getCollidesHeight(frame, 2) - Font.getHeight()) / 2);
			}
			else
			{
				// Finished board. A hero gets the god image and a skill gets the star, each placed
				// left of its cell so the right edge lines up with the reference point.
				frame = 1;
				CGlobal.drawAnimation3Board(bufferg, ani_board, frame, 0x0C08, true, isHero(m_selectskill) ? img_hero[hero_level] : null, null, null, null,
						null, null, null, null, null, null);
				if (!isHero(m_selectskill))
				{
					bufferg.drawImage(img_skill[skill_level], ani_board.getReferencePointX(frame, 2), ani_board.getReferencePointY(frame, 2));
				}

				bufferg.drawImage(isHero(m_selectskill) ? img_god : img_star, ani_board.getReferencePointX(frame, isHero(m_selectskill) ? 1 : 4)
						- (isHero(m_selectskill) ? img_god.getWidth() : img_star.getWidth()), ani_board.getReferencePointY(frame, isHero(m_selectskill) ? 1
						: 4));

				bufferg.setColor(0xffffff);
				bufferg.drawString(isHero(m_selectskill) ? CGlobal.UpgradeHeroIntroString[hero_level] : CGlobal.UpgradeSkillIntroString[skill_level], ani_board
						.getCollidesX(frame, 1), ani_board.getCollidesY(frame, 1) + (ani_board.getCollidesHeight(frame, 1) - Font.getHeight()) / 2);
				bufferg.setColor(0xffffff);
				bufferg.drawString(CreateAttributeString(isHero(m_selectskill), isHero(m_selectskill) ? hero_level : skill_level, false), ani_board
						.getCollidesX(frame, 4), ani_board.getCollidesY(frame, 4) + (ani_board.getCollidesHeight(frame, 4) - Font.getHeight()) / 2);
			}
			// Flourish started by a successful upgrade in keyPressed, which plays it once. It is
			// positioned at frame 0 cell 8 whichever board frame is showing.
			if (!ani_upgrade.isStop())
			{
				frame = 0;
				ani_upgrade.paint(bufferg, ani_board.getReferencePointX(frame, 8), ani_board.getReferencePointY(frame, 8));
			}
			frame = 5;
			// The button shows confirm at the cap, rebirth for a hero at level 10 or more, and
			// upgrade otherwise.
			CGlobal.drawAnimation3Board(bufferg, ani_button, frame, -1, true, not_up_level ? img_btn_confirm : isHero(m_selectskill)
					&& m_global.m_herolevel[hero_level] >= 10 ? img_btn_reburn : img_btn_upgrade, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		}
		// Gold purchase board. Opened from the upgrade board (m_isaid false), it uses frame 22 and
		// button frame 4 behind the dark fill. From the aid panel it uses frame 5 and button frame
		// 7 without the fill. pointerPressed picks the same frames.
		if (m_state == 3)
		{

			if (!m_isaid)
			{
				g.setColor(120, 0, 0, 0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0);
			}

			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			CGlobal.drawAnimation3Board(bufferg, ani_board, m_isaid ? 5 : 22, 0x0C08, true, img_buygold, img_buygoldtext, null, null, null, null, null, null,
					null, null);
			CGlobal.drawAnimation3Board(bufferg, ani_button, m_isaid ? 7 : 4, -1, true, img_btn_gain, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		}
		// Double-resource and no-cooldown boards are only offered from the aid panel, so they have
		// a single layout and no fill.
		if (m_state == 4)
		{
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			CGlobal.drawAnimation3Board(bufferg, ani_board, 4, 0x0C08, true, img_doubleres, img_doublerestext, null, null, null, null, null, null, null, null);
			CGlobal.drawAnimation3Board(bufferg, ani_button, 7, -1, true, img_btn_gain, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();

		}
		if (m_state == 5)
		{
			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			CGlobal.drawAnimation3Board(bufferg, ani_board, 6, 0x0C08, true, img_nocooldown, img_nocooldowntext, null, null, null, null, null, null, null,
					null);
			CGlobal.drawAnimation3Board(bufferg, ani_button, 7, -1, true, img_btn_gain, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		}
		// Jade purchase board, laid out like the gold one: frame 23 from the upgrade board, frame
		// 7 from the aid panel.
		if (m_state == 6)
		{

			if (!m_isaid)
			{
				g.setColor(120, 0, 0, 0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0);
			}

			g.clearImage(imgbuffer);
			Graphics bufferg = imgbuffer.getGraphics();
			CGlobal.drawAnimation3Board(bufferg, ani_board, m_isaid ? 7 : 23, 0x0C08, true, img_buyjade, img_buyjadetext, null, null, null, null, null, null,
					null, null);
			CGlobal.drawAnimation3Board(bufferg, ani_button, m_isaid ? 7 : 4, -1, true, img_btn_gain, null, null, null, null, null, null, null, null, null);

			img_board.drawImage(g, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0, 4);
			img_board.update();
		}

		// Drawn last so the SMS tip appears above any board.
		m_global.PaintSMSTip(g);

	}

	/**
	 * Turns a touch into the key the keyboard path uses. Each branch hit-tests the current board's
	 * collision boxes with Touch.inRect, passing left, top, x + width and y + height, then calls
	 * keyPressed with FIRE, K_KEYSOFT2 to accept or K_KEYSOFT1 to go back. PlayAudio(9) is the
	 * click sound on most hits.
	 */
	@Override
	public void pointerPressed(int px, int py)
	{

		if (m_global.m_fastquit)
		{
			return;
		}
		if (m_global.m_sms != -1)
		{
			Charge20.getInitstance().pointerPressed(px, py);
			return;
		}
		int frame = 0;
		if (m_state == 1)
		{
			frame = m_global.m_enablesound ? 11 : 14;

			// Boxes are numbered from 1 here, and box i selects menu row i - 1 before FIRE
			// activates it.
			for (int i = 1; i < ani_board.getCollidesCount(frame); ++i)
			{
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					m_global.PlayAudio(9);
					m_sysselect = i - 1;
					keyPressed(FIRE);
				}
			}

		}
		else if (m_state == 7)
		{
			// Notice board frame 20: box 2 sends K_KEYSOFT2 and box 3 sends K_KEYSOFT1. keyPressed
			// closes the notice for both.
			int i = 2;
			frame = 20;
			if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
					+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
			{
				m_global.PlayAudio(9);
				keyPressed(K_KEYSOFT2);
			}
			i = 3;
			if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
					+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
			{
				m_global.PlayAudio(9);
				keyPressed(K_KEYSOFT1);
			}
		}
		else if (m_state == 2)
		{
			// isFullLevel chooses between frame 0's boxes 3 and 4 and frame 1's boxes 2 and 3,
			// matching the two layouts paint can show.
			boolean not_up_level = isFullLevel(m_selecthero);
			if (!not_up_level)
			{
				int i = 3;
				frame = 0;
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					// No click sound here; keyPressed plays PlayAudio(11) only when the upgrade
					// succeeds.
					keyPressed(K_KEYSOFT2);
				}
				i = 4;
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					m_global.PlayAudio(9);
					keyPressed(K_KEYSOFT1);
				}
			}
			else
			{
				int i = 2;
				frame = 1;
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					m_global.PlayAudio(9);
					keyPressed(K_KEYSOFT2);
				}
				i = 3;
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					m_global.PlayAudio(9);
					keyPressed(K_KEYSOFT1);
				}
			}
		}
		else if (m_state == 3 || m_state == 4 || m_state == 5 || m_state == 6)
		{
			// Same frame choice as paint, so the boxes match the board on screen. Box 1 then
			// accepts and box 2 goes back.
			if (m_state == 3)
			{
				frame = m_isaid ? 5 : 22;
			}
			else if (m_state == 4)
			{
				frame = 4;
			}
			else if (m_state == 5)
			{
				frame = 6;
			}
			else if (m_state == 6)
			{
				frame = m_isaid ? 7 : 23;
			}
			for (int i = 1; i < ani_board.getCollidesCount(frame); ++i)
			{
				if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
						+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
				{
					m_global.PlayAudio(9);
					if (i == 1)
					{
					    keyPressed(K_KEYSOFT2);
					}
					if (i == 2)
					{
					    keyPressed(K_KEYSOFT1);
					}
				}
			}
		}
		else
		{

			// Aid panel (frame 6): box 0 opens the system menu, box 1 returns to the hero strip,
			// and boxes 2 to 5 pick aid card i - 2 and activate it. For example, box 4 selects
			// card 2, no cooldown.
			if (m_isaid)
			{

				frame = 6;
				for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); ++i)
				{
					if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
							+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo.getCollidesY(frame, i) + ani_gameinfo.getCollidesHeight(frame, i), px, py))
					{
						if (i == 0)
						{
							m_global.PlayAudio(9);
							keyPressed(K_KEYSOFT1);
						}
						else if (i == 1)
						{
							m_global.PlayAudio(9);
							m_isaid = false;
						}
						else if (i > 1 && i < 6)
						{
							m_global.PlayAudio(9);
							m_selectaid = i - 2;
							keyPressed(FIRE);
						}
					}
				}

			}
			else
			{
				// The press point is saved so pointerDragged can measure movement and
				// pointerReleased can tell a tap from a fling.
				m_click_x = px;
				m_click_y = py;
				m_drag_x = px;
				m_drag_y = py;

				frame = 5;
				for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); ++i)
				{
					if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
							+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo.getCollidesY(frame, i) + ani_gameinfo.getCollidesHeight(frame, i), px, py))
					{
						// Remembered so that dragging and releasing only scroll the strip when the
						// press began on the card area, boxes 2 to 6.
						m_click_inrect = i;

						if (i == 0)
						{
							m_global.PlayAudio(9);
							keyPressed(K_KEYSOFT1);
							return;
						}
						else if (i == 1)
						{
							m_global.PlayAudio(10);
							keyPressed(K_KEYSOFT2);
							return;
						}
						else if (i >= 2 && i < 7)
						{
							// Only holds the strip here. Whether the touch becomes a selection, a
							// step or a fling is decided in pointerReleased.
							m_ishero = true;
							m_card.setHold();
						}
						else if (i >= 8 && i < 11)
						{
							m_global.PlayAudio(9);
							m_selectskill = i - 7;
							m_ishero = false;
							keyPressed(FIRE);
						}
						else if (i == 7)
						{
							m_global.PlayAudio(9);
							m_selectskill = 0;
							m_ishero = false;
							keyPressed(FIRE);
						}
					}
				}

			}

		}

	}

	/**
	 * Scrolls the strip while a press that began on a card stays over the card area. The strip
	 * moves by twice the horizontal change since the last drag event: moving from x 100 to x 112
	 * calls AddMove(24), and moving back to 100 calls ReduceMove(24).
	 */
	@Override
	public void pointerDragged(int px, int py)
	{

		if (m_state == 0 && !m_isaid)
		{
			int frame = 5;
			for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); ++i)
			{
				if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
						+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo.getCollidesY(frame, i) + ani_gameinfo.getCollidesHeight(frame, i), px, py))
				{
					if (i >= 2 && i < 7 && m_click_inrect >= 2 && m_click_inrect < 7)
					{
						m_ishero = true;

						if (px > m_drag_x)
						{
							m_card.AddMove((px - m_drag_x) * 2);
						}
						if (px < m_drag_x)
						{
							m_card.ReduceMove((m_drag_x - px) * 2);
						}

						// Updated only while dragging over the cards, so the distances above and
						// the tap test in pointerReleased are measured from the last point inside
						// the strip.
						m_drag_x = px;
						m_drag_y = py;
					}
				}
			}
		}

	}

	/**
	 * Ends a touch. In state 8 it sends the prepared SMS, on a purchase board box 1 finishes the
	 * buy, and on the hero strip it resolves the press into a tap or a fling and then clears the
	 * saved points.
	 */
	@Override
	public void pointerReleased(int px, int py)
	{

		if (m_global.m_fastquit)
		{
			return;
		}

		if (m_state == 8)
		{
			// ChangeState already called SetSMS when it entered state 8, so any release here sends
			// that purchase.
			m_global.SendSMS();
		}
		else
		{
			int frame = 0;
			if (m_state == 3 || m_state == 4 || m_state == 5 || m_state == 6)
			{
				if (m_state == 3)
				{
					frame = 5;
				}
				else if (m_state == 4)
				{
					frame = 4;
				}
				else if (m_state == 5)
				{
					frame = 6;
				}
				else if (m_state == 6)
				{
					frame = 7;
				}
				// Only box 1, the accept button, is checked. keyReleased then sends the SMS that
				// the matching press prepared with SetSMS.
				for (int i = 1; i < ani_board.getCollidesCount(frame); ++i)
				{
					if (Touch.inRect(ani_board.getCollidesX(frame, i), ani_board.getCollidesY(frame, i), ani_board.getCollidesX(frame, i)
							+ ani_board.getCollidesWidth(frame, i), ani_board.getCollidesY(frame, i) + ani_board.getCollidesHeight(frame, i), px, py))
					{
						if (i == 1)
						{
							keyReleased(K_KEYSOFT2);
						}
					}
				}
			}
			else if (m_state == 0 && !m_isaid)
			{

				frame = 5;
				for (int i = 0; i < ani_gameinfo.getCollidesCount(frame); ++i)
				{
					if (Touch.inRect(ani_gameinfo.getCollidesX(frame, i), ani_gameinfo.getCollidesY(frame, i), ani_gameinfo.getCollidesX(frame, i)
							+ ani_gameinfo.getCollidesWidth(frame, i), ani_gameinfo.getCollidesY(frame, i) + ani_gameinfo.getCollidesHeight(frame, i), px, py))
					{
						// Cards are boxes 2 to 6, with the centre card at box 4. Example of the
						// tap test: press at (200, 150), last drag point (203, 150) and release at
						// (204, 152) give differences of -3 and -4 in x and 0 and -2 in y. All
						// fall strictly between -5 and 5, so the touch counts as a tap.
						if (i >= 2 && i < 7)
						{
							// a tap that barely moved selects or scrolls by one card; otherwise it is a fling
							if (m_click_x - m_drag_x > -5 && m_click_x - m_drag_x < 5 && m_click_x - px > -5 && m_click_x - px < 5
									&& m_click_y - m_drag_y > -5 && m_click_y - m_drag_y < 5 && m_click_y - py > -5 && m_click_y - py < 5)
							{
								m_ishero = true;
								// A tap left of centre (box 2 or 3) steps the strip with
								// AddMoveWithDirection(95), and a tap right of centre with
								// ReduceMoveWithDirection(95). A tap on box 4 opens the centre
								// hero.
								if (i != 4)
								{
									if (i < 4)
										m_card.AddMoveWithDirection(95);
									else
										m_card.ReduceMoveWithDirection(95);
								}
								else
								{
									m_selecthero = m_card.GetCurrentSelect();
									m_global.PlayAudio(10);
									keyPressed(FIRE);
									m_card.ClearMove();
								}
							}
							else if (m_click_inrect >= 2 && m_click_inrect < 7)
							{

								// A fling uses eight times the distance since the last drag point,
								// against twice while dragging. A final 10-pixel step therefore
								// moves the strip by 80.
								if (px > m_drag_x)
								{
									m_card.AddMove((px - m_drag_x) * 8);
								}
								if (px < m_drag_x)
								{
									m_card.ReduceMove((m_drag_x - px) * 8);
								}

							}
						}

					}
				}

				// Runs on every release over the hero strip. A strip that is not moving has its
				// pending move cleared, and all saved points go back to -1 so a later drag without
				// a fresh press on a card is ignored.
				m_card.setRelease();
				if (m_card.isStop())
				{
					m_card.ClearMove();
				}

				m_click_inrect = -1;
				m_click_x = -1;
				m_click_y = -1;
				m_drag_x = -1;
				m_drag_y = -1;

			}

		}

	}

	/**
	 * Holds all state transitions; touches reach it through pointerPressed. Keys are mapped with
	 * getGameAction. Input is ignored while a quit is being confirmed (m_fastquit) or a purchase
	 * SMS is pending.
	 */
	@Override
	public void keyPressed(int key)
	{

		if (m_global.m_fastquit)
		{
			return;
		}
		if (m_global.m_sms != -1)
		{
			return;
		}
		int gameAction = getGameAction(key);

		if (m_state == 1)
		{
			switch (gameAction)
			{
				case UP:
				case LEFT:
					// Rows wrap between 0 and 4. Without sound enabled, row 1 is skipped: UP from
					// row 2 lands on 1 and moves on to 0, and DOWN from row 0 goes to 2.
					m_sysselect = m_sysselect > 0 ? m_sysselect - 1 : 4;
					if (!m_global.m_enablesound && m_sysselect == 1)
					{
						m_sysselect--;
					}
					break;
				case DOWN:
				case RIGHT:
					m_sysselect = m_sysselect < 4 ? m_sysselect + 1 : 0;
					if (!m_global.m_enablesound && m_sysselect == 1)
					{
						m_sysselect++;
					}
					break;
				case FIRE:
					if (m_sysselect < 0)
					{
						break;
					}
					switch (m_sysselect)
					{

						// Row 0 closes the menu, row 1 toggles music playback, row 2 opens help,
						// row 3 asks to go back to level selection and row 4 asks to quit. The
						// last two set global flags and show the confirmation dialogs.
						case 0:
							ChangeState(0);
							break;
						case 1:

							if (m_global.m_playsound)
							{
								m_global.m_playsound = false;
								m_global.Stop();
							}
							else
							{
								m_global.m_playsound = true;
								m_global.Play(1);
							}
							break;
						case 2:
							m_Manager.changeActiveHelpUI(true);
							break;
						case 3:
							m_global.m_fastselect = true;
							m_global.m_SelectAlertDialog.show();
							break;
						case 4:
							m_global.m_fastquit = true;
							m_global.m_ReturnAlertDialog.show();
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
		else if (m_state == 7)
		{
			switch (gameAction)
			{
				case FIRE:
				case K_KEYSOFT2:
					ChangeState(0);
					break;

				case K_KEYSOFT1:
					ChangeState(0);
					break;
				default:
					break;
			}
		}
		else if (m_state == 2)
		{
			switch (gameAction)
			{
				case FIRE:
				case K_KEYSOFT2:
					// Accept on the upgrade board attempts the upgrade, or just closes the board
					// if the hero or skill is already at its cap.
					boolean not_up_level = isFullLevel(m_selecthero);
					if (!not_up_level)
					{
						// isHero(m_selecthero) is m_ishero here, since m_selecthero is at most 6.
						// Skills pass the array index m_selectskill - 1.
						boolean upsuccess = isHero(m_selecthero) ? m_global.UpgradeHeroLevel(m_selecthero) : m_global.UpgradeSkillLevel(m_selectskill - 1);
						if (upsuccess)
						{
							// Re-renders the centre card so its new level or star shows on the
							// strip.
							drawHero(m_selecthero);
							m_global.PlayAudio(11);
							ani_upgrade.setAnimateIndex(0);
							ani_upgrade.setLoop(1);
							ani_upgrade.reset();
						}
						else
						{
							// A failed upgrade opens a purchase instead. A hero at level 10 or
							// more goes to jade (ChangeState(6), SMS code 4); anything else goes
							// to gold (ChangeState(3), SMS code 1). ChangeState turns both into
							// state 8.
							if (m_ishero && m_global.m_herolevel[m_selecthero] >= 10)
							{
								ChangeState(6);
							}
							else
							{
								ChangeState(3);
							}
						}
					}
					else
					{
						ChangeState(0);
					}
					break;
				case K_KEYSOFT1:
					ChangeState(0);
					break;
				default:
					break;
			}
		}
		else if (m_state == 3)
		{
			// Back returns to the main screen if the purchase came from the aid panel, otherwise
			// to the upgrade board that led here.
			if (gameAction == K_KEYSOFT1)
			{
				if (m_isaid)
				{
					ChangeState(0);
				}
				else
				{
					ChangeState(2);
				}
			}
			// Pressing prepares the SMS code and releasing sends it (see keyReleased). The same
			// applies to the three branches below with codes 2, 3 and 4.
			if (gameAction == K_KEYSOFT2 || gameAction == FIRE)
			{
				m_global.SetSMS(1);
			}
		}
		else if (m_state == 4)
		{
			if (gameAction == K_KEYSOFT1)
			{
				ChangeState(0);
			}
			if (gameAction == K_KEYSOFT2 || gameAction == FIRE)
			{
				m_global.SetSMS(2);
			}
		}
		else if (m_state == 5)
		{
			if (gameAction == K_KEYSOFT1)
			{
				ChangeState(0);
			}
			if (gameAction == K_KEYSOFT2 || gameAction == FIRE)
			{
				m_global.SetSMS(3);
			}
		}
		else if (m_state == 6)
		{
			if (gameAction == K_KEYSOFT1)
			{
				if (m_isaid)
				{
					ChangeState(0);
				}
				else
				{
					ChangeState(2);
				}
			}
			if (gameAction == K_KEYSOFT2 || gameAction == FIRE)
			{
				m_global.SetSMS(4);
			}
		}

		else
		{

			// Soft key 1 opens the system menu from both the hero strip and the aid panel.
			if (gameAction == K_KEYSOFT1)
			{
				ChangeState(1);
			}
			if (m_isaid)
			{

				switch (gameAction)
				{
					case FIRE:
					case K_KEYSOFT2:
						// Aid cards 0 and 3 always go to the gold or jade purchase. Cards 1 and 2
						// go to their purchase until bought; after that, each activation flips the
						// matching on/off flag and saves it with writeSave.
						if (m_selectaid == 0)
						{
							ChangeState(3);
						}
						else if (m_selectaid == 1)
						{
							if (!m_global.m_buydoubleres)
							{
								ChangeState(4);
							}
							else
							{
								m_global.m_doubleres = !m_global.m_doubleres ? true : false;
								m_global.writeSave();
							}
						}
						else if (m_selectaid == 2)
						{
							if (!m_global.m_buynocooldown)
							{
								ChangeState(5);
							}
							else
							{
								m_global.m_nocooldown = !m_global.m_nocooldown ? true : false;
								m_global.writeSave();
							}
						}
						else if (m_selectaid == 3)
						{
							ChangeState(6);
						}
						break;
					// Aid selection wraps around the four cards: LEFT from 0 goes to 3, and RIGHT
					// from 3 goes to 0.
					case LEFT:
						if (m_selectaid > 0)
						{
							--m_selectaid;
						}
						else
						{
							m_selectaid = 3;
						}
						break;
					case RIGHT:
						if (m_selectaid < 3)
						{
							++m_selectaid;
						}
						else
						{
							m_selectaid = 0;
						}
						break;
					default:
						break;
				}

			}
			else
			{
				// Soft key 2 leaves this screen for the game UI, starting the battle with the
				// current setup.
				if (gameAction == K_KEYSOFT2)
				{
					m_Manager.changeActiveUI(Instance.m_instance.gameui);
				}
				switch (gameAction)
				{
					// Moves m_selecthero over indices 0 to 9 as two rows: 0 or 1 go to 6, 2 goes
					// to 7, 3 to 8, 4 or 5 to 9, and 6 to 9 go up by five rows (8 goes to 3).
					// paintHeroCard replaces the result from m_card on the next paint.
					case UP:
					case DOWN:
						if (m_selecthero == 0 || m_selecthero == 1)
						{
							m_selecthero = 6;
						}
						else if (m_selecthero == 2 || m_selecthero == 3)
						{
							m_selecthero += 5;
						}
						else if (m_selecthero == 4 || m_selecthero == 5)
						{
							m_selecthero = 9;
						}
						else if (m_selecthero > 5 && m_selecthero < 10)
						{
							m_selecthero -= 5;
						}
						else
						{
							m_selecthero = 0;
						}
						break;
					case LEFT:
						if (m_selecthero <= 0)
						{
							m_selecthero = 5;
						}
						else if (m_selecthero == 6)
						{
							m_selecthero = 9;
						}
						else
						{
							--m_selecthero;
						}
						break;
					case RIGHT:
						if (m_selecthero == 5)
						{
							m_selecthero = 0;
						}
						else if (m_selecthero == 9)
						{
							m_selecthero = 6;
						}
						else
						{
							++m_selecthero;
						}
						break;
					case FIRE:
						// FIRE on a hero opens the locked notice when its level is below 0,
						// otherwise the upgrade board. With m_ishero false, the selected skill
						// slot or aid button is used instead.
						if (m_selecthero >= 0 && m_selecthero < 7 && m_ishero)
						{
							if (m_global.m_herolevel[m_selecthero] < 0)
							{
								ChangeState(7);
							}
							else
							{
								ChangeState(2);
							}
						}
						else
						{
							// Opening the aid panel resets its highlight the same way
							// CreateResource does: -1 for touch, 0 for keypad.
							if (m_selectskill == 0)
							{
								if (!m_global.m_haskeypad)
								{
									m_selectaid = -1;
								}
								else
								{
									m_selectaid = 0;
								}
								m_isaid = true;

							}
							else
							{
								ChangeState(2);
							}
						}
						break;
					default:
						break;
				}
			}

		}

	}

	/**
	 * Sends the SMS that keyPressed prepared on a purchase board. Unlike keyPressed, it compares
	 * the raw key with K_KEYSOFT2 and FIRE instead of the game action.
	 */
	@Override
	public void keyReleased(int key)
	{

		if (m_global.m_fastquit)
		{
			return;
		}
		if (m_state == 3)
		{
			if (key == K_KEYSOFT2 || key == FIRE)
			{
				m_global.SendSMS();
			}
		}
		else if (m_state == 4)
		{
			if (key == K_KEYSOFT2 || key == FIRE)
			{
				m_global.SendSMS();
			}
		}
		else if (m_state == 5)
		{
			if (key == K_KEYSOFT2 || key == FIRE)
			{
				m_global.SendSMS();
			}
		}
		else if (m_state == 6)
		{
			if (key == K_KEYSOFT2 || key == FIRE)
			{
				m_global.SendSMS();
			}
		}

	}

	/**
	 * Polls the SMS outcome on each tick. Result 2 applies the purchase named by m_sms, and
	 * results 3 and 4 report failure and return to the main screen. Both reset m_sms to -1, which
	 * ends the Charge20 handover in paint and pointerPressed; any other result leaves everything
	 * unchanged.
	 */
	@Override
	public void Process()
	{

		if (m_global.m_fastquit)
		{
			return;
		}
		switch (m_global.ProcessSMS())
		{
			case 2:
				m_global.TipSMSSuccess();
				switch (m_global.m_sms)
				{
					case 1:
						m_global.BuyGold();
						// Gold and jade purchases return to where they were opened: the main
						// screen from the aid panel, or the upgrade board so the player can retry
						// the upgrade.
						if (m_isaid)
							ChangeState(0);
						else
							ChangeState(2);
						break;
					case 2:
						m_global.DoubleRes();
						ChangeState(0);
						break;
					case 3:
						m_global.NoCooldown();
						ChangeState(0);
						break;
					case 4:
						m_global.BuyJade();
						if (m_isaid)
							ChangeState(0);
						else
							ChangeState(2);
						break;
				}
				m_global.m_sms = -1;

				break;
			case 3:
			case 4:
				m_global.TipSMSFail();
				m_global.m_sms = -1;
				ChangeState(0);
				break;
		}

	}

	@Override
	public void hideNotify()
	{
		m_global.HideNotify();
	}

	@Override
	public void showNotify()
	{
		m_global.ShowNotify();
	}

	/**
	 * Draws the shared loading screen and returns true on every call.
	 */
	@Override
	public boolean loading(Graphics g)
	{
		m_global.drawLoading(g);
		return true;
	}

	/**
	 * Draws the main screen under any board: background, gold and jade counters, the header, then
	 * either the hero strip or the aid panel with the matching buttons. ani_gameinfo frame 5 lays
	 * out the hero view and frame 6 the aid view.
	 */
	public void paintUI(Graphics g)
	{
		ani_backpic.paint(g, 0, 0);
		int frame = m_isaid ? 6 : 5;
		if (m_isaid)
		{
			// Drawn before the ani_gameinfo frame, so the frame is painted over this image.
			g.drawImage(img_zhenji, ani_gameinfo.getReferencePointX(frame, 11), ani_gameinfo.getReferencePointY(frame, 11));
		}
		ani_gameinfo.paint(g, frame, 0, 0);
		g.drawImage(img_gold, ani_gameinfo.getReferencePointX(frame, 0), ani_gameinfo.getReferencePointY(frame, 0));
		imgno_big.drawnumber(g, ani_gameinfo.getReferencePointX(frame, 1), ani_gameinfo.getReferencePointY(frame, 1), m_global.m_gold,
				Image_number.IMAGE_NUMBER_ALIGNLEFT, 0, -2);
		g.drawImage(img_jade, ani_gameinfo.getReferencePointX(frame, 2), ani_gameinfo.getReferencePointY(frame, 2));
		imgno_blue.drawnumber(g, ani_gameinfo.getReferencePointX(frame, 3), ani_gameinfo.getReferencePointY(frame, 3), m_global.m_jade,
				Image_number.IMAGE_NUMBER_ALIGNLEFT, 0, -2);
		if (m_isaid)
		{
			g.drawImage(img_selectaid, ani_gameinfo.getReferencePointX(frame, 4), ani_gameinfo.getReferencePointY(frame, 4));
		}
		else
		{
			g.drawImage(img_selecthero, ani_gameinfo.getReferencePointX(frame, 4), ani_gameinfo.getReferencePointY(frame, 4));
		}

		if (m_isaid)
		{
			paintAidCard(g);
		}
		else
		{
			paintHeroCard(g);
		}

		// In the aid panel, button frame 3 replaces the system and back buttons while a board is
		// open. In the hero view the battle button animates at button frame 2 reference point 1.
		if (m_isaid)
		{
			if (m_state != 0)
			{
				CGlobal.drawAnimation3Board(g, ani_button, 3, -1, true, null, null, null, null, null, null, null, null, null, null);
			}
			else
			{
				CGlobal.drawAnimation3Board(g, ani_button, 1, -1, true, img_btn_system, img_btn_back, null, null, null, null, null, null, null, null);
			}
		}
		else
		{
			CGlobal.drawAnimation3Board(g, ani_button, 2, -1, true, img_btn_system, null, null, null, null, null, null, null, null, null);
			ani_btn_battle.paint(g, ani_button.getReferencePointX(2, 1), ani_button.getReferencePointY(2, 1));
		}
	}

	/**
	 * Paints hero id onto a card's own buffer. ani_gameinfo reference points are screen positions
	 * around its offset at the screen centre, so subtracting getOffsetX and getOffsetY makes frame
	 * 10's cells local to the buffer. For example, with offset (240, 160), a cell at (250, 190)
	 * lands at (10, 30).
	 */
	public void drawHeroCardBuffer(Graphics g, int id)
	{
		int ox = 0;
		int oy = 0;
		int frame = 10;

		int cellid = 0;
		ox -= ani_gameinfo.getOffsetX();
		oy -= ani_gameinfo.getOffsetY();
		// Locked heroes (level below 0) show the placeholder face. Level 10 adds a star, above 10
		// the god image, and anything else the level number at cell 1.
		if (m_global.m_herolevel[id] < 0)
		{
			g.drawImage(img_heronone, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
		}
		else
		{
			g.drawImage(img_hero[id], ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			if (m_global.m_herolevel[id] == 10)
			{
				cellid = 1;
				g.drawImage(img_star, ani_gameinfo.getReferencePointX(frame, cellid) + ox - img_star.getWidth(),
						ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}
			else if (m_global.m_herolevel[id] > 10)
			{
				cellid = 1;
				g.drawImage(img_god, ani_gameinfo.getReferencePointX(frame, cellid) + ox - img_god.getWidth(),
						ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}
			else
			{
				cellid = 1;
				imgno_hero.drawnumber(g, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid),
						m_global.m_herolevel[id], Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, 0);
			}
		}
	}

	/**
	 * Maps hero_index into 0 to 6 by adding or subtracting seven once, so -1 draws hero 6 and 7
	 * draws hero 0. The index passed to m_card.getGraphics is hero_index unchanged.
	 */
	public void drawHero(int hero_index)
	{
		int hero_card_index = 0;
		if (hero_index < 0)
		{
			hero_card_index = hero_index + 7;
		}
		else if (hero_index >= 7)
		{
			hero_card_index = hero_index - 7;
		}
		else
		{
			hero_card_index = hero_index;
		}

		drawHeroCardBuffer(m_card.getGraphics(hero_index), hero_card_index);
	}

	public void drawHero()
	{

		for (int i = 0; i < 7; ++i)
		{
			drawHero(i);
		}

	}

	/**
	 * Draws the card strip, the caption for the centre hero, the aid button and the three skill
	 * slots. It also overwrites m_selecthero with the centre card, so everything read later from
	 * m_selecthero refers to the hero now shown in the middle.
	 */
	public void paintHeroCard(Graphics g)
	{
		int i;

		m_card.Paint(g);
		// Plays the scrolling sound whenever m_card reports movement.
		if (m_card.isToMove())
		{
			m_global.PlayAudio(9, 6);
		}

		int frame = 5;
		int cellid = 14;

		m_selecthero = m_card.GetCurrentSelect();

		{
			int texth = img_heroopttext.getHeight() / 3;

			int texti = 0;
			// img_heroopttext is three stacked captions. Row 0 is for levels 0 to 9, row 2 for
			// level 10, and row 1 for a locked hero or a level above 10.
			if (m_global.m_herolevel[m_selecthero] == 10)
			{
				texti = 2;
			}
			else if (m_global.m_herolevel[m_selecthero] < 10 && m_global.m_herolevel[m_selecthero] >= 0)
			{
				texti = 0;
			}
			else
			{
				texti = 1;
			}
			g.drawImage(img_heroopttext, ani_gameinfo.getReferencePointX(frame, cellid), ani_gameinfo.getReferencePointY(frame, cellid), 0, texth * texti,
					img_heroopttext.getWidth(), texth);
		}

		// Frame 5 cell 10 positions the aid button. Frame 7 is the shared slot template, with cell
		// 0 the icon, 1 the level, 2 the button, 3 the caption, 4 the highlight and 5 the star; ox
		// and oy shift that template into place.
		int ox, oy;
		cellid = 10;
		ox = ani_gameinfo.getReferencePointX(frame, cellid);
		oy = ani_gameinfo.getReferencePointY(frame, cellid);

		frame = 7;
		cellid = 0;
		ox -= ani_gameinfo.getOffsetX();
		oy -= ani_gameinfo.getOffsetY();
		g.drawImage(img_relief, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);

		cellid = 2;
		// The aid button turns red and gets the highlight frame only when it is the current
		// choice, meaning m_ishero is false and m_selectskill is 0.
		if (!m_ishero && m_selectskill == 0)
		{
			g.drawImage(img_redbutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
		}
		else
		{
			g.drawImage(img_bluebutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
		}

		cellid = 3;
		// img_opttext is seven stacked captions of equal height. The aid button uses row 3, skills
		// use rows 0 and 1, and aid cards use rows 4 to 6.
		int texth = img_opttext.getHeight() / 7;
		int index;
		index = 3;
		g.drawImage(img_opttext, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid), 0, texth * index,
				img_opttext.getWidth(), texth);

		cellid = 4;
		if (!m_ishero && m_selectskill == 0)
		{
			g.drawImage(img_rectc, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
		}

		cellid = 0;
		ani_reliefflash.paint(g, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);

		// The three skill slots sit at frame 5 cells 11 to 13 and reuse the frame 7 template. Slot
		// i is highlighted when m_selectskill is i + 1.
		for (i = 0; i < 3; ++i)
		{
			frame = 5;
			cellid = i + 11;
			ox = ani_gameinfo.getReferencePointX(frame, cellid);
			oy = ani_gameinfo.getReferencePointY(frame, cellid);

			frame = 7;
			cellid = 0;
			ox -= ani_gameinfo.getOffsetX();
			oy -= ani_gameinfo.getOffsetY();
			g.drawImage(img_skill[i], ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);

			{
				// Skill level 10, the cap, shows a star in place of the number and caption row 1
				// instead of row 0.
				if (m_global.m_skilllevel[i] == 10)
				{
					cellid = 5;
					g.drawImage(img_star, ani_gameinfo.getReferencePointX(frame, cellid) + ox - img_star.getWidth(),
							ani_gameinfo.getReferencePointY(frame, cellid) + oy);
				}
				else
				{
					cellid = 1;
					imgno_skill.drawnumber(g, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid),
							m_global.m_skilllevel[i], Image_number.IMAGE_NUMBER_ALIGNRIGHT, 0, 0);
				}
			}

			cellid = 2;
			if (!m_ishero && m_selectskill == i + 1)
			{
				g.drawImage(img_redbutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}
			else
			{
				g.drawImage(img_bluebutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}

			cellid = 3;
			texth = img_opttext.getHeight() / 7;
			if (m_global.m_skilllevel[i] == 10)
			{
				index = 1;
				g.drawImage(img_opttext, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid), 0, texth
						* index, img_opttext.getWidth(), texth);
			}
			else
			{
				index = 0;
				g.drawImage(img_opttext, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid), 0, texth
						* index, img_opttext.getWidth(), texth);
			}

			cellid = 4;
			if (!m_ishero && m_selectskill == i + 1)
			{
				g.drawImage(img_rectc, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}
		}

	}

	/**
	 * Draws the four aid cards at frame 6 cells 5 to 8 using the frame 7 template. Each card gets
	 * its icon, a highlight when selected, a bought badge, a red or blue button and a caption row.
	 */
	public void paintAidCard(Graphics g)
	{
		int i;

		for (i = 0; i < 4; ++i)
		{
			int frame = 6;
			int cellid = i + 5;
			int ox, oy;
			ox = ani_gameinfo.getReferencePointX(frame, cellid);
			oy = ani_gameinfo.getReferencePointY(frame, cellid);

			frame = 7;
			cellid = 0;
			ox -= ani_gameinfo.getOffsetX();
			oy -= ani_gameinfo.getOffsetY();
			switch (i)
			{
				case 0:
					g.drawImage(img_buygold, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
					break;
				case 1:
					// Once bought, double resources shows its off icon while m_doubleres is false.
					// Card 2 does the same with m_buynocooldown and m_nocooldown.
					g.drawImage(m_global.m_buydoubleres && !m_global.m_doubleres ? img_doubleresoff : img_doubleres, ani_gameinfo.getReferencePointX(frame,
							cellid)
							+ ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
					break;
				case 2:
					g.drawImage(m_global.m_buynocooldown && !m_global.m_nocooldown ? img_nocooldownoff : img_nocooldown, ani_gameinfo
							.getReferencePointX(frame, cellid)
							+ ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
					break;
				case 3:
					g.drawImage(img_buyjade, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
					break;
			}

			cellid = 4;
			if (m_selectaid == i)
			{
				g.drawImage(img_rectc, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}

			// The bought badge uses frame 6 cell i + 8 directly in screen coordinates. The add and
			// subtract pair leaves ox and oy unchanged, and frame goes back to 7 for the button
			// and caption.
			if ((i == 1 && m_global.m_buydoubleres) || (i == 2 && m_global.m_buynocooldown))
			{
				frame = 6;
				cellid = i + 8;
				ox += ani_gameinfo.getOffsetX();
				oy += ani_gameinfo.getOffsetY();
				g.drawImage(img_hasbuyed, ani_gameinfo.getReferencePointX(frame, cellid), ani_gameinfo.getReferencePointY(frame, cellid));
				frame = 7;
				ox -= ani_gameinfo.getOffsetX();
				oy -= ani_gameinfo.getOffsetY();
			}

			cellid = 2;
			if (m_selectaid == i)
			{
				g.drawImage(img_redbutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}
			else
			{
				g.drawImage(img_bluebutton, ani_gameinfo.getReferencePointX(frame, cellid) + ox, ani_gameinfo.getReferencePointY(frame, cellid) + oy);
			}

			cellid = 3;
			int index = 4;
			// Caption row 4 is for a card not yet bought. For bought toggles, row 5 means off and
			// row 6 means on.
			if (i == 1 && m_global.m_buydoubleres)
			{
				index = m_global.m_doubleres ? 6 : 5;
			}
			else if (i == 2 && m_global.m_buynocooldown)
			{
				index = m_global.m_nocooldown ? 6 : 5;
			}
			int texth = img_opttext.getHeight() / 7;

			g.drawImage(img_opttext, ox + ani_gameinfo.getReferencePointX(frame, cellid), oy + ani_gameinfo.getReferencePointY(frame, cellid), 0, texth * index,
					img_opttext.getWidth(), texth);
		}

	}

	/**
	 * Press point and last drag point of the current touch, plus the ani_gameinfo box index under
	 * the press. All are -1 between touches.
	 */
	int	m_click_x;
	int	m_click_y;
	int	m_click_inrect;
	int	m_drag_x;
	int	m_drag_y;

	/**
	 * Returns false for indices above 7, otherwise m_ishero. Its callers pass m_selectskill (at
	 * most 3) or m_selecthero (at most 6), so in practice the result is m_ishero.
	 */
	public boolean isHero(int selecthero)
	{

		if (selecthero > 7)
		{
			return false;
		}
		else
		{
			return m_ishero;
		}
	}

	/**
	 * Reports whether the current choice is at its cap: hero level 11 or more, or skill level 10
	 * or more. With m_ishero false it reads m_skilllevel[m_selectskill - 1], so m_selectskill must
	 * be 1 to 3 then; the board states only open for skills in that range.
	 */
	public boolean isFullLevel(int selecthero)
	{
		boolean fulllevel = true;
		if (!m_ishero)
		{
			int index = m_selectskill - 1;
			if (m_global.m_skilllevel[index] < 10)
			{
				fulllevel = false;
			}
		}
		else
		{
			int index = selecthero;
			if (m_global.m_herolevel[index] < 11)
			{
				fulllevel = false;
			}
		}
		return fulllevel;
	}

	/**
	 * Builds the stat line for the upgrade board. The level argument is the hero or skill index.
	 * With nextlevel set, a hero shows its value plus growth, or doubled at level 10 or more: with
	 * Attack 30 and GrowthAttack 5, the preview is 35 below level 10 and 60 at level 10. Indices
	 * outside the switch cases return an empty string.
	 */
	public String CreateAttributeString(boolean ishero, int level, boolean nextlevel)
	{
		if (ishero)
		{
			switch (level)
			{
				case 0:
					// Hero 0 shows a produced amount, hero 2 hit points and the others attack. All
					// of them use the same growth-or-double rule.
					return "每次生产" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "资源";
				case 1:
					return "攻击力" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "";
				case 2:
					return "血量" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Hp * 2 : m_global.m_herodata[level].Hp
							+ m_global.m_hero[level].GrowthHp) : m_global.m_herodata[level].Hp) + "";
				case 3:
					return "攻击力" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "";
				case 4:
					return "攻击力" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "";
				case 5:
					return "攻击力" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "";
				case 6:
					return "攻击力" + (nextlevel ? (m_global.m_herolevel[level] >= 10 ? m_global.m_herodata[level].Attack * 2
							: m_global.m_herodata[level].Attack + m_global.m_hero[level].GrowthAttack) : m_global.m_herodata[level].Attack) + "";
			}
		}
		else
		{
			switch (level)
			{
				case 0:
					return "全体攻击" + (nextlevel ? m_global.m_skilldata[level].Value + m_global.m_skill[level].GrowthValue : m_global.m_skilldata[level].Value)
							+ "";
				case 1:
					// Skill 1's value is divided by 1000 and labelled in seconds.
					return "全体冻结" + (nextlevel ? (m_global.m_skilldata[level].Value + m_global.m_skill[level].GrowthValue) / 1000 : m_global.m_skilldata[level].Value / 1000)
							+ "秒";
				case 2:
					return "内力上限" + (nextlevel ? m_global.m_skilldata[level].Value + m_global.m_skill[level].GrowthValue : m_global.m_skilldata[level].Value)
							+ "";
			}
		}
		return "";
	}

	/**
	 * Single entry point for state changes; it resets the menu row each time. Requests for 3 to 6
	 * store SMS codes 1 to 4 and become state 8, so ChangeState(6) leaves m_state at 8 with code 4
	 * pending.
	 */
	public void ChangeState(int state)
	{

		m_sysselect = 0;

		switch (state)
		{
			case 3:
				m_global.SetSMS(1);
				state = 8;
				break;
			case 4:
				m_global.SetSMS(2);
				state = 8;
				break;
			case 5:
				m_global.SetSMS(3);
				state = 8;
				break;
			case 6:
				m_global.SetSMS(4);
				state = 8;
				break;
		}

		m_state = state;
		// Entering any board clears the shared buffer and gives img_board new setValue parameters,
		// so each board appears through the ImageZoom from its starting values again.
		if (m_state != 0)
		{
			imgbuffer.getGraphics().clearImage(imgbuffer);
			img_board.setValue(0.1f, 1, 0.3f, 0, 0);
		}
	}
}
