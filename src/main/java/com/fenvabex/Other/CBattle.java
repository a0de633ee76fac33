/*
 * Runs one battle on a grid of rows and columns. Heroes are placed by the player into m_heromap,
 * enemies are spawned from a level file into m_enemymap, and shots, stabs, bombs and crystals are
 * drawn from fixed pools. Init must run first to allocate pools and timers and load images, and
 * LoadLevel then reads the level file; on a boss level it narrows the field to 6 columns and
 * creates the boss. Each frame ProcessBattle advances the shared CTimer and then updates every
 * subsystem in a fixed order, PaintBattle draws the same state, and the caller polls CheckVictory
 * and CheckLose. Pool entries whose isInit is true are free for reuse, and grid cells hold pool
 * indexes or -1 when empty.
 */
package com.fenvabex.Other;

import com.game.Engine.CFile;
import com.game.Engine.Debug;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class CBattle {
    
    /**
     * Per-type animation data and images, indexed by the number used in the file names built in
     * Init: 7 hero types, 13 enemy types and 2 shot types.
     */
    CAnimationData[] anidata_hero = new CAnimationData[7];
    CAnimationData[] anidata_enemy = new CAnimationData[13];
    CAnimationData[] anidata_shots = new CAnimationData[2];
    Image[] img_hero = new Image[7];
    Image[] img_enemy = new Image[13];
    Image[] img_shots = new Image[2];
    /**
     * Grid origin and cell size in pixels. A cell (row, col) has its centre x at m_maprect_x +
     * col*m_maprect_w + m_maprect_w/2 and its base y at m_maprect_y + (row+1)*m_maprect_h, and
     * most placement code below uses these two formulas.
     */
    int m_maprect_x;
    int m_maprect_y;
    int m_maprect_w;
    int m_maprect_h;
    /**
     * Read from the second byte of the level file in LoadLevel.
     */
    int m_battlebackindex = 0;
    CGlobal m_global;

    /**
     * Single timer hub. Every Timer used by the battle is registered here with AddTimer and counts
     * down only while registered, when ProcessTimer runs at the start of each frame. DelTimer
     * stops a timer from advancing.
     */
    CTimer m_timer;
    
    /**
     * -1 on a normal level. A value of 0 or more marks a boss level and picks the boss skill in
     * BossUseSkill (0 bomb, 1 stab, 2 lightning, 3 wind).
     */
    int m_leveltype;
    int m_bossindex;
    int m_bosslv;
    CBoss m_boss;
    boolean m_isFrenzy;
    /**
     * Active boss skill, 0 to 3, or -1 when none. The two fields after it change meaning with the
     * skill: the bomb uses centre row and column, the stab uses two row numbers, lightning uses
     * the target's pixel x and y, and wind uses a frame counter and the frames per column.
     */
    int m_bossskill;
    int m_bossskill_f1;
    int m_bossskill_f2;
    /**
     * Makes the stab skill deal its damage only once per cast; see ProcessBossSkill.
     */
    boolean m_bossskill_hit;
    
    /**
     * Spendable resources, raised by AddRes up to Macro.RES_MAXRES and lowered by TryBuildHero.
     */
    int m_res;
    Timer m_autoaddrestimer;
    
    /**
     * Magic points spent by TryUseSkill and set back to m_maxmp by Init and Revive.
     */
    int m_mp;
    int m_maxmp;
    /**
     * m_usefreeze is true while the blizzard animation plays. m_isfreeze is true from the moment
     * Freeze applies until m_freezetimer reaches 0.
     */
    boolean m_isfreeze;
    boolean m_usefreeze;
    Timer m_freezetimer;
    
    /**
     * m_enemynum is the number of sequence entries, and m_nextenemy indexes the next entry to
     * spawn. ProcessLevel lets m_nextenemy go one past m_enemynum to mark the sequence as
     * finished.
     */
    int m_enemynum;
    int m_level;
    int m_nextenemy;
    Timer m_createenemytimer;
    int m_levelaward;
    int m_jadeaward;
    /**
     * Five values read from the level file. CalResAward reads them as award and threshold pairs,
     * with the last entry used as the final award.
     */
    int m_resaward[] = new int[5];
    EnemySequence m_sequence[];
    
    /**
     * One flag per enemy type, set while LoadLevel reads the boss and the sequence entries.
     */
    boolean m_appearenemy[] = new boolean[13];
    
    boolean m_showProgress;
    /**
     * Wave banner state, moved from WAVECOME_PRE to WAVECOME_SHOW to WAVECOME_NULL by
     * ProcessWavecome as m_wavecometimer expires.
     */
    int m_wavecome_state;
    Timer m_wavecometimer;
    
    /**
     * Templates for the two shot types, built in Init from hero types 1 and 3 and copied into a
     * pooled CShots by MakeShots.
     */
    Shots m_shotsdata[] = new Shots[2];

    /**
     * Playable grid size. LoadLevel lowers the column count to 6 on a boss level, while m_heromap
     * keeps all 9 columns. REALITY_MAKEENEMY_X is the x at which new enemies and the doors appear.
     */
    int REALITY_MAP_ROW = 4;
    int REALITY_MAP_COL = 9;
    int REALITY_MAKEENEMY_X = Macro.MAKEENEMY_X;

    CHero m_hero[];
    CEnemy m_enemy[];
    CShots m_shots[];
    CStab m_stab[];
    CBomb m_bomb[];
    CCrystal m_crystal[];
    
    /**
     * Each m_heromap cell holds an index into m_hero or -1. Each m_enemymap row has 5 slots, not
     * columns, holding m_enemy indexes in whatever order CreateEnemy filled them, so at most 5
     * enemies can share a row.
     */
    int m_heromap[][] = new int[4][9];
    int m_enemymap[][] = new int[4][5];
    
    /**
     * Shooting point offsets from a hero's position, filled by LoadShootingPoint into slots 0 to 2
     * for hero types 0, 1 and 3.
     */
    int m_shots_x[] = new int[3];
    int m_shots_y[] = new int[3];
    
    Image img_hero_death;
    CAnimationData anidata_hero_death;
    Image img_enemy_death;
    CAnimationData anidata_enemy_death;
    Image img_boss_death;
    CAnimationData anidata_boss_death;
    Image img_enemy_blood;
    CAnimationData anidata_enemy_blood;
    Image img_stab;
    CAnimationData anidata_stab;
    Image img_bomb;
    CAnimationData anidata_bomb;
    Image img_crystal;
    CAnimationData anidata_crystal;
    Image img_freeze;
    CAnimationData anidata_freeze;
    
    /**
     * Shared animation player handed to heroes, enemies, shots and effects when they are set up.
     * LoadShootingPoint replaces it with a fresh instance after each use.
     */
    Animation3 m_ani = null;
    Animation3 m_anifire;
    Animation3 m_aniblizzard;
    Animation3 m_anidoor;
    Animation3 m_anibossbomb;
    Animation3 m_anibossstab;
    Animation3 m_anibosslight;
    Animation3 m_anibosswind;
    
    Image img_boss;
    CAnimationData anidata_boss;

    /**
     * Only stores the global data and clears references. Init must be called before any other
     * method, because the pools, timers and grid content are created there.
     */
    public CBattle( CGlobal global )
    {
        m_global = global;
        m_boss = null;
        m_hero = null;
        m_enemy = null;
        m_shots = null;
        m_stab = null;
        m_bomb = null;
        m_crystal = null;
        m_sequence = null;

        m_ani = null;

        for ( int i = 0; i < 7; i++ )
        {
            img_hero[i] = null;
            anidata_hero[i] = null;
        }
        for ( int i = 0; i < 13; i++ )
        {
            img_enemy[i] = null;
            anidata_enemy[i] = null;
        }
        for ( int i = 0; i < 2; i++ )
        {
            img_shots[i] = null;
            anidata_shots[i] = null;
        }

        img_boss = null;
        anidata_boss = null;
        
        img_hero_death = null;
        anidata_hero_death = null;
        img_enemy_death = null;
        anidata_enemy_death = null;
        img_boss_death = null;
        anidata_boss_death = null;
        img_enemy_blood = null;
        anidata_enemy_blood = null;
        img_stab = null;
        anidata_stab = null;
        img_bomb = null;
        anidata_bomb = null;
        img_crystal = null;
        anidata_crystal = null;
        img_freeze = null;
        anidata_freeze = null;

        m_anifire = null;
        m_aniblizzard = null;
        m_anidoor = null;
        m_anibossbomb = null;
        m_anibossstab = null;
        m_anibosslight = null;
        m_anibosswind = null;
    }
    
    public void Init( int map_x, int map_y, int map_w, int map_h )
    {
        m_maprect_x = map_x;
        m_maprect_y = map_y;
        m_maprect_w = map_w;
        m_maprect_h = map_h;

        // The timer hub is created paused, so nothing counts down until it is resumed outside this
        // class.
        m_timer = new CTimer();
        m_timer.PauseTimer();
        
        m_leveltype = -1;
        m_bossindex = -1;
        m_bosslv = 0;
        m_boss = null;
        m_bossskill = -1;
        m_bossskill_f1 = -1;
        m_bossskill_f2 = -1;
        
        m_res = Macro.RES_INITIALRES;
        m_autoaddrestimer = new Timer( Macro.RES_AUTOADDDELAY );
        m_timer.AddTimer( m_autoaddrestimer );
        // The cooldown timers live in the shared hero data, so they are reset here and registered
        // with this battle's hub to count down during this battle. Both branches set the same
        // value of 0.
        for ( int i = 0; i < 7; i++ ){
            if (m_global.m_nocooldown == false) {
                m_global.m_herodata[i].CooldownTimer.timer = 0;
            }
            else {
                m_global.m_herodata[i].CooldownTimer.timer = 0; //第一次不需要冷却时间
            }
            m_timer.AddTimer( m_global.m_herodata[i].CooldownTimer );
        }
        // The two castable skills start ready and count down with this battle's timers.
        for ( int i = 0; i < 2; i++ ){
            m_global.m_skilldata[i].CooldownTimer.timer = 0;
            m_timer.AddTimer( m_global.m_skilldata[i].CooldownTimer );
        }
        
        // The third skill entry's Value is used as the mp capacity, and the battle starts with
        // full mp.
        m_maxmp = m_global.m_skilldata[2].Value;
        m_mp = m_maxmp;
        m_isfreeze = false;
        m_usefreeze = false;
        // These timers start at 0, so the freeze, spawn and banner logic stays idle until a value
        // is written to them.
        m_freezetimer = new Timer( 0 );
        m_timer.AddTimer( m_freezetimer );
        
        m_enemynum = 1;
        m_nextenemy = 0;
        m_createenemytimer = new Timer( 0 );
        m_timer.AddTimer( m_createenemytimer );
        
        m_levelaward = 0;
        m_sequence = null;
        m_isFrenzy = false;
        
        m_showProgress = true;
        m_wavecome_state = Macro.WAVECOME_NULL;
        m_wavecometimer = new Timer( 0 );
        m_timer.AddTimer( m_wavecometimer );
        
        // Each pool entry is created up front and reused for the whole battle. The grid is then
        // cleared across all 4x9 cells, not only the playable ones.
        m_hero = new CHero[Macro.GAME_MAX_HERO];
        for ( int i = 0; i < Macro.GAME_MAX_HERO; i++ ){
            m_hero[i] = new CHero();
        }
        for ( int i = 0; i < 4; i++ ){
            for ( int j = 0; j < 9; j++ ){
                m_heromap[i][j] = -1;
            }
        }
        
        m_enemy = new CEnemy[Macro.GAME_MAX_ENEMY];
        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
            m_enemy[i] = new CEnemy();
        }
        for ( int i = 0; i < 4; i++ ){
            for ( int j = 0; j < 5; j++ ){
                m_enemymap[i][j] = -1;
            }
        }
        
        m_shots = new CShots[Macro.GAME_MAX_SHOTS];
        for ( int i = 0; i < Macro.GAME_MAX_SHOTS; i++ ){
            m_shots[i] = new CShots();
        }
        
        m_stab = new CStab[Macro.GAME_MAX_STAB];
        for ( int i = 0; i < Macro.GAME_MAX_STAB; i++ ){
            m_stab[i] = new CStab();
        }
        
        m_bomb = new CBomb[Macro.GAME_MAX_BOMB];
        for ( int i = 0; i < Macro.GAME_MAX_BOMB; i++ ){
            m_bomb[i] = new CBomb();
        }

        m_crystal = new CCrystal[Macro.GAME_MAX_CRYSTAL];
        for ( int i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
            m_crystal[i] = new CCrystal();
        }
 
        
        Debug.write_log( "Init Battle Data Finish" );
        
        
        // A fresh m_ani is needed before the hero loop because LoadShootingPoint uses it and then
        // replaces it.
        m_ani = new Animation3();
        String filename;
        for ( int i = 0; i < 7; i++ )
        {
            filename = "hero" + i + ".png";
            img_hero[i] = Image.createImage( filename );
            filename = "hero" + i + ".sp2";
            anidata_hero[i] = Animation3.createAnimationData( filename, true, true );
            // Only hero types 0, 1 and 3 get a shooting point, stored in slots 0, 1 and 2. For
            // example, i = 3 gives typei = 2, so type 3's point lands in m_shots_x[2], which is
            // what MakeShots reads for shot type 1.
            if (i ==0 || i ==1 || i==3) {
                int typei = i;
                if (i ==3) {
                    typei -= 1;
                }
                LoadShootingPoint(typei,anidata_hero[i]);
            }
        }
        for ( int i = 0; i < 13; i++ ){
            filename = "enemy" + i + ".png";
            img_enemy[i] = Image.createImage( filename );
            filename = "enemy" + i + ".sp2";
            anidata_enemy[i] = Animation3.createAnimationData( filename, true, true );
        }
        
        img_hero_death = Image.createImage( "deathh.png" );
        anidata_hero_death = Animation3.createAnimationData( "deathh.sp2", false, true );
        img_enemy_death = Image.createImage( "deathe.png" );
        anidata_enemy_death = Animation3.createAnimationData( "deathe.sp2", false, true );
        img_enemy_blood = Image.createImage( "blood.png" );
        anidata_enemy_blood = Animation3.createAnimationData( "blood.sp2" );
        img_stab = Image.createImage( "dici.png" );
        anidata_stab = Animation3.createAnimationData( "dici.sp2", true, true );
        img_bomb = Image.createImage( "bomb.png" );
        anidata_bomb = Animation3.createAnimationData( "bomb.sp2", false, true );
        img_crystal = Image.createImage( "crystal.png" );
        anidata_crystal = Animation3.createAnimationData( "crystal.sp2", true );
        img_freeze = Image.createImage( "freeze.png" );
        anidata_freeze = Animation3.createAnimationData( "freeze.sp2" );
        
        // Shot type 0 copies the attack of hero type 1, and shot type 1 copies the attack of hero
        // type 3 and is the only one flagged to slow its target.
        for ( int i = 0; i < 2; i++ ){
            filename = "shots" + i + ".png";
            img_shots[i] = Image.createImage( filename );   
            filename = "shots" + i + ".sp2";
            anidata_shots[i] = Animation3.createAnimationData( filename );
            
            int herotype = 1;
            if (i == 1) {
                herotype = 3;
            }
            
            m_shotsdata[i] = new Shots();
            m_shotsdata[i].Type = i;
            m_shotsdata[i].ShotsImg = img_shots[i];
            m_shotsdata[i].ShotsAnidata = anidata_shots[i];
            m_shotsdata[i].Attack = m_global.m_herodata[herotype].Attack;
            m_shotsdata[i].SlowEffect = herotype == 3;
        }
        
        // Fire and blizzard are full-screen effects anchored at the screen centre. They are
        // created here and only restarted when a skill is cast.
        m_anifire = new Animation3();
        m_anifire.createAnimation( "fire.sp2", false, true );
        m_anifire.setOffsetX( Framework.SCREEN_WIDTH/2 );
        m_anifire.setOffsetY( Framework.SCREEN_HEIGHT/2 );
        
        m_aniblizzard = new Animation3();
        m_aniblizzard.createAnimation( "blizzard.sp2", false );
        m_aniblizzard.setOffsetX( Framework.SCREEN_WIDTH/2 );
        m_aniblizzard.setOffsetY( Framework.SCREEN_HEIGHT/2 );

        // Boss-only animations stay null until LoadLevel finds a boss level, which is why
        // PaintDoor checks m_anidoor for null.
        m_anidoor = null;
        m_anibossbomb = null;
        m_anibossstab = null;
        m_anibosslight = null;
        m_anibosswind = null;
        
        Debug.write_log( "Init Battle Resource Finish" );
    }

    /**
     * Reads level "censor<level>.bin" in this order: a signed byte level type, an unsigned byte
     * background index and an unsigned byte entry count. A boss level then has an unsigned short
     * that is skipped, a boss index byte and a boss level byte. Each sequence entry follows as an
     * unsigned short delay, an enemy type byte and a level byte, and the file ends with an
     * unsigned short level award, a jade award byte and five unsigned short resource awards. Init
     * must have run first, since the timers and images it creates are used here.
     */
    public void LoadLevel( int level )
    {
        m_level = level;

        for ( int i = 0; i < 13; i++ )
        {
            m_appearenemy[i] = false;
        }
        
        String filename = "censor" + level + ".bin";
        
        CFile file = new CFile();
        file.open(filename, CFile.READ);
        
        m_leveltype = file.readByte();
        m_battlebackindex = file.readUnsignedByte();
        m_enemynum = file.readUnsignedByte();

        // On a boss level the playable field shrinks to 6 columns. The spawn x moves to half a
        // cell right of the last playable column, so with m_maprect_x = 0 and m_maprect_w = 40 it
        // becomes 6*40 + 20 = 260. The stored count includes the boss record, so one is subtracted
        // before reading the sequence.
        if ( m_leveltype > -1 ){
            m_showProgress = false;
            REALITY_MAP_COL = 6;
            REALITY_MAKEENEMY_X = m_maprect_x+REALITY_MAP_COL*m_maprect_w+m_maprect_w/2;
            m_enemynum = m_enemynum-1;//去除一条Boss信息
            file.readUnsignedShort();
            
            m_bossindex = file.readUnsignedByte();
            m_appearenemy[m_bossindex] = true;
            m_bosslv = file.readUnsignedByte();
            
            m_boss = new CBoss();
            img_boss = Image.createImage( "enemy" + m_bossindex + ".png" );
            anidata_boss = Animation3.createAnimationData( "enemy" + m_bossindex + ".sp2", true, true );
            img_boss_death = Image.createImage( "bossdeath.png" );
            anidata_boss_death = Animation3.createAnimationData( "bossdeath.sp2", false, true );
            m_anidoor = new Animation3();
            m_anidoor.createAnimation( "door.sp2", false, true );
            m_anidoor.setAnimateIndex( 0 );
            m_anidoor.setLoop(-1); //loop
            m_anidoor.reset();
            m_anibossbomb = new Animation3();
            m_anibossbomb.createAnimation( "bossbomb.sp2", false, true );
            m_anibossstab = new Animation3();
            m_anibossstab.createAnimation( "bossdici.sp2", true, true );
            m_anibosslight = new Animation3();
            m_anibosslight.createAnimation( "bosslight.sp2", false, true );
            m_anibosswind = new Animation3();
            m_anibosswind.createAnimation( "bosswind.sp2", false, true );
            m_anibosswind.setOffsetX( Framework.SCREEN_WIDTH/2 );
            m_anibosswind.setOffsetY( Framework.SCREEN_HEIGHT/2 );
            
            // The boss is placed at the right screen edge and at the bottom of the grid. Its
            // attack delay timer must be registered so that its attacks count down.
            m_boss.SetBoss( m_leveltype, m_bosslv, m_global.m_enemy[m_bossindex], m_ani, anidata_boss, img_boss,
                            anidata_enemy_blood, img_enemy_blood, anidata_boss_death, img_boss_death, 
                            Framework.SCREEN_WIDTH,m_maprect_y + m_maprect_h*REALITY_MAP_ROW);
            
            m_timer.AddTimer( m_boss.m_AttackDelayTimer );
        }
 
        m_nextenemy = 0;
        // On a boss level m_enemynum has already been reduced, so only the non-boss entries are
        // read here. Each entry's type also marks that enemy type as appearing.
        m_sequence = new EnemySequence[m_enemynum];
        for( int i = 0; i < m_enemynum; i++ )
        {
            m_sequence[i] = new EnemySequence();
            m_sequence[i].DelayTime = file.readUnsignedShort();
            m_sequence[i].EnemyType = file.readUnsignedByte();
            m_appearenemy[m_sequence[i].EnemyType] = true;
            m_sequence[i].Level = file.readUnsignedByte();
        }
        m_levelaward = file.readUnsignedShort();
        m_jadeaward = file.readUnsignedByte();
        for ( int i = 0; i < 5; i++ ){
            m_resaward[i] = file.readUnsignedShort();
        }
        file.close();

        // At least one sequence entry must exist, because the first spawn delay is read from
        // m_sequence[0]. The wave banner is started at the same time.
        m_createenemytimer.timer = m_sequence[0].DelayTime;
        m_wavecome_state = Macro.WAVECOME_PRE;
        m_wavecometimer.timer = Macro.WAVECOME_PRE_TIME;

        Debug.write_log( "loadfile " + filename );
    }
	
    /**
     * Drops every reference the battle holds, including the pools, grids and timers, after
     * releasing the timers the hub holds. No paint or process method may be called afterwards.
     */
    public void ReleaseResource()
    {
        m_ani = null;
        anidata_hero = null;
        img_hero = null;
        anidata_enemy = null;
        img_enemy = null;
        anidata_boss = null;
        img_boss = null; 
        anidata_hero_death = null;
        img_hero_death = null;
        anidata_enemy_death = null;
        img_enemy_death = null;
        anidata_boss_death = null;
        img_boss_death = null;
        anidata_enemy_blood = null;
        img_enemy_blood = null;
        anidata_stab = null;
        img_stab = null;
        anidata_bomb = null;
        img_bomb = null;
        anidata_crystal = null;
        img_crystal = null;
        anidata_freeze = null;
        img_freeze = null;
        anidata_shots = null;
        img_shots = null;
        m_anifire = null;
        m_aniblizzard = null;
        m_anidoor = null;
        m_anibossbomb = null;
        m_anibossstab = null;
        m_anibosslight = null;
        m_anibosswind = null;

        m_timer.ReleaseTimer( m_timer.m_timerlist );
        m_timer = null;
        m_freezetimer = null;
        m_autoaddrestimer = null;
        m_createenemytimer = null;
        m_resaward = null;
        m_appearenemy = null;
        m_boss = null;
        m_sequence = null;
        m_wavecometimer = null;
        m_shotsdata = null;
        
        m_hero = null;
        m_enemy = null;
        m_shots = null;
        m_stab = null;
        m_bomb = null;
        m_crystal = null;

        m_heromap = null;
        m_enemymap = null;
        m_shots_x = null;
        m_shots_y = null;
    }

    /**
     * Draw order sets layering: doors, then each row's heroes and enemies from the top row down,
     * then the boss, stabs, bombs, shots, crystals, boss skill effects and finally the fire and
     * blizzard overlays on top.
     */
    public void PaintBattle( Graphics g )
    {
        PaintDoor( g );

        for ( int i = 0; i < REALITY_MAP_ROW; i++ )
        {
            PaintHeroAndEnemy( g, i );
        }
        
        if ( m_boss != null )
        {
            m_boss.PaintBoss( g );
        }
        
        for ( int i = 0; i < Macro.GAME_MAX_STAB; i++ ){
            m_stab[i].PaintStab( g );
        }
        
        for ( int i = 0; i < Macro.GAME_MAX_BOMB; i++ ){
            m_bomb[i].PaintBomb( g );
        }
        
        for ( int i = 0; i < Macro.GAME_MAX_SHOTS; i++ ){
            m_shots[i].PaintShots( g );
        }
        
        for ( int i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
            m_crystal[i].PaintCrystal( g );
        }
        
        PaintBossSkill( g );

        if ( m_anifire.isStop() == false ){
            m_anifire.paint( g, 0, 0 );
        }
        if ( m_usefreeze ){
            m_aniblizzard.paint( g, 0,0 );
        }
    }

    // Paints heroes and enemies of one row from left to right by x position
    public void PaintHeroAndEnemy( Graphics g, int row )
    {
        // Slots 0 to REALITY_MAP_COL-1 stand for hero columns and the next 5 slots for the row's
        // enemy slots. Each pass of the while loop picks the not-yet-painted occupant with the
        // greatest m_PositionX and paints it, so the rightmost sprite is drawn first and the
        // leftmost ends up on top. Empty slots are marked painted as soon as they are seen, and
        // the loop ends when a pass finds nothing, leaving max at -1.
        final int SIZE = REALITY_MAP_COL+5;
        boolean[] HasPainted = new boolean[SIZE];
        for ( int i = 0; i < SIZE; i++ )
        {
            HasPainted[i] = false;
        }
        
        int max = 0;
        while(max>-1){
            max = -1;
            
            for(int i=0; i<REALITY_MAP_COL; i++){
                if(HasPainted[i] == false){
                    if(m_heromap[row][i] != -1){
                        if(max<0){
                            max = i;
                        }else{
                            // The >= comparison lets a later slot win a tie in x, and an enemy
                            // slot that ties with the current hero pick replaces it.
                            if(m_hero[m_heromap[row][i]].m_PositionX >= m_hero[m_heromap[row][max]].m_PositionX){
                                max = i;
                            }
                        }
                    }else{
                        HasPainted[i] = true;
                    }
                }
            }
            int off = REALITY_MAP_COL;
            for(int i=0; i<5; i++){
                if(HasPainted[i+off] == false){
                    if(m_enemymap[row][i] != -1){
                        if(max<0){
                            max = i+off;
                        }else{
                            // max below off means the current best is a hero, so the enemy's x is
                            // compared with that hero's. Otherwise it is compared with the enemy
                            // already chosen.
                            if(max<off){
                                if(m_enemy[m_enemymap[row][i]].m_PositionX >= m_hero[m_heromap[row][max]].m_PositionX){
                                    max = i+off;
                                }
                            }else{
                                if(m_enemy[m_enemymap[row][i]].m_PositionX >= m_enemy[m_enemymap[row][max-off]].m_PositionX){
                                    max = i+off;
                                }
                            }
                        }
                    }else{
                        HasPainted[i+off] = true;
                    }
                }
            }
            
            if((max>-1) && (max<off)){
                m_hero[m_heromap[row][max]].PaintHero( g );
                HasPainted[max] = true;
            }else if(max>=off){
                m_enemy[m_enemymap[row][max-off]].PaintEnemy( g );
                HasPainted[max] = true;
            }
        }
    }

    /**
     * Draws one door per playable row at the spawn x, only on boss levels. update() runs once
     * after the loop, so every row shows the same frame.
     */
    public void PaintDoor( Graphics g )
    {
        if ( m_leveltype < 0 || m_anidoor == null ){
            return;
        }
        
        for ( int i = 0; i < REALITY_MAP_ROW; i++ )
        {
            m_anidoor.paint( g, REALITY_MAKEENEMY_X, m_maprect_y + (i+1)*m_maprect_h, null, false );
        }
        m_anidoor.update();
    }

    public void PaintBossSkill( Graphics g )
    {
        if ( m_bossskill >= 0 && m_boss != null ){
            switch ( m_bossskill )
            {
                // The bomb effect covers the 3x3 block centred on row m_bossskill_f1 and column
                // m_bossskill_f2, clipped to the grid. For example, a centre of (0, 0) gives bx =
                // by = -1, so only cells (0,0), (0,1), (1,0) and (1,1) are drawn.
                case 0:
                    int bx = m_bossskill_f1-1;
                    int by = m_bossskill_f2-1;
                    for ( int i = 0; i < 3; i++ )
                    {
                        for ( int j = 0; j < 3; j++ )
                        {
                            if ( (bx+i) >= 0 && (bx+i) < REALITY_MAP_ROW && (by+j) >= 0 && (by+j) < REALITY_MAP_COL )
                            {
                                m_anibossbomb.paint( g, m_maprect_x + (by+j)*m_maprect_w + m_maprect_w/2, 
                                                     m_maprect_y + (bx+i+1)*m_maprect_h, null, false );
                            }
                        }
                    }
                    m_anibossbomb.update();
                    break;
                    
                // The stab effect is drawn from the left edge of the map along the two rows chosen
                // in BossSkillStab.
                case 1:
                    m_anibossstab.paint( g, m_maprect_x, m_maprect_y + (m_bossskill_f1+1)*m_maprect_h, null, false );
                    m_anibossstab.paint( g, m_maprect_x, m_maprect_y + (m_bossskill_f2+1)*m_maprect_h, null, false );
                    m_anibossstab.update();
                    break;
                // Lightning is drawn at the target hero's pixel position, which BossSkillLightning
                // stored in the two fields.
                case 2:
                    m_anibosslight.paint( g, m_bossskill_f1, m_bossskill_f2 );
                    break;
                case 3:
                    m_anibosswind.paint( g, 0, 0 );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ProcessTimer runs first so that every later step in the same frame sees timers that have
     * just reached 0. Heroes and enemies act before shots move and before the boss, freeze,
     * crystal, spawn and banner logic.
     */
    public void ProcessBattle(){
        m_timer.ProcessTimer();

        ProcessResAutoAdd();
        for ( int i = 0; i < REALITY_MAP_ROW; i++ )
        {
            ProcessRow( i );
        }
        ProcessShots();
        for ( int i = 0; i < Macro.GAME_MAX_STAB; i++ )
        {
            ProcessStab( i );
        }
                
        for ( int i = 0; i < Macro.GAME_MAX_BOMB; i++ ){
            m_bomb[i].ProcessBomb();
        }

        ProcessBoss();
        ProcessBossSkill();
        ProcessFreeze();
        ProcessRes();
        ProcessLevel();
        ProcessWavecome();
    }

    public void ProcessRow( int row )
    {
        for ( int i = 0; i < REALITY_MAP_COL; i++ ){
            ProcessHero( row, i );
        }
        for ( int i = 0; i < 5; i++ ){
            ProcessEnemy( row, i );
        }
    }

    /**
     * The cell may still hold the index of a hero that has already gone back to the pool, so it is
     * cleared first. A hero whose Hp fell to 0 is killed by pool index, and the row and column
     * arguments are ignored on that path.
     */
    public void ProcessHero( int row, int col )
    {
        int i = m_heromap[row][col];
        if ( i == -1 )
        {
            return;
        }
        if ( m_hero[i].isInit == true )
        {
            m_heromap[row][col] = -1;
            return;
        }
        if ( m_hero[i].m_Hp == 0 ){
            if ( m_hero[i].m_state != Macro.STATE_HERO_DEATH ){
                KillHero( 0, 0, i );
            }
        }

        // m_doAttack marks the frame on which the hero's attack lands, and the action depends on
        // hero type. Type 2 does nothing here, and the default branch calls MakeShots, which acts
        // only for types 1 and 3.
        if ( m_hero[i].m_doAttack ){
            switch( m_hero[i].m_type )
            {
                case 0:
                    MakeCrystal( m_hero[i] );
                    break;
                case 2:
                    break;
                // After the bomb goes off, the hero's attack timer is removed from the hub so that
                // it no longer counts down.
                case 4:
                    Bomb( m_hero[i].m_Attack, row, col );
                    m_timer.DelTimer( m_hero[i].m_AttackDelayTimer );
                    break;
                case 5:
                    CreateStab( m_hero[i].m_Attack, m_hero[i].m_Row, m_hero[i].m_Col );
                    break;
                // Melee hit on the nearest enemy to the right, reached only within 1.5 cells. With
                // m_maprect_w = 40 the limit is 40*3/2 = 60 pixels. FindClosestEnemy returns a row
                // slot, so it is turned into a pool index before use.
                case 6:
                    int minemy = FindClosestEnemy( row, m_hero[i].m_PositionX );
                    if ( minemy > -1 && minemy < 5 ){
                        minemy = m_enemymap[row][minemy];
                        if ( (m_enemy[minemy].m_PositionX - m_hero[i].m_PositionX) <= m_maprect_w*3/2 ){
                            DoDamage( false, minemy, m_hero[i].m_Attack );
                            m_enemy[minemy].ByAttack();
                            m_global.PlayAudio( CGlobal.Random(2)+2 );
                        }
                    }
                    break;
                default:
                    MakeShots( m_hero[i] );
                    break;
            }
            m_hero[i].m_doAttack = false;
        }

        // Heroes that are neither dying nor already attacking look for a target. Type 3 passes
        // true so that it can also target enemy type 7, and slot 5 means the boss, which only the
        // shooting types 1 and 3 attack while it stands or attacks.
        if ( m_hero[i].m_state != Macro.STATE_HERO_DEATH &&
             m_hero[i].m_state != Macro.STATE_HERO_ATTACK )
        {
            int minemy = FindClosestEnemy( row, m_hero[i].m_PositionX, (m_hero[i].m_type == 3) );
            if ( minemy > -1 && minemy < 5 ){
                if ( m_hero[i].CanAttack( m_enemy[m_enemymap[row][minemy]].m_PositionX, m_maprect_w ) ){
                    m_hero[i].Attack();
                }
            }else if ( minemy == 5 && m_boss != null ){
                if ( (m_hero[i].m_type == 1 || m_hero[i].m_type == 3)
                     && (m_boss.m_state == Macro.STATE_BOSS_STAY || m_boss.m_state == Macro.STATE_BOSS_ATTACK) )
                {
                    m_hero[i].Attack();
                }
            }
            // Type 0 is asked CanAttack with zero arguments and attacks without any enemy check.
            if ( m_hero[i].m_type == 0 && m_hero[i].CanAttack( 0, 0 ) )
            {
                m_hero[i].Attack();
            }
        }

        m_hero[i].ProcessHeroState();
        
        // ProcessHeroState may return the hero to the pool on this frame, so the cell is checked
        // again to avoid leaving a stale index.
        if ( m_hero[i].isInit == true )
        {
            m_heromap[row][col] = -1;
        }
    }

    /**
     * Mirrors ProcessHero for one enemy slot of a row: stale slots are cleared, and enemies at 0
     * Hp are killed by pool index.
     */
    public void ProcessEnemy( int row, int n )
    {
        int i = m_enemymap[row][n];
        if ( i == -1 )
        {
            return;
        }
        if ( m_enemy[i].isInit == true )
        {
            m_enemymap[row][n] = -1;
            return;
        }
        if ( m_enemy[i].m_Hp == 0 ){
            if ( m_enemy[i].m_state != Macro.STATE_ENEMY_DEATH ){
                KillEnemy( 0, 0, i );
            }
        }

        // m_AttackCol remembers the column chosen when the attack started. Damage lands on
        // whatever hero occupies that column now, or on nobody if the cell emptied, and the column
        // and flag are cleared either way so the hit is applied once.
        if ( m_enemy[i].m_doAttack && m_enemy[i].m_AttackCol != -1 )
        {
            int hero = m_heromap[row][m_enemy[i].m_AttackCol];
            if ( hero != -1 )
            {
                m_hero[hero].Defence();
                m_global.PlayAudio( CGlobal.Random(2)+2 );
                DoDamage( true, hero, m_enemy[i].m_Attack );
            }
            m_enemy[i].m_AttackCol = -1;
            m_enemy[i].m_doAttack = false;
        }

        // FindHeroColAttack returns -1 when no living hero is in the enemy's reach, and in that
        // case the enemy keeps its current state.
        if ( m_enemy[i].m_state != Macro.STATE_ENEMY_DEATH &&
             m_enemy[i].m_state != Macro.STATE_ENEMY_ATTACK )
        {
            int col = -1;
            col = FindHeroColAttack( row, m_enemy[i].m_PositionX );
            if ( col > -1 )
            {
                m_enemy[i].m_AttackCol = col;
                m_enemy[i].Attack();
            }
        }

        m_enemy[i].ProcessEnemyState();
        
        if ( m_enemy[i].isInit == true )
        {
            m_enemymap[row][n] = -1;
        }
    }

    /**
     * Does nothing on normal levels or after the boss is gone. ToDeath is called once when Hp
     * reaches 0, and later frames are skipped because the state is then TODEATH or DEATH.
     */
    public void ProcessBoss()
    {
        if ( m_boss == null || m_leveltype < 0 || m_boss.m_alive == false ){
            return;
        }

        if ( m_boss.m_Hp == 0 ){
            if ( m_boss.m_state != Macro.STATE_BOSS_TODEATH && m_boss.m_state != Macro.STATE_BOSS_DEATH ){
                m_boss.ToDeath();
            }
        }

        m_boss.ProcessBossState();

        // The boss's attack flag triggers the skill of the level type and is cleared so that the
        // skill fires once per attack.
        if ( m_boss.m_doAttack ){
            BossUseSkill();
            m_boss.m_doAttack = false;
        }
    }

    public void ProcessBossSkill()
    {
        if ( m_bossskill < 0  || m_boss == null ){
            return;
        }
        
        switch ( m_bossskill )
        {
            // The bomb damage was dealt at cast time, so this only ends the skill when the
            // animation stops.
            case 0:
                if ( m_anibossbomb.isStop() )
                {
                    m_bossskill = -1;
                    m_bossskill_f1 = -1;
                    m_bossskill_f2 = -1;
                }
                break;
            // Stab damage is dealt once, on the first frame the animation reports reference
            // points, to every hero in both chosen rows across the playable columns.
            // m_bossskill_hit prevents a repeat on later frames, and it is reset with the rest of
            // the state when the animation stops.
            case 1:
                if ( m_anibossstab.getReferencePointCount() > 0 && m_bossskill_hit == false )
                {
                    m_bossskill_hit = true;
                    m_global.PlayAudio( CGlobal.Random(2)+2 );
                    for ( int i = 0; i < REALITY_MAP_COL; i++ )
                    {
                        int hero = m_heromap[m_bossskill_f1][i];
                        if ( hero > -1 )
                        {
                            DoDamage( true, hero, m_boss.m_Attack );
                            m_hero[hero].Defence();
                        }
                        hero = m_heromap[m_bossskill_f2][i];
                        if ( hero > -1 )
                        {
                            DoDamage( true, hero, m_boss.m_Attack );
                            m_hero[hero].Defence();
                        }
                    }
                }
                if ( m_anibossstab.isStop() )
                {
                    m_bossskill = -1;
                    m_bossskill_f1 = -1;
                    m_bossskill_f2 = -1;
                    m_bossskill_hit = false;
                }
                break;
            case 2:
                if ( m_anibosslight.isStop() )
                {
                    m_bossskill = -1;
                    m_bossskill_f1 = -1;
                    m_bossskill_f2 = -1;
                }
                break;
            // m_bossskill_f1 counts frames and m_bossskill_f2 is the number of frames per column.
            // Every f2 frames the next column from the right is hit. With REALITY_MAP_COL = 6 and
            // f2 = 7, frame 0 hits column 5, frame 7 column 4 and frame 35 column 0, and from
            // frame 42 curcol is -1, so nothing more is hit.
            case 3:
                if ( (m_bossskill_f1%m_bossskill_f2) == 0 )
                {
                    m_global.PlayAudio( CGlobal.Random(2)+2 );
                    int curcol = REALITY_MAP_COL-m_bossskill_f1/m_bossskill_f2-1;
                    for ( int i = 0; i < REALITY_MAP_ROW && curcol >= 0; i++ )
                    {
                        if ( m_heromap[i][curcol] > -1 && !m_hero[m_heromap[i][curcol]].isInit )
                        {
                            DoDamage( true, m_heromap[i][curcol], m_boss.m_Attack );
                            m_hero[m_heromap[i][curcol]].Defence();
                        }
                    }
                }
                m_bossskill_f1++;
                if ( m_anibosswind.isStop() )
                {
                    m_bossskill = -1;
                    m_bossskill_f1 = -1;
                    m_bossskill_f2 = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each shot is moved before it is tested, so the hit test uses this frame's position.
     */
    public void ProcessShots(){
        
        for(int i = 0; i < Macro.GAME_MAX_SHOTS; i++){
            m_shots[i].MoveShots();
            ProcessShot(i);
        }
    }

    /**
     * A shot hits when the target's x lies inside the span from the shot's x to x + m_Length. Type
     * 1 shots pass true so they can hit enemy type 7. Slot 5 means the boss, which is only hit at
     * Macro.BOSS_POSITION_X while it stands or attacks, and its Hp is clamped at 0 rather than
     * going below.
     */
    public void ProcessShot( int i ){
        if(m_shots[i].isInit == false){
            if(m_shots[i].m_PositionX > Framework.SCREEN_WIDTH){
                m_shots[i].RemoveShots();
            }
            
            int minemy = FindClosestEnemy( m_shots[i].m_Row, m_shots[i].m_PositionX, m_shots[i].m_Type == 1 );
            if ( minemy >= 0 ){
                //攻击Boss
                if(minemy == 5){
                    if(Macro.BOSS_POSITION_X>=m_shots[i].m_PositionX
                        && Macro.BOSS_POSITION_X<= (m_shots[i].m_PositionX+m_shots[i].m_Length))
                    {
                        if((m_boss.m_state == Macro.STATE_BOSS_STAY) ||(m_boss.m_state == Macro.STATE_BOSS_ATTACK))
                        {
                            if (m_boss.m_Hp >= m_shots[i].m_Attack) {
                                m_boss.m_Hp -= m_shots[i].m_Attack;
                            }
                            else {                            
                                m_boss.m_Hp = 0;
                            }

                            m_boss.ByAttack();

                            m_shots[i].RemoveShots();
                        }
                    }
                } else {
                    // minemy is a slot in the row, so it is mapped to a pool index before the
                    // position test.
                    int enemy = m_enemymap[m_shots[i].m_Row][minemy];
                    
                    if ( m_enemy[enemy].m_PositionX <= m_shots[i].m_PositionX+m_shots[i].m_Length
                         && m_enemy[enemy].m_PositionX >= m_shots[i].m_PositionX )
                    {
                        DoDamage( false, enemy, m_shots[i].m_Attack );
                        // Only shots built from the slowing template slow the enemy, for
                        // Macro.SHOTS_SLOW_TIME.
                        if ( m_shots[i].m_SlowEffect ){
                            m_enemy[enemy].ToSlow( Macro.SHOTS_SLOW_TIME );
                        }
                        m_enemy[enemy].ByAttack();
                        m_global.PlayAudio( CGlobal.Random(2)+2 );
                        m_shots[i].RemoveShots();
                    }
                }
            }
        }
    }

    /**
     * The flag is cleared before Stab runs, so each raised flag causes one round of damage.
     */
    public void ProcessStab( int i )
    {
        if ( m_stab[i].isInit == false )
        {
            if ( m_stab[i].m_doAttack )
            {
                m_stab[i].m_doAttack = false;
                Stab( m_stab[i].m_damage, m_stab[i].m_Row, m_stab[i].m_Col );
            }
            m_stab[i].ProcessStab();
        }
    }
    
    public void ProcessFreeze()
    {
        // The freeze itself starts only when the blizzard animation has finished, so enemies keep
        // moving while it plays.
        if ( m_usefreeze ){
            if ( m_aniblizzard.isStop() )
            {
                m_usefreeze = false;
                Freeze();
            }
        }

        // When the freeze time runs out, every enemy that still carries freeze animation info
        // plays animation index 2 of it once.
        if ( m_freezetimer.timer == 0 && m_isfreeze ){
            m_isfreeze = false;
            for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ )
            {
                if ( m_enemy[i].m_aniinfofreeze != null )
                {
                    m_enemy[i].m_ani.setAnimateIndex(2,m_enemy[i].m_aniinfofreeze);
                    m_enemy[i].m_ani.setLoop( 1, m_enemy[i].m_aniinfofreeze );
                    m_enemy[i].m_ani.reset(m_enemy[i].m_aniinfofreeze);
                }
            }
        }
    }

    /**
     * Crystals move each frame. One whose m_alive count has reached 0 is removed, and one that has
     * risen to y <= 20 is credited through AddRes and removed.
     */
    public void ProcessRes()
    {
        for ( int i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
            if ( m_crystal[i].isInit == false ){
                m_crystal[i].MoveCrystal();
                if ( m_crystal[i].m_alive == 0 )
                {
                    m_crystal[i].RemoveCrystal();
                }
                if ( m_crystal[i].m_PositionY <= 20 )
                {
                    AddRes( m_crystal[i].m_Value );
                    m_crystal[i].RemoveCrystal();
                }
            }
        }
    }

    /**
     * Each time the auto-add timer expires, a crystal worth hero type 0's Attack appears on a
     * random playable cell, and the timer is rearmed.
     */
    public void ProcessResAutoAdd()
    {
        if ( m_autoaddrestimer.timer != 0 ){
            return;
        }
        
        int row = CGlobal.Random( REALITY_MAP_ROW );
        int col = CGlobal.Random( REALITY_MAP_COL );
        {
            MakeCrystal( m_global.m_herodata[0].Attack, row, col );
        }

        m_autoaddrestimer.timer = Macro.RES_AUTOADDDELAY;
    }

    /**
     * Nothing happens while the spawn timer runs. Once the sequence is exhausted, one more expiry
     * moves m_nextenemy past m_enemynum, after which this method does nothing.
     */
    public void ProcessLevel()
    {
        if ( m_sequence == null ||
             m_nextenemy > m_enemynum ||
             m_createenemytimer.timer > 0 ){
            return;
        }
        
        if ( m_nextenemy == m_enemynum ){
            if ( m_createenemytimer.timer == 0 ){
                m_nextenemy++;
            }
            return;
        }
        
        // A nonzero result from MakeEnemy means no free pool slot or every row full. The same
        // entry is then retried next frame, because the timer stays at 0 and m_nextenemy is
        // unchanged.
        int r = MakeEnemy( m_sequence[m_nextenemy].EnemyType, m_sequence[m_nextenemy].Level );
        if ( r != 0 ){
            return;
        }
        
        m_nextenemy++;
        // On a boss level the sequence wraps to the start, so enemies keep coming until the boss
        // dies. On a normal level the last spawn is followed by a 60000 wait.
        if ( m_nextenemy >= m_enemynum && m_leveltype > -1 ){
            m_nextenemy = 0;
        }
        if ( m_nextenemy < m_enemynum ){
            m_createenemytimer.timer = m_sequence[m_nextenemy].DelayTime;
        }else{
            m_createenemytimer.timer = 60000;
        }
        // The banner starts only when the next entry's delay equals Macro.WAVECOME_TIME exactly.
        if ( m_createenemytimer.timer == Macro.WAVECOME_TIME )
        {
            m_wavecome_state = Macro.WAVECOME_PRE;
            m_wavecometimer.timer = Macro.WAVECOME_PRE_TIME;
        }
        Debug.write_log( "Enemy Sequence:" + m_nextenemy );
    }
    
    /**
     * The banner waits in PRE for its timer, then plays sound 13 and shows for WAVECOME_SHOW_TIME,
     * then returns to NULL.
     */
    public void ProcessWavecome()
    {
        if ( m_wavecome_state == Macro.WAVECOME_NULL || m_wavecometimer.timer != 0 ){
            return;
        }
        
        if ( m_wavecome_state == Macro.WAVECOME_PRE ){
            m_global.PlayAudio( 13 );
            m_wavecome_state = Macro.WAVECOME_SHOW;
            m_wavecometimer.timer = Macro.WAVECOME_SHOW_TIME;
        }else if ( m_wavecome_state == Macro.WAVECOME_SHOW ){
            m_wavecome_state = Macro.WAVECOME_NULL;
            m_wavecometimer.timer = 0;
        }
    }

    /**
     * A boss level is won once the boss exists and m_alive is false. A normal level is won only
     * when every sequence entry has been spawned and every enemy pool slot is free again.
     */
    public boolean CheckVictory()
    {
        boolean isOver = true;
        
        if ( m_leveltype > -1 ){
            if ( m_boss == null || m_boss.m_alive == true ){
                isOver = false;
            }
        }else{
            if ( m_nextenemy < m_enemynum ){
                isOver = false;
            }else{
                for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
                    if ( m_enemy[i].isInit == false ){
                        isOver = false;
                        break;
                    }
                }
            }
        }
        
        return isOver;
    }

    /**
     * The battle is lost as soon as any active enemy's x goes below 0, meaning it has walked past
     * the left edge.
     */
    public boolean CheckLose()
    {
        boolean isOver = false;
        
        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
            if ( m_enemy[i].isInit == false && m_enemy[i].m_PositionX < 0 ){
                isOver = true;
                break;
            }
        }
        
        return isOver;
    }
    
    /**
     * Plays the hero's animation data through a temporary info, finds the first action with at
     * least one reference point and stores that point's x and y as the shooting offset for slot
     * type. The loop has no upper bound, so the data must contain such an action. m_ani is then
     * replaced so that later users start from a fresh player.
     */
    public void LoadShootingPoint( int type, CAnimationData anidata )
    {
        if(type<3){
            Animation3Info tempinfo = new Animation3Info();
            m_ani.createAnimation(anidata,(Image) null,tempinfo,false,false);
            int actionidx = 0;
            while(m_ani.getReferencePointCount(actionidx,tempinfo)<=0){
                actionidx++;
            }
            m_shots_x[type] = m_ani.getReferencePointX(actionidx,0,tempinfo);
            m_shots_y[type] = m_ani.getReferencePointY(actionidx,0,tempinfo);

            Debug.write_log("Type:"+type+",X:"+m_shots_x[type]+",Y:"+m_shots_y[type]);
            
            m_ani = null;
            m_ani = new Animation3();
        }
    }

    /**
     * Returns 0 when built, 1 when the type is still cooling down and 2 when resources are short.
     * Cooldown is checked first. For example, with ExpendRes 50 and m_res 40 the result is 2 and
     * nothing changes.
     */
    public int TryBuildHero( int type, int row, int col )
    {
        int ret = 0;
        
        if ( m_global.m_herodata[type].CooldownTimer.timer != 0 ){
            ret = 1;
        }
        else if ( m_global.m_herodata[type].ExpendRes > m_res ){
            ret = 2;
        }
        else{
            BuildHero( type, row, col );

            m_res -= m_global.m_herodata[type].ExpendRes;
            if (m_global.m_nocooldown == false) {
                m_global.m_herodata[type].CooldownTimer.timer = m_global.m_herodata[type].CooldownTime;
            }
            else {
                m_global.m_herodata[type].CooldownTimer.timer = 0; //设置无cd
            }
        }
        
        return ret;
    }

    /**
     * Places the hero at the centre x and base y of the cell. On an empty cell the first pool
     * entry whose SetHero returns true takes the hero; if none does, the cell stays empty.
     */
    public void BuildHero( int type, int row, int col )
    {
        int posx = m_maprect_x + col*m_maprect_w + m_maprect_w/2;
        int posy = m_maprect_y + (row+1)*m_maprect_h;

        if ( m_heromap[row][col] == -1 )
        {
            int i = 0;
            for ( i = 0; i < Macro.GAME_MAX_HERO; i++ ){
                if ( m_hero[i].SetHero( type, m_global.m_herodata[type], m_ani, anidata_hero[type], img_hero[type],
                                   row, col, posx, posy ) )
                {
                    break;
                }
            }
            if ( i < Macro.GAME_MAX_HERO ){
                m_heromap[row][col] = i;
                m_timer.AddTimer( m_hero[i].m_AttackDelayTimer );
                Debug.write_log( "Set Hero " + i + ",Type:" + type + ",Row:" + row + ",Col:" + col );
            }
            return;
        }

        // An occupied cell is reused: the old hero's timer is removed and the hero is cleared, and
        // the same pool index is set up again with the new type, so the cell keeps its index.
        int i = m_heromap[row][col];
        m_timer.DelTimer( m_hero[i].m_AttackDelayTimer );
        m_hero[i].RemoveHero();
        Debug.write_log( "Remove Hero " + i + ",Row:" + row + ",Col:" + col );

        m_hero[i].SetHero( type, m_global.m_herodata[type], m_ani, anidata_hero[type], img_hero[type], row, col, posx, posy );
        m_timer.AddTimer( m_hero[i].m_AttackDelayTimer );
        Debug.write_log( "Set Hero " + i + ",Type:" + type + ",Row:" + row + ",Col:" + col );
    }

    public void KillHero( int row, int col ){
        KillHero( row, col, -1 );
    }
    
    /**
     * With n other than -1 the pool index is used directly. Otherwise it is looked up from the
     * cell, and an empty cell does nothing. The cell itself is not cleared here; ProcessHero
     * clears it once the hero returns to the pool.
     */
    public void KillHero( int row, int col, int n )
    {
        int i;
        if ( n != -1 ){
            i = n;
            m_hero[i].Death( anidata_hero_death, img_hero_death );
        } else {
            i = m_heromap[row][col];
            if ( i != -1 ){
                m_hero[i].Death( anidata_hero_death, img_hero_death );
            }
        }
        if ( i != -1 ){
            m_timer.DelTimer( m_hero[i].m_AttackDelayTimer );
        }
    }

    /**
     * Returns 0 when the enemy was placed, 1 when no pool entry is free and 2 when every row's 5
     * slots are full. Rows are tried from a random start and wrap around, so with 4 rows and a
     * start of 2 the order is 2, 3, 0, 1.
     */
    public int MakeEnemy( int type, int level )
    {
        int i;
        int enemy = -1;

        for ( i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
            if ( m_enemy[i].isInit ){
                enemy = i;
                break;
            }
        }

        if ( i < Macro.GAME_MAX_ENEMY ){
            int row = CGlobal.Random( REALITY_MAP_ROW );

            for ( i = 0; i < REALITY_MAP_ROW; i++ ){
                if ( CreateEnemy( enemy, type, level, row, REALITY_MAKEENEMY_X ) )
                {
                    return 0;
                }
                if ( row < REALITY_MAP_ROW-1 ){
                    row++;
                }else{
                    row = 0;
                }
                
            }
            return 2;
        }
    
        return 1;
    }
    
    /**
     * Fails when the row has no free slot or the given pool entry is already active. On success
     * both enemy timers are registered and the first free slot of the row records the pool index.
     */
    public boolean CreateEnemy( int enemy, int type, int level, int row, int x )
    {
        boolean bRet = false;
        
        int y = m_maprect_y + (row+1)*m_maprect_h;

        int i;
        for ( i = 0; i < 5; i++ ){
            if ( m_enemymap[row][i] == -1 ){
                break;
            }
        }
        
        if ( i >= 5 ){
            bRet = false;
        }
        else if ( m_enemy[enemy].isInit == false ){
            bRet = false;
        }
        else {
            m_enemy[enemy].SetEnemy( type, level, m_global.m_enemy[type], m_ani, anidata_enemy[type], img_enemy[type],
                      anidata_enemy_blood, img_enemy_blood, row, x, y );
            m_timer.AddTimer( m_enemy[enemy].m_AttackDelayTimer );
            m_timer.AddTimer( m_enemy[enemy].m_BeSlowTimer );

            m_enemymap[row][i] = enemy;
            Debug.write_log( "Create Enemy " + enemy + ",Type:" + type + ",Level:" + level + ",Row:" + row + ",X:" + x );
            
            bRet = true;
        }
        
        return bRet;
    }

    /**
     * Same lookup rule as KillHero: n selects a pool index directly, and otherwise the row slot is
     * used. Removing both timers from the hub stops the enemy's attack and slow countdowns.
     */
    public void KillEnemy( int row, int i, int n )
    {
        int enemy = n;
        if ( n != -1 ){
            enemy = n;
            m_enemy[enemy].Death( anidata_enemy_death, img_enemy_death );
            m_global.PlayAudio( CGlobal.Random(2)+4 );
        } else {
            enemy = m_enemymap[row][i];
            if ( enemy != -1 ){
                m_enemy[enemy].Death( anidata_enemy_death, img_enemy_death );
                m_global.PlayAudio( CGlobal.Random(2)+4 );
            }
        }

        if ( enemy != -1 ){
            m_timer.DelTimer( m_enemy[enemy].m_AttackDelayTimer );
            m_timer.DelTimer( m_enemy[enemy].m_BeSlowTimer );
        }
    }
    
    /**
     * Returns 0 when cast, 1 while cooling down and 2 when mp is short. Only types 0 (Fire) and 1
     * (Blizzard) have an effect, and the cooldown is set without checking m_global.m_nocooldown.
     */
    public int TryUseSkill( int type ){
        int ret = 1;
        
        if ( m_global.m_skilldata[type].CooldownTimer.timer == 0 )
        {
            if ( m_global.m_skilldata[type].ExpendMp > m_mp )
            {
                ret = 2;
            }
            else
            {
                if ( type == 0 ){
                    Fire();
                }else if ( type == 1 ){
                    Blizzard();
                }
                m_mp -= m_global.m_skilldata[type].ExpendMp;
                m_global.m_skilldata[type].CooldownTimer.timer = m_global.m_skilldata[type].CooldownTime;
                ret = 0;
            }
        }
        return ret;
    }
    
    public int FindClosestEnemy( int row, int x ){
        return FindClosestEnemy( row, x, false );
    }
    
    /**
     * Returns the row slot (0 to 4), not the pool index, of the active, not-dying enemy with the
     * smallest x that is strictly greater than x. Enemy type 7 is skipped unless bNinja is true.
     * For example, enemies at 120 and 200 searched from x = 150 give the slot holding 200.
     */
    public int FindClosestEnemy( int row, int x, boolean bNinja ){
        int minx = Framework.SCREEN_WIDTH + 1;
        int minenemy = -1;
        
        for ( int i = 0; i < 5; i++ )
        {
            if ( m_enemymap[row][i] > -1 && 
                 !m_enemy[m_enemymap[row][i]].isInit && 
                 (m_enemy[m_enemymap[row][i]].m_state != Macro.STATE_ENEMY_DEATH) &&
                 (bNinja || m_enemy[m_enemymap[row][i]].m_type != 7) &&
                 (m_enemy[m_enemymap[row][i]].m_PositionX < minx) &&
                 (m_enemy[m_enemymap[row][i]].m_PositionX > x) )
            {
                minx = m_enemy[m_enemymap[row][i]].m_PositionX;
                minenemy = i;
            }
        }

        // 5 stands for the boss when no enemy is found in a boss level
        if ( minenemy < 0 && m_leveltype > -1 ){
            // Only boss levels return 5; a normal level with no match returns -1.
            minenemy = 5;
        }

        return minenemy;
    }

    /**
     * Converts the enemy's x to a grid column and steps one column left when the x lies left of
     * that column's centre. With m_maprect_x = 0 and m_maprect_w = 40, x = 50 gives column 1,
     * centre 60, so column 0 is checked, while x = 10 in column 0 gives -1. The column is returned
     * only if a living hero occupies it.
     */
    public int FindHeroColAttack( int row, int x )
    {
        int minhero = -1;
        
        int mycol = ( x-m_maprect_x )/m_maprect_w;
        if( x < m_maprect_x + mycol*m_maprect_w + m_maprect_w/2){
            if ( mycol == 0 ){
                return minhero;
            }else{
                mycol = mycol-1;
            }
        }

        if ( (m_heromap[row][mycol] >= 0 && m_heromap[row][mycol] < Macro.GAME_MAX_HERO) &&
             (!m_hero[m_heromap[row][mycol]].isInit && m_hero[m_heromap[row][mycol]].m_state != Macro.STATE_HERO_DEATH) )
        {
            minhero = mycol;
        }

        return minhero;
    }

    /**
     * Hero type 1 fires shot type 0 and type 3 fires shot type 1; other types do nothing. The
     * offset slot is type+1 because LoadShootingPoint stored hero 1's point in slot 1 and hero 3's
     * in slot 2. If the shot pool is full, no shot is fired.
     */
    public void MakeShots( CHero hero )
    {
        int type = 0;
        if(hero.m_type == 1){
            type = 0;
        }else if(hero.m_type == 3){
            type = 1;
        }else{
            return;
        }
        int i = 0;
        for ( i = 0; i < Macro.GAME_MAX_SHOTS; i++ ){
            if ( m_shots[i].isInit ){
                break;
            }
        }
        if ( i < Macro.GAME_MAX_SHOTS ){
            m_shots[i].ShootShots( m_ani, m_shotsdata[type], hero.m_Row, hero.m_PositionX+m_shots_x[type+1], hero.m_PositionY+m_shots_y[type+1] );
            m_global.PlayAudio( CGlobal.Random(2) );
        }
    }
    
    /**
     * The crystal's value is the hero's attack value, and it is placed on the hero's own cell.
     */
    public void MakeCrystal( CHero hero )
    {
        int value = hero.m_Attack;
        
        int row = hero.m_Row;
        int col = hero.m_Col;
        
        MakeCrystal( value, row, col );
    }
    
    /**
     * Passing -1 for x and y asks the five-argument overload to use the cell's default position.
     */
    public void MakeCrystal( int value, int row, int col )
    {
        int x = -1;
        int y = -1;
        
        MakeCrystal( value, row, col, x, y );
    }
    
    public void MakeCrystal( int value, int row, int col, int x, int y )
    {
        // The default position is the cell centre in both x and y.
        if ( x == -1 || y == -1 ){
            x = m_maprect_x + col*m_maprect_w + m_maprect_w/2;
            y = m_maprect_y + row*m_maprect_h + m_maprect_h/2;
        }

        // Offset the new crystal so it does not overlap waiting crystals on the same tile
        boolean havetile[] = new boolean[3];
        // Up to three crystals waiting on the same cell are spread 7 pixels apart. The first free
        // offset is used, so with crystals at x and x+7 the new one goes to x+14. When all three
        // are taken, index stays 0 and the new crystal shares the first position.
        for ( int i = 0; i < 3; i++ ){
            havetile[i] = false;
        }
        int index = 0;
        
		for ( int i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
			if ( m_crystal[i].isInit == false && m_crystal[i].m_wait > 0 && m_crystal[i].m_Row == row && m_crystal[i].m_Col == col ){
                for ( int j = 0; j < 3; j++ ){
                    if ( m_crystal[i].m_PositionX == x+j*7 ){
                        havetile[j] = true;
                    }
                }
			}
		}
        
        for ( int i = 0; i < 3; i++ ){
            if ( !havetile[i] ){
                index = i;
                break;
            }
        }
        x += index*7;
		
        {
            // If the crystal pool is full, no crystal is created.
            int i;
            for ( i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
                if ( m_crystal[i].isInit ){
                    break;
                }
            }
            if ( i < Macro.GAME_MAX_CRYSTAL ){
                m_crystal[i].CreateCrystal( m_ani, anidata_crystal, img_crystal, value, row, col, x, y );
            }
        }
    }

    /**
     * Returns the first crystal still waiting on the cell, or -1 when none is found.
     */
    public int FindCrystal( int row, int col )
    {
        int i;
        for ( i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
            if ( !m_crystal[i].isInit && m_crystal[i].m_wait > 0 && m_crystal[i].m_Row == row && m_crystal[i].m_Col == col ){
                break;
            }
        }

        return (i>=32) ? -1:i;  
    }

    /**
     * Setting m_wait to 0 stops the crystal counting as waiting on its cell, and m_alive starts a
     * countdown from Macro.RES_ALIVEFRAME.
     */
    public void PickupCrystal( int crystal )
    {
        if ( crystal >= 0 && crystal < Macro.GAME_MAX_CRYSTAL ){
            m_global.PlayAudio( 12, 1 );
            m_crystal[crystal].m_wait = 0;
            m_crystal[crystal].m_alive = Macro.RES_ALIVEFRAME;
        }
    }

    /**
     * Hits every living enemy in the row whose x lies between the cell centre and three cells
     * right of the cell's left edge. With m_maprect_x = 0, m_maprect_w = 40 and col 2 that span is
     * 100 to 200. Enemy type 8 is hit with 65535.
     */
    public void Stab( int damage, int row, int col )
    {
        m_global.PlayAudio( CGlobal.Random( 2 )+2 );

        int maxx = m_maprect_x + col*m_maprect_w + m_maprect_w/2;
        int minx = m_maprect_x + col*m_maprect_w + m_maprect_w*3;

        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
            if ( !m_enemy[i].isInit 
                 && (m_enemy[i].m_state != Macro.STATE_ENEMY_DEATH) 
                 && (m_enemy[i].m_PositionX >= maxx) 
                 && (m_enemy[i].m_PositionX <= minx) 
                 && (m_enemy[i].m_Row == row) )
            {
                if ( m_enemy[i].m_type == 8 ){
                    damage = 65535;
                }
                DoDamage( false, i, damage );
                m_enemy[i].ByAttack();
            }
        }
    }

    /**
     * The stab is placed at the cell's right edge and base line. If the stab pool is full, nothing
     * is created.
     */
    public void CreateStab( int damage, int row, int col )
    {
        int i;
        for ( i = 0; i < Macro.GAME_MAX_STAB; i++ ){
            if ( m_stab[i].isInit ){
                break;
            }
        }
        if ( i < Macro.GAME_MAX_STAB ){
            m_stab[i].CreateStab( m_ani, anidata_stab, img_stab, row, col, damage );
            m_stab[i].m_PositionX = m_maprect_x + col*m_maprect_w + m_maprect_w;
            m_stab[i].m_PositionY = m_maprect_y + row*m_maprect_h + m_maprect_h;
        }
    }

    /**
     * Damages living enemies in the three rows around row whose x lies from one cell left of the
     * cell's left edge to two cells right of it. With m_maprect_x = 0, m_maprect_w = 40 and col 3
     * that is 80 to 200.
     */
    public void Bomb( int damage, int row, int col )
    {
        m_global.PlayAudio( 8 );

        int maxx = m_maprect_x + col*m_maprect_w - m_maprect_w;
        int minx = m_maprect_x + col*m_maprect_w + m_maprect_w*2;

        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ )
        {
            if ( !m_enemy[i].isInit && (m_enemy[i].m_state != Macro.STATE_ENEMY_DEATH) 
                 && (m_enemy[i].m_PositionX >= maxx) 
                 && (m_enemy[i].m_PositionX <= minx) 
                 && (m_enemy[i].m_Row >= (row-1)) 
                 && (m_enemy[i].m_Row <= (row+1)) )
            {
                DoDamage( false, i, damage );
                m_enemy[i].ByAttack();
            }
        }

        // Explosion effects go on each of the 8 neighbouring cells inside a 4x9 grid. For example,
        // row 0, col 8 creates effects at (0,7), (1,7) and (1,8).
        if ( row > 0 && col > 0 ){
            CreateBomb( row-1, col-1 );
        }
        if ( row > 0 ){
            CreateBomb( row-1, col );
        }
        if ( row > 0 && col < 8 ){
            CreateBomb( row-1, col+1 );
        }
        if ( col > 0 ){
            CreateBomb( row, col-1 );
        }
        if ( col < 8 ){
            CreateBomb( row, col+1 );
        }
        if ( row < 3 && col > 0 ){
            CreateBomb( row+1, col-1 );
        }
        if ( row < 3 ){
            CreateBomb( row+1, col );
        }
        if ( row < 3 && col < 8 ){
            CreateBomb( row+1, col+1 );
        }
    }

    /**
     * The effect is placed at the cell's centre x and base line. If the bomb pool is full, nothing
     * is created.
     */
    public void CreateBomb( int row, int col )
    {
        int i;
        for ( i = 0; i < Macro.GAME_MAX_BOMB; i++ ){
            if ( m_bomb[i].isInit ){
                break;
            }
        }
        if ( i < Macro.GAME_MAX_BOMB ){
            m_bomb[i].CreateBomb( m_ani, anidata_bomb, img_bomb, row, col );
            m_bomb[i].m_PositionX = m_maprect_x + col*m_maprect_w + m_maprect_w/2;
            m_bomb[i].m_PositionY = m_maprect_y + row*m_maprect_h + m_maprect_h;
        }
    }

    /**
     * Applies skill 0's Value to every enemy pool entry, with no row or range test, and restarts
     * the fire overlay to play once.
     */
    public void Fire()
    {
        m_global.PlayAudio( 6 );

        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ ){
            DoDamage( false, i, m_global.m_skilldata[0].Value );
        }

        m_anifire.setAnimateIndex( 0 );
        m_anifire.setLoop( 1 );
        m_anifire.reset(); 
    }

    /**
     * Only starts the blizzard animation. ProcessFreeze calls Freeze once that animation has
     * stopped.
     */
    public void Blizzard()
    {
        m_global.PlayAudio( 7 );

        m_usefreeze = true;

        m_aniblizzard.setAnimateIndex( 0 );
        m_aniblizzard.setLoop( 1 );
        m_aniblizzard.reset(); 
    }

    /**
     * Calls ToFreeze on every enemy pool entry and arms the freeze timer with skill 1's Value,
     * after which ProcessFreeze ends the freeze.
     */
    public void Freeze()
    {
        for ( int i = 0; i < Macro.GAME_MAX_ENEMY; i++ )
        {
            m_enemy[i].ToFreeze(anidata_freeze, img_freeze);
        }
        m_freezetimer.timer = m_global.m_skilldata[1].Value;
        m_isfreeze = true;  
    }

    /**
     * Kills every living enemy. Any enemy with x below 0 is first moved to 0, so that CheckLose
     * stops reporting a loss while the enemy is still dying. mp and all hero and skill cooldowns
     * are then reset.
     */
    public void Revive()
    {
        int i = 0;
        
        for ( i = 0; i < Macro.GAME_MAX_ENEMY; i++ ) 
        {
            if ((m_enemy[i].isInit == false) && ( m_enemy[i].m_state != Macro.STATE_ENEMY_DEATH)) {
            	if (m_enemy[i].m_PositionX < 0) {
                	m_enemy[i].m_PositionX = 0;
                }
                KillEnemy(0, 0, i);
            }
        }

        m_mp = m_maxmp;
        for ( i = 0; i < 7; i++ ){
            m_global.m_herodata[i].CooldownTimer.timer = 0;
        }
        for ( i = 0; i < 2; i++ ){
            m_global.m_skilldata[i].CooldownTimer.timer = 0;
        }

        m_global.Revive();
    }

    /**
     * The value is added twice when m_global.m_doubleres is set, then capped. For example, 25 with
     * doubling raises m_res by 50 unless that passes Macro.RES_MAXRES.
     */
    public void AddRes( int Value )
    {
        this.m_res += Value;
        if(m_global.m_doubleres == true)
            this.m_res += Value;
        if ( m_res > Macro.RES_MAXRES ) {
            m_res = Macro.RES_MAXRES;
        }
    }

    /**
     * Hp is clamped at 0 instead of going negative, so Hp 30 hit by 50 becomes 0. ProcessHero and
     * ProcessEnemy then start the death.
     */
    public void DoDamage( boolean isHero, int target, int Attack )
    {
        if ( isHero ){
            if ( m_hero[target].m_Hp >= Attack )
            {
                m_hero[target].m_Hp -= Attack;
            }
            else
            {
                m_hero[target].m_Hp = 0;
            }
        }else{
            if ( m_enemy[target].m_Hp >= Attack )
            {
                m_enemy[target].m_Hp -= Attack;
            }
            else
            {
                m_enemy[target].m_Hp = 0;
            }
        }
    }

    /**
     * The level type chooses the skill, and types outside 0 to 3 cast nothing.
     */
    public void BossUseSkill()
    {
        if ( m_leveltype == 0 ){
            BossSkillBomb();
        }
        if ( m_leveltype == 1 ){
            BossSkillStab();
        }
        if ( m_leveltype == 2 ){
            BossSkillLightning();
        }
        if ( m_leveltype == 3 ){
            BossSkillWind();
        }
    }

    /**
     * Damage to heroes in the 3x3 block around a random cell is dealt at once. The animation is
     * then restarted, and ProcessBossSkill ends the skill when it stops.
     */
    public void BossSkillBomb()
    {
        m_global.PlayAudio( CGlobal.Random(2)+2 );
        
        m_bossskill = 0;
        m_bossskill_f1 = CGlobal.Random( REALITY_MAP_ROW );
        m_bossskill_f2 = CGlobal.Random( REALITY_MAP_COL );
        int bx = m_bossskill_f1-1;
        int by = m_bossskill_f2-1;
        for ( int i = 0; i < 3; i++ )
        {
            for ( int j = 0; j < 3; j++ )
            {
                if ( (bx+i) >= 0 && (bx+i) < REALITY_MAP_ROW 
                     && (by+j) >= 0 && (by+j) < REALITY_MAP_COL 
                     && m_heromap[bx+i][by+j] > -1 )
                {
                    DoDamage( true, m_heromap[bx+i][by+j], m_boss.m_Attack );
                    m_hero[m_heromap[bx+i][by+j]].Defence();
                }
            }
        }
        
        m_anibossbomb.setAnimateIndex( 0 );
        m_anibossbomb.setLoop( 1 );
        m_anibossbomb.reset();
    }

    /**
     * Picks two different rows: the second is the first plus an offset of 1 to 3, wrapped around.
     * With 4 rows, f1 = 2 and a random value of 2, f2 = 5 - 4 = 1.
     */
    public void BossSkillStab(){
        m_bossskill = 1;
        m_bossskill_f1 = CGlobal.Random( REALITY_MAP_ROW );
        m_bossskill_f2 = CGlobal.Random( REALITY_MAP_ROW-1 );
        m_bossskill_f2 += m_bossskill_f1 + 1;
        if ( m_bossskill_f2 > REALITY_MAP_ROW-1 ){
            m_bossskill_f2 -= REALITY_MAP_ROW;
        }
        m_bossskill_hit = false;

        m_anibossstab.setAnimateIndex( 0 );
        m_anibossstab.setLoop( 1 );
        m_anibossstab.reset();
    }

    /**
     * Counts the living heroes, picks a random ordinal among them and walks the pool to that hero.
     * For example, with living heroes at indexes 1, 4 and 6 and an ordinal of 1, index 4 is
     * chosen. m_bossskill_f1 holds the ordinal, then the pool index, and finally the hero's x for
     * painting.
     */
    public void BossSkillLightning(){
        m_bossskill = 2;
        int heronum = 0;
        for ( int i = 0; i < Macro.GAME_MAX_HERO; i++ ){
            if ( !m_hero[i].isInit && m_hero[i].m_state != Macro.STATE_HERO_DEATH ){
                heronum++;
            }
        }

        if ( heronum > 0 ){
            m_bossskill_f1 = CGlobal.Random( heronum );
            heronum = 0;
            int i; 
            for ( i = 0; i < Macro.GAME_MAX_HERO; i++ ){
                if ( !m_hero[i].isInit && m_hero[i].m_state != Macro.STATE_HERO_DEATH ){
                    heronum++;
                }
                if ( heronum == (m_bossskill_f1+1) ){
                    m_bossskill_f1 = i;
                    break;
                }
            }
            DoDamage( true, m_bossskill_f1, m_boss.m_Attack );
            m_hero[m_bossskill_f1].Defence();
            m_global.PlayAudio( CGlobal.Random( 2 )+2 );
            m_bossskill_f2 = m_hero[m_bossskill_f1].m_PositionY;
            m_bossskill_f1 = m_hero[m_bossskill_f1].m_PositionX;
            
            m_anibosslight.setAnimateIndex( 0 );
            m_anibosslight.setLoop( 1 );
            m_anibosslight.reset();
        }
    }

    /**
     * Starts the frame counter at 0 and sets the frames per column with integer division, so 45 /
     * 6 = 7 on a boss level.
     */
    public void BossSkillWind()
    {
        m_bossskill = 3;
        m_bossskill_f1 = 0;
        m_bossskill_f2 = 45 / REALITY_MAP_COL;

        m_anibosswind.setAnimateIndex( 0 );
        m_anibosswind.setLoop( 1 );
        m_anibosswind.reset();
    }

    /**
     * Credits every active crystal through AddRes, so doubling and the cap still apply, and
     * returns each crystal to the pool.
     */
    public void CalAllCrystal()
    {
        for ( int i = 0; i < Macro.GAME_MAX_CRYSTAL; i++ ){
            if ( !m_crystal[i].isInit ){
                AddRes( m_crystal[i].m_Value );
                m_crystal[i].RemoveCrystal();
            }
        }
    }
    
    /**
     * Reads m_resaward as pairs of award and threshold. If m_res is below m_resaward[1] it returns
     * m_resaward[0], else if below m_resaward[3] it returns m_resaward[2], and otherwise
     * m_resaward[4]. With thresholds 100 and 200 and m_res = 150, the result is m_resaward[2].
     */
    public int CalResAward() {
    
        int award;
        int i;
        
        for (i=0; i < 2; i++) {
            if (this.m_res < m_resaward[i*2+1]) {
                award = m_resaward[i*2];
                return award;
            }
        }
        
        award = m_resaward[i*2];
        return award;
    }
}
