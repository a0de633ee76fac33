/*
 * Runs a guided tutorial on top of the prepare screen by wrapping a CPrepareUI, whose paint and
 * Process run on every frame while m_teachstate steps through 19 to 24 and decides which overlay
 * is drawn and which input reaches the wrapped screen. Key and touch input advance the steps.
 * Touches are tested against collision boxes of the wrapped screen's animations and then replayed
 * as keyPressed calls. The steps lead the player to pick the first hero, upgrade it once, and save
 * a completion flag; when the state returns to 0 the wrapped screen's own input handlers take
 * over. CreateResource must run before any paint or input, because it creates the wrapped screen's
 * resources and sets the first step.
 */
package com.fenvabex.Other;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Touch;

public class CTeachPrepareUI extends Framework {

    /**
     * The teach animation and arrow image stay null until CreateResource runs, and paint
     * dereferences them in every dialog step.
     */
    public CTeachPrepareUI(CGlobal global, CPrepareUI prepareui) {
        this.m_global = global;
        this.m_prepareui = prepareui;

        this.ani_teach = null;
        this.img_textarrow = null;
    }

    @Override
    public void CreateResource() {
        // make sure the player can afford the first hero upgrade shown in the tutorial
        if (this.m_global.m_gold < this.m_global.m_herodata[0].UpgradeNextGold) {
            this.m_global.m_gold = this.m_global.m_herodata[0].UpgradeNextGold;
        }

        this.m_prepareui.CreateResource();

        this.m_teachstate = 0;
        // The wrapped screen's m_inteach stays true until step 24 is dismissed, where keyPressed
        // clears it together with m_teachstate.
        this.m_prepareui.m_inteach = true;

        this.ani_teach = new Animation3();
        this.ani_teach.createAnimation("teach.sp2", true);
        this.ani_teach.setOffsetX(SCREEN_WIDTH / 2);
        this.ani_teach.setOffsetY(SCREEN_HEIGHT / 2);

        this.img_textarrow = Image.createImage("txtarrow.png");

        // Steps run 19, 20, 21, then 22 after a successful upgrade (or straight to 23 for a
        // full-level hero), 23, 24 and finally 0.
        this.m_teachstate = 19;
    }

    @Override
    public void ReleaseResource() {
        this.m_prepareui.ReleaseResource();

        this.ani_teach = null;
        this.img_textarrow = null;
    }

    @Override
    public void paint(Graphics g) {
        if (m_global.m_fastquit) {
            return;
        }
        // frame selects the teach animation frame whose reference points position the arrow and
        // the hero image.
        int frame = 0;
        this.m_prepareui.paint(g);

        // After the tutorial only the wrapped screen is drawn; steps 21 and 22 match no case
        // below, so they also show the wrapped screen uncovered.
        if (this.m_teachstate == 0) {
            return;
        }

        switch (this.m_teachstate) {
            case 19: {
                frame = Macro.SP2_TEACH_DIALOG;

                CGlobal.drawAnimationTextBoard(g, this.ani_teach, frame, Macro.TEACH_BACKCOLOR,
                        true, CGlobal.GameTeachDialogString[8], 1,
                        CGlobal.GameTeachDialogString[9], 2);

                {
                    int j = 0;
                    // The arrow bobs with m_offset: m_offset % 8 / 2 yields 0, 0, 1, 1, 2, 2, 3, 3
                    // over eight consecutive values, e.g. m_offset 13 gives 5 / 2 = 2 pixels down.
                    g.drawImage(this.img_textarrow,
                            this.ani_teach.getReferencePointX(frame, j),
                            this.ani_teach.getReferencePointY(frame, j)
                            + this.m_global.m_offset % 8 / 2);
                }

                {
                    int j = 1;
                    // Reference point 1 of the same frame places the wrapped screen's img_zhenji
                    // inside the dialog.
                    g.drawImage(this.m_prepareui.img_zhenji,
                            this.ani_teach.getReferencePointX(frame, j),
                            this.ani_teach.getReferencePointY(frame, j));
                }
            }
            break;

            case 20: {
                frame = Macro.SP2_TEACH_INTROUPGRADE;

                CGlobal.drawAnimationTextBoard(g, this.ani_teach, frame, Macro.TEACH_BACKCOLOR,
                        true, CGlobal.GameTeachBattleString[26], 1,
                        CGlobal.GameTeachBattleString[27], 2);
            }
            break;

            case 23: {
                frame = Macro.SP2_TEACH_DIALOG;

                // Step 23 reuses the dialog frame and layout of step 19 with the next pair of
                // dialog strings.
                CGlobal.drawAnimationTextBoard(g, this.ani_teach, frame, Macro.TEACH_BACKCOLOR,
                        true, CGlobal.GameTeachDialogString[10], 1,
                        CGlobal.GameTeachDialogString[11], 2);

                {
                    int j = 0;
                    g.drawImage(this.img_textarrow,
                            this.ani_teach.getReferencePointX(frame, j),
                            this.ani_teach.getReferencePointY(frame, j)
                            + this.m_global.m_offset % 8 / 2);
                }

                {
                    int j = 1;
                    g.drawImage(this.m_prepareui.img_zhenji,
                            this.ani_teach.getReferencePointX(frame, j),
                            this.ani_teach.getReferencePointY(frame, j));
                }
            }
            break;

            case 24: {
                frame = Macro.SP2_TEACH_INTROAIM;

                CGlobal.drawAnimationTextBoard(g, this.ani_teach, frame, Macro.TEACH_BACKCOLOR,
                        true, CGlobal.GameTeachBattleString[28], 1,
                        CGlobal.GameTeachBattleString[29], 2);
            }
            break;
        }

    }

    @Override
    public void pointerPressed(int x, int y) {
        if (m_global.m_fastquit) {
            return;
        }
        // Once the tutorial is over, touches go straight to the wrapped screen.
        if (this.m_teachstate == 0) {
            this.m_prepareui.pointerPressed(x, y);
            return;
        }

        switch (this.m_teachstate) {
            case 19:
            case 23:
            case 24: {
                int i = 5;
                int j = 7;
                // A hit on box 7 of frame 5 also preselects the aid fields, but Process forces
                // m_isaid false every tick while m_teachstate is non-zero, so that flag only
                // survives when this tap ends step 24.
                if (Touch.inRect(this.m_prepareui.ani_gameinfo
                        .getCollidesX(i, j), this.m_prepareui.ani_gameinfo
                        .getCollidesY(i, j), this.m_prepareui.ani_gameinfo
                        .getCollidesX(i, j)
                        + this.m_prepareui.ani_gameinfo.getCollidesWidth(i, j),
                        this.m_prepareui.ani_gameinfo.getCollidesY(i, j)
                        + this.m_prepareui.ani_gameinfo.getCollidesHeight(i, j),
                        x, y)) {
                    this.m_global.PlayAudio(9);
                    this.m_prepareui.m_selectskill = 0;
                    this.m_prepareui.m_ishero = false;
                    // Without a keypad no aid entry is highlighted (-1); with one the cursor
                    // starts at entry 0.
                    if (!this.m_global.m_haskeypad) {
                        this.m_prepareui.m_selectaid = -1;
                    } else {
                        this.m_prepareui.m_selectaid = 0;
                    }
                    this.m_prepareui.m_isaid = true;
                }
                // Every tap, inside the box or not, is replayed as FIRE, so it advances these
                // dialog steps exactly like a key press.
                keyPressed(FIRE);
            }
            break;

            case 20: {
                int i = 5;
                int j = 4;
                // Only a tap on box 4 of frame 5 counts; it selects hero 0 before FIRE, so step 20
                // in keyPressed moves on instead of ignoring the press.
                if (Touch.inRect(this.m_prepareui.ani_gameinfo
                        .getCollidesX(i, j), this.m_prepareui.ani_gameinfo
                        .getCollidesY(i, j), this.m_prepareui.ani_gameinfo
                        .getCollidesX(i, j)
                        + this.m_prepareui.ani_gameinfo.getCollidesWidth(i, j),
                        this.m_prepareui.ani_gameinfo.getCollidesY(i, j)
                        + this.m_prepareui.ani_gameinfo.getCollidesHeight(i, j),
                        x, y)) {
                    this.m_prepareui.m_selecthero = 0;
                    this.m_prepareui.m_ishero = true;
                    this.m_global.PlayAudio(10);
                    keyPressed(FIRE);
                }
            }
            break;

            case 21: {
                int i;
                int j;
                // The tap target depends on the hero's level: box 3 of board frame 0 while it is
                // not at full level, box 2 of frame 1 otherwise; either hit is sent as K_KEYSOFT2
                // for step 21 in keyPressed.
                if (!this.m_prepareui.isFullLevel(this.m_prepareui.m_selecthero)) {
                    i = 0;
                    j = 3;
                    if (Touch.inRect(this.m_prepareui.ani_board.getCollidesX(
                            i, j), this.m_prepareui.ani_board.getCollidesY(i, j),
                            this.m_prepareui.ani_board.getCollidesX(i, j)
                            + this.m_prepareui.ani_board.getCollidesWidth(i, j),
                            this.m_prepareui.ani_board.getCollidesY(i, j)
                            + this.m_prepareui.ani_board.getCollidesHeight(i, j),
                            x, y)) {
                        keyPressed(K_KEYSOFT2);
                    }
                } else {
                    i = 1;
                    j = 2;
                    if (Touch.inRect(this.m_prepareui.ani_board.getCollidesX(
                            i, j), this.m_prepareui.ani_board.getCollidesY(i, j),
                            this.m_prepareui.ani_board.getCollidesX(i, j)
                            + this.m_prepareui.ani_board.getCollidesWidth(i, j),
                            this.m_prepareui.ani_board.getCollidesY(i, j)
                            + this.m_prepareui.ani_board.getCollidesHeight(i, j),
                            x, y)) {
                        keyPressed(K_KEYSOFT2);
                    }
                }
            }
            break;
        }

    }

    @Override
    public void pointerDragged(int x, int y) {
        if (m_global.m_fastquit) {
            return;
        }
        // During the tutorial drags are dropped, as are releases below; only pointerPressed steers
        // the steps.
        if (this.m_teachstate == 0) {
            this.m_prepareui.pointerDragged(x, y);
            return;
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (m_global.m_fastquit) {
            return;
        }
        if (this.m_teachstate == 0) {
            this.m_prepareui.pointerReleased(x, y);
            return;
        }
    }

    @Override
    public void keyPressed(int key) {
        if (m_global.m_fastquit) {
            return;
        }
        if (this.m_teachstate == 0) {
            this.m_prepareui.keyPressed(key);
            return;
        }

        switch (this.m_teachstate) {
            // The first dialog closes on any key.
            case 19:
                this.m_teachstate = 20;
                break;

            case 20: {
                int gameAction = getGameAction(key);
                switch (gameAction) {
                    // Indices 0 to 5 form one row and 6 to 9 the other: 0 or 1 go to 6, 2 or 3 to
                    // 7 or 8, 4 or 5 to 9, and 6 to 9 go back to 1 to 4, so 3 DOWN gives 8 and 8
                    // UP gives 3; any other index resets to 0.
                    case UP:
                    case DOWN: {
                        // jump between the two rows of the hero grid
                        if (this.m_prepareui.m_selecthero == 0
                                || this.m_prepareui.m_selecthero == 1) {
                            this.m_prepareui.m_selecthero = 6;
                        } else if (this.m_prepareui.m_selecthero == 2
                                || this.m_prepareui.m_selecthero == 3) {
                            this.m_prepareui.m_selecthero += 5;
                        } else if (this.m_prepareui.m_selecthero == 4
                                || this.m_prepareui.m_selecthero == 5) {
                            this.m_prepareui.m_selecthero = 9;
                        } else if (this.m_prepareui.m_selecthero > 5
                                && this.m_prepareui.m_selecthero < 10) {
                            this.m_prepareui.m_selecthero -= 5;
                        } else {
                            this.m_prepareui.m_selecthero = 0;
                        }
                    }
                    break;

                    case LEFT: {
                        // LEFT and RIGHT wrap within a row: 0 LEFT gives 5 and 5 RIGHT gives 0, 6
                        // LEFT gives 9 and 9 RIGHT gives 6.
                        if (this.m_prepareui.m_selecthero <= 0) {
                            this.m_prepareui.m_selecthero = 5;
                        } else if (this.m_prepareui.m_selecthero == 6) {
                            this.m_prepareui.m_selecthero = 9;
                        } else {
                            this.m_prepareui.m_selecthero -= 1;
                        }
                    }
                    break;

                    case RIGHT: {
                        if (this.m_prepareui.m_selecthero == 5) {
                            this.m_prepareui.m_selecthero = 0;
                        } else if (this.m_prepareui.m_selecthero == 9) {
                            this.m_prepareui.m_selecthero = 6;
                        } else {
                            this.m_prepareui.m_selecthero += 1;
                        }
                    }
                    break;

                    case FIRE:
                        // FIRE proceeds only with hero 0 selected; on any other index it does
                        // nothing and the step stays at 20.
                        if (this.m_prepareui.m_selecthero == 0) {
                            this.m_teachstate = 21;
                            // The wrapped screen is switched to its state 2 here and back to state
                            // 0 when the upgrade step ends, either in step 21 below for a
                            // full-level hero or in Process after the animation.
                            this.m_prepareui.ChangeState(2);
                        }
                    break;
                }
            }
            break;

            case 21: {
                int gameAction = getGameAction(key);
                if (gameAction == K_KEYSOFT2
                        || gameAction == FIRE) {
                    // For a hero already at full level no upgrade is attempted; the key jumps
                    // straight to step 23.
                    if (!this.m_prepareui.isFullLevel(this.m_prepareui.m_selecthero)) {
                        boolean upsuccess = false;
                        if (this.m_prepareui.isHero(this.m_prepareui.m_selecthero)) {
                            upsuccess = this.m_global
                                    .UpgradeHeroLevel(this.m_prepareui.m_selecthero);
                        } else {
                            // Non-hero indices map to skills starting at 8, so m_selecthero 9
                            // upgrades skill 1 (9 - 7 - 1).
                            upsuccess = this.m_global
                                    .UpgradeSkillLevel(this.m_prepareui.m_selecthero
                                    - 7 - 1);
                        }

                        // A failed upgrade leaves the step at 21, waiting for another key or tap.
                        if (upsuccess) {
                            this.m_prepareui.drawHero(this.m_prepareui.m_selecthero);
                            this.m_global.PlayAudio(11);
                            // The upgrade animation restarts from index 0 with a loop count of 1;
                            // Process polls its isStop to leave step 22, and no key or tap is
                            // handled during that step.
                            this.m_prepareui.ani_upgrade.setAnimateIndex(0);
                            this.m_prepareui.ani_upgrade.setLoop(1);
                            this.m_prepareui.ani_upgrade.reset();
                            this.m_teachstate = 22;
                        }
                    } else {
                        this.m_prepareui.ChangeState(0);
                        this.m_teachstate = 23;
                    }
                }
            }
            break;

            case 23: {
                // The completion flag is stored and saved on leaving step 23, before the final
                // message of step 24 is shown.
                this.m_global.m_finishteach2 = true;
                this.m_global.writeSave();
                this.m_teachstate = 24;
            }
            break;

            case 24: {
                this.m_prepareui.m_inteach = false;
                this.m_teachstate = 0;
            }
            break;
        }

    }

    @Override
    public void keyReleased(int key) {
        if (m_global.m_fastquit) {
            return;
        }
        if (this.m_teachstate == 0) {
            this.m_prepareui.keyReleased(key);
            return;
        }
    }

    @Override
    public void Process() {
        if (m_global.m_fastquit) {
            return;
        }
        // While the tutorial runs, the wrapped screen's m_isaid is forced false every tick before
        // its own Process runs.
        if (this.m_teachstate != 0) {
            this.m_prepareui.m_isaid = false;
        }

        // leave the upgrade screen once the upgrade animation has finished
        if (this.m_teachstate == 22
                && this.m_prepareui.ani_upgrade.isStop()) {
            this.m_teachstate = 23;
            this.m_prepareui.ChangeState(0);
        }

        // The wrapped screen is processed after the step change, so a ChangeState(0) made above is
        // already applied when its Process runs this tick.
        this.m_prepareui.Process();
    }

    @Override
    public void hideNotify() {
        m_prepareui.hideNotify();
    }

    @Override
    public void showNotify() {
        m_prepareui.showNotify();
    }

    @Override
    public boolean loading(Graphics g) {
        this.m_global.drawLoading(g);
        return true;
    }

    /**
     * 0 means the tutorial is over and all input is forwarded; 19 to 24 are the steps handled in
     * paint, pointerPressed, keyPressed and Process.
     */
    int m_teachstate;
    CGlobal m_global;
    CPrepareUI m_prepareui;
    Animation3 ani_teach;
    Image img_textarrow;
}
