/*
 * Implements an on-screen touch joystick with fire and cancel buttons, turning pointer events into
 * key codes. The constructor loads four images and sizes every circle from them, keeping the fixed
 * default radii when loading fails. It then anchors the two buttons at the lower right of the
 * physical screen. pointerEvent sends touches on the right half of the screen to the buttons and
 * touches on the left half to the joystick. The knob position, held key and move-tracking point it
 * updates are also read by paint and reset. A key code is returned only when it differs from the
 * one last reported, and a release, or leaving the joystick area, returns the held key.
 */
package com.game.Engine;

public class VirtualKey
extends JoystickInterface {
    /**
     * The _orgCircle fields hold the joystick centre and radius set by setPos or MovePos; reset
     * moves the knob back to this centre.
     */
    private int _orgCircleX;
    private int _orgCircleY;
    private int _orgCircleR;
    private int RockerCircleX = 100;
    private int RockerCircleY = 100;
    private int RockerCircleR = 50;
    private int m_FireKeyCircleX = 150;
    private int m_FireKeyCircleY = 150;
    private int m_FireKeyCircleR = 50;
    private int m_CancelKeyCircleX = 200;
    private int m_CancelKeyCircleY = 150;
    private int m_CancelKeyCircleR = 50;
    private float SmallRockerCircleX = 100.0f;
    private float SmallRockerCircleY = 100.0f;
    private float SmallRockerCircleR = 20.0f;
    /**
     * Key code currently held, 0 for none; pointerEvent compares it with its previous value so a
     * held key is reported only once.
     */
    private int _save_keypress = 0;
    /**
     * Last pointer position tracked on the joystick, -1 while none has been recorded; it anchors
     * the 10-pixel dead zone.
     */
    private int _moveX = -1;
    private int _moveY = -1;
    private Image[] im = null;

    VirtualKey() {
        this.im = new Image[4];
        try {
            this.im[0] = Image.createImage("vkey.png");
            this.im[1] = Image.createImage("vkey1.png");
            this.im[2] = Image.createImage("vokkey.png");
            this.im[3] = Image.createImage("vcancelKey.png");
            // Radii are half the image widths, so hit tests match the drawn images.
            this.RockerCircleR = this.im[0].getWidth() / 2;
            this.SmallRockerCircleR = this.im[1].getWidth() / 2;
            this.m_FireKeyCircleR = this.im[2].getWidth() >> 1;
            this.m_CancelKeyCircleR = this.im[3].getWidth() >> 1;
            this._orgCircleR = this.RockerCircleR;
        }
        catch (Exception ex) {
            // Without images the keys are drawn as plain circles
            this.im = null;
            this._orgCircleR = this.RockerCircleR;
        }
        int w = Midlet.m_Manager.getPhysicalResolutionWidth();
        int h = Midlet.m_Manager.getPhysicalResolutionHeight();
        // The fire key sits 10 pixels from the right edge, directly above the cancel key, which
        // touches the bottom edge. Example: with both radii 50 on a 480x320 screen, fire is
        // centred at (420,120) and cancel at (420,220).
        this.m_FireKeyCircleX = w - (this.m_FireKeyCircleR + 10);
        this.m_FireKeyCircleY = h - (this.m_FireKeyCircleR * 2 + this.m_CancelKeyCircleR * 2);
        this.m_CancelKeyCircleX = w - (this.m_CancelKeyCircleR + 10);
        this.m_CancelKeyCircleY = h - this.m_CancelKeyCircleR * 2;
    }

    /**
     * Returns the direction from point 1 to point 2 in radians, positive downward on screen: acos
     * gives 0..π and the sign flips when point 2 is above point 1. Example: from (100,100) to
     * (100,50), x=0, y=50, cos=0, rad=π/2, negated to -π/2, which pointerEvent maps to 270
     * degrees, UP.
     */
    public static double getAngle(float px1, float py1, float px2, float py2) {
        float x = px2 - px1;
        float y = py1 - py2;
        float hyp = (float)Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
        float cos = x / hyp;
        float rad = (float)Math.acos(cos);
        if (py2 < py1) {
            rad = - rad;
        }
        return rad;
    }

    /**
     * Places the knob on the circle of radius R around the centre at angle rad, using the same
     * downward-positive convention as getAngle.
     */
    private void getXY(float centerX, float centerY, float R, double rad) {
        this.SmallRockerCircleX = (float)(R * Math.cos(rad)) + centerX;
        this.SmallRockerCircleY = (float)(R * Math.sin(rad)) + centerY;
    }

    @Override
    public void setPos(int x, int y, int r) {
        this._orgCircleX = this.RockerCircleX = x;
        this._orgCircleY = this.RockerCircleY = y;
        this._orgCircleR = this.RockerCircleR = r;
        this.SmallRockerCircleX = x;
        this.SmallRockerCircleY = y;
        this.SmallRockerCircleR = 30.0f;
        if (this.im != null) {
            this.RockerCircleR = this.im[0].getWidth() / 2;
            this.SmallRockerCircleR = this.im[1].getWidth() / 2;
            this._orgCircleR = this.RockerCircleR;
        }
    }

    /**
     * Recentres the base, the knob and the original centre on the touch point, so a press starts a
     * fresh stick wherever it lands.
     */
    private void MovePos(int x, int y) {
        this.RockerCircleX = x;
        this.RockerCircleY = y;
        this.SmallRockerCircleX = x;
        this.SmallRockerCircleY = y;
        this._orgCircleX = x;
        this._orgCircleY = y;
    }

    @Override
    public void reset() {
        this.SmallRockerCircleX = this._orgCircleX;
        this.SmallRockerCircleY = this._orgCircleY;
        this._moveX = -1;
        this._moveY = -1;
        this._save_keypress = 0;
    }

    @Override
    public void paint(Graphics g) {
        // Nothing is drawn while isVisible() returns true or getView() enables no part.
        if (this.isVisible() || this.getView() == 0) {
            return;
        }
        try {
            g.setClip(0, 0, Midlet.m_Manager.getPhysicalResolutionWidth(), Midlet.m_Manager.getPhysicalResolutionHeight());
            if (this.im == null) {
                // Without images each enabled part is a translucent filled circle; the fire and
                // cancel circles reuse the last colour set.
                if (this.getDirView()) {
                    g.setColorARGB(112, 255, 255, 255);
                    g.fillCircle(this.RockerCircleX, this.RockerCircleY, this.RockerCircleR);
                    g.setColor(112, 255, 0, 0);
                    g.fillCircle((int)this.SmallRockerCircleX, (int)this.SmallRockerCircleY, (int)this.SmallRockerCircleR);
                }
                if (this.getOKView()) {
                    g.fillCircle(this.m_FireKeyCircleX, this.m_FireKeyCircleY, this.m_FireKeyCircleR);
                }
                if (this.getCancelView()) {
                    g.fillCircle(this.m_CancelKeyCircleX, this.m_CancelKeyCircleY, this.m_CancelKeyCircleR);
                }
            } else {
                if (this.getDirView()) {
                    // Each image is centred on its circle by offsetting it by half its size.
                    g.drawImage(this.im[0], this.RockerCircleX - this.im[0].getWidth() / 2, this.RockerCircleY - this.im[0].getHeight() / 2);
                    g.drawImage(this.im[1], (int)this.SmallRockerCircleX - this.im[1].getWidth() / 2, (int)this.SmallRockerCircleY - this.im[1].getHeight() / 2);
                }
                if (this.getOKView()) {
                    g.drawImage(this.im[2], this.m_FireKeyCircleX - this.m_FireKeyCircleR, this.m_FireKeyCircleY - this.m_FireKeyCircleR);
                }
                if (this.getCancelView()) {
                    g.drawImage(this.im[3], this.m_CancelKeyCircleX - this.m_CancelKeyCircleR, this.m_CancelKeyCircleY - this.m_CancelKeyCircleR);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getHeight() {
        // Both dimensions return the larger of the two radii, not a diameter.
        return this._orgCircleR < this.RockerCircleR ? this.RockerCircleR : this._orgCircleR;
    }

    @Override
    public int getWidth() {
        return this._orgCircleR < this.RockerCircleR ? this.RockerCircleR : this._orgCircleR;
    }

    @Override
    public boolean isInRange(int x, int y) {
        boolean inRange = false;
        // A point is in range when it lies closer to the centre than the base radius plus the knob
        // radius.
        if (!this.m_VisibleEvery && !this.m_isVisible) {
            float distSq = (float)(Math.pow(this.RockerCircleX - x, 2.0) + Math.pow(this.RockerCircleY - y, 2.0));
            if (!(distSq >= Math.pow(this.RockerCircleR + this.SmallRockerCircleR, 2.0))) {
                inRange = true;
            }
        }
        return inRange;
    }

    @Override
    public int pointerEvent(int x, int y, int type, int pointer_id) {
        if (this.getView() == 0) {
            return 0;
        }
        if (this.isVisible()) {
            return 0;
        }
        // Kept so that each branch reports a key only when it changes; a repeated press on the
        // same key returns 0.
        int oldkey = this._save_keypress;
        // Right half of the screen holds the fire and cancel keys
        if (x >= Midlet.m_Manager.getPhysicalResolutionWidth() >> 1) {
            switch (type) {
                case POINTTYPE_PRESSED: {
                    boolean onFire = false;
                    // Fire is tested first, so a touch inside both circles yields FIRE.
                    if ((this.getView() & SHOW_KEY_OK) != 0 && Math.pow(this.m_FireKeyCircleX - x, 2.0) + Math.pow(this.m_FireKeyCircleY - y, 2.0) <= Math.pow(this.m_FireKeyCircleR, 2.0)) {
                        onFire = true;
                        this._save_keypress = Framework.FIRE;
                    }
                    if (!onFire && (this.getView() & SHOW_KEY_CANCEL) != 0 && Math.pow(this.m_CancelKeyCircleX - x, 2.0) + Math.pow(this.m_CancelKeyCircleY - y, 2.0) <= Math.pow(this.m_CancelKeyCircleR, 2.0)) {
                        this._save_keypress = Framework.K_KEYSOFT2;
                    }
                    // A press on neither key keeps the previous value, which then equals oldkey
                    // and returns 0.
                    if (this._save_keypress != 0) {
                        return oldkey == this._save_keypress ? 0 : this._save_keypress;
                    }
                    break;
                }
                case POINTTYPE_RELEASE: {
                    // Release returns the held button and clears it, wherever on the right half
                    // the touch ends.
                    int n = this._save_keypress;
                    this._save_keypress = 0;
                    return n;
                }
            }
            return 0;
        }
        if ((this.getView() & SHOW_KEY_DIR) == 0) {
            return 0;
        }
        double angle = 0.0;
        boolean overrange = false;
        boolean press = false;
        switch (type) {
            case POINTTYPE_PRESSED: {
                // A press on the left half at most recentres the stick; direction keys come only
                // from MOVE events.
                if (this.getCanMove()) {
                    this.MovePos(x, y);
                }
                return 0;
            }
            case POINTTYPE_MOVE: {
                press = true;
                break;
            }
        }
        // The squared distance from the base centre picks one of three zones: inside R+10, a ring
        // out to R plus the knob radius plus 5, and anything beyond.
        float distSq = (float)(Math.pow(this.RockerCircleX - x, 2.0) + Math.pow(this.RockerCircleY - y, 2.0));
        if (distSq >= Math.pow(this.RockerCircleR + 10, 2.0)) {
            // In the ring the knob is pinned to the base rim along the touch direction. Beyond it,
            // press becomes false and the saved key is negated, so the !press branch below returns
            // that negated key and resets.
            if (distSq <= Math.pow(this.SmallRockerCircleR + this.RockerCircleR + 5.0f, 2.0)) {
                overrange = true;
                angle = getAngle(this.RockerCircleX, this.RockerCircleY, x, y);
                this.getXY(this.RockerCircleX, this.RockerCircleY, this.RockerCircleR, angle);
            } else {
                press = false;
                this._save_keypress = - this._save_keypress;
            }
        } else if (Math.pow(this._orgCircleX - x, 2.0) + Math.pow(this._orgCircleY - y, 2.0) < Math.pow(this.SmallRockerCircleR, 2.0) && (this._moveX == -1 || this._moveY == -1)) {
            this._moveX = x;
            this._moveY = y;
            return 0;
        }
        if (press) {
            // A move under 10 pixels on both axes from the last tracked point keeps the current
            // key.
            if ((this._moveX != -1 || this._moveY != -1) && Math.abs(this._moveX - x) < 10 && Math.abs(this._moveY - y) < 10) {
                return oldkey != this._save_keypress ? this._save_keypress : 0;
            }
            if (!overrange) {
                this.SmallRockerCircleX = x;
                this.SmallRockerCircleY = y;
                angle = getAngle(this.RockerCircleX, this.RockerCircleY, x, y);
            }
            // Radians become degrees, then are moved into 0..360. Example: with centre (100,100),
            // a touch at (150,100) gives 0 degrees, RIGHT; a touch at (100,150) gives 90, DOWN.
            angle = 180.0 * (angle / Math.PI);
            if (angle < 0.0) {
                angle += 360.0;
            }
            if (this._moveX == -1) {
                this._moveX = x;
            }
            if (this._moveY == -1) {
                this._moveY = y;
            }
            // Four 90-degree sectors centred on the axes, with y growing downward, so 90 degrees
            // is DOWN and 270 is UP.
            if (angle > 315.0 && angle <= 360.0 || angle >= 0.0 && angle < 45.0) {
                this._save_keypress = Framework.RIGHT;
            } else if (angle >= 45.0 && angle <= 135.0) {
                this._save_keypress = Framework.DOWN;
            } else if (angle > 135.0 && angle <= 225.0) {
                this._save_keypress = Framework.LEFT;
            } else if (angle > 225.0 && angle <= 315.0) {
                this._save_keypress = Framework.UP;
            }
            this._moveX = x;
            this._moveY = y;
            if (this._save_keypress != 0) {
                return oldkey != this._save_keypress ? this._save_keypress : 0;
            }
        } else if (!press) {
            // A release or other non-move event inside the zone returns the held key and resets
            // the stick.
            int n4 = this._save_keypress;
            this.reset();
            return n4;
        }
        return 0;
    }
}
