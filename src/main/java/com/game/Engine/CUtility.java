package com.game.Engine;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class CUtility {
	/**
	 * Reads a JAD-style attribute file ("Name: value" a line) from the assets; null when the file
	 * is missing.
	 */
	public static Hashtable getAttributeTable(Context ctx, String path) {
		Hashtable table = new Hashtable();
		try {
			InputStream in = ctx.getAssets().open(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int i = line.indexOf(':');
				// Lines without a colon, or starting with one, are skipped. The split is at the
				// first colon, so values may contain further colons.
				if (i > 0)
					table.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
			}
			reader.close();
		} catch (Exception e) {
			return null;
		}
		return table;
	}

	public static class Base64 {
		/**
		 * Turns base64 text back into its fields, which are separated by '|' before encoding:
		 * the encoding of "2|001" gives {"2", "001"}.
		 */
		public static String[] Decode(String s) {
			byte[] data = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
			// A limit of -1 keeps trailing empty fields: "a|" gives {"a", ""}.
			return new String(data, StandardCharsets.UTF_8).split("\\|", -1);
		}
	}
}
