/*
 * Draws integers from a horizontal strip image of equal-width cells, using cell d for digit d.
 * drawnumber splits the value into decimal digits, least significant first. It can pad them with
 * zeros and puts strip cell 10 in front of negative values. It then places the digits left-,
 * right- or middle-aligned, and the short overload first advances a per-instance scale animation.
 * Offsets set by setPosFre shrink by one on each draw, and getMove reports whether any scale or
 * position animation is still pending. drawnumberturn and drawMoveNumber show rolling digits whose
 * per-place scroll offsets persist in numberCount between frames.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class Image_number
{
    public static int IMAGE_NUMBER_ALIGNLEFT  = 0; // 左对齐
    public static int IMAGE_NUMBER_ALIGNRIGHT = 1; // 右对齐
    public static int IMAGE_NUMBER_ALIGNMID   = 2; // 中对齐

    private int      posX;
    private int      posY;
    /**
     * Scroll offsets for drawMoveNumber, indexed by the digit's place (0 = ones); each starts at
     * ten image heights, so a freshly shown number rolls down to its target.
     */
    private int numberCount[] = new int[15];

    private int m_Number = 0;
    private int m_Rot = 0;
    private float x_Ratio = 1;
    private float y_Ratio = 1;
    private float Ratio_fre = 0;
    /**
     * Pending pixel offsets applied by the long drawnumber overload; each draw moves them one step
     * toward zero.
     */
    private int Pos_fre_x = 0;
    private int Pos_fre_y = 0;

    public void setNumber(int num)
    {
        m_Number = num;
    }
    public boolean getMove() {
        return Ratio_fre != 0 || Pos_fre_x != 0 ||
               Pos_fre_y != 0;
    }
    public void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }
    public void setPosFre(int x, int y) {
        Pos_fre_x = x;
        Pos_fre_y = y;
    }

    public void setRot(int rot) {
        m_Rot = rot;
    }
    public void setRatioFre(float fre) {
        Ratio_fre = fre;
    }

    public void setRatio(float x_ratio, float y_ratio) {
        x_Ratio = x_ratio;
        y_Ratio = y_ratio;
    }

    public void setRatio(float x_ratio, float y_ratio, float fre) {
        x_Ratio = x_ratio;
        y_Ratio = y_ratio;
        Ratio_fre = fre;
    }
    
    /**
     * True once the scale animation no longer shrinks the digits, or when no step is set; e.g.
     * scales 0.5 and 1.0 with step 0.25 report false until x reaches 1.
     */
    public boolean getRatio() {
        return  ( x_Ratio >= 1.0f && y_Ratio >= 1.0f) || Ratio_fre == 0;
    }

    private Image m_iback;  
    public short     ITEM_WIDTH;
    public short     ITEM_HEIGHT;

    private boolean m_isZero;

    public Image_number(Image image, byte num)
    {
        if(image != null)
        {
            m_iback = image;
            // num is the number of cells in the strip; e.g. a 220-pixel image with num 11 gives
            // 20-pixel cells, and each cell is the full image height. With a null image nothing is
            // set, so the sizes stay 0.
            ITEM_WIDTH = (short) (image.getWidth() / num);
            ITEM_HEIGHT = (short) image.getHeight();
            m_isZero = false;
            // Every wheel starts at ten image heights, the top of its range in drawMoveNumber.
            for (int i = 0; i < 15; i++)
                   numberCount[i] = m_iback.getHeight()*10;
        }
    }
    public void SetZero(boolean zero) {
        m_isZero = zero;
    }

    public void drawnumber(Graphics g, int x, int y, long num1, int align, int bits, int space)
    {
        // A scale of exactly 1 is never stepped, so the animation only runs after setRatio sets
        // another value; a step that carries a scale past 1 stops it at 1.
        if (x_Ratio != 1.0f) x_Ratio += Ratio_fre;
        if (y_Ratio != 1.0f) y_Ratio += Ratio_fre;
        // Example: setRatio(0.5f, 1f, 0.25f) gives x scales of 0.75 and then 1.0 on the next two
        // draws, while y is never stepped.
        if ((x_Ratio - 1.0f) * Ratio_fre > 0) x_Ratio = 1.0f;
        if ((y_Ratio - 1.0f) * Ratio_fre > 0) y_Ratio = 1.0f;
        drawnumber(g,x,y,num1,align,bits,space,m_Rot,x_Ratio,y_Ratio);
    }

    public void drawnumber(Graphics g, int x, int y, long num1, int align, int bits, int space,
                         int rot, float x_ratio, float y_ratio) {
        // An offset adds its magnitude to x whatever its sign: setPosFre(3, 0) shifts x by 3, 2, 1
        // and then 0 on successive draws, and posX is added on top.
        if (Pos_fre_x != 0 || posX != 0) {
            if (Pos_fre_x > 0) {
                x += Pos_fre_x;
                Pos_fre_x --;
            }
            else if (Pos_fre_x < 0) {
                x -= Pos_fre_x;
                Pos_fre_x ++;
            }
            x += posX;
        }
        if (Pos_fre_y != 0 || posY != 0) {
            if (Pos_fre_y > 0) {
                y += Pos_fre_y;
                Pos_fre_y --;
            }
            else if (Pos_fre_y < 0) {
                y -= Pos_fre_y;
                Pos_fre_y ++;

            }
            y += posY;
        }
        // A number stored with setNumber replaces the passed value unless it is 0.
        if (m_Number != 0) {
            num1 = m_Number;
        }
        // Digits are stored least significant first; e.g. 345 gives 5, 4, 3 with count 2, and at
        // most 15 digits fit.
        int BitNum[] = new int[15];
        int count = 0;
        int n;

        long num = Math.abs(num1);
        while (num >= 10)
        {
            BitNum[count++] = (int)(num % 10);
            num /= 10;
            // For middle alignment x moves half a cell left per digit, so 345 with 20-pixel cells
            // starts 30 pixels left of the given x.
            if (align == IMAGE_NUMBER_ALIGNMID)
            {
            	x -= ITEM_WIDTH / 2;
            }
        }

        BitNum[count] = (int)(num % 10);

        if (align == IMAGE_NUMBER_ALIGNMID)
        {
        	x -= ITEM_WIDTH / 2;
        }

        n = count;
        // Zero padding fills up to bits digits: 7 with bits 3 becomes 007 (n = 2), while a number
        // already that long is unchanged.
        if (m_isZero) {
            while (n < bits - 1) {
                BitNum[++n] = 0;
            }
        }

        int clipX=g.getClipX();
        int clipY=g.getClipY();
        int clipH=g.getClipHeight();
        int clipW=g.getClipWidth();

        // Negative values first draw strip cell 10 through a one-cell clip at x, then shift the
        // digits one cell right.
        if(num1<0)
        {
            g.setClip(x, y, ITEM_WIDTH, ITEM_HEIGHT);
            g.drawImage(m_iback, x-ITEM_WIDTH*10, y);
            g.setClip(clipX, clipY, clipW, clipH);
            x = x+ITEM_WIDTH;
        }
        if(align == IMAGE_NUMBER_ALIGNRIGHT)
        {
        	// Digit i lands at x + space - (i+1)·width - i·space, so the ones digit starts one
        	// cell left of x plus space and each higher digit sits one cell plus space further
        	// left.
        	for (int i = n; i >= 0; i--)
        		g.drawImage(m_iback, x + space - ITEM_WIDTH * (i + 1) -
        				space * i , y,
        				ITEM_WIDTH * BitNum[i], 0,
        				ITEM_WIDTH, ITEM_HEIGHT, rot, x_ratio, y_ratio);
        }
        else
        {
        	// Digit i goes to x + (n - i)·(width + space): the most significant digit starts at x
        	// and the ones digit is rightmost.
        	for (int i = 0; i <= n; i++)
        		g.drawImage(m_iback, space * n + x +
        				ITEM_WIDTH * (n - i) - space * i,
        				y,
        				ITEM_WIDTH * BitNum[i], 0,
        				ITEM_WIDTH, ITEM_HEIGHT, rot, x_ratio, y_ratio);
        }
        // The caller's clip is left as it was found.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public void drawnumberturn(Graphics g, short x, short y, long num1,Image numbershadow)
    {
        int BitNum[] = new int[15];
        int count = 0;
        long num = Math.abs(num1);
        while (num >= 10)
        {
            BitNum[count++] = (int)(num % 10);
            num /= 10;
        }

        BitNum[count] = (int)(num % 10);

        // Each digit is drawn one cell height above y, from the ones digit at x + count·width
        // leftwards, and its place i selects its own scroll offset.
        for (int i = 0; i <= count; i++)
        {
            drawMoveNumber(g,(short)(x+ITEM_WIDTH * count - ITEM_WIDTH * i),(short)(y - ITEM_HEIGHT),BitNum[i],i);
        }
    }

    public void drawMoveNumber(Graphics g,short x,short y,int digit, int position)
    {
        int clipX=g.getClipX();
        int clipY=g.getClipY();
        int clipH=g.getClipHeight();
        int clipW=g.getClipWidth();

        // The offset moves 8 pixels per frame, less on the last step, until it equals the
        // position that shows this digit, then stops.
        int tar = (10 - digit) * m_iback.getHeight();
        if (numberCount[position] != tar) numberCount[position] -= (numberCount[position] > tar) ? Math.min(8, numberCount[position] - tar) : 8;
        // Example with 20-pixel height and digit 3: tar is 140, and an offset of 200 goes 192, 184
        // … 144, 140. An offset below tar keeps falling by 8 and is reset to 200 here once it
        // reaches 0 or less, so the wheel only turns one way.
        if (numberCount[position] <= 0) {
        	numberCount[position] = m_iback.getHeight() * 10;
        }

        //set clipping area
        g.setClip(x, y + ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
        
        // All ten cells are drawn through the one-cell window, each shifted left so cell i lines
        // up with x and moved (2 + i) cell heights plus the offset down, wrapped every ten image
        // heights; changing the offset therefore scrolls the column.
        for (int i = 0; i < 10; ++i ) {
        	int cellX = x  - ITEM_WIDTH * i;
        	int cellY = y + ((ITEM_HEIGHT * (2 + i)) + numberCount[position]) % (m_iback.getHeight() * 10);
        	g.drawImage(m_iback,cellX, cellY);
        }
        
        g.setClip(clipX, clipY, clipW, clipH);
    }
    public void drawnumberOther(Graphics g, int x, int y, long num1)
    {
        int clipX=g.getClipX();
        int clipY=g.getClipY();
        int clipW=g.getClipWidth();
        int clipH=g.getClipHeight();
        g.setClip(x, y, ITEM_WIDTH, ITEM_HEIGHT);
        // Shows only strip cell num1 at (x, y) by shifting the whole image left num1 cells behind
        // a one-cell clip.
        g.drawImage(m_iback, (int) (x - ITEM_WIDTH*num1), y);
        g.setClip(clipX, clipY, clipW, clipH);
    }

}
