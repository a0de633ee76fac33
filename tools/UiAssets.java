import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Start (loading), welcome (logo, soundset), menu (menuback, activation board), help (c.png, help.bin) and campaign
 * (gameinfo frame 9 and its pictures) screens, the prepare screen's backpic and flash, and every board.sp2 and
 * button.sp2 frame the screens read (Macro SP2_BOARD_*, SP2_BUTTON_*). Board frames: box 0 is the panel the code
 * fills, then buttons or text rectangles; button frames: reference points where the b_*.png buttons are drawn,
 * on the same rectangles as the board's touch boxes.
 */
public class UiAssets extends AssetGen {
	static final int PANEL = 0x1F3A5F, GREEN = 0x2E8B57, BLUE = 0x2874A6, PURPLE = 0x7D3C98, TEAL = 0x138D75,
			GOLD = 0xB7950B, RED = 0xB03A2E, GREY = 0x5D6D7E, YELLOW = 0xF4D03F, PLATE = 0x0B1A2A;
	static final String[] CAMP = {"Wei", "Shu", "Wu", "Mocheng"};
	static final int[] CAMPC = {0x2E86C1, 0x28B463, 0xCB4335, 0x8E44AD};
	/** Standard board panel, its OK button (b_upgrad/b_confir/b_gain/b_goon) and close box. */
	static final int PX = 80, PY = 40, PW = 320, PH = 240;
	/**
	 * The X box lies 4 px inside the top-right corner of a PW x PH panel placed at PX, PY.
	 */
	static final int[] OK = {192, 232, BW, BH}, X = {364, 44, 32, 32}, MAP = {8, 40, 280, 180};

	static final String HELP = "玩法\n"
			+ "僵尸从右边进攻，不要让任何僵尸走到战场最左边。\n"
			+ "点击武将图标选择武将，再在战场格子上点击两次即可放置，放置需要消耗资源。\n"
			+ "曹操能生产资源，点击或划过水晶即可收集资源。\n"
			+ "炎爆和冰封技能消耗内力，危急时刻使用效果最好。\n"
			+ "过关可获得金币和精魄，在备战界面升级武将和技能。\n"
			+ "每个战役有六关，全部通过后开启下一个战役。";
	static final String ABOUT = "关于\n"
			+ "一款三国题材的塔防游戏：召集武将，抵御僵尸军团的进攻。\n"
			+ "魏、蜀、吴、魔城四大战役，共二十四关，另有隐藏关卡。\n"
			+ "版本 1.0";

	public static void make(File d) throws IOException {
		start(d);
		menu(d);
		campaign(d);
		boards();
		buttons();
	}

	static int[] seq(int from, int to, int... then) {
		// Returns from..to followed by the extra values, so seq(1, 12, 0) is 1..12 then 0. to must
		// be at least from - 1, or the array size is negative.
		int[] a = new int[to - from + 1 + then.length];
		for (int i = 0; i < a.length; i++) a[i] = i <= to - from ? from + i : then[i - (to - from + 1)];
		return a;
	}

	static void start(File d) throws IOException {
		Sp2 s = new Sp2("loading", CX, CY);
		int label = s.tile(160, 28, GREY, "Loading"), dot = s.tile(12, 12, YELLOW, null);
		for (int k = 0; k < 4; k++) {
			Sp2.Frame f = s.f(k).put(label, 160, 130);
			// Frame k shows k + 1 dots, 22 px apart, starting at x 201.
			for (int j = 0; j <= k; j++) f.put(dot, 201 + j * 22, 170);
		}
		s.act(-1, seq(0, 3), 200);
		s.write(d);

		s = new Sp2("soundset", CX, CY);
		s.f(0).put(s.tile(280, 160, PANEL, "Play music and sound?"), 100, 80)
				.put(s.tile(104, 44, GREEN, "Sound ON"), 124, 170).box(124, 170, 104, 44)
				.put(s.tile(104, 44, GREY, "Sound OFF"), 252, 170).box(252, 170, 104, 44);
		s.act(-1, new int[]{0});
		s.write(d);

		png(d, "logo1", 240, 120, 0x34495E, "LOGO");
		png(d, "c", 64, 32, GREY, "Back");
		write(new File(d, "help.bin"), utf(HELP, ABOUT));
	}

	/** menuback: frame 0 the menu (boxes 0..5 the items), 1..12 the intro, 13 the idle glow, 24/25 sound on/off. */
	static void menu(File d) throws IOException {
		String[] item = {"Start", "Sound", "Help", "About", "Exit", "More"};
		int[] color = {GREEN, BLUE, PURPLE, TEAL, RED, GOLD};
		Sp2 s = new Sp2("menuback", CX, CY);
		int bg = s.tile(480, 320, 0x17202A, null), title = s.tile(240, 48, 0x884EA0, "Tower Defence"),
				glow = s.tile(240, 48, 0xBB8FCE, "Tower Defence");
		int[] it = new int[6];
		for (int i = 0; i < 6; i++) it[i] = s.tile(140, 30, color[i], item[i]);
		for (int k = 0; k <= 13; k++) {
			// Intro frames 1..12 slide the items in from +360 px to +30 px and move the title from
			// y -40 to y 15. Frames 0 and 13 are at rest.
			int dx = k >= 1 && k <= 12 ? (13 - k) * 30 : 0;
			Sp2.Frame f = s.f(k).put(bg, 0, 0).put(k == 13 ? glow : title, 120, 20 - dx / 6);
			for (int i = 0; i < 6; i++) {
				f.put(it[i], 170 + dx, 96 + i * 36);
				// Touch boxes exist only on frame 0, at the items' resting places.
				if (k == 0) f.box(170, 96 + i * 36, 140, 30);
			}
		}
		// The on/off mark sits 6 px right of the Sound item, which covers x 170..310 at y 132.
		s.f(24).put(s.tile(48, 30, GREEN, "ON"), 316, 132);
		s.f(25).put(s.tile(48, 30, GREY, "OFF"), 316, 132);
		// Action 1 ends on frame 0, so the intro settles on the menu.
		s.act(1, seq(1, 12, 0), 40);
		s.act(-1, new int[]{0, 13}, 800);
		s.write(d);

		// activation board (board frame 12)
		btn(d, "backl", "Back", GREY);
		btn(d, "actbtn", "Activate", GREEN);
		png(d, "acttext1", 280, 24, PLATE, "Activate the full game");
		png(d, "acttext2", 280, 24, PLATE, "to play every campaign");
		png(d, "acttext3", 280, 24, PLATE, "and get 20000 gold.");
		png(d, "actarrow", 40, 24, YELLOW, ">>");
	}

	static void campaign(File d) throws IOException {
		png(d, "campaignback", 480, 320, 0x1C2833, null);
		png(d, "slctlv", 180, 28, 0x2E4053, "Select campaign");
		png(d, "zhenji", 64, 88, 0xA04000, "Advisor");
		png(d, "dialog", 296, 88, 0x34495E, null);
		png(d, "smsboard", 296, 88, 0x34495E, null);
		png(d, "soundtxt", slices(48, BH, new int[]{GREY, GREEN}, "OFF", "ON"));
		int[] c12 = new int[12];
		String[] w12 = new String[12];
		// There are three slices per campaign: c * 3 locked, c * 3 + 1 normal and c * 3 + 2
		// selected.
		for (int c = 0; c < 4; c++) {
			c12[c * 3] = 0x4D5656;
			w12[c * 3] = CAMP[c] + " (locked)";
			c12[c * 3 + 1] = CAMPC[c];
			w12[c * 3 + 1] = CAMP[c];
			c12[c * 3 + 2] = YELLOW;
			w12[c * 3 + 2] = "> " + CAMP[c] + " <";
		}
		png(d, "b_country", slices(176, 40, c12, w12));
		// bigmap: four quadrants, each the size of the map window, where CCampaignUI scrolls for campaign c
		BufferedImage map = new BufferedImage(MAP[2] * 2, MAP[3] * 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = map.createGraphics();
		// Each campaign gets one quadrant, in CAMP order: Wei top right, Shu bottom left, Wu
		// bottom right, Mocheng top left. bigmap is 560 x 360.
		int[][] at = {{1, 0}, {0, 1}, {1, 1}, {0, 0}};
		for (int c = 0; c < 4; c++) {
			g.drawImage(shape(MAP[2], MAP[3], darker(CAMPC[c]), null), at[c][0] * MAP[2], at[c][1] * MAP[3], null);
			word(g, CAMP[c] + " lands", at[c][0] * MAP[2], at[c][1] * MAP[3] + 60, MAP[2], 60, ink(0));
		}
		g.dispose();
		png(d, "bigmap", map);
		btn(d, "b_goon", "Resume", GREEN);
		btn(d, "b_sound", "Sound", BLUE);
		btn(d, "b_help", "Help", PURPLE);
		btn(d, "b_menu", "Menu", GOLD);
		png(d, "b_system", SYS[2], SYS[3], 0x1A5276, "System");
		png(d, "b_back", BACK[2], BACK[3], GREY, "Back");

		Sp2 s = new Sp2("b_battle", 0, 0);
		s.f(0).put(s.tile(BATTLE[2], BATTLE[3], RED, "BATTLE"), 0, 0);
		s.f(1).put(s.tile(BATTLE[2], BATTLE[3], 0xE74C3C, "BATTLE"), 0, 0);
		s.act(-1, new int[]{0, 1}, 500);
		s.write(d);

		s = new Sp2("campaigntitle", 0, 0);
		for (int c = 0; c < 4; c++) {
			s.f(c * 2).put(s.tile(160, 28, CAMPC[c], CAMP[c] + " campaign"), 0, 0);
			s.f(c * 2 + 1).put(s.tile(160, 28, YELLOW, CAMP[c] + " campaign"), 0, 0);
			// There is one action per campaign, added in CAMP order, each alternating frames 2c
			// and 2c + 1.
			s.act(-1, new int[]{c * 2, c * 2 + 1}, 600);
		}
		s.write(d);

		// prepare screen background and the relief card's blinking highlight
		s = new Sp2("backpic", CX, CY);
		s.f(0).put(s.tile(480, 320, 0x1B2631, null), 0, 0);
		s.act(-1, new int[]{0});
		s.write(d);
		s = new Sp2("flash", 0, 0);
		s.f(0).put(s.tile(CW, CH, 0x80F4D03F, null), 0, 0);
		// Frame 1 stays empty, so the action alternates between the highlight and nothing.
		s.f(1);
		s.act(-1, new int[]{0, 1}, 4);
		s.write(d);

		// gameinfo 9: b0..b3 campaigns, b4 battle, b5 map window, b6 system, b7 dialog text;
		// r0 slctlv, r1..r4 b_country, r5 zhenji, r6 dialog, r7 campaigntitle
		Sp2.Frame f = gameinfo.f(9).put(gameinfo.tile(MAP[2] + 8, MAP[3] + 8, 0x6E2C00, null), MAP[0] - 4, MAP[1] - 4)
				.put(gameinfo.tile(184, 186, 0x212F3D, null), 292, 36);
		// The campaign boxes are 40 px tall with 6 px gaps (y 40, 86, 132, 178). The 184 x 186
		// backing at 292, 36 reaches 4 px beyond them on every side.
		for (int c = 0; c < 4; c++) f.box(296, 40 + c * 46, 176, 40);
		f.box(BATTLE).box(MAP).box(SYS).box(82, 230, 284, 80).ref(8, 6);
		for (int c = 0; c < 4; c++) f.ref(296, 40 + c * 46);
		f.ref(8, 226).ref(76, 226).ref(68, 48);
	}

	/** Board frame i: a panel of w x h centred on the screen as box 0, with a title band unless an image titles it. */
	static Sp2.Frame panel(int i, int w, int h, String title) {
		Sp2.Frame f = board.f(i).put(board.tile(w, h, PANEL, null), CX - w / 2, CY - h / 2).box(CX - w / 2, CY - h / 2, w, h);
		// The title band is 160 x 20, centred, 4 px below the top of the panel.
		return title == null ? f : f.put(board.tile(160, 20, 0x2C5282, title), CX - 80, CY - h / 2 + 4);
	}

	static Sp2.Frame panel(int i, String title) {
		return panel(i, PW, PH, title);
	}

	/** A system menu of n rows (continue, sound, help, [re-select,] menu) on board frame bf, buttons on frame uf:
	 * boxes 1..n and refs 0..n-1 the rows, ref n the sound on/off text; without sound its box and refs are hidden. */
	static void sys(int bf, int uf, int n, boolean sound) {
		// The panel height is 48 plus 44 per shown row: 268 for five rows with sound, 180 for four
		// rows without.
		int ph = 48 + (sound ? n : n - 1) * 44, y = CY - ph / 2;
		Sp2.Frame b = panel(bf, 200, ph, "System"), u = button.f(uf);
		int plate = button.tile(BW + 8, BH + 8, PLATE, null), soundy = HIDE;
		y += 28;
		for (int i = 0; i < n; i++, y += 44) {
			// Without sound, row 1 still gets a box and a ref at HIDE, so boxes 1..n and refs
			// 0..n-1 keep their numbers. y steps back so the next row fills the gap.
			if (i == 1 && !sound) {
				b.box(HIDE, HIDE, 0, 0);
				u.ref(HIDE, HIDE);
				y -= 44;
				continue;
			}
			if (i == 1) soundy = y;
			// The sound row's box is BW + 52 wide, covering the 48 px on/off text drawn 4 px right
			// of the button.
			b.box(166, y, i == 1 ? BW + 52 : BW, BH);
			u.put(plate, 162, y - 4).ref(166, y);
		}
		u.ref(soundy == HIDE ? HIDE : 166 + BW + 4, soundy);
	}

	static void boards() {
		int x = board.tile(X[2], X[3], RED, "X");
		// 0 upgrade, 24 the same in the tutorial with the OK button ringed. b1 intro, b2 next value, b3 OK, b4 close,
		// b5 value; r0 hero card, r1 level (right edge), r2 next-level label, r3 cost label, r4 lencover, r5 goldback,
		// r6 gold/jade, r7 cost (right edge), r8 skill card and upgrade effect, r9 unused, r10 skill level
		for (int i : new int[]{0, 24}) {
			Sp2.Frame f = panel(i, "Upgrade").put(x, X[0], X[1]);
			// The tutorial ring is 4 px larger than the OK button on every side.
			if (i == 24) f.put(board.tile(BW + 8, BH + 8, YELLOW, null), OK[0] - 4, OK[1] - 4);
			// r8 and r9 repeat r0, and r10 repeats r1. r9 must stay so that r10 keeps its number.
			f.box(180, 68, 208, 24).box(248, 124, 140, 24).box(OK).box(X).box(180, 96, 208, 24)
					.ref(96, 68).ref(168, 168).ref(180, 126).ref(180, 158).ref(364, 156).ref(248, 156).ref(252, 158)
					.ref(364, 158).ref(96, 68).ref(96, 68).ref(168, 168);
		}
		// 1 full level: b1 intro, b2 OK, b3 close, b4 value; r0 hero card, r1 god mark (right edge), r2 skill card,
		// r3 unused, r4 star (right edge)
		panel(1, "Max level").put(x, X[0], X[1]).put(board.tile(80, 28, GOLD, "MAX"), 180, 130)
				.box(180, 68, 208, 24).box(OK).box(X).box(180, 96, 208, 24)
				.ref(96, 68).ref(168, 168).ref(96, 68).ref(96, 68).ref(168, 168);
		// 20 locked hero: b1 text, b2 OK, b3 close; r0 card
		panel(20, "Locked hero").put(x, X[0], X[1]).box(180, 68, 208, 120).box(OK).box(X).ref(96, 68);
		// purchases: b1 buy, b2 close; r0 picture, r1 text picture
		String[] buy = {"Double resources", "Buy gold", "No cooldown", "Buy jade"};
		// Frames 4..7 take titles 0..3. Frames 22 and 23 take titles 1 and 2 (Buy gold, No
		// cooldown).
		for (int i : new int[]{4, 5, 6, 7, 22, 23})
			panel(i, buy[i < 8 ? i - 4 : i - 21]).put(x, X[0], X[1]).box(OK).box(X).ref(96, 68).ref(180, 68);
		// 8 victory: b1 menu, b2 continue; r0 title, r1 subtitle, rows of label, goldback, icon, number (right edge)
		// for level gold (r2..r5), resources (r6, r7 lencover, r8..r10) and jade (r11..r14)
		panel(8, null).box(120, 228, BW, BH).box(264, 228, BW, BH).ref(160, 48).ref(140, 88)
				.ref(100, 118).ref(200, 116).ref(204, 118).ref(316, 118)
				.ref(100, 148).ref(320, 146).ref(200, 146).ref(204, 148).ref(316, 148)
				.ref(100, 178).ref(200, 176).ref(204, 178).ref(316, 178);
		// 9 lose: b1 menu, b2 revive, b3 re-select; r0 title, r1..r3 text pictures
		panel(9, null).box(88, 228, BW, BH).box(192, 228, BW, BH).box(296, 228, BW, BH)
				.ref(160, 48).ref(110, 92).ref(110, 120).ref(110, 148);
		// 12 activation: b1 activate, b2 back; r0 backl, r1..r3 acttext, r4 actbtn, r5 actarrow
		panel(12, "Activate").box(296, 228, BW, BH).box(88, 228, BW, BH)
				.ref(88, 228).ref(100, 70).ref(100, 100).ref(100, 130).ref(296, 228).ref(250, 234);
		// 15 notice: b1 text, any tap closes
		panel(15, "Notice").put(board.tile(240, 28, PLATE, "Tap to continue"), 120, 240).box(100, 70, 280, 150);
		// 21 hero gained: b1 continue; r0 card, r1 unused, r2 title, r3 text, r4 hero intro picture
		panel(21, null).box(OK).ref(104, 64).ref(104, 64).ref(192, 52).ref(192, 88).ref(192, 116);
		// 25 enemy intro: any box continues: b1 the button, b2 card, b3 text; r0 card
		panel(25, null).box(OK).box(104, 64, CW, CH).box(184, 64, 204, 150).ref(104, 64);
		// system menus: campaign 3 (13 without sound), prepare and game 11 (14)
		sys(3, 6, 4, true);
		sys(13, 12, 4, false);
		sys(11, 10, 5, true);
		sys(14, 13, 5, false);
	}

	/** Button frames: a dark plate behind each button, refs where the code draws the buttons (see Macro SP2_BUTTON_*). */
	static void buttons() {
		int p = button.tile(BW + 8, BH + 8, PLATE, null), pc = button.tile(SYS[2] + 8, SYS[3] + 8, PLATE, null),
				pb = button.tile(BATTLE[2] + 8, BATTLE[3] + 8, PLATE, null);
		// Each plate is 4 px bigger than the button it backs on every side.
		button.f(0).put(pc, SYS[0] - 4, SYS[1] - 4).put(pc, GIVEUP[0] - 4, GIVEUP[1] - 4).ref(SYS).ref(GIVEUP);
		button.f(1).put(pc, SYS[0] - 4, SYS[1] - 4).put(pc, BACK[0] - 4, BACK[1] - 4).ref(SYS).ref(BACK);
		for (int i : new int[]{2, 15})
			button.f(i).put(pc, SYS[0] - 4, SYS[1] - 4).put(pb, BATTLE[0] - 4, BATTLE[1] - 4).ref(SYS).ref(BATTLE);
		button.f(3);
		for (int i : new int[]{4, 5, 7, 16}) button.f(i).put(p, OK[0] - 4, OK[1] - 4).ref(OK);
		// These refs must match board 8's two button boxes. The plates are 8 px larger and shifted
		// 4 px up and left.
		button.f(8).put(p, 116, 224).put(p, 260, 224).ref(120, 228).ref(264, 228);
		// Same as frame 8, for board 9's three button boxes.
		button.f(9).put(p, 84, 224).put(p, 188, 224).put(p, 292, 224).ref(88, 228).ref(192, 228).ref(296, 228);
	}
}
