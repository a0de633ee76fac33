import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * The battle (CGameUI, CBattle and its units) and the tutorial battle (CTeachGameUI): hero0..6, skill0..2 and
 * enemy0..12.bin (CGlobal.loadData), censor0..27.bin (CBattle.LoadLevel) and censor28.bin (CTeachGameUI step 1), the
 * battle's animations and pictures, gameinfo frames 0..2 and teach frames 1..10, 13, 14. Pictures the prepare
 * screens share (numbers, gold, jade, heroc*, b_level ...) and teach frame 0 are PrepareAssets'.
 * The grid is 9 x 4 cells of GW x GH from (GX, GY), box 0 of every battleback; it reaches x 480, where enemies
 * appear, so CBattle.FindHeroColAttack never indexes past column 8.
 */
public class BattleAssets extends AssetGen {
	/**
	 * The grid spans x 30..480 (9 x 50) and y 50..274 (4 x 56), just above the bottom bar at y
	 * 276.
	 */
	static final int GX = 30, GY = 50, GW = 50, GH = 56;
	/** Hero slots of gameinfo frame 0: slot i at (SLOTX + i * 44, 2), SW x SH. */
	static final int SLOTX = 96, SW = 42, SH = 46, BAR = 0x1C2833;
	static final String[] HERO = {"Cao", "Qiao", "Fei", "Liang", "Jia", "Yu", "Bu"};
	static final int[] HEROC = {0xC0392B, 0xE91E63, 0x6D4C41, 0x1E88E5, 0x8E24AA, 0x00897B, 0xF39C12};
	static final String[] ENEMY = {"Foot", "Killer", "Bat", "Dog", "Giant", "Tree", "Chief", "Ninja", "Chariot",
			"Dragon", "Summoner", "Eye", "Demon King"};
	static final int[] ENEMYC = {0x7DCEA0, 0x52BE80, 0x5D6D7E, 0xA04000, 0x566573, 0x6E2C00, 0x1E8449, 0x212F3D,
			0x7B7D7D, 0x117864, 0x4A235A, 0x922B21, 0x17202A};
	/** Hero stats: InitialHp, GrowthHp, InitialAttack (crystal value for Cao), GrowthAttack, AttackDelay ms,
	 * UpgradeGoldFactor, CooldownTime ms, ExpendRes. */
	static final int[][] HEROS = {
			{100, 20, 25, 5, 6000, 100, 2000, 50},
			{100, 20, 20, 5, 1500, 200, 2000, 100},
			{500, 100, 0, 0, 1000, 300, 5000, 50},
			{100, 20, 15, 4, 2000, 400, 4000, 150},
			{100, 20, 200, 40, 1000, 500, 10000, 150},
			{150, 30, 40, 10, 2500, 600, 4000, 200},
			{400, 80, 60, 15, 1000, 800, 8000, 250}};
	/** Skill stats: InitialValue, GrowthValue (fire damage, freeze ms, max MP), UpgradeGoldFactor, CooldownTime, ExpendMp. */
	static final int[][] SKILLS = {{100, 40, 300, 20000, 50}, {3000, 300, 300, 20000, 30}, {100, 20, 200, 0, 0}};
	/** Enemy stats: InitialHp, GrowthHp, InitialAttack, GrowthAttack, MoveSpeed px, AttackDelay ms, MoveDelay ticks,
	 * MoveStayAni; 9..12 are the bosses (AttackDelay = time between skills). */
	static final int[][] ENEMYS = {
			{60, 15, 10, 2, 3, 1000, 3, -1},
			{120, 30, 20, 4, 3, 1000, 3, -1},
			{30, 8, 8, 2, 3, 1000, 1, -1},
			{80, 20, 12, 3, 3, 1000, 0, -1},
			{400, 80, 40, 8, 2, 1500, 3, 0},
			{600, 100, 15, 3, 2, 2000, 5, 0},
			{800, 150, 60, 12, 3, 1500, 3, -1},
			{100, 25, 20, 4, 3, 1000, 1, -1},
			{1000, 200, 50, 10, 2, 2000, 3, -1},
			{2000, 400, 100, 20, 0, 8000, 0, -1},
			{2000, 400, 80, 16, 0, 6000, 0, -1},
			{1500, 300, 150, 30, 0, 5000, 0, -1},
			{3000, 600, 60, 12, 0, 10000, 0, -1}};
	/** The enemy type a level brings in (-1 none); the campaigns' last levels 5, 11, 17, 23 bring boss 9 + c. */
	static final int[] NEW = {0, 1, 2, 3, -1, -1, 4, 5, -1, -1, -1, -1, 6, 7, 8, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/** Resource award table {a0, t0, a1, t1, a2} of every level. */
	static final int[] RESAWARD = {50, 300, 100, 600, 200};

	/**
	 * ui and teach also fill the shared gameinfo and teach objects, which AssetGen.main writes
	 * after every part.
	 */
	public static void make(File d) throws IOException {
		data(d);
		units(d);
		effects(d);
		ui(d);
		teach();
	}

	static void data(File d) throws IOException {
		for (int i = 0; i < 7; i++) {
			int[] h = HEROS[i];
			// 15 bytes: three u16, then GrowthAttack as one byte (so at most 255), then four u16;
			// LE cuts any value too big for its field.
			write(new File(d, "hero" + i + ".bin"),
					new LE().u16(h[0]).u16(h[1]).u16(h[2]).u8(h[3]).u16(h[4]).u16(h[5]).u16(h[6]).u16(h[7]).bytes());
		}
		for (int i = 0; i < 3; i++) {
			int[] s = SKILLS[i];
			// 9 bytes: four u16, then ExpendMp as one byte.
			write(new File(d, "skill" + i + ".bin"), new LE().u16(s[0]).u16(s[1]).u16(s[2]).u16(s[3]).u8(s[4]).bytes());
		}
		for (int i = 0; i < 13; i++) {
			int[] e = ENEMYS[i];
			// 12 bytes; a MoveStayAni of -1 is written as the byte 0xFF.
			write(new File(d, "enemy" + i + ".bin"),
					new LE().u16(e[0]).u16(e[1]).u16(e[2]).u8(e[3]).u8(e[4]).u16(e[5]).u8(e[6]).u8(e[7]).bytes());
		}
		// Levels 0..23 are the four campaigns of six; 24..27 are the hidden levels.
		for (int n = 0; n < 28; n++) write(new File(d, "censor" + n + ".bin"), level(n));
		// tutorial step 1, the second wave: a byte and the background index (both skipped), then the entries
		LE t = new LE().u8(-1).u8(0).u8(5);
		// Five entries alternate enemy types 0 and 1 at level 0; the first comes after 15 s, the
		// rest 5 s apart.
		for (int k = 0; k < 5; k++) t.u16(k == 0 ? 15000 : 5000).u8(k % 2).u8(0);
		write(new File(d, "censor28.bin"), t.bytes());
	}

	/** Level n: campaign c = n/6 (hidden level 24 + c). Normal levels send 1 + c waves of 3 + n%6 enemies, the
	 * newest type first and cycling down through those brought in so far; the first enemy after 15 s, a new wave
	 * after 20 s (the wave warning), the rest 4 s apart. Boss levels (6c + 5 and 24 + c) have leveltype c, boss
	 * 9 + c and a repeating sequence. Level gold 1000 + 200n (+1000 boss), jade 5 a boss, 5000 gold and 20 jade a
	 * hidden level. */
	static byte[] level(int n) {
		// For n = 7: campaign 1, enemy level 2, two waves of 4, so 8 entries. For hidden n = 27:
		// campaign 3, top 23, enemy level 9.
		boolean hidden = n >= 24, boss = hidden || n % 6 == 5;
		int c = hidden ? n - 24 : n / 6, top = hidden ? c * 6 + 5 : n, lv = hidden ? top / 3 + 2 : n / 3;
		int[] avail = new int[13];
		int len = 0;
		// NEW[0] is 0, so avail is never empty and the modulo below never divides by zero; NEW
		// holds 9 types, which fit in avail's 13.
		for (int i = 0; i <= top && i < 24; i++) if (NEW[i] >= 0) avail[len++] = NEW[i];
		int per = boss ? (hidden ? 6 : 4) : 3 + n % 6, count = boss ? per : per * (1 + c);
		// The header is leveltype (0xFF for a normal level), background index c, and the entry
		// count, which includes the boss.
		LE b = new LE().u8(boss ? c : -1).u8(c).u8(boss ? count + 1 : count);
		// The boss entry comes first, with no delay; its level byte is c, or 2 + 2c on a hidden
		// level.
		if (boss) b.u16(0).u8(9 + c).u8(hidden ? 2 + 2 * c : c);
		for (int k = 0; k < count; k++)
			b.u16(k == 0 ? 15000 : boss ? 5000 : k % per == 0 ? 20000 : 4000).u8(avail[len - 1 - k % len]).u8(lv);
		// Gold peaks at 6600 for n = 23 (1000 + 4600 + 1000), which fits a u16.
		b.u16(hidden ? 5000 : 1000 + 200 * n + (boss ? 1000 : 0)).u8(hidden ? 20 : boss ? 5 : 0);
		// Every level gets the same award table.
		for (int v : RESAWARD) b.u16(v);
		return b.bytes();
	}

	static int lighter(int rgb) {
		// Each channel moves halfway to white: 0xC0392B gives 0xDF9C95.
		return (rgb & 0xff000000) | (255 + (rgb >> 16 & 0xff)) / 2 << 16 | (255 + (rgb >> 8 & 0xff)) / 2 << 8
				| (255 + (rgb & 0xff)) / 2;
	}

	/** A rectangle outline of w x h in rgb, 3 pixels wide. */
	static BufferedImage outline(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(color(rgb));
		g.setStroke(new BasicStroke(3));
		g.drawRect(1, 1, w - 3, h - 3);
		g.dispose();
		return img;
	}

	/** Hero, enemy and boss sprites (reference points and delays): anchored at the bottom centre of their cell, the
	 * chariot reaching right over three freeze widths, bosses at the bottom right. Heroes: action 0 stay, 1 attack
	 * (its frame's reference point is where the hit lands, the shot's start for Qiao and Liang), 2 defence;
	 * enemies: 0 stay, 1 attack, 2 move, 3 move-stay. */
	static void units(File d) throws IOException {
		for (int i = 0; i < 7; i++) {
			// With origin 0, 0, positions are relative to the point the code draws the unit at; a
			// 40x48 tile at (-20, -48) stands on it.
			Sp2 s = new Sp2("hero" + i, 0, 0);
			int c = HEROC[i];
			s.f(0).put(s.tile(40, 48, c, HERO[i]), -20, -48);
			s.f(1).put(s.tile(40, 48, lighter(c), HERO[i] + "!"), -20, -48).ref(16, -30);
			s.f(2).put(s.tile(40, 48, darker(c), HERO[i]), -20, -48);
			// Jia's stay action plays once as the fuse before the blast
			if (i == 4) s.act(-1, new int[]{0, 2, 0, 2}, 300);
			else s.act(-1, new int[]{0}, 300);
			s.act(1, new int[]{1}, 300);
			s.act(1, new int[]{2}, 200);
			s.write(d);
		}
		for (int i = 0; i < 13; i++) {
			Sp2 s = new Sp2("enemy" + i, 0, 0);
			// The chariot's 120 from -20 spans three 40-pixel freeze widths; bosses placed at -110
			// end on the anchor.
			int c = ENEMYC[i], w = i == 8 ? 120 : i > 8 ? 110 : 40, h = i > 8 ? 180 : 50, x = i == 8 ? -20 : i > 8 ? -110 : -20;
			s.f(0).put(s.tile(w, h, c, ENEMY[i]), x, -h);
			// The attack frame's reference point is the centre of its tile.
			s.f(1).put(s.tile(w, h, lighter(c), ENEMY[i] + "!"), x, -h).ref(x + w / 2, -h / 2);
			s.f(2).put(s.tile(w, h, darker(c), ENEMY[i]), x, -h);
			s.act(-1, new int[]{0}, 300);
			s.act(1, new int[]{1}, 1000);
			s.act(-1, new int[]{2, 0}, 200);
			s.act(-1, new int[]{0}, 300);
			s.write(d);
		}
		Sp2 s = new Sp2("deathh", 0, 0);
		s.f(0).put(s.tile(40, 48, 0x808B96, null), -20, -48);
		s.f(1).put(s.tile(40, 24, 0xBFC9CA, null), -20, -24);
		s.act(1, new int[]{0, 1}, 200);
		s.write(d);
		s = new Sp2("deathe", 0, 0);
		s.f(0).put(s.tile(40, 50, 0x4D5656, null), -20, -50);
		s.f(1).put(s.tile(40, 25, 0x95A5A6, null), -20, -25);
		s.act(1, new int[]{0, 1}, 200);
		s.write(d);
		s = new Sp2("bossdeath", 0, 0);
		s.f(0).put(s.tile(110, 180, 0x4D5656, null), -110, -180);
		s.f(1).put(s.tile(110, 90, 0x95A5A6, null), -110, -90);
		s.act(1, new int[]{0, 1}, 400);
		s.write(d);
	}


	/** Effects: blood, Yu's stab (the hit on the frame with a reference point), Jia's blast, the crystal (drawn at
	 * its reference point), freeze (0 begin, 1 loop on frame 3 one enemy wide, 2 thaw), the two shots (their right
	 * edge is the length that hits), fire and blizzard over the grid, and the boss levels' door and skills. */
	static void effects(File d) throws IOException {
		Sp2 s = new Sp2("blood", 0, 0);
		s.f(0).put(s.tile(16, 16, 0xC0392B, null), -8, -36);
		// With no delays this becomes a type 0 action over three copies of one frame.
		s.act(1, new int[]{0, 0, 0});
		s.write(d);
		s = new Sp2("dici", 0, 0);
		int low = s.tile(2 * GW, 12, 0xB7950B, null);
		s.f(0).put(low, 0, -12);
		s.f(1).put(s.tile(2 * GW, 24, 0xF4D03F, "Stab"), 0, -24).ref(GW, -12);
		s.f(2).put(low, 0, -12);
		s.act(1, new int[]{0, 1, 2}, 150);
		s.write(d);
		s = new Sp2("bomb", 0, 0);
		s.f(0).put(s.tile(GW, GH, 0xE67E22, null), -GW / 2, -GH);
		s.f(1).put(s.tile(GW, GH, 0xF5B041, "Boom"), -GW / 2, -GH);
		s.act(1, new int[]{0, 1}, 150);
		s.write(d);
		s = new Sp2("crystal", 0, 0);
		s.f(0).put(s.tile(16, 16, 0xD4E157, null), -8, -8).ref(0, 0);
		s.act(-1, new int[]{0});
		s.write(d);
		s = new Sp2("freeze", 0, 0);
		int[] fh = {17, 34, 50, 50};
		// Heights 17, 34, 50 grow to a 50-pixel enemy's height; alpha 0xA0 keeps the enemy visible
		// underneath.
		for (int k = 0; k < 4; k++) s.f(k).put(s.tile(40, fh[k], 0xA0AED6F1, k == 3 ? "Ice" : null), -20, -fh[k]);
		s.act(1, new int[]{0, 1, 2});
		s.act(-1, new int[]{3});
		s.act(1, new int[]{2, 1, 0});
		s.write(d);
		for (int i = 0; i < 2; i++) {
			s = new Sp2("shots" + i, 0, 0);
			s.f(0).put(s.tile(16, 6, i == 0 ? 0xFF4081 : 0x40C4FF, null), 0, -3);
			s.act(-1, new int[]{0});
			s.write(d);
		}
		// Because the origin is CX, CY, the put at GX, GY is in screen pixels; the 450x224 tile
		// covers the whole grid.
		s = new Sp2("fire", CX, CY);
		s.f(0).put(s.tile(9 * GW, 4 * GH, 0x80E74C3C, "Fire"), GX, GY);
		s.f(1).put(s.tile(9 * GW, 4 * GH, 0x80F39C12, "Fire"), GX, GY);
		s.act(1, new int[]{0, 1}, 300);
		s.write(d);
		s = new Sp2("blizzard", CX, CY);
		s.f(0).put(s.tile(9 * GW, 4 * GH, 0x6085C1E9, "Blizzard"), GX, GY);
		s.f(1).put(s.tile(9 * GW, 4 * GH, 0x80D6EAF8, "Blizzard"), GX, GY);
		s.act(1, new int[]{0, 1, 0, 1});
		s.write(d);

		s = new Sp2("door", 0, 0);
		s.f(0).put(s.tile(20, GH, 0x5B2C6F, null), -10, -GH);
		s.act(-1, new int[]{0}, 500);
		s.write(d);
		s = new Sp2("bossbomb", 0, 0);
		s.f(0).put(s.tile(GW, GH, 0xC0392B, null), -GW / 2, -GH);
		s.f(1).put(s.tile(GW, GH, 0xEC7063, "Boom"), -GW / 2, -GH);
		s.act(1, new int[]{0, 1}, 200);
		s.write(d);
		s = new Sp2("bossdici", 0, 0);
		low = s.tile(6 * GW, 12, 0x4A235A, null);
		s.f(0).put(low, 0, -12);
		// Six cells wide, with the reference point at the middle, three cells in.
		s.f(1).put(s.tile(6 * GW, 28, 0x8E44AD, "Spikes"), 0, -28).ref(3 * GW, -14);
		s.f(2).put(low, 0, -12);
		s.act(1, new int[]{0, 1, 2}, 200);
		s.write(d);
		s = new Sp2("bosslight", 0, 0);
		s.f(0).put(s.tile(16, 220, 0xF7DC6F, null), -8, -220);
		s.f(1).put(s.tile(24, 220, 0xFCF3CF, null), -12, -220);
		s.act(1, new int[]{0, 1}, 200);
		s.write(d);
		// the wind sweeps the boss grid's six columns from the right in about 45 ticks
		s = new Sp2("bosswind", CX, CY);
		for (int k = 0; k < 3; k++)
			s.f(k).put(s.tile((k + 1) * 2 * GW, 4 * GH, 0x60AAB7B8, "Wind"), GX + (4 - 2 * k) * GW, GY);
		s.act(1, new int[]{0, 1, 2}, 500);
		s.write(d);
	}

	/** A board picture or button another part may already have written. */
	/** Battlebacks (box 0 the grid cell), rectline (frame 0 the 9 x 4 grid, 1 the boss levels' 6 x 4), herorect,
	 * gainherocard, gameinfo frames 0..2 and the pictures CGameUI draws. gameinfo 0: b0 system (button frame 0
	 * ref 0), b1..b7 hero slots, b8 fire, b9 blizzard; r0 respic, r1 resources, r2 frezpic, r3 freztext, r4 freeze
	 * seconds (right edge), r5 timeback, r6 timebar, r7 timept (y), r8..r14 slots, r15..r17 and r18..r20 skill
	 * picture, level (centre), skillcd, r21 mpbar, r22 mpback, r23 "/", r24 MP, r25 max MP (right edges),
	 * r26..r29 bossbarback, bosshpbar, bossbarback, bossskillbar. gameinfo 1 (relative to a slot): r0 herobuy
	 * and herorect, r1 level (centre), r2 herocd, r3 cost. gameinfo 2 (placing): b0 the hint, b1 cancel (button
	 * frame 0 ref 1); r0 the chosen slot. */
	static void ui(File d) throws IOException {
		int[] back = {0x2C3E2D, 0x4A5D23, 0x4A3B2A, 0x3A2A4A};
		for (int c = 0; c < 4; c++) {
			Sp2 s = new Sp2("battleback" + (c + 1), CX, CY);
			// A full-screen tile; box 0 is the first grid cell.
			s.f(0).put(s.tile(480, 320, back[c], null), 0, 0).box(GX, GY, GW, GH);
			s.act(-1, new int[]{0});
			s.write(d);
		}
		Sp2 s = new Sp2("rectline", CX, CY);
		for (int k = 0; k < 2; k++) {
			int cols = k == 0 ? 9 : 6;
			// One pixel larger than the grid, so the last lines at cols * GW and 4 * GH fall
			// inside the image.
			BufferedImage img = new BufferedImage(cols * GW + 1, 4 * GH + 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setColor(color(0xC0FFFFFF));
			for (int i = 0; i <= cols; i++) g.drawLine(i * GW, 0, i * GW, 4 * GH);
			for (int i = 0; i <= 4; i++) g.drawLine(0, i * GH, cols * GW, i * GH);
			g.dispose();
			s.f(k).put(s.tile(img), GX, GY);
		}
		s.act(-1, new int[]{0});
		s.write(d);
		s = new Sp2("herorect", 0, 0);
		s.f(0).put(s.tile(outline(SW + 4, SH + 4, 0xF4D03F)), -2, -2);
		// Frame 1 is left empty, so the action blinks the outline.
		s.f(1);
		s.act(-1, new int[]{0, 1}, 300);
		s.write(d);
		s = new Sp2("gainherocard", CX, CY);
		s.f(0).put(s.tile(200, 200, 0xB7950B, null), 140, 60);
		s.f(1).put(s.tile(200, 200, 0xF4D03F, null), 140, 60);
		s.act(-1, new int[]{0, 1}, 300);
		s.write(d);

		// Bars are 48 pixels high at the top and 44 at the bottom (276 + 44 = 320); boxes and refs
		// are read by index, so their order must follow the list above.
		Sp2.Frame f = gameinfo.f(0).put(gameinfo.tile(480, 48, BAR, null), 0, 0).put(gameinfo.tile(480, 44, BAR, null), 0, 276)
				.box(SYS);
		// The seventh slot ends at x 402 (96 + 6 * 44 + 42), just left of the system button at
		// 404.
		for (int i = 0; i < 7; i++) f.box(SLOTX + i * 44, 2, SW, SH);
		f.box(4, 278, 40, 40).box(48, 278, 40, 40);
		f.ref(4, 12).ref(32, 14).ref(212, 282).ref(234, 284).ref(300, 284).ref(306, 288).ref(308, 290).ref(0, 284);
		for (int i = 0; i < 7; i++) f.ref(SLOTX + i * 44, 2);
		f.ref(4, 278).ref(34, 310).ref(4, 278).ref(48, 278).ref(78, 310).ref(48, 278)
				.ref(98, 286).ref(96, 284).ref(150, 300).ref(148, 300).ref(200, 300)
				.ref(462, 56).ref(464, 58).ref(462, 166).ref(464, 168);
		// Stored relative to CX, CY, so these are offsets from a slot: (0, 0), (35, 7), (0, 0),
		// (3, 31).
		gameinfo.f(1).ref(CX, CY).ref(CX + 35, CY + 7).ref(CX, CY).ref(CX + 3, CY + 31);
		gameinfo.f(2).box(142, 4, 184, 40).box(GIVEUP).ref(SLOTX, 2);

		png(d, "respic", 24, 24, 0xD4E157, "R");
		png(d, "frezpic", 20, 20, 0xAED6F1, "*");
		png(d, "freztext", 48, 16, 0x2874A6, "Frozen");
		png(d, "timeback", 170, 16, 0x424949, null);
		png(d, "timebar", 166, 12, 0xC0392B, null);
		png(d, "timept", 8, 24, 0xF4D03F, null);
		// One picture per hero, stacked top to bottom: 42 x 322.
		BufferedImage hb = new BufferedImage(SW, SH * 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = hb.createGraphics();
		for (int i = 0; i < 7; i++) {
			g.drawImage(shape(SW, SH, HEROC[i], null), 0, i * SH, null);
			word(g, HERO[i], 0, i * SH + 12, SW, 18, ink(HEROC[i]));
		}
		g.dispose();
		png(d, "herobuy", hb);
		png(d, "skillb0", 40, 40, 0xE67E22, "Fire");
		png(d, "skillb1", 40, 40, 0x5DADE2, "Ice");
		png(d, "numsmall", strip(10, 8, 12, 0xFFFFFF));
		// Eleven cells: the digits 0..9 and "/".
		png(d, "nummid", strip(11, 10, 14, 0xFFFFFF));
		png(d, "smalstar", 14, 14, 0xF4D03F, "*");
		png(d, "smallgod", 14, 14, 0xE74C3C, "G");
		png(d, "herocd", SW, SH, 0x99000000, null);
		png(d, "skillcd", 40, 40, 0x99000000, null);
		png(d, "mpback", 104, 14, 0x424949, null);
		png(d, "mpbar", 100, 10, 0x2E86C1, null);
		png(d, "bossbarback", 12, 104, 0x424949, null);
		png(d, "bosshpbar", 8, 100, 0xC0392B, null);
		png(d, "bossskillbar", 8, 100, 0x8E44AD, null);
		png(d, "wavecome", 260, 40, 0xC0392B, "A wave is coming!");
		png(d, "txtboard", 200, 40, 0x1C2833, null);
		// Sized from GIVEUP so it fills box 1 of gameinfo frame 2.
		png(d, "b_giveup", GIVEUP[2], GIVEUP[3], 0x5D6D7E, "Cancel");
		btn(d, "b_revive", "Revive", 0x28B463);
		png(d, "victory", 160, 32, 0xB7950B, "Victory!");
		png(d, "perish", 200, 24, 0x1F3A5F, "Every enemy defeated");
		png(d, "lvaward", 96, 24, 0x1F3A5F, "Level");
		png(d, "resaward", 96, 24, 0x1F3A5F, "Resources");
		png(d, "spaward", 96, 24, 0x1F3A5F, "Jade");
		png(d, "lose", 160, 32, 0x922B21, "Defeated");
		png(d, "push", 260, 24, 0x1F3A5F, "The enemy broke through.");
		png(d, "torevive", 260, 24, 0x1F3A5F, "Revive to clear the field");
		png(d, "present", 260, 24, 0x1F3A5F, "and get 20000 gold.");
		png(d, "congratu", 180, 28, 0xB7950B, "Congratulations!");
		png(d, "gainhero", 180, 24, 0x1F3A5F, "A new hero joins:");
		String[] intro = {"makes resources", "shoots far", "blocks enemies", "slows, hits ninjas", "blasts 9 cells",
				"stabs, beats chariots", "strong in melee"};
		for (int i = 0; i < 7; i++) {
			png(d, "gainhero" + i, 200, 60, HEROC[i], HERO[i] + ": " + intro[i]);
		}
		for (int i = 0; i < 13; i++) png(d, "enemyintro" + i, CW, CH, ENEMYC[i], ENEMY[i]);
		png(d, "txtarrow", 20, 12, 0xF4D03F, "v");
	}

	/** Teach frames of the tutorial battle (0, the advisor's dialog, is PrepareAssets'); tips of b0 the board, b1
	 * and b2 the lines: 1 Cao beside cell (1, 4) with the crystal tip as b3..b5 under it, 2..8 the pick-up and hero
	 * tips, 9 under the hero slots, 10 on the grid, 13 above fire, 14 above blizzard. */
	static void teach() {
		// Frame 1 holds two tips, boxes 0..2 and 3..5, 64 pixels apart.
		tip(tip(teach.f(1), 286, 100), 286, 164);
		for (int k = 2; k <= 8; k++) tip(teach.f(k), 286, 100);
		tip(teach.f(9), 140, 52);
		tip(teach.f(10), 172, 216);
		tip(teach.f(13), 4, 222);
		tip(teach.f(14), 48, 222);
	}

	static Sp2.Frame tip(Sp2.Frame f, int x, int y) {
		// A 136x52 board and two 128x22 lines inside a 4-pixel margin (4 + 22 + 22 + 4 = 52).
		return f.box(x, y, 136, 52).box(x + 4, y + 4, 128, 22).box(x + 4, y + 26, 128, 22);
	}
}
