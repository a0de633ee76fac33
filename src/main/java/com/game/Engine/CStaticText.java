/*
 * Lays out a string as wrapped lines inside a box and draws a window of them, with an optional
 * vertical scrollbar driven by arrow taps, track taps, keys and drags. setScrollableText splits
 * the text into (start, end) offset pairs and redoes the split at a narrower width when a
 * scrollbar is needed. draw renders lines from scrollableTextFirstLine and, through drawSlider,
 * stores the slider top and height that the pointer handlers hit-test against. Pointer input
 * therefore relies on draw having run since the last layout. Every kind of scrolling only changes
 * scrollableTextFirstLine.
 */
package com.game.Engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CStaticText {

	private static final int H_GAP = 0;
	private static final int V_GAP = 2;

	private int scrollableTextColor;
	private int scrollableTextLeft;
	private int scrollableTextTop;
	private int scrollableTextWidth;
	private int scrollableTextActualWidth;
	private int scrollableTextHeight;
	private int scrollableTextTotalLines;
	private int scrollableTextFirstLine;
	private int scrollableTextLineSpace;

	private int scrollbar_height;
	private int scrollbar_width = 4;
	private int scrollbar_end_box_height = 7;
	/**
	 * Derived at field initialisation from the defaults, giving an arrow 2 wide and 5 tall.
	 */
	private int scrollbar_arrow_width = scrollbar_width - 2;
	private int scrollbar_arrow_height = scrollbar_end_box_height - 2;
	/**
	 * Static, so every instance shares the font height last read by a constructor.
	 */
	private static int DEFAULTFONTHEIGHT;
	private String scrollableText;
	private boolean scrollableTextScrollBar;
	private int scrollableTextOffset;
	private int scrollableTextAlignment;
	private int scrollableTextVisibleLines;
	private int scrollbarSliderTop;
	private int scrollbarSliderHeight;
	/**
	 * Holds two ints per line: line i spans text offsets [2i] up to [2i+1], end exclusive.
	 */
	private int scrollableTextLines[];
	private int scrollableTextVisibleMaxLines;

	private int m_SlideBackColor;
	private int m_SlideArrowColor;
	private int m_SlideRectColor;

	public void setColor(int back, int arrow, int rect) {
		m_SlideBackColor = back;
		m_SlideArrowColor = arrow;
		m_SlideRectColor = rect;
	}

	public CStaticText() {
		scrollableText = null;
		scrollableTextScrollBar = false;
		scrollableTextOffset = 0;
		scrollableTextAlignment = 0;
		scrollableTextVisibleLines = 0;
		scrollbarSliderTop = 0;
		scrollbarSliderHeight = 0;
		scrollableTextLines = null;
		scrollableTextVisibleMaxLines = 0;
		m_SlideBackColor = 0xffffff;
		m_SlideArrowColor = 0xff0000;
		m_SlideRectColor = 0;
		DEFAULTFONTHEIGHT = Manager.manager.getFontH();
	}

	/**
	 * Stops at the top line and at the last full window, so with 20 lines and 4 visible the first
	 * line stays within 0 to 16.
	 */
	public void scrollText(boolean bUp) {
		if (bUp) {
			if (scrollableTextFirstLine > 0) {
				scrollableTextFirstLine--;
			}
		} else {
			if (scrollableTextFirstLine + scrollableTextVisibleLines < scrollableTextTotalLines) {
				scrollableTextFirstLine++;
			}
		}
	}

	public void Release() {
		scrollableText = "";
	}

	public int getSliderTop() {
		return scrollbarSliderTop;
	}

	public int getSliderHeight() {
		return scrollbarSliderHeight;
	}

	private boolean isInRect(int x, int y, int left, int top, int width, int height) {
		return ((x) >= left && y >= top && x <= left + width && y <= top + height);
	}

	/**
	 * Maps a drag on the scrollbar to a first line. Example with track top 0, height 100, end
	 * boxes 7, slider 17, 20 lines and 4 visible: y 46 first gives (46 - 7) * 20 / (100 - 14 - 8)
	 * = 10, then the result is clamped to 0..16.
	 */
	int getSliderLine(int pointx, int pointy) {
		// sliderGrabY is the press point relative to the slider top, so the slider keeps the grab
		// offset while dragged.
		int y = pointy - sliderGrabY;
		// Keeps the slider inside the track so the computed line stays in range.
		if (y < scrollableTextTop)
			y = scrollableTextTop;
		int trackBottom = this.scrollbar_height + scrollableTextTop;
		if (y + getSliderHeight() > trackBottom)
			y = trackBottom - this.getSliderHeight();
		int n = (((y - scrollbar_end_box_height) - scrollableTextTop) * scrollableTextTotalLines)
				/ (scrollbar_height - scrollbar_end_box_height * 2 - getSliderHeight() / 2);
		if (n < 0)
			n = 0;
		if (n + scrollableTextVisibleMaxLines >= scrollableTextTotalLines)
			n = scrollableTextTotalLines - scrollableTextVisibleMaxLines;
		if (n < scrollableTextFirstLine) {

		} else if (n >= scrollableTextFirstLine + scrollableTextVisibleMaxLines) {
			n -= scrollableTextVisibleMaxLines - 1;
		}
		return n;
	}

	int dragAnchorY = 0;
	int sliderGrabY = 0;

	int getScreenLine(int pointx, int pointy) {
		int y = pointy - dragAnchorY;
		int n = y / DEFAULTFONTHEIGHT;
		// The anchor stays put until at least one full line has been dragged, so slow drags add
		// up.
		if (n != 0)
			dragAnchorY = pointy;
		n = scrollableTextFirstLine - n;
		if (n + scrollableTextVisibleMaxLines >= scrollableTextTotalLines)
			n = scrollableTextTotalLines - scrollableTextVisibleMaxLines;
		if (n < 0)
			n = 0;
		return n;
	}

	void pointerDragged(int pointx, int pointy) {
		if (this.scrollableTextScrollBar && pointy >= scrollableTextTop
				&& this.isInRect(pointx, pointy, scrollableTextLeft, scrollableTextTop,
						scrollableTextWidth + scrollbar_width, scrollableTextHeight)) {
			// Starts 4 pixels left of the bar, widening the zone where a drag moves the slider.
			int px = scrollableTextLeft + scrollableTextWidth + H_GAP - 4;
			getSliderTop();
			if (this.isInRect(pointx, pointy, px, scrollableTextTop, scrollbar_width + 4, this.scrollbar_height)) {
				scrollableTextFirstLine = getSliderLine(pointx, pointy);
			} else if (pointy < scrollableTextHeight + scrollableTextTop) {
				scrollableTextFirstLine = getScreenLine(pointx, pointy);
			}
		}
	}
	
	/**
	 * Records both drag anchors, then hit-tests a bar at the right screen edge: the arrow boxes
	 * step one line, and the track above or below the slider steps a full window.
	 */
	public void pointerPressed(int pointx, int pointy) {
	 
		if (pointy > scrollableTextTop) {
			dragAnchorY = pointy;
			sliderGrabY = pointy - getSliderTop();
		}

		int px = Framework.SCREEN_WIDTH + H_GAP - 1 - this.scrollbar_width;
		int py = scrollableTextTop;

		if (this.isInRect(pointx, pointy, px, py, this.scrollbar_width, scrollbar_end_box_height)) {
			scrollText(true);
		} else if (this.isInRect(pointx, pointy, px, py + this.scrollableTextHeight - scrollbar_end_box_height,
				this.scrollbar_width, scrollbar_end_box_height)) {
			scrollText(false);
		} else if (this.isInRect(pointx, pointy, px, py + scrollbar_end_box_height, this.scrollbar_width,
				getSliderTop() - py - scrollbar_end_box_height)) {
			for (int i = 0; i < scrollableTextVisibleLines; i++) {
				scrollText(true);
			}
		} else if (this.isInRect(pointx, pointy, px, getSliderHeight() + getSliderTop(), this.scrollbar_width,
				py + this.scrollableTextHeight - scrollbar_end_box_height - getSliderHeight() - getSliderTop())) {
			for (int i = 0; i < scrollableTextVisibleLines; i++) {
				scrollText(false);
			}
		}
	}

	public void keyPressed(int keyCode) {

		// 19 / 20: d-pad up / down
		if (keyCode == Framework.UP) {
			scrollText(true);
		} else if (keyCode == Framework.DOWN) {
			scrollText(false);
		}
	}

	public void draw(Graphics g) {
		g.setClip(0, 0, Framework.SCREEN_WIDTH, Framework.SCREEN_HEIGHT);
		g.setColor(scrollableTextColor);
		// scrollableTextOffset, set during layout, centres the block of lines vertically in the
		// box.
		int y = scrollableTextTop + scrollableTextOffset;
		int x = 5;
		int linew;
		// Bit 1 centres the block by its widest line and each line within it; bit 2 starts at the
		// box's left edge; otherwise text starts at x 5.
		if ((scrollableTextAlignment & 1) != 0) {
			x = scrollableTextLeft + (scrollableTextWidth - scrollableTextActualWidth) / 2;
		}
		if ((scrollableTextAlignment & 2) != 0) {
			x = scrollableTextLeft;
		}
		for (int i = scrollableTextFirstLine; i < scrollableTextFirstLine + scrollableTextVisibleLines
				&& i < scrollableTextTotalLines; i++) {
			String line = scrollableText.substring(scrollableTextLines[i * 2], scrollableTextLines[i * 2 + 1]);
			linew = Framework.stringWidth(line);
			int lx = x + (((scrollableTextAlignment & 1) != 0) ? (scrollableTextActualWidth - linew) / 2
					: 0);
			Framework.drawString(g, line, lx, y, 0);
			y += DEFAULTFONTHEIGHT + scrollableTextLineSpace;
		}
		if (scrollableTextScrollBar && scrollableTextTotalLines > 0) {
			drawScrollBar(g, scrollableTextLeft + scrollableTextWidth + H_GAP + scrollbar_width - 1, scrollableTextTop,
					scrollableTextHeight, (scrollableTextFirstLine * 100 / scrollableTextTotalLines) + 1,
					(scrollableTextVisibleLines * 100 / scrollableTextTotalLines));
		}

	}


	 private void drawScrollBar(Graphics g, int x, int y, int height, int sliderBegin, int sliderSize) {
		int scrollBarCol = x - scrollbar_width;
		// Stored here because getSliderLine and pointerDragged read the track height from the last
		// draw.
		scrollbar_height = height;
		g.setClip(0, 0 , Framework.SCREEN_WIDTH, Framework.SCREEN_HEIGHT);
		int oldColor = g.getColor();
		int scrollBarRow = y;

		g.setColor(m_SlideBackColor);
		g.fillRect(scrollBarCol, y, this.scrollbar_width, height);
		g.setColor(m_SlideArrowColor);
		int arrowPointColumn = scrollBarCol + scrollbar_width / 2;
		// last argument is the arrow direction: 1 up, 2 down
		g.fillTriangle(arrowPointColumn, y + 2, this.scrollbar_arrow_width, this.scrollbar_arrow_height,
				1);
		g.fillTriangle(arrowPointColumn, y + height - 2, this.scrollbar_arrow_width, this.scrollbar_arrow_height,
				2);
		drawSlider(g, scrollBarCol, scrollBarRow, sliderBegin, sliderSize);
		g.setColor(m_SlideBackColor);
		int scrollBarLeftEdge = scrollBarCol;
		g.drawRect(scrollBarLeftEdge, y, scrollbar_width, height);
		int lineRow = scrollBarRow + this.scrollbar_end_box_height + 1;
		g.drawLine(scrollBarLeftEdge, lineRow, scrollBarLeftEdge + scrollbar_width, lineRow);

		lineRow = scrollBarRow + scrollbar_height - this.scrollbar_end_box_height - 1;
		g.drawLine(scrollBarLeftEdge, lineRow, scrollBarLeftEdge + scrollbar_width, lineRow);

		g.setColor(oldColor);
	}

	/**
	 * Converts percentages to pixels over the track between the end boxes. With height 100 the
	 * track is 86, so start 1 gives row y + 8 and size 20 gives 17 pixels; a zero size becomes 2
	 * and an oversized one is capped at the track.
	 */
	private void drawSlider(Graphics g, int scrollBarX, int scrollBarY, int sliderBegin, int sliderSize) {
		int oldColor = g.getColor();
		int maxHeight = this.scrollbar_height - this.scrollbar_end_box_height * 2;
		int beginRow = scrollBarY + this.scrollbar_end_box_height + Math.max(1, sliderBegin * maxHeight / 100);
		int sliderLength = sliderSize * maxHeight / 100;
		if (sliderLength == 0) {
			sliderLength = 2;
		}else if(sliderLength > maxHeight){
			sliderLength= maxHeight;
		}
		g.setColor(m_SlideRectColor);
		g.fillRect(scrollBarX + 1, beginRow, scrollbar_width - 1, sliderLength);
		g.setColor(oldColor);
		// Saved for the pointer handlers, which hit-test and drag against this slider.
		this.scrollbarSliderTop = beginRow;
		this.scrollbarSliderHeight = sliderLength;
	}

	/**
	 * Lays out once at full width to count lines; only when a scrollbar is requested and the lines
	 * overflow the window is the text laid out again without the scrollbar's width, which may add
	 * lines.
	 */
	public void setScrollableText(String text, int left, int top, int width, int height, int linespace, int color,
			int alignment, boolean scrollbar) {
		scrollableTextScrollBar = false;
		setScrollableText1(text, left, top, width, height, linespace, color, alignment);
		if (scrollbar && scrollableTextVisibleLines < scrollableTextTotalLines) {
			scrollableTextScrollBar = true;
			setScrollableText1(text, left, top, width - scrollbar_width + H_GAP, height, linespace, color, alignment);
		}
	}

	public void setScrollableText1(String text, int left, int top, int width, int height, int linespace, int color,
			int alignment) {
		int offset;
		int linestart;
		int linew;
		int w;
		scrollableText = text;
		scrollableTextColor = color;
		scrollableTextLeft = left;
		scrollableTextTop = top ;
		scrollableTextWidth = width;
		scrollableTextActualWidth = 0;
		scrollableTextHeight = height;
		scrollableTextAlignment = alignment;
		scrollableTextTotalLines = 0;
		scrollableTextFirstLine = 0;
		scrollableTextLineSpace = linespace;
		// Example: height 100, font height 20 and line space 2 give 100 / 22 = 4 visible lines.
		scrollableTextVisibleLines = height / (DEFAULTFONTHEIGHT + linespace);
		scrollableTextVisibleMaxLines = scrollableTextVisibleLines;
		boolean cr;
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		offset = 0;
		linestart = 0;
		linew = 0;
		try {
			// split the text into lines, stored as (start, end) offset pairs
			while (offset < text.length()) {
				w = Framework.charWidth(text.charAt(offset));
				int skip = 0;
				char ch = text.charAt(offset);
				// CR and LF both end a line, and the break character is left out of the line's end
				// offset.
				if (ch == '\n' || ch == '\r') {
					cr = true;
				} else {
					cr = false;
				}

				// a literal "\n" sequence also breaks the line
				if (offset + 1 < text.length() && text.charAt(offset) == '\\' && text.charAt(offset + 1) == 'n') {
					skip = 1;
					cr = true;
				}

				linew += w;
				if (linew <= scrollableTextWidth && !cr) {
					offset++;
				} else {
					dos.writeInt(linestart);
					if (cr) {
						dos.writeInt(offset);
						offset++;
						if (offset < text.length()) {
							char ch2 = text.charAt(offset);
							// A CR LF or LF CR pair counts as one break, while two equal break
							// characters give two breaks.
							if (ch != ch2 && (ch2 == '\r' || ch2 == '\n'))
								offset++;
						}
						offset += skip;
					} else {
						// The character that overflowed is backed out and becomes the first of the
						// next line; it is counted again when re-read. One wider than the box is
						// kept alone on its line.
						if (offset > linestart)
							linew -= w;
						else
							offset++;
						dos.writeInt(offset);
					}
					if (linew > scrollableTextActualWidth) {
						scrollableTextActualWidth = linew;
					}
					linew = 0;
					linestart = offset;
				}
			}
			// Flushes a last line that has no trailing break; text ending in a break adds no empty
			// line, and empty text yields zero lines.
			if (linew > 0) {
				dos.writeInt(linestart);
				dos.writeInt(text.length());
			}
		} catch (Exception e) {
		}
		// The pairs were written as four-byte ints and are read back in order into the array that
		// draw indexes.
		byte b[] = baos.toByteArray();
		scrollableTextLines = new int[b.length / 4];
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
		int n;

		try {
			for (n = 0; n < b.length / 4; n++) {
				scrollableTextLines[n] = dis.readInt();
			}
			scrollableTextTotalLines = scrollableTextLines.length / 2;
		} catch (Exception e) {
			scrollableTextLines = null;
		}
		int calclines = scrollableTextVisibleLines;
		// Bit 8 centres only the lines actually present: with 2 lines in the 100-high box the
		// offset becomes (100 - 44 + 2) / 2 = 29 instead of (100 - 88 + 2) / 2 = 7.
		if ((alignment & 8) != 0) {
			if (calclines > scrollableTextTotalLines) {
				calclines = scrollableTextTotalLines;
			}
		}
		scrollableTextOffset = (height - (DEFAULTFONTHEIGHT + linespace) * calclines + linespace) / 2;
		// Falls back to the box width when no line was measured or a lone wide character exceeded
		// the box.
		if (scrollableTextActualWidth == 0 || scrollableTextActualWidth > scrollableTextWidth) {
			scrollableTextActualWidth = scrollableTextWidth;
		}
		return;
	}
}
