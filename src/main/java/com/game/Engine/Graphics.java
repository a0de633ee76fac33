/*
 * Wraps an Android Canvas and Paint in a MIDP-style drawing API covering colors, text, shapes,
 * clipped image regions with flips and rotations, and color-matrix effects. The constructor binds
 * the canvas to a writable image's bitmap, leaves it unbound for a read-only image, and creates no
 * canvas or paint for a null image. Drawing methods call _initCanvas first so that an unbound
 * canvas can pick up its bitmap lazily. The clip is mirrored in int fields so it can be saved,
 * restored and intersected without querying the canvas. Paint state such as style and color filter
 * carries over between calls, while the text methods restore left alignment after each draw.
 */
package com.game.Engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

public class Graphics {
	protected Canvas canvas;
	protected Paint paint;
	private Bitmap bmp;
	private String imgName;//test img name
	/**
	 * The last clip applied by setClip, in canvas coordinates; drawImage and drawRGB reapply it
	 * before drawing.
	 */
	private int clipX, clipY, clipW, clipH;
	/**
	 * Values reported by getTranslateX/Y: the viewport offset plus the argument of the most recent
	 * translate call.
	 */
	private int offsetX, offsetY;
	private int viewport_offsetX, viewport_offsetY;
	/**
	 * Snapshot written by saveClip and reapplied by resetClip; it starts as the full image or
	 * screen size.
	 */
	private int saveclipX, saveclipY, saveclipW, saveclipH;
	/**
	 * Shared by the triangle and polygon methods, each of which resets it before building a new
	 * outline.
	 */
	private Path path;

	private Image mImage;
	/**
	 * Last factors passed to setResize.
	 */
	private float m_sizeX = 1.0f, m_sizeY = 1.0f;

	private Rect m_SrcRect = new Rect();
	private Rect m_DstRect = new Rect();
	
	/**
	 * Transform codes for drawImage; codes 4 to 7 are handled as bare numbers in its switch.
	 */
	public final static int NORMAL = 0;
	public final static int FLIP_VERTICAL = 1;
	public final static int FLIP_HORIZONTAL = 2;
	public final static int FLIP_HV = 3;
	
	/**
	 * Anchor bit flags that are combined with OR, for example HCENTER | VCENTER = 9; the drawing
	 * code tests only HCENTER, VCENTER, RIGHT and BOTTOM, so LEFT and TOP add no offset.
	 */
	public final static int HCENTER = 1;  
	public final static int VCENTER = 1 << 3;  
	public final static int LEFT = 1 << 1;  
	public final static int RIGHT = 1 << 2;  
	public final static int TOP = 1 << 4;  
    public final static int BOTTOM = 1 << 5;  

	
	protected ColorMatrixColorFilter m_ColorFilter = null;
	/**
	 * Accumulates the effects from setColorChange and setBrightness by post-concatenation until
	 * resetEffect clears it.
	 */
	protected ColorMatrix m_ColorMatrix = null;
	protected ColorMatrix m_BrightnessMatrix = null;
	/**
	 * MaskMode_Reset is null, and passing null to setXfermode removes the transfer mode.
	 */
	public static final PorterDuff.Mode MaskMode_SrcIn = PorterDuff.Mode.SRC_IN, MaskMode_SrcOut = PorterDuff.Mode.SRC_OUT, MaskMode_SrcATop = PorterDuff.Mode.SRC_ATOP, MaskMode_DstIn = PorterDuff.Mode.DST_IN, MaskMode_DstOut = PorterDuff.Mode.DST_OUT, MaskMode_DstATop = PorterDuff.Mode.DST_ATOP, MaskMode_Xor = PorterDuff.Mode.XOR, MaskMode_Lighten = PorterDuff.Mode.LIGHTEN, MaskMode_Reset = null;
	public final static int Default_Brightness = 0;
	
	Graphics(Image im) {
		try {
			if (im != null) {
				paint = new Paint();
				Midlet.m_Manager.CopyOptimizerSet(paint);
				// A read-only image gets a canvas with no bitmap, and _initCanvas binds only
				// mutable bitmaps.
				if (im.only_read) {
					canvas = new Canvas();
				} else {
					canvas = new Canvas();
					canvas.setBitmap(im.bmp);
				}
				canvas.getSaveCount();
				imgName = im.getName();
				mImage = im;
				bmp = im.bmp;
				clipW = saveclipW = im.getWidth();
				clipH = saveclipH = im.getHeight();
			} else {
				bmp = null;
				mImage = null;
				clipW = saveclipW = Manager.SCREEN_WIDTH;
				clipH = saveclipH = Manager.SCREEN_HEIGHT;
			}
			path = new Path();
			saveclipX = clipX = saveclipY = clipY = 0;
			offsetX = offsetY = 0;
			viewport_offsetX = viewport_offsetY = 0;
			m_ColorMatrix = new ColorMatrix();
			// Applies the full-size clip to the canvas; when no canvas exists, setClip returns
			// early, but the clip fields were already set above.
			setClip(0, 0, clipW, clipH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public float getStrokeWidth() {
		return paint.getStrokeWidth();
	}

	public Paint getPaint() {
		return paint;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public int getColor() {
		return paint.getColor();
	}

	public void setColor(int r, int g, int b) {
		paint.setARGB(255, r, g, b);
	}

	public void setColor(int a, int r, int g, int b) {
		paint.setARGB(a, r, g, b);
	}

	public void setAlphaColor(int color) {
		paint.setColor(color);
	}

	public void setColor(int color) {

		// Forces full opacity, so 0x00FF0000 becomes 0xFFFF0000; use setAlphaColor to keep the
		// alpha byte.
		paint.setColor(color | 0xff000000);
	}

	public void setColorARGB(int a, int r, int g, int b) {

		setColor(a, r, g, b);
	}

	/**
	 * Lays out text within linelen pixels and draws it only when dodraw is true, returning the
	 * number of lines used; with a font height of 10 and max_line_y of 30, the second wrap moves
	 * ypos to 22, which exceeds 20, so the method returns 3.
	 */
	public int drawMultText(boolean dodraw, String text, int X, int Y,
			int linelen, int max_line_y) {
		int curlen = 0;
		char ch;
		int ypos = 0;
		int line = 0;
		int cw_mod = 0;

		// Null text is laid out as the literal word null.
		if (text == null) {
			text = new String("null");
		}
		int len = text.length();
		for (int i = 0; i < len; i++) {
			ch = text.charAt(i);

			// Of the ASCII control characters, only newline and backspace are handled; backspace
			// takes no width, and every other character is drawn and advances the line.
			if ((ch < 128)) {
				switch (ch) {
				case 10: // '\n'
					line++;
					curlen = 0;
					ypos += Midlet.m_Manager.getFontH() + 1;
					if (ypos > max_line_y - Midlet.m_Manager.getFontH()) {
						line = line + 1;
						return line;
					}
					continue;

				case 8: // '\b'
					continue;

				}
			}
			if (dodraw)
				drawChar(ch, curlen + 4 + X, Y + ypos);
			curlen += Midlet.m_Manager.stringWidth(ch);

			// Looks ahead at the next character's width so the line breaks before a character that
			// would not fit; at the last character that width is 0.
			if (i + 1 < len) {
				ch = text.charAt(i + 1);
				cw_mod = Midlet.m_Manager.stringWidth(ch);
			} else {
				cw_mod = 0;

			}
			if (curlen + 4 + cw_mod > linelen) {
				curlen = 0;
				line++;
				ypos += Midlet.m_Manager.getFontH() + 1;
				if (ypos > max_line_y - Midlet.m_Manager.getFontH()) {
					return line + 1;
				}
			}
		}
		return line + 1;
	}

	public void drawString(String str, int x, int y, int anchor) {
		_initCanvas();

		// Treats y as the top of the text, so the baseline is text size minus 2 lower; for
		// example, size 20 at y 100 gives a baseline of 118.
		y += (int) paint.getTextSize() - 2;
		if ((anchor & HCENTER) != 0) {

			paint.setTextAlign(Paint.Align.CENTER);
		}

		// RIGHT is tested after HCENTER, so when both bits are set, right alignment wins.
		if ((anchor & RIGHT) != 0) {

			paint.setTextAlign(Paint.Align.RIGHT);
		}

		canvas.drawText(str, x, y, paint);
		// Puts the alignment back to LEFT so later text starts from the default.
		paint.setTextAlign(Paint.Align.LEFT);
		_deinitCanvas();

	}

	public void drawString(String str, int x, int y) {
		this.drawString(str, x, y, Graphics.LEFT);
	}

	public void drawChar(char ch, int x, int y) {
		_initCanvas();
		// Only the first element is drawn, because the call passes a count of 1.
		char[] t = new char[2];
		t[0] = ch;
		int height = (int) paint.getTextSize();
		canvas.drawText(t, 0, 1, x, y + height - 2, paint);

		_deinitCanvas();
	}

	public void clearImage(Image img) {
		try {
			// Fills with 0, which is fully transparent; any exception, including one from a null
			// image, is ignored.
			img.bmp.eraseColor(0);
		} catch (Exception e) {
		}
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		_initCanvas();
		char[] t = new char[2];
		t[0] = ch;
		int height = (int) paint.getTextSize();
	    y += height - 2;
		if ((anchor & HCENTER) != 0) {

			paint.setTextAlign(Paint.Align.CENTER);
		}

		if ((anchor & RIGHT) != 0) {

			paint.setTextAlign(Paint.Align.RIGHT);
		}
		canvas.drawText(t, 0, 1, x, y, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		_deinitCanvas();
	}

	public void drawCircle(int x, int y, int radius) {
		_initCanvas();
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawCircle(x, y, radius, paint);
		_deinitCanvas();
	}

	public void fillCircle(int x, int y, int radius) {
		_initCanvas();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, radius, paint);
		_deinitCanvas();
	}

	public void fillArc(int my_x0, int my_y0, int my_x1, int my_y1, int start,
			int end) {
		_initCanvas();
		paint.setStyle(Paint.Style.FILL);

		RectF r = new RectF();
		r.left = my_x0;
		r.top = my_y0;
		r.right = my_x1;
		r.bottom = my_y1;
		// The end value is passed as the sweep angle in degrees, measured from start, and
		// useCenter set to true draws a pie wedge.
		canvas.drawArc(r, start, end, true, paint);
		_deinitCanvas();
	}

	/**
	 * On API 11 and later a mutable bitmap is bound before a draw when the canvas has none yet.
	 * Read-only images keep an unbound canvas.
	 */
	private void _initCanvas() {
		if (Build.VERSION.SDK_INT >= 11) {
			// Binding resets the canvas's matrix, clip and save stack, so a bound canvas keeps its
			// bitmap and binding waits while a save is open (the scaled drawImage saves, translates
			// and scales before drawRegion).
			if (bmp != null && bmp.isMutable() && canvas.getWidth() == 0 && canvas.getSaveCount() == 1) {
				canvas.setBitmap(bmp);
			}
		}
	}

	private void _deinitCanvas() {
	}

	public void drawImage(Image img, int x, int y) {
		_initCanvas();
		// Reapplies the stored clip rectangle before drawing.
		setClip(clipX, clipY, clipW, clipH);
		canvas.save();
		// The scale also applies to x and y, so with a resize factor of 2, x = 10 lands at pixel
		// 20.
		canvas.scale(img.getRsizeX(), img.getRsizeY());
		canvas.drawBitmap(img.bmp, x, y, paint);
		canvas.restore();
		_deinitCanvas();
	}

	public void drawImage(Image img, int x, int y, int srcX, int srcY, int w,
			int h) {
		drawImage(img, x, y, srcX, srcY, w, h, 0);

	}

	/**
	 * Restores the saved clip and clears color effects before resetting every other paint setting.
	 */
	public void reset() {
		resetClip();
		resetEffect();
		paint.reset();
	}

	public void drawImage(Image img, int dstX, int dstY, int srcX, int srcY,
			int w, int h, int flip, float sx, float sy) {

			canvas.save();
			// Translating before scaling lets drawRegion draw at the origin with no anchor; a w or
			// h of -1 means the full image width or height.
			canvas.translate(dstX, dstY);
			canvas.scale(sx, sy);
			drawRegion(img,srcX,srcY,w==-1?img.getWidth():w,h==-1?img.getHeight():h,flip,0,0,0);
			canvas.restore();
		
	}
	public void drawImage(Image img, int dstX, int dstY, int srcX, int srcY,
			int w, int h, int flip, int anchor) {
		if (img == null)
			return;
		// Captures the stored clip and reapplies it after the draw, which leaves the canvas clip
		// matching the clip fields.
		int cX = this.getClipX();
		int cY = this.getClipY();
		int cW = this.getClipWidth();
		int cH = this.getClipHeight();

		switch (flip) {
		case NORMAL:
			drawRegion(img, srcX, srcY, w, h, 0, dstX, dstY, anchor);
			break;

		
		default:
			drawRegion(img, srcX, srcY, w, h, flip, dstX, dstY, anchor);
		}
		setClip(cX, cY, cW, cH);
	}

	public void drawImage(Image img, int dstX, int dstY, int srcX, int srcY,
			int w, int h, int flip) {
		drawImage(img, dstX, dstY, srcX, srcY, w, h, flip, Graphics.LEFT
				| Graphics.TOP);

	}

	public void drawRGB(int[] rgbData, int offset, int scanlen, int x, int y,
			int width, int height) {
		_initCanvas();
		setClip(clipX, clipY, clipW, clipH);
		// Always passes true for hasAlpha, so the alpha byte of each pixel is honored.
		canvas.drawBitmap(rgbData, offset, scanlen, x, y, width, height, true,
				paint);
		_deinitCanvas();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlen, int x, int y,
			int width, int height, boolean processAlpha) {
		_initCanvas();
		setClip(clipX, clipY, clipW, clipH);
		canvas.drawBitmap(rgbData, offset, scanlen, x, y, width, height,
				processAlpha, paint);
		_deinitCanvas();
	}

	public int getRedComponent() {
		int color = paint.getColor();
		// Shifts the red byte down and masks it, so 0xFF336699 gives 0x33.
		return (color >> 16) & 0xff;
	}

	public int getGreenComponent() {
		int color = paint.getColor();
		return (color >> 8) & 0xff;
	}

	public int getBlueComponent() {
		int color = paint.getColor();
		return color & 0xff;
	}

	public void drawImage(Image img, int x, int y, int anchor) {

		if ((anchor & HCENTER) != 0) {

			// Offsets use the image's unscaled size; for example, RIGHT with a width of 40 moves x
			// from 100 to 60, and setting HCENTER together with RIGHT subtracts one and a half
			// widths.
			x -= img.getWidth() >> 1;

		}
		if ((anchor & VCENTER) != 0) {

			y -= img.getHeight() >> 1;

		}
		
		if ((anchor & BOTTOM) != 0) {

			y = y -  img.getHeight();

		}
		
		if ((anchor & RIGHT) != 0) {

			x = x - img.getWidth();

		}

        
		this.drawImage(img, x, y);
	}

	public void fillRect(int x, int y, int width, int height) {
		_initCanvas();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
		_deinitCanvas();
	}

	public void drawRect(int x, int y, int width, int height) {
		_initCanvas();
		paint.setStyle(Paint.Style.STROKE);
		// The old width is stored as an int, so a width of 1.5 comes back as 1.
		int oldWidth = (int) paint.getStrokeWidth();
		paint.setStrokeWidth(1);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStrokeWidth(oldWidth);
		_deinitCanvas();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		_initCanvas();
		int _x2 = x2;
		int _y2 = y2;
		paint.setStyle(Paint.Style.STROKE);
		// Extends a vertical line by one pixel so its end point is drawn; a single point (x1 == x2
		// and y1 == y2) becomes a 1-pixel vertical segment, because _y2 no longer equals y1.
		if (x1 == x2)
			_y2++;
		if (y1 == _y2)
			_x2++;
		canvas.drawLine(x1, y1, _x2, _y2, paint);
		_deinitCanvas();
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		_initCanvas();
		path.reset(); // only needed when reusing this path for a new build
		path.moveTo(x1, y1); // used for first point
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		_deinitCanvas();
	}

	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		_initCanvas();
		path.reset(); // only needed when reusing this path for a new build
		path.moveTo(x1, y1); // used for first point
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		_deinitCanvas();
	}
	/**
	 * Uses the points from off through off + len - 1; the path is left open, and FILL closes it
	 * implicitly.
	 */
	public void fillPolygon(final int[]xPoint, final int[]yPoint, int off, int len) {

		if (xPoint == null || yPoint == null)
			return;
		_initCanvas();
		path.reset(); // only needed when reusing this path for a new build
	
		path.moveTo(xPoint[off], yPoint[off]); // used for first point
		for (int i = off + 1; i < off + len; i++){
		    path.lineTo(xPoint[i], yPoint[i]);
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		_deinitCanvas();
  }
	public void fillPolygon(final int[]xPoint, final int[]yPoint) {
		this.fillPolygon(xPoint, yPoint, 0, xPoint.length);
		
	}




	/**
	 * Stacks horizontal lines centered on the starting x, each one pixel further left and 2 wider;
	 * corner 2 grows upward and any other value downward, and a triHeight of 4 gives widths 0, 2
	 * and 4, which is 3 rows when maxHeight is at least 2.
	 */
	public void fillTriangle(int x, int y, int triHeight, int maxHeight,
			int corner) {
		int base = maxHeight;
		int width = 0;
		int height = 0;
		int direction = corner == 2 ? -1 : 1;

		while (width <= triHeight && height <= base) {
			drawLine(x, y, x + width, y);
			x--;
			width += 2;
			y += direction;
			height++;
		}
	}

	public int getWidth() {
		// Returns 0 while the canvas has no bitmap bound.
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();

	}

	public void setClip(int x1, int y1, int w, int h) {
		if (this.canvas == null)
			return;
		_initCanvas();
		
		// Negative sizes clamp to 0, so a width of -5 gives an empty clip.
		if (w < 0) {
			w = 0;
		}
		if (h < 0) {
			h = 0;
		}
		int x2 = x1 + w;
		int y2 = y1 + h;
		
		// REPLACE discards the previous canvas clip instead of intersecting with it.
		canvas.clipRect(x1, y1, x2, y2, Region.Op.REPLACE);
		clipX = x1;
		clipY = y1;
		clipW = w;
		clipH = h;
		_deinitCanvas();
	}

	public void saveClip() {

		saveclipX = clipX;
		saveclipY = clipY;
		saveclipW = clipW;
		saveclipH = clipH;

	}

	public void resetClip() {

		// Reapplies the rectangle stored by saveClip, or the initial full-size rectangle if
		// saveClip was never called.
		this.setClip(saveclipX, saveclipY, saveclipW, saveclipH);

	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void setFont(Font f) {
	}

	public void translate(int x, int y) {
		_initCanvas();
		offsetX = viewport_offsetX + x;
		offsetY = viewport_offsetY + y;

		// Canvas.translate adds to the canvas's current matrix, while offsetX records only the
		// viewport offset plus x.
		canvas.translate(offsetX, offsetY);
		_deinitCanvas();
	}

	protected void translate_viewport(int x, int y) {

		viewport_offsetX = x;
		viewport_offsetY = y;
		// Applies the new viewport offset through translate with a zero argument.
		translate(0, 0);
	}

	public int getTranslateX() {
		return offsetX;
	}

	public int getTranslateY() {
		return offsetY;
	}

	public void drawRoundRect(int x0, int y0, int wid, int ht,
			int arcWidth, int arcHeight) {
		_initCanvas();
		RectF oval = new RectF();
		oval.left = x0;
		oval.top = y0;
		oval.right = x0 + wid;
		oval.bottom = y0 + ht;

		paint.setStyle(Paint.Style.STROKE);
		// arcWidth and arcHeight are passed as the x and y corner radii.
		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
		_deinitCanvas();

	}

	public void fillRoundRect(int x0, int y0, int wid, int ht,
			int arcWidth, int arcHeight) {
		_initCanvas();
		RectF oval = new RectF();
		oval.left = x0;
		oval.top = y0;
		oval.right = x0 + wid;
		oval.bottom = y0 + ht;

		paint.setStyle(Paint.Style.FILL);

		canvas.drawRoundRect(oval, arcWidth, arcHeight, paint);
		_deinitCanvas();
	}

	public void drawRegion(Image src, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor) {

		// Draws without rotation, using 0,0 as the unused rotation center.
		drawImage(src, x_dest, y_dest, x_src, y_src, width, height, transform,
				0.0f, 0, 0, anchor);

	}

	public void drawImage(Image src, int x_dest, int y_dest, int x_src,
			int y_src, int width, int height, int transform, float angle,
			int angle_centerx, int angle_centery, int anchor) {

		int flip = 0;
		int mirror = 0;
		canvas.getSaveCount();
		_initCanvas();
		// Two saves are opened: the outer one holds the image's resize scale and the inner one
		// holds the rotation, and the two restores at the end pop them in reverse order.
		canvas.save();
		canvas.scale(src.getRsizeX(), src.getRsizeY());
		canvas.save();
		canvas.rotate(angle, angle_centerx, angle_centery);
		
		// VCENTER takes precedence over BOTTOM, and RIGHT takes precedence over HCENTER, which is
		// the reverse of drawString's alignment order.
		if ((anchor & Graphics.VCENTER) != 0) {
			y_dest = y_dest - (height / 2);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y_dest = y_dest - (height);
		}

		if ((anchor & Graphics.RIGHT) != 0) {
			x_dest = x_dest - width;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x_dest = x_dest - (width / 2);
		}

		// Each transform mirrors or rotates about the destination point, and flip and mirror pull
		// the clip back by width or height so the result still covers the destination; for
		// FLIP_HORIZONTAL at x_dest 100 with a width of 32, the clip spans 68 to 100 and mirrors
		// onto 100 to 132.
		switch (transform) {
		case FLIP_VERTICAL:
			canvas.scale(-1, 1, x_dest, y_dest);
			canvas.rotate(180+angle, x_dest, y_dest);
			flip = 0;
			mirror = height;
			
			break;
		case FLIP_HORIZONTAL:
			canvas.scale(-1, 1, x_dest, y_dest);
			flip = width;
			mirror = 0;
			break;
		case FLIP_HV:
			canvas.rotate(180f+angle, x_dest, y_dest);
			flip = width;
			mirror = height;
			break;

		case 4:
			canvas.scale(-1, 1, x_dest, y_dest);
			canvas.rotate(90+angle, x_dest, y_dest);
			
			break;
		case 5:
			canvas.rotate(90.0f, x_dest, y_dest);
			mirror = height;
			break;
		case 6:
			canvas.rotate(270f+angle, x_dest, y_dest);
			flip = width;
			break;
		case 7:
			canvas.scale(-1, 1, x_dest, y_dest);
			canvas.rotate(270f+angle, x_dest, y_dest);
			flip = width;
			mirror = height;
			
			break;
		}
		// Intersecting with the region's rectangle limits the bitmap to the chosen source area.
		canvas.clipRect(x_dest - flip, y_dest - mirror, x_dest - flip + width,
				y_dest - mirror + height,Region.Op.INTERSECT);
		// Shifts the whole bitmap so that pixel (x_src, y_src) lands on the clip's corner.
		int x1 = x_dest - flip - x_src;
		int y1 = y_dest - mirror - y_src;
		canvas.drawBitmap(src.bmp, x1, y1, paint);
		canvas.restore();
		canvas.restore();
		_deinitCanvas();
		canvas.getSaveCount();
		
	}

	/**
	 * Intersects the request with the stored clip; with a clip of 0,0,100,100 and a request of
	 * 50,50,100,100, the result is 50,50,50,50, and a disjoint request yields a negative size that
	 * setClip clamps to 0.
	 */
	public void clipRect(int x, int y, int width, int height) {

		int x1 = x + width;
		if (x1 > this.clipX + this.clipW) {
			x1 = this.clipX + this.clipW;
		}

		int y1 = y + height;
		if (y1 > this.clipY + this.clipH) {
			y1 = this.clipY + this.clipH;
		}

		int x0 = x;
		if (x0 < this.clipX) {
			x0 = this.clipX;
		}

		int y0 = y;
		if (y0 < this.clipY) {
			y0 = this.clipY;
		}

		this.setClip(x0, y0, x1 - x0, y1 - y0);
	}

	public void setResize(float x, float y) {
		_initCanvas();
		m_sizeX = x;
		m_sizeY = y;
		// Scaling compounds on the canvas matrix, so two calls of setResize(2, 2) give 4x, while
		// m_sizeX keeps only the last factor.
		canvas.scale(m_sizeX, m_sizeY);
		_deinitCanvas();
	}

	public void setXfermode(PorterDuff.Mode type) {
		if (type == null)
			paint.setXfermode(null);
		else
			paint.setXfermode(new PorterDuffXfermode(type));

	}

	public void setAlpha(int val) {

		// Changes only the alpha byte of the current paint color.
		paint.setAlpha(val);
	}

	public void resetEffect() {
		paint.setColorFilter(null);
		m_ColorMatrix.reset();

	}

	public void setGray() {

		// Sets its own filter without touching m_ColorMatrix, so a later setColorChange or
		// setBrightness replaces the gray filter with the accumulated matrix.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.0f);
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(cmcf);

	}

	// channel==-1 means for red,green,blue channel
	public void setColorChange(int channel, int degrees) {

		ColorMatrix colorMatrix = new ColorMatrix();
		// Channels 0, 1 and 2 rotate the hue about the red, green and blue axes; any other value
		// except -1 returns with no change.
		switch (channel) {
		case -1:
			// setRotate resets its matrix, so each axis is rotated on its own and concatenated.
			for (int i = 0; i < 3; i++) {
				ColorMatrix axisMatrix = new ColorMatrix();
				axisMatrix.setRotate(i, degrees);
				colorMatrix.postConcat(axisMatrix);
			}
			break;
		case 0:
		case 1:
		case 2:
			colorMatrix.setRotate(channel, degrees);
			break;
		default:
			return;

		}

		// Effects accumulate, so two rotations of 30 degrees on the same channel give 60.
		m_ColorMatrix.postConcat(colorMatrix);
		m_ColorFilter = new ColorMatrixColorFilter(m_ColorMatrix);
		paint.setColorFilter(m_ColorFilter);
		// The paint keeps its own reference, so the field can be cleared.
		m_ColorFilter = null;
	}

	public void setBrightness(float brightness) {

		if (brightness < -255) {
			brightness = -255;
		}
		if (brightness > 255) {
			brightness = 255;
		}
		this.m_BrightnessMatrix = null;
		ColorMatrix brightnessMatrix = new ColorMatrix();
		// Adds the clamped brightness to the red, green and blue offsets and leaves alpha
		// unchanged; repeated calls accumulate, so two calls of 20 add 40 to each channel.
		brightnessMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0,
				0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		m_ColorMatrix.postConcat(brightnessMatrix);
		m_ColorFilter = new ColorMatrixColorFilter(m_ColorMatrix);
		paint.setColorFilter(m_ColorFilter);
		m_ColorFilter = null;

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		bmp = null;
		paint = null;
 		canvas = null;
 		
		path= null;
		mImage=null;
		m_ColorMatrix = null;
		m_BrightnessMatrix = null;
		m_ColorFilter = null;
		m_SrcRect = null;
		m_DstRect = null;
		// Logs the image name when the object is finalized.
		Debug.write_log(Debug._ENGINE_LEVEL_3,"Graphics free ="+imgName);

	}

}
