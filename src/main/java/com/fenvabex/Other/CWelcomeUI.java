/*
 * Shows the loaded logo images one after another, each for a fixed number of Process ticks, then a
 * sound on/off choice if sound is enabled, and finally switches the manager to the menu screen.
 * Process advances the logo timer, paint draws the current phase, and keys or taps skip logos or
 * answer the choice, with taps turned into keyPressed calls. m_isLogo and m_isOption select the
 * phase, and m_nextUI defers the menu switch to the next Process call.
 */
package com.fenvabex.Other;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

public class CWelcomeUI extends Framework {

    /**
     * Ticks each logo stays up, indexed by slot in m_pLogoImg rather than by file number; the
     * counter must exceed the value, so 60 keeps a logo for 61 Process calls.
     */
    public static final int[] TIMELASTPERLOGO = {60, 60, 60, 60};

    public CWelcomeUI(CGlobal global) {
        this.m_global = global;
    }

    @Override
    public void CreateResource() {
        m_pLogoImg = new Image[4];

        // Missing logo files are skipped: the loaded ones fill the first logocount slots.
        for (int i = 0; i < 4; i++) {
            m_pLogoImg[i] = null;
            String str = "logo" + (i + 1) + ".png";
            Image logo = Image.createImage(str);

            if (logo != null) {
                m_pLogoImg[logocount] = logo;
                logocount++;
            }
        }

        // ani_sound exists only when sound is enabled, and each use of it below is guarded by the
        // same flag.
        if (this.m_global.m_enablesound) {
            this.ani_sound = new Animation3();
            this.ani_sound.createAnimation("soundset.sp2", false);
            this.ani_sound.setOffsetX((SCREEN_WIDTH) / 2);
            this.ani_sound.setOffsetY((SCREEN_HEIGHT) / 2);
        }

        this.m_isLogo = true;
        this.m_nextUI = false;
    }

    @Override
    public void ReleaseResource() {
        m_pLogoImg = null;
        this.ani_sound = null;
    }

    @Override
    public void Process() {
        if (m_nextUI) {
            // The flag is cleared before switching so a later tick does not switch again.
            m_nextUI = false;
            m_Manager.changeActiveUI(Instance.m_instance.menuui);
            return;
        }

        if (m_isLogo) {
            // With no logos the screen goes straight to the sound choice, or to the menu on the
            // next tick if sound is disabled.
            if (logocount == 0) {
                m_isLogo = false;
                this.m_isOption = true;
                this.m_nextUI = !this.m_global.m_enablesound;
                return;
            }

            if (m_logoIndex < logocount) {
                m_nCurrentFrame++;

                if (m_nCurrentFrame > TIMELASTPERLOGO[m_logoIndex]) {
                    m_logoIndex++;
                    m_nCurrentFrame = 0;

                    // After the last logo comes the sound choice, or the menu directly when sound
                    // is disabled.
                    if (m_logoIndex >= logocount) {
                        m_isLogo = false;
                        if (!this.m_global.m_enablesound) {
                            m_Manager.changeActiveUI(Instance.m_instance.menuui);
                        } else {
                            this.m_isOption = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        if (m_isLogo) {
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            // The null check covers the frame before Process finds that no logo loaded.
            if (m_pLogoImg[m_logoIndex] != null) {
                g.drawImage(m_pLogoImg[m_logoIndex],
                        (SCREEN_WIDTH - m_pLogoImg[m_logoIndex].getWidth()) / 2,
                        (SCREEN_HEIGHT - m_pLogoImg[m_logoIndex].getHeight()) / 2);
            }
        } else if (this.m_isOption && this.m_global.m_enablesound) {
            g.setColor(0);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            this.ani_sound.paint(g, 0, 0, 0);
        }
    }

    @Override
    public void keyPressed(int key) {
        int gameAction = getGameAction(key);

        // FIRE skips to the next logo with a fresh tick count, or ends the logo phase on the last
        // one.
        if (this.m_isLogo && gameAction == FIRE) {
            if (m_logoIndex < logocount - 1) {
                m_nCurrentFrame = 0;
                m_logoIndex++;
            } else {
                m_isLogo = false;
                if (!this.m_global.m_enablesound) {
                    m_Manager.changeActiveUI(Instance.m_instance.menuui);
                }
            }

            // m_isOption may be raised while logos remain, but m_isLogo is tested first in paint,
            // Process and here, so the choice appears only after the last logo.
            if (this.m_global.m_enablesound) {
                this.m_isOption = true;
            }

        } else if (this.m_isOption && this.m_global.m_enablesound) {
            // Soft key 2 or FIRE turns sound on and starts playback, soft key 1 turns it off and
            // stops it; both then open the menu, and other keys are ignored.
            switch (gameAction) {
                case K_KEYSOFT2:
                case FIRE:
                    this.m_global.m_playsound = true;
                    this.m_global.Play();
                    this.m_Manager.changeActiveUI(Instance.m_instance.menuui);
                break;

                case K_KEYSOFT1:
                    this.m_global.m_playsound = false;
                    this.m_global.Stop();
                    this.m_Manager.changeActiveUI(Instance.m_instance.menuui);
                break;
            }
        }
    }

    public void keyReleased() {
    }

    @Override
    public void pointerReleased(int x, int y) {
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (this.m_isLogo) {
            // Any tap on the screen acts as FIRE, skipping the current logo.
            if (Touch.inRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, x, y)) {
                this.keyPressed(FIRE);
            }
        } else if (this.m_isOption && this.m_global.m_enablesound) {
            // first box turns sound on, second box turns it off
            if(Touch.inRect(this.ani_sound.getCollidesX(0), this.ani_sound.getCollidesY(0),
                    this.ani_sound.getCollidesX(0)+this.ani_sound.getCollidesWidth(0),
                    this.ani_sound.getCollidesY(0)+this.ani_sound.getCollidesHeight(0), x, y)) {
                this.keyPressed(K_KEYSOFT2);
            } else if(Touch.inRect(this.ani_sound.getCollidesX(1), this.ani_sound.getCollidesY(1),
                    this.ani_sound.getCollidesX(1)+this.ani_sound.getCollidesWidth(1),
                    this.ani_sound.getCollidesY(1)+this.ani_sound.getCollidesHeight(1), x, y)) {
                this.keyPressed(K_KEYSOFT1);
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
    }

    @Override
    public void hideNotify() {
        // Visibility changes go straight to the shared global object.
        m_global.HideNotify();
    }

    @Override
    public void showNotify() {
        m_global.ShowNotify();
    }

    CGlobal m_global = null;

    Animation3 ani_sound = null;

    int logocount = 0;
    /**
     * m_logoIndex indexes both m_pLogoImg and TIMELASTPERLOGO; m_nCurrentFrame counts ticks for
     * the current logo and restarts at 0 on each change.
     */
    int m_logoIndex = 0;
    int m_nCurrentFrame = 0;

    boolean m_isLogo = false;
    boolean m_nextUI = false;
    boolean m_isOption = false;

    Image[] m_pLogoImg;

}
