import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Prepare screen (CPrepareUI) and its tutorial (CTeachPrepareUI): gameinfo frames 5 (hero view), 6 (aid panel),
 * 7 (one small card, offsets from its origin; 11 the same), 10 (a hero card's buffer), teach frames 0, 16, 17,
 * upgrade.sp2 and the PNGs they draw. Board frames 0, 1, 20, 24 and the purchase boards, button frames 1, 2, 3, 5,
 * the system menu, backpic and flash are UiAssets'. Teach frame 0 (advisor dialog) is shared with the battle
 * tutorial (CTeachGameUI), which reads it the same way.
 */
public class PrepareAssets extends UiAssets {
	static final String[] HERO = {"Cao Cao", "Xiao Qiao", "Zhang Fei", "Zhuge Liang", "Guo Jia", "Zhou Yu", "Lu Bu"};
	/** The heroes' colours of BattleAssets (herobuy, gainhero). */
	static final int[] HEROC = {0xC0392B, 0xE91E63, 0x6D4C41, 0x1E88E5, 0x8E24AA, 0x00897B, 0xF39C12};
	static final String[] SKILL = {"Fire", "Freeze", "Max MP"};
	static final int[] SKILLC = {0xD35400, 0x5DADE2, 0x2471A3};
	/** Hero view: card slot centres (refs 5..9, scales .6 .8 1 .8 .6), their touch boxes' x edges, the card row. */
	static final int CARDY = 90, ROWY = 172, BTNH = 24;
	/**
	 * EDGE has one more entry than SLOTX. Slot i's touch box spans EDGE[i]..EDGE[i+1] (slot 0 is
	 * 60..124) and contains SLOTX[i], so neighbouring boxes abut without overlapping.
	 */
	static final int[] SLOTX = {90, 160, 240, 320, 390}, EDGE = {60, 124, 200, 280, 356, 420}, ROWX = {8, 92, 176, 260},
			AIDX = {56, 152, 248, 344};
	static final int AIDY = 60;

	public static void make(File d) throws IOException {
		images(d);
		gameinfo();
		teach();
		Sp2 s = new Sp2("upgrade", 0, 0);
		// This is YELLOW with an alpha byte of 0xC0, so the card shows through the band.
		int band = s.tile(CW, 20, 0xC0F4D03F, "UP");
		// The band rises 19 px per frame, from y CH - 20 at frame 0 to CH - 96 at frame 4.
		for (int k = 0; k < 5; k++) s.f(k).put(band, 0, CH - 20 - k * 19);
		s.act(1, seq(0, 4), 2);
		s.write(d);
	}

	static void images(File d) throws IOException {
		png(d, "numhero", strip(10, 10, 14, 0xFFFFFF));
		png(d, "numskill", strip(10, 10, 14, YELLOW));
		png(d, "numbig", strip(10, 12, 20, 0xF9E79F));
		png(d, "numblue", strip(10, 12, 20, 0x85C1E9));
		png(d, "gold", 24, 24, GOLD, "G");
		png(d, "jade", 24, 24, 0x1E8449, "J");
		png(d, "slcthero", 130, 26, 0x2E4053, "Heroes");
		png(d, "slctaid", 130, 26, 0x2E4053, "Aid");
		png(d, "herolock", 40, 40, GREY, "Lock");
		png(d, "bigstar", star(20, YELLOW));
		png(d, "god", 30, 18, PURPLE, "GOD");
		png(d, "heroc", CW, CH, 0x4D5656, "Locked");
		// Picture i takes HERO[i] and HEROC[i], so both arrays must keep seven entries in the same
		// order.
		for (int i = 0; i < 7; i++) png(d, "heroc" + i, CW, CH, HEROC[i], HERO[i]);
		for (int i = 0; i < 3; i++) png(d, "skillc" + i, CW, CH, SKILLC[i], SKILL[i]);
		png(d, "relief", CW, CH, 0xA93226, "Aid");
		png(d, "buygold", CW, CH, GOLD, "Gold");
		png(d, "resx2", CW, CH, TEAL, "Res x2");
		png(d, "resx2off", CW, CH, GREY, "Res x2");
		png(d, "nocd", CW, CH, BLUE, "No CD");
		png(d, "nocdoff", CW, CH, GREY, "No CD");
		png(d, "buyjade", CW, CH, 0x1E8449, "Jade");
		png(d, "buyed", 64, 20, 0x145A32, "Bought");
		// This frame sits at -4, -4 from a card (r4 of frames 7 and 11), leaving a 4 px margin all
		// round.
		png(d, "rectc", frame(CW + 8, CH + BTNH + 12, YELLOW));
		png(d, "btn_red", CW, BTNH, RED, null);
		png(d, "btn_blue", CW, BTNH, BLUE, null);
		png(d, "herobutton", slices(CW, BTNH, new int[]{GREEN, GREY, PURPLE}, "Upgrade", "View", "Reburn"));
		png(d, "opttext", texts(CW, BTNH, "Upgrade", "View", "Reburn", "Enter", "Buy", "Turn on", "Turn off"));
		png(d, "arrowleft", 24, 40, GREY, "<");
		png(d, "arrowright", 24, 40, GREY, ">");
		btn(d, "b_level", "Re-select", TEAL);
		btn(d, "b_confir", "OK", GREEN);
		btn(d, "b_upgrad", "Upgrade", 0xCA6F1E);
		btn(d, "b_gain", "Buy", GOLD);
		btn(d, "b_reburn", "Reburn", PURPLE);
		png(d, "goldback", 116, 28, PLATE, null);
		png(d, "lencover", 8, 28, GREY, null);
		png(d, "nextlv", 64, 24, GREEN, "Next");
		png(d, "nextreburn", 64, 24, PURPLE, "Reburn");
		png(d, "upneed", 64, 24, GOLD, "Cost");
		png(d, "buygoldt", lines(180, 100, "120000 gold", "and 100 jade"));
		png(d, "resx2t", lines(180, 100, "Double resources", "in battle", "and 20000 gold"));
		png(d, "nocdt", lines(180, 100, "Heroes without", "cooldown", "and 20000 gold"));
		png(d, "buyjadet", lines(180, 100, "500 jade", "and 20000 gold"));
	}

	/** A five-pointed star of size s. */
	static BufferedImage star(int s, int rgb) {
		BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		Polygon p = new Polygon();
		for (int i = 0; i < 10; i++) {
			// Ten points alternate between outer radius s/2 and inner radius s/4.5, 36 degrees
			// apart, starting at the top. For s = 20 the radii are 10 and about 4.4.
			double a = Math.PI * i / 5 - Math.PI / 2, r = i % 2 == 0 ? s / 2.0 : s / 4.5;
			p.addPoint((int) Math.round(s / 2.0 + r * Math.cos(a)), (int) Math.round(s / 2.0 + r * Math.sin(a)));
		}
		g.setColor(color(rgb));
		g.fillPolygon(p);
		g.dispose();
		return img;
	}

	/** A triangle of w x h pointing down (dir 0), left (1) or up (2). */
	static BufferedImage arrow(int w, int h, int rgb, int dir) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(color(rgb));
		// Any dir other than 0 or 1 draws the upward triangle.
		if (dir == 0) g.fillPolygon(new int[]{0, w, w / 2}, new int[]{0, 0, h}, 3);
		else if (dir == 1) g.fillPolygon(new int[]{w, w, 0}, new int[]{0, h, h / 2}, 3);
		else g.fillPolygon(new int[]{0, w, w / 2}, new int[]{h, h, 0}, 3);
		g.dispose();
		return img;
	}

	/** The outline of a w x h rectangle (the selection frame drawn over a card and its button). */
	static BufferedImage frame(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(color(rgb));
		// A 3 px stroke on a rectangle inset 2 px stays inside the image.
		g.setStroke(new BasicStroke(3));
		g.drawRoundRect(2, 2, w - 4, h - 4, 10, 10);
		g.dispose();
		return img;
	}

	/** Words without a background, stacked in equal slices of w x h (drawn over btn_red or btn_blue). */
	static BufferedImage texts(int w, int h, String... words) {
		// Slice i lies at y = i * h, so each word's position is the slice index the screen reads.
		// opttext's seven words make a strip 7 * BTNH tall.
		BufferedImage img = new BufferedImage(w, h * words.length, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		for (int i = 0; i < words.length; i++) word(g, words[i], 0, i * h, w, h, Color.WHITE);
		g.dispose();
		return img;
	}

	/** A text picture: lines of text on a plate. */
	static BufferedImage lines(int w, int h, String... text) {
		BufferedImage img = shape(w, h, PLATE, null);
		Graphics2D g = gfx(img);
		// Lines are at most 24 px tall and are centred as a block, so 3 lines on h = 100 start at
		// y 14. text needs at least one line: with none, h / text.length throws
		// ArithmeticException.
		int lh = Math.min(24, h / text.length);
		for (int i = 0; i < text.length; i++) word(g, text[i], 0, (h - lh * text.length) / 2 + i * lh, w, lh, Color.WHITE);
		g.dispose();
		return img;
	}

	/** Gold and jade counters and the title (refs 0..4) on a top bar. */
	static Sp2.Frame top(int i, String bar) {
		// Refs are numbered in call order, so these five are r0..r4 of every frame built here. A
		// null bar leaves the bar without text.
		return gameinfo.f(i).put(gameinfo.tile(480, 38, PLATE, bar), 0, 0).ref(8, 7).ref(36, 9).ref(150, 7).ref(178, 9).ref(264, 6);
	}

	/** A reference point or box offset from a card's origin (frames 7, 10, 11: the code adds the origin). */
	static Sp2.Frame rel(Sp2.Frame f, int dx, int dy) {
		return f.ref(CX + dx, CY + dy);
	}

	static void gameinfo() {
		// 5 hero view: b0 system, b1 battle, b2..b6 the five card slots (b4 the centre), b7 aid card, b8..b10 skills;
		// r0..r4 top bar, r5..r9 slot centres, r10 aid card, r11..r13 skill cards, r14 herobutton
		Sp2.Frame f = top(5, null).box(SYS).box(BATTLE);
		for (int i = 0; i < 5; i++) {
			// A card's height scales by slot: 0.6, 0.8, 1, 0.8 and 0.6 of CH for i = 0..4, plus 2
			// px. The box is centred on CARDY.
			int h = CH * (10 - Math.abs(2 - i) * 2) / 10 + 2;
			f.box(EDGE[i], CARDY - h / 2, EDGE[i + 1] - EDGE[i], h);
		}
		// Each row box covers the card, a 4 px gap and the card's button.
		for (int x : ROWX) f.box(x, ROWY, CW, CH + 4 + BTNH);
		for (int x : SLOTX) f.ref(x, CARDY);
		for (int x : ROWX) f.ref(x, ROWY);
		// r14 centres herobutton on CX, 4 px below the bottom of the full-size centre card.
		f.ref(CX - CW / 2, CARDY + CH / 2 + 4);

		// 6 aid panel: b0 system, b1 back, b2..b5 aids; r0..r4 top bar, r5..r8 aid cards, r9 r10 "bought" marks of
		// aids 1 and 2, r11 zhenji
		f = top(6, null).box(SYS).box(BACK);
		for (int x : AIDX) f.box(x, AIDY, CW, CH + 4 + BTNH);
		for (int x : AIDX) f.ref(x, AIDY);
		// The bought marks sit 4 px in from the aid card's left edge and 24 px above its bottom.
		f.ref(AIDX[1] + 4, AIDY + CH - 24).ref(AIDX[2] + 4, AIDY + CH - 24).ref(404, 196);

		// 7 (and 11) a small card from its origin: r0 picture, r1 level (right edge), r2 button, r3 its word,
		// r4 selection frame, r5 star (right edge)
		for (int i : new int[]{7, 11}) {
			f = gameinfo.f(i);
			// The innermost rel runs first, so the refs come out as r0..r5 in order. r2 and r3
			// share one offset. r4 at -4, -4 fits rectc, which is 8 px wider and taller than a
			// card, its 4 px gap and its button.
			rel(rel(rel(rel(rel(rel(f, 0, 0), CW - 4, CH - 20), 0, CH + 4), 0, CH + 4), -4, -4), CW - 4, CH - 22);
		}
		// 10 a hero card's own buffer: r0 picture, r1 level, star or god mark (right edge)
		rel(rel(gameinfo.f(10), 0, 0), CW - 4, CH - 20);
	}

	static void teach() {
		// 0 advisor dialog: b0 panel, b1 b2 text lines; r0 txtarrow, r1 zhenji
		int w = 380, y = 212;
		// The panel is 380 x 100 at 92, 212, so its right edge is at 472 and its bottom at 312.
		// The two text boxes are inset 8 px, 28 px tall and 4 px apart.
		teach.f(0).put(teach.tile(w, 100, PANEL, null), 92, y).box(92, y, w, 100).box(100, y + 20, w - 16, 28)
				.box(100, y + 52, w - 16, 28).ref(444, y + 82).ref(16, y + 6);
		// 16 points at the centre hero card (gameinfo 5 b4), 17 at the aid card (b7): b0 panel, b1 b2 text lines
		teach.f(16).put(teach.tile(arrow(14, 24, YELLOW, 1)), 282, CARDY - 12)
				.put(teach.tile(176, 60, PANEL, null), 298, CARDY - 30).box(298, CARDY - 30, 176, 60)
				.box(302, CARDY - 28, 168, 28).box(302, CARDY, 168, 28);
		// The arrow points down, centred on the first row card, with its tip 2 px above ROWY. The
		// panel ends 2 px above the arrow.
		teach.f(17).put(teach.tile(arrow(24, 14, YELLOW, 0)), ROWX[0] + CW / 2 - 12, ROWY - 16)
				.put(teach.tile(176, 60, PANEL, null), ROWX[0], ROWY - 78).box(ROWX[0], ROWY - 78, 176, 60)
				.box(ROWX[0] + 4, ROWY - 76, 168, 28).box(ROWX[0] + 4, ROWY - 48, 168, 28);
	}
}
