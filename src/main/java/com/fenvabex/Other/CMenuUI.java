/*
 * Runs the main menu screen: it loads global data and menu art, paints a menu animation, and turns
 * touches into key events so that touch and keys share one path through keyPressed and
 * keyReleased. When m_state is 1, an activation board is drawn over the menu, and its buttons
 * either close it or start an SMS charge through the shared CGlobal. While m_global.m_sms is not
 * -1, painting and presses go to the Charge20 singleton instead. Process polls ProcessSMS each
 * tick to finish a charge and then moves on to the campaign or teaching screen. paint, input and
 * Process all need the animations that CreateResource builds.
 */
package com.fenvabex.Other;

import cn.cmgame.billing.api.GameInterface;

import com.velrizo.smsones.EntryActivity;
import com.game.Engine.Debug;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.Touch;

public class CMenuUI extends Framework
{
  /**
   * Index of the highlighted entry, kept in 0 to 5; the same index picks the FIRE action in
   * keyPressed and matches the collide box index in pointerPressed.
   */
  int m_menuselect; 
  CGlobal m_global;
  /**
   * 0 is the plain menu; 1 draws the activation board and routes input to its buttons.
   */
  int m_state;
  /**
   * Set when FIRE lands on entry 0; the release then calls ClickBegin, so the game starts on
   * release, not on press.
   */
  boolean isClickBegin;
  Animation3 ani_menu;
  Animation3 ani_board;
  Animation3 ani_button;
  Image img_backleft;
  Image img_activatetext1;
  Image img_activatetext2;
  Image img_activatetext3;
  Image img_activatebutton;
  Image img_activatearrow;

  public CMenuUI(CGlobal global)
  {
    this.m_global = null;
    this.m_state = 0;
    this.isClickBegin = false;
    this.ani_menu = null;
    this.ani_board = null;
    this.ani_button = null;
    this.img_backleft = null;
    this.img_activatetext1 = null;
    this.img_activatetext2 = null;
    this.img_activatetext3 = null;
    this.img_activatebutton = null;
    this.img_activatearrow = null;

    this.m_global = global;
  }

  public void CreateResource()
  {
    Debug.printBriefMemory();

    if (this.m_global.m_playsound) {
      this.m_global.Play();
    }

    this.m_global.loadData();
    this.m_global.loadSave();
    this.m_global.calculateData();
    // Save data must be loaded before this copy; the campaign is clamped to at most 3, e.g. a
    // current campaign of 5 becomes 3.
    this.m_global.m_mapselectlevel = this.m_global.m_currentlevel;
    this.m_global.m_mapselectcampaign = this.m_global.m_currentcampaign;
    if (this.m_global.m_mapselectcampaign >= 4) {
      this.m_global.m_mapselectcampaign = 3;
    }
    // Index 0 plays once as an intro; input is ignored until it stops or the index changes.
    this.ani_menu = new Animation3(); this.ani_menu.createAnimation("menuback.sp2", true, true);
    this.ani_menu.setOffsetX(SCREEN_WIDTH / 2); this.ani_menu.setOffsetY(SCREEN_HEIGHT / 2); this.ani_menu.setAnimateIndex(0); this.ani_menu.setLoop(1); this.ani_menu.reset();
    this.ani_board = new Animation3(); this.ani_board.createAnimation("board.sp2", true);
    this.ani_board.setOffsetX(SCREEN_WIDTH / 2); this.ani_board.setOffsetY(SCREEN_HEIGHT / 2);
    this.ani_button = new Animation3(); this.ani_button.createAnimation("button.sp2", true);
    this.ani_button.setOffsetX(SCREEN_WIDTH / 2); this.ani_button.setOffsetY(SCREEN_HEIGHT / 2);
    this.img_backleft = Image.createImage("backl.png");
    this.img_activatetext1 = Image.createImage("acttext1.png");
    this.img_activatetext2 = Image.createImage("acttext2.png");
    this.img_activatetext3 = Image.createImage("acttext3.png");
    this.img_activatebutton = Image.createImage("actbtn.png");
    this.img_activatearrow = Image.createImage("actarrow.png");

    this.m_state = 0;
    this.m_menuselect = 0;

    // A pending activate-after-tutorial request is used up once: the menu skips to its looping
    // index 1 and an SMS charge starts at once.
    if (this.m_global.m_finteachtoactivate) {
      this.m_global.m_finteachtoactivate = false;
      this.ani_menu.setAnimateIndex(1);
      this.ani_menu.setLoop(-1);
      this.ani_menu.reset();
      this.m_global.SetSMS(0);
      this.m_global.SendSMS();
    }
  }

  /**
   * Drops references only; CreateResource must run again before the next paint or input.
   */
  public void ReleaseResource() {
    this.ani_menu = null;
    this.ani_board = null;
    this.ani_button = null;
    this.img_backleft = null;
    this.img_activatetext1 = null;
    this.img_activatetext2 = null;
    this.img_activatetext3 = null;
    this.img_activatebutton = null;
    this.img_activatearrow = null;
  }

  public void paint(Graphics g)
  {
    if (this.m_global.m_fastquit) {
      return;
    }
    // While a charge is in progress, the charge screen replaces the whole menu.
    if (this.m_global.m_sms != -1)
      Charge20.getInitstance().paint(g);
    else {
      paintUI(g);

      if (this.m_state == 1) {
        CGlobal.drawAnimation3Board(g, this.ani_board, Macro.SP2_BOARD_ACTIVATE, Macro.ACTIVATE_BACKCOLOR, true, this.img_backleft, this.img_activatetext1, this.img_activatetext2, this.img_activatetext3, this.img_activatebutton, this.img_activatearrow, null, null, null, null);

        int aniindex = Macro.SP2_BOARD_ACTIVATE;
        int refindex = 5;
        // The x nudge m_offset % 8 / 4 is 0 for four frames and 1 for the next four, e.g. offsets
        // 0–3 give 0 and 4–7 give 1; m_offset grows once per painted frame.
        g.drawImage(this.img_activatearrow, this.ani_board.getReferencePointX(aniindex, refindex) + this.m_global.m_offset % 8 / 4, this.ani_board.getReferencePointY(aniindex, refindex));

        this.m_global.m_offset += 1;
      }

      this.m_global.PaintSMSTip(g);
    }
  }

  public void pointerPressed(int x, int y)
  {
    if (this.m_global.m_fastquit) {
      return;
    }
    if (this.m_global.m_sms != -1)
      Charge20.getInitstance().pointerPressed(x, y);
    else if ((this.ani_menu.getAnimateIndex() != 0) || (this.ani_menu.isStop())) {
      if (this.m_state == 1) {
        int aniindex = Macro.SP2_BOARD_ACTIVATE;
        // Collide box 0 is skipped; box 1 is sent as K_KEYSOFT2 (arm the charge) and box 2 as
        // K_KEYSOFT1 (close the board).
        for (int i = 1; i < this.ani_board.getCollidesCount(aniindex); i++)
          if (Touch.inRect(this.ani_board.getCollidesX(aniindex, i), this.ani_board.getCollidesY(aniindex, i), this.ani_board.getCollidesX(aniindex, i) + this.ani_board.getCollidesWidth(aniindex, i), this.ani_board.getCollidesY(aniindex, i) + this.ani_board.getCollidesHeight(aniindex, i), x, y))
          {
            if (i == 1)
              keyPressed(K_KEYSOFT2);
            if (i == 2) {
              keyPressed(K_KEYSOFT1);
            }

          }

      }
      else
      {
        int aniindex = 0;
        try {
          for (int i = 0; i < this.ani_menu.getCollidesCount(aniindex); i++) {
            if (Touch.inRect(this.ani_menu.getCollidesX(aniindex, i), this.ani_menu.getCollidesY(aniindex, i), this.ani_menu.getCollidesX(aniindex, i) + this.ani_menu.getCollidesWidth(aniindex, i), this.ani_menu.getCollidesY(aniindex, i) + this.ani_menu.getCollidesHeight(aniindex, i), x, y))
            {
              // Only boxes 0 to 5 are menu entries; the box that is hit becomes the selection and
              // is fired as if FIRE were pressed.
              if ((i >= 0) && (i < 6)) {
                this.m_menuselect = i;
                keyPressed(FIRE);
              }
            }
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  public void pointerDragged(int offX, int offY)
  {
  }

  public void pointerReleased(int x, int y) {
    if (this.m_global.m_fastquit) {
      return;
    }
    // A release after FIRE on entry 0 starts the game wherever the finger lifts; otherwise, on the
    // board, lifting over box 1 sends the SMS through keyReleased.
    if (this.isClickBegin)
      keyReleased(FIRE);
    else if (this.m_state == 1) {
      int aniindex = Macro.SP2_BOARD_ACTIVATE;
      for (int i = 1; i < this.ani_board.getCollidesCount(aniindex); i++)
        if (Touch.inRect(this.ani_board.getCollidesX(aniindex, i), this.ani_board.getCollidesY(aniindex, i), this.ani_board.getCollidesX(aniindex, i) + this.ani_board.getCollidesWidth(aniindex, i), this.ani_board.getCollidesY(aniindex, i) + this.ani_board.getCollidesHeight(aniindex, i), x, y))
        {
          if (i == 1)
            keyReleased(K_KEYSOFT2);
        }
    }
  }

  public void keyPressed(int key)
  {
    if (this.m_global.m_fastquit) {
      return;
    }
    if (this.m_global.m_sms == -1) {
      if ((this.ani_menu.getAnimateIndex() != 0) || (this.ani_menu.isStop())) {
        int keyaction = getGameAction(key);
        if (this.m_state == 1) {
          if (keyaction == K_KEYSOFT1) {
            this.m_global.PlayAudio(9);
            ChangeState(0);
          }
          // This only arms the charge with SetSMS(0); the message goes out on the matching release
          // in keyReleased.
          if (keyaction == K_KEYSOFT2) {
            this.m_global.PlayAudio(10);
            this.m_global.SetSMS(0);
          }
        }
        else
          switch (keyaction) {
          case LEFT:
          case UP:
            // Moving back from 0 wraps to 5. With sound disabled, entry 1 (the sound toggle) is
            // jumped over, e.g. going up from 2 lands on 0.
            if (this.m_menuselect > 0)
              this.m_menuselect -= 1;
            else
              this.m_menuselect = 5;
            if ((!this.m_global.m_enablesound) && (this.m_menuselect == 1))
              this.m_menuselect -= 1;
            break;
          case RIGHT:
          case DOWN:
            // Moving forward wraps 5 to 0 and likewise jumps over entry 1 when sound is disabled,
            // e.g. 0 goes to 2.
            this.m_menuselect += 1;
            if (this.m_menuselect >= 6)
              this.m_menuselect = 0;
            if ((!this.m_global.m_enablesound) && (this.m_menuselect == 1)) {
              this.m_menuselect += 1;
            }
            break;
          case FIRE:
            if (this.m_menuselect >= 0)
              switch (this.m_menuselect) {
              case 0:
                // Entry 0 only arms the start; keyReleased runs the action.
                this.isClickBegin = true;
                break;
              case 1:
                // Entry 1 toggles music and starts or stops it at once.
                if (this.m_global.m_playsound) {
                  this.m_global.m_playsound = false;
                  this.m_global.Stop();
                } else {
                  this.m_global.m_playsound = true;
                  this.m_global.Play();
                }
                break;
              case 2:
                this.m_global.PlayAudio(9);
                // Entries 2 and 3 both open the help screen; they differ only in the flag passed
                // to changeActiveHelpUI.
                this.m_Manager.changeActiveHelpUI(true);
                break;
              case 3:
                this.m_global.PlayAudio(9);
                this.m_Manager.changeActiveHelpUI(false);
                break;
              case 4:
                this.m_global.PlayAudio(9);
                // Entry 4 passes the shared instance to EntryActivity.Release.
                EntryActivity.Release(Instance.m_instance);
                break;
              case 5:
                try {
                  // Entry 5 opens the billing library's more-games view; its exceptions are logged
                  // so that the menu keeps running.
                  GameInterface.viewMoreGames(Manager.m_midp);
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
            break;
          }
      }
    }
  }

  public void keyReleased(int key)
  {
    if (this.m_global.m_fastquit) {
      return;
    }
    int keyaction = getGameAction(key);
    // The flag is cleared after ClickBegin, so a second release does nothing.
    if ((keyaction == FIRE) && (this.isClickBegin)) {
      ClickBegin();
      this.m_global.PlayAudio(10);
      this.isClickBegin = false;
    }
    else if ((this.m_state == 1) && 
      (key == K_KEYSOFT2))
      this.m_global.SendSMS();
  }

  public void Process()
  {
    if (this.m_global.m_fastquit) {
      return;
    }
    // A result of 2 means the charge succeeded: the game is activated, the board closes and m_sms
    // returns to -1 so the menu takes input again. Results 3 and 4 report failure and also reset
    // m_sms, and any other result leaves the charge running.
    switch (this.m_global.ProcessSMS()) {
    case 2:
      this.m_global.TipSMSSuccess();
      this.m_global.ActivateGame();
      ChangeState(0);
      this.m_global.m_sms = -1;

      // Players who finished the first tutorial go to the campaign; others go to the tutorial.
      if (this.m_global.m_finishteach1)
        this.m_Manager.changeActiveUI(Instance.m_instance.campaignui);
      else {
        this.m_Manager.changeActiveUI(Instance.m_instance.teachgameui);
      }
      break;

    case 3:
    case 4:
      this.m_global.TipSMSFail();
      this.m_global.m_sms = -1;
    }

    // When a one-shot run such as the intro stops, the menu switches to the looping index 1, which
    // also unlocks input.
    if (this.ani_menu.isStop()) {
      this.ani_menu.setAnimateIndex(1);
      this.ani_menu.setLoop(-1);
      this.ani_menu.reset();
    }
  }

  public void hideNotify() {
    this.m_global.HideNotify();
  }

  public void showNotify() {
    this.m_global.ShowNotify();
  }

  public boolean loading(Graphics g) {
    this.m_global.drawLoading(g);
    return true;
  }

  public void paintUI(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    this.ani_menu.paint(g, 0, 0);
    // Index 1 also draws item 24 when music plays and item 25 when it is off.
    if (this.ani_menu.getAnimateIndex() == 1)
      if (this.m_global.m_playsound)
        this.ani_menu.paint(g, 24, 0, 0);
      else
        this.ani_menu.paint(g, 25, 0, 0);
  }

  public void ChangeState(int state) {
    this.m_menuselect = 0;
    this.m_state = state;
  }

  /**
   * An unregistered player who finished the first tutorial gets an SMS charge, a player still in
   * the tutorial is sent to it, and a registered player past it goes to the campaign.
   */
  public void ClickBegin()
  {
    boolean isFinishTeach = this.m_global.m_finishteach1;
    boolean isRegistered = CGlobal.isRegisterOkCheckJad();
    if ((!isRegistered) && (isFinishTeach)) {
      this.m_global.SetSMS(0);
      this.m_global.SendSMS();
    }
    else if (!isFinishTeach) {
      this.m_Manager.changeActiveUI(Instance.m_instance.teachgameui);
    }
    else if ((isRegistered) && (isFinishTeach))
      this.m_Manager.changeActiveUI(Instance.m_instance.campaignui);
  }
}
