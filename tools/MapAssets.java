import java.io.File;
import java.io.IOException;

/**
 * Map screen (CMapUI): its level markers maparrow, mapflag (upper half open, lower half cleared) and maplock, the
 * hidden-level boards (board frames 16..19, Macro SP2_BOARD_HIDDEN1..4: b1 text) and its part of gameinfo frame 9,
 * appended after the campaign screen's boxes and refs 0..7: b8..b14 the level positions (levels 6c..6c+5, then the
 * hidden level 24+c), b15 back; r8..r14 arrows, r15..r21 flags, r22..r27 locks (Macro SP2_GAMEINFO_MAP_ARROW, _FLAG,
 * _LOCK plus the level index). The map draws button frame 1 (system, back) and the campaign's pictures as they are.
 */
public class MapAssets extends AssetGen {
	/** Top-left of the level positions 0..6 inside the map window (UiAssets.MAP), each N x N. */
	static final int N = 40;
	/**
	 * Positions 0..5 are levels 6c..6c+5; position 6 is the hidden level 24 + c.
	 */
	static final int[][] LEVEL = {{20, 56}, {84, 96}, {148, 56}, {212, 96}, {148, 146}, {84, 170}, {228, 166}};

	public static void make(File d) throws IOException {
		png(d, "maparrow", 24, 16, UiAssets.YELLOW, "▼");
		// Two 36x36 slices, Open above Done.
		png(d, "mapflag", slices(N - 4, N - 4, new int[]{UiAssets.GREEN, UiAssets.GOLD}, "Open", "Done"));
		png(d, "maplock", N - 4, N - 4, 0x4D5656, "Lock");

		for (int c = 0; c < 4; c++)
			UiAssets.panel(16 + c, UiAssets.CAMP[c] + " hidden level")
					.put(board.tile(240, 28, UiAssets.CAMPC[c], "Tap to continue"), 120, 240).box(100, 70, 280, 150);

		Sp2.Frame f = gameinfo.f(9);
		if (f.box.size() != 8 || f.ref.size() != 8)
			throw new IllegalStateException("gameinfo frame 9 must hold the campaign screen's 8 boxes and refs first");
		for (int[] p : LEVEL) f.box(p[0], p[1], N, N);
		f.box(BACK);
		// Each arrow sits 8 pixels right of and 16 above its position.
		for (int[] p : LEVEL) f.ref(p[0] + 8, p[1] - 16);
		for (int[] p : LEVEL) f.ref(p[0] + 2, p[1] + 2);
		// Locks are placed only for the six campaign levels, r22..r27.
		for (int i = 0; i < 6; i++) f.ref(LEVEL[i][0] + 2, LEVEL[i][1] + 2);
	}
}
