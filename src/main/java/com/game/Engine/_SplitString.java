/*
 * Splits a string into records on one separator, then each record into fields on a second,
 * removing one surrounding double quote from each field. find fills a static position stack, slot
 * 0 for record boundaries and slot 1 for field boundaries. Every call shares this state, so calls
 * must not overlap.
 */
package com.game.Engine;

public class _SplitString {
	private static int[][] stack;
	private static int[] length;
	private static int[] index;

	public static String[][] getStringArray(String input, char split1, char split2) {
		String[][] records = null;
		// Null or empty input, or a failed split, gives null.
		if (input != null && input.length() > 0) {
			Object[] split = _SplitString.splitCommandString(input, split1, split2);
			if (split != null) {
				records = new String[split.length][];
				for (int j = 0; j < split.length; ++j) {
					records[j] = (String[])split[j];
				}
			}
		}
		return records;
	}

	public static Object[] splitCommandString(String input, char split1, char split2) {
		Object[] records;
		try {
			// find returns the segment count and one is subtracted, so the text after the last
			// split1 is dropped. Example: "a,b;c,d;" split on ';' has boundaries -1,3,7,8 and
			// yields two records.
			records = new Object[_SplitString.find(input, split1, 0, input.length(), (byte) 0) - 1];
			for (int i = 0; i < records.length; ++i) {
				String[] fields = new String[_SplitString.find(input, split2, _SplitString.stack[0][i] + 1, _SplitString.stack[0][i + 1], (byte) 1)];
				for (int j = 0; j < fields.length; ++j) {
					// Each field runs between two recorded boundaries; one leading and one
					// trailing quote are skipped.
					int start = _SplitString.stack[1][j] + 1;
					if (input.charAt(start) == '\"') {
						++start;
					}
					int end = _SplitString.stack[1][j + 1];
					if (input.charAt(end - 1) == '\"') {
						--end;
					}
					fields[j] = input.substring(start, end);
				}
				records[i] = fields;
			}
			return records;
		}
		catch (Exception e) {
			// Any index error during splitting yields null instead of a partial result.
			records = null;
		}
		return records;
	}

	private static void push(int value, byte num) {
		int oldCapacity = _SplitString.stack[num].length;
		if (_SplitString.index[num] + 1 > oldCapacity) {
			int[] oldData = _SplitString.stack[num];
			int newCapacity;
			// Grows capacity by half plus one.
			newCapacity = oldCapacity * 3 / 2 + 1;
			if (newCapacity < _SplitString.index[num] + 1) {
				newCapacity = _SplitString.index[num] + 1;
			}
			_SplitString.stack[num] = new int[newCapacity];
			System.arraycopy(oldData, 0, _SplitString.stack[num], 0, oldData.length);
		}
		_SplitString.stack[num][_SplitString.index[num]++] = value;
	}

	private static void clear(byte num) {
		_SplitString.index[num] = 0;
		_SplitString.stack[num] = null;
		// Each find starts from a fresh array of length 1.
		_SplitString.stack[num] = new int[_SplitString.length[num]];
	}

	// Records the positions of separator c between o and e; with a space separator, quoted parts are skipped
	private static int find(String str, char c, int o, int e, byte num) {
		// With a space separator, unescaped quotes toggle check, so spaces inside quotes are not
		// boundaries.
		boolean check = true;
		_SplitString.clear(num);
		// The sentinel o-1 and the final e bracket the positions, so the return value is the
		// number of segments.
		_SplitString.push(o - 1, num);
		for (int i = o; i < e; ++i) {
			char ch = str.charAt(i);
			if (c == ' ' && ch == '\"' && str.charAt(i - 1) != '\\') {
				if (check) {
					check = false;
				} else {
					check = true;
				}
			}
			if (!check || ch != c) continue;
			_SplitString.push(i, num);
		}
		_SplitString.push(e, num);
		return _SplitString.index[num] - 1;
	}

	static {
		stack = new int[2][];
		length = new int[]{1, 1};
		index = new int[2];
	}
}
