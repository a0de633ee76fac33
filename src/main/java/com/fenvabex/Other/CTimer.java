/*
 * Counts down a set of Timer objects kept as a singly linked list through their nexttimer field,
 * newest first. Each ProcessTimer call subtracts the milliseconds elapsed since the previous call
 * from every timer, stopping at 0, so it must be called regularly for timers to expire.
 */
package com.fenvabex.Other;

public class CTimer {

    public CTimer() {
        this.m_timerlist = null;
        this.m_ispause = false;
    }

    public void AddTimer(Timer timer) {
        if (timer != null) {
            if (this.m_timerlist == null) {
                this.m_timerlist = timer;
                this.m_timerlist.nexttimer = null;
            } else {
                timer.nexttimer = this.m_timerlist;
                this.m_timerlist = timer;
            }
        }
    }

    public void DelTimer(Timer timer) {
        if (timer == null || this.m_timerlist == null) {
            return;
        }

        // A timer that is not in the list leaves cur at the tail, whose nexttimer is null, so
        // nothing is unlinked.
        if (this.m_timerlist != timer) {
            Timer cur = this.m_timerlist;
            while (cur.nexttimer != null) {
                if (cur.nexttimer == timer) {
                    break;
                }
                cur = cur.nexttimer;
            }

            if (cur.nexttimer != null) {
                cur.nexttimer = timer.nexttimer;
                timer.nexttimer = null;
            }
        } else {
            this.m_timerlist = this.m_timerlist.nexttimer;
            timer.nexttimer = null;
        }
    }

    public void PauseTimer() {
        this.ProcessTimer();
        this.m_ispause = true;
    }

    public void ResumeTimer() {
        this.m_ispause = false;
        // m_lasttime is not updated while paused, so resuming after 5 seconds subtracts only the
        // 200 ms cap from each timer.
        this.ProcessTimer();
    }

    public void ProcessTimer() {
        if (this.m_ispause == true) {
            return;
        }
        int delaytime = (int) (System.currentTimeMillis() - this.m_lasttime);
        this.m_lasttime = System.currentTimeMillis();
        if (this.m_timerlist == null) {
            return;
        }

        // A stall of 1500 ms counts as 200 ms here, and a timer with less time left is set to 0
        // rather than going negative.
        if (delaytime > m_maxdelay) {
            delaytime = m_maxdelay;
        }

        Timer cur = this.m_timerlist;

        while (cur != null) {
            if (cur.timer > delaytime) {
                cur.timer -= delaytime;
            } else {
                cur.timer = 0;
            }
            cur = cur.nexttimer;
        }

    }

    public void ReleaseTimer(Timer list) {
        if (list != null) {
            ReleaseTimer(list.nexttimer);
        }
    }

    static final int m_maxdelay = 200;
    Timer m_timerlist = null;
    long m_lasttime = System.currentTimeMillis();
    boolean m_ispause;
}
