import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder assets of src/main/assets/480320 (PNG, .sp2, .bin) from compact tables.
 * Run by hand from the project root; the outputs are committed:
 *   javac -encoding UTF-8 -d /tmp/ag tools/*.java && java -Djava.awt.headless=true -cp /tmp/ag AssetGen src/main/assets/480320
 * It also writes src/main/assets/screen.ini ("480320") when absent. Silent sound placeholders are made by hand with
 * sox (apt-get install -y sox libsox-fmt-all), from src/main/assets/480320:
 *   for m in menu ui battle victory lose; do sox -n -r 22050 -c 1 $m.mp3 trim 0 1; done
 *   mkdir -p sound; for i in $(seq 0 13); do sox -n -r 22050 -c 1 sound/$i.ogg trim 0 0.2; done
 * Each part of the game lives in its own tools/<Part>.java (called in order by main) with a
 * {@code public static void make(File dir)} that writes its own files and fills the shared .sp2 objects below by
 * frame index; those are written last, unfilled indices below the highest used as empty frames.
 * Coordinates passed to Sp2 are screen pixels of the 480x320 screen; the file stores them relative to the origin
 * given to the constructor (CX, CY for the files the code offsets by half the screen).
 */
public class AssetGen {
	/**
	 * Half of the 480x320 screen; Sp2 files built with this origin store positions relative to the
	 * screen centre.
	 */
	static final int CX = 240, CY = 160, HIDE = -1000;
	/** Board buttons b_goon b_sound b_help b_menu b_level b_confir b_upgrad b_gain b_reburn b_revive: BW x BH. */
	static final int BW = 96, BH = 36;
	/** Cards drawn at board refs (heroc*, skillc*, relief, buygold, resx2, nocd, buyjade, enemyintro*) and flash.sp2. */
	static final int CW = 72, CH = 96;
	/** Screen rects {x, y, w, h} of the corner buttons; gameinfo boxes and button refs of every screen use them. */
	static final int[] SYS = {404, 4, 72, 32}, BACK = {4, 284, 72, 32}, GIVEUP = {328, 4, 72, 32}, BATTLE = {380, 272, 96, 44};

	/** Shared by several parts, filled by frame index. */
	static final Sp2 gameinfo = new Sp2("gameinfo", CX, CY), board = new Sp2("board", CX, CY),
			button = new Sp2("button", CX, CY), teach = new Sp2("teach", CX, CY);

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "src/main/assets/480320");
		dir.mkdirs();
		// The absolute path guarantees a parent folder even when the directory is given as a bare
		// name such as "480320".
		File ini = new File(dir.getAbsoluteFile().getParentFile(), "screen.ini");
		if (!ini.exists()) write(ini, "480320".getBytes("US-ASCII"));
		// Order matters: MapAssets throws unless an earlier part has already put 8 boxes and 8
		// refs into gameinfo frame 9.
		UiAssets.make(dir);
		PrepareAssets.make(dir);
		BattleAssets.make(dir);
		MapAssets.make(dir);
		// Written after every part so that all parts' frames are in; a shared file that got no
		// frame is not written.
		for (Sp2 s : new Sp2[]{gameinfo, board, button, teach})
			if (!s.frames.isEmpty()) s.write(dir);
	}

	static Color color(int argb) {
		// With the alpha flag false, Color ignores the top byte, so 0xC0392B is opaque while
		// 0x80E74C3C is half transparent.
		return new Color(argb, (argb >>> 24) != 0);
	}

	static int darker(int rgb) {
		// Each channel times 3/5, alpha kept: 0xC0392B gives 0x732219.
		return (rgb & 0xff000000) | ((rgb >> 16 & 0xff) * 3 / 5) << 16 | ((rgb >> 8 & 0xff) * 3 / 5) << 8 | (rgb & 0xff) * 3 / 5;
	}

	static Graphics2D gfx(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	/** Black or white, whichever reads on the background rgb. */
	static Color ink(int bg) {
		// Weighted luma 0.3 R + 0.6 G + 0.1 B against 150: 0xF4D03F gives 204, so black ink.
		return ((bg >> 16 & 0xff) * 3 + (bg >> 8 & 0xff) * 6 + (bg & 0xff)) / 10 > 150 ? Color.BLACK : Color.WHITE;
	}

	/** Draws word centred in the rect in colour c, shrunk to fit. */
	static void word(Graphics2D g, String word, int x, int y, int w, int h, Color c) {
		if (word == null) return;
		int px = Math.min(h * 3 / 4, 22);
		FontMetrics fm;
		// Shrinks one pixel at a time but stops at 7 pixels (or the starting size if smaller), so
		// a long word can still run past the rect.
		do g.setFont(new Font("DejaVu Sans", Font.BOLD, px));
		while ((fm = g.getFontMetrics()).stringWidth(word) > w - 4 && --px > 6);
		g.setColor(c);
		g.drawString(word, x + (w - fm.stringWidth(word)) / 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
	}

	/** One solid rounded shape (argb; a zero alpha byte means opaque) with a darker edge and an optional word,
	 * centred, or in a 22-pixel top band when the shape is taller than 64. */
	static BufferedImage shape(int w, int h, int rgb, String word) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		// Radius is a third of the shorter side, capped at 12: 14x14 gets 4, 96x36 gets 12.
		int r = Math.min(12, Math.min(w, h) / 3);
		g.setColor(color(rgb));
		g.fillRoundRect(0, 0, w, h, r, r);
		g.setColor(color(darker(rgb)));
		g.setStroke(new BasicStroke(2));
		g.drawRoundRect(1, 1, w - 2, h - 2, r, r);
		word(g, word, 0, 0, w, h > 64 ? 22 : h, ink(rgb));
		g.dispose();
		return img;
	}

	/** n equal glyph cells of gw x gh left to right in colour rgb; glyph i is glyphs[i], or the digit i ("/" for 10). */
	static BufferedImage strip(int n, int gw, int gh, int rgb, String... glyphs) {
		BufferedImage img = new BufferedImage(n * gw, gh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		for (int i = 0; i < n; i++) {
			g.setClip(i * gw, 0, gw, gh);
			word(g, i < glyphs.length ? glyphs[i] : i < 10 ? "" + i : "/", i * gw, 0, gw, gh, color(rgb));
		}
		g.dispose();
		return img;
	}

	/** Equal horizontal slices of w x h stacked top to bottom, slice i a shape in rgb[i] with words[i]. */
	static BufferedImage slices(int w, int h, int[] rgb, String... words) {
		BufferedImage img = new BufferedImage(w, h * rgb.length, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int i = 0; i < rgb.length; i++) g.drawImage(shape(w, h, rgb[i], words[i]), 0, i * h, null);
		g.dispose();
		return img;
	}

	static void png(File dir, String name, BufferedImage img) throws IOException {
		File f = new File(dir, name + ".png");
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
	}

	static void png(File dir, String name, int w, int h, int rgb, String word) throws IOException {
		png(dir, name, shape(w, h, rgb, word));
	}

	/** A board button b_*.png of BW x BH. */
	static void btn(File dir, String name, String word, int rgb) throws IOException {
		png(dir, name, BW, BH, rgb, word);
	}

	static void write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(data);
		}
	}

	/** Strings written one after another with DataOutputStream.writeUTF (help.bin). */
	static byte[] utf(String... s) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// Each string gets a two-byte big-endian length before its modified UTF-8 bytes; more than
		// 65535 encoded bytes throws.
		for (String x : s) o.writeUTF(x);
		return b.toByteArray();
	}

	/** Little-endian data for CFile (.bin): chain u8/u16/s32, then bytes(). */
	static class LE {
		final ByteArrayOutputStream b = new ByteArrayOutputStream();

		LE u8(int v) {
			// Only the low 8 bits are kept, so u8(-1) writes 0xFF and larger values are cut
			// without error.
			b.write(v);
			return this;
		}

		LE u16(int v) {
			// Low byte first: u16(15000) writes 0x98 0x3A.
			return u8(v).u8(v >> 8);
		}

		LE s32(int v) {
			return u16(v).u16(v >> 16);
		}

		byte[] bytes() {
			return b.toByteArray();
		}
	}

	/** An animation file X.sp2 and its tile sheet X.png (big-endian, CAnimationData). */
	static class Sp2 {
		final String name;
		final int ox, oy;
		final List<BufferedImage> tiles = new ArrayList<>();
		final HashMap<String, Integer> shapes = new HashMap<>();
		final TreeMap<Integer, Frame> frames = new TreeMap<>();
		final List<int[]> actions = new ArrayList<>();

		Sp2(String name, int ox, int oy) {
			this.name = name;
			this.ox = ox;
			this.oy = oy;
		}

		int tile(BufferedImage img) {
			tiles.add(img);
			return tiles.size() - 1;
		}

		/** A shape tile; the same arguments give the same tile. */
		int tile(int w, int h, int rgb, String word) {
			return shapes.computeIfAbsent(w + "," + h + "," + rgb + "," + word, k -> tile(shape(w, h, rgb, word)));
		}

		/** Frame i, created empty on first use. */
		Frame f(int i) {
			return frames.computeIfAbsent(i, k -> new Frame());
		}

		/** Appends an action: no delay given makes type 0; else type 1 with one delay for all frames or one per frame
		 * (milliseconds when the code loads the file with time delay, else ticks). */
		void act(int loop, int[] fr, int... delay) {
			int[] a = new int[3 + fr.length * 2];
			a[0] = delay.length > 0 ? 1 : 0;
			a[1] = loop;
			a[2] = fr.length;
			for (int i = 0; i < fr.length; i++) {
				a[3 + i * 2] = fr[i];
				// A short delay list repeats its last value: delays {100, 200} over three frames
				// give 100, 200, 200.
				a[4 + i * 2] = delay.length == 0 ? 0 : delay[Math.min(i, delay.length - 1)];
			}
			actions.add(a);
		}

		class Frame {
			final List<int[]> put = new ArrayList<>(), box = new ArrayList<>(), ref = new ArrayList<>();

			/** Draws tile t with its top-left at screen x, y. */
			Frame put(int t, int x, int y) {
				// Stored relative to the origin: on gameinfo (240, 160), a put at (0, 276) is
				// stored as (-240, 116).
				put.add(new int[]{t, x - ox, y - oy});
				return this;
			}

			/** Next collision box (touch or text rectangle), screen coordinates. */
			Frame box(int x, int y, int w, int h) {
				box.add(new int[]{x - ox, y - oy, w, h});
				return this;
			}

			Frame box(int[] r) {
				return box(r[0], r[1], r[2], r[3]);
			}

			/** Next reference point (where the code draws an image's top-left), screen coordinates. */
			Frame ref(int x, int y) {
				ref.add(new int[]{x - ox, y - oy});
				return this;
			}

			Frame ref(int[] r) {
				return ref(r[0], r[1]);
			}
		}

		void write(File dir) throws IOException {
			// The sheet is at least 512 wide and is widened to the widest tile, so every tile fits
			// on a row; tiles go left to right, 1 pixel apart.
			int sw = 512, x = 0, y = 0, rowh = 0;
			for (BufferedImage t : tiles) sw = Math.max(sw, t.getWidth());
			int[][] at = new int[tiles.size()][];
			for (int i = 0; i < at.length; i++) {
				BufferedImage t = tiles.get(i);
				// A tile that would pass the right edge starts a new row below the tallest tile of
				// the current one.
				if (x + t.getWidth() > sw) {
					x = 0;
					y += rowh + 1;
					rowh = 0;
				}
				at[i] = new int[]{x, y, t.getWidth(), t.getHeight()};
				x += t.getWidth() + 1;
				rowh = Math.max(rowh, t.getHeight());
			}
			// At least 1x1, because a BufferedImage cannot have a zero size and an Sp2 without
			// tiles still writes its PNG.
			BufferedImage sheet = new BufferedImage(tiles.isEmpty() ? 1 : sw, Math.max(1, y + rowh), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = sheet.createGraphics();
			for (int i = 0; i < at.length; i++) g.drawImage(tiles.get(i), at[i][0], at[i][1], null);
			g.dispose();
			png(dir, name, sheet);

			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeInt(at.length);
			for (int[] r : at) for (int v : r) o.writeShort(v);
			int n = frames.isEmpty() ? 0 : frames.lastKey() + 1;
			o.writeInt(n);
			for (int i = 0; i < n; i++) {
				// Indices below the highest that were never filled are written as frames with
				// nothing in them and zero bounds.
				Frame f = frames.containsKey(i) ? frames.get(i) : new Frame();
				int top = 0, bottom = 0, left = 0, right = 0;
				// The bounds are the union of the put tiles: a 40x48 tile at (-20, -48) gives top
				// -48, bottom 0, left -20, right 20.
				for (int j = 0; j < f.put.size(); j++) {
					int[] p = f.put.get(j), r = at[p[0]];
					top = j == 0 ? p[2] : Math.min(top, p[2]);
					left = j == 0 ? p[1] : Math.min(left, p[1]);
					bottom = j == 0 ? p[2] + r[3] : Math.max(bottom, p[2] + r[3]);
					right = j == 0 ? p[1] + r[2] : Math.max(right, p[1] + r[2]);
				}
				o.writeInt(f.put.size());
				o.writeInt(f.box.size());
				o.writeInt(f.ref.size());
				for (int v : new int[]{top, bottom, left, right}) o.writeShort(v);
				for (int[] p : f.put) for (int v : new int[]{p[0], p[1], p[2], 0}) o.writeShort(v);
				for (int[] r : f.box) for (int v : r) o.writeShort(v);
				for (int[] r : f.ref) for (int v : r) o.writeShort(v);
			}
			o.writeInt(actions.size());
			for (int[] a : actions) {
				// The file order differs from the array: frame count, type byte, loop, then each
				// frame, with its delay only for type 1.
				o.writeInt(a[2]);
				o.writeByte(a[0]);
				o.writeInt(a[1]);
				for (int i = 0; i < a[2]; i++) {
					o.writeShort(a[3 + i * 2]);
					if (a[0] == 1) o.writeShort(a[4 + i * 2]);
				}
			}
			AssetGen.write(new File(dir, name + ".sp2"), b.toByteArray());
		}
	}
}
