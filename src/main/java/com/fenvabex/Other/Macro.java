/*
 * Holds the game's shared settings and codes: level and map sizes, limits on live objects, state
 * codes for each screen and entity, result codes, button and board indexes, tutorial steps,
 * timings and prices. Every member is a public static final field of a final class, so other code
 * reads them as Macro.NAME and nothing here changes at run time. Most fields are literal short,
 * int, boolean or String values, which Java treats as compile-time constants and copies into the
 * classes that use them, so an edited value takes effect there only after those classes are
 * recompiled. Codes are plain numbers compared by value, and different groups reuse the same
 * numbers, so a value means something only within the group it is checked against. MAKEENEMY_X is
 * the one field that takes its value from another class.
 */
package com.fenvabex.Other;

import com.game.Engine.Framework;

public final class Macro {

	/* ----------Game Level-------------------- */
	/* ----------Game Level-------------------- */
	public static final short GAME_LEVEL=28;//游戏关的数量
	/**
	 * Together with GAME_MAP_COL this gives a 4 by 9 grid of 36 cells. GAME_MAX_HERO, at 40, is
	 * larger than that cell count.
	 */
	public static final short GAME_MAP_ROW=4;//游戏的关卡行数4
	public static final short GAME_MAP_COL=9;//游戏的关卡列数9
	public static final short GAME_MAX_HERO=40;//游戏最大英雄数量
	public static final short GAME_MAX_ENEMY=15;//游戏最大敌方数量
	/**
	 * Works alongside GAME_MAX_ENEMY: 15 enemies in total against this limit of 5.
	 * MAKEENEMY_OVERMAXENEMY and MAKEENEMY_OVERALLMAXROWENEMY further down are the result codes
	 * named after these two limits.
	 */
	public static final short GAME_MAX_ENEMY_ROW=5;//游戏敌方最大列数
	public static final short GAME_INITHERO=2;//游戏初始的英雄数量
	public static final short GAME_MAX_STAB=32;//游戏最大抛物线飞行物数量
	public static final short GAME_MAX_SHOTS=64;//游戏最大射击物数量
	public static final short GAME_MAX_CRYSTAL=32;//最大水晶数量
	public static final short GAME_MAX_BOMB=32;//最大炸弹数量
	/**
	 * A bare file name with no directory part. Renaming it means data saved under the old name is
	 * no longer opened under this name.
	 */
	public static final String SAVEFILE="sanvszom.sav";
	
	/* ----------Game AI------------------------- */
	/* ----------Game AI------------------------- */
	public static final short HAVEATTACKPOINT_HERO=3;
	
	/* ----------Game Explain Type--------------- */
	/* ----------Game Explain Type--------------- */
	public static final short HERO_KIND=7;
	public static final short ENEMY_KIND=13;
	public static final short SKILL_KIND=3;
	public static final short SHOTS_KIND=2;
	
	/* ----------Game Skill--------------------- */
	/* ----------Game Skill--------------------- */
	public static final short INITIATIVE_SKILL=2;
	/**
	 * Numbers in this group repeat: 6 is used by both LVBU and HULAOGUAN, 2 by CHIBI and NINGSHEN,
	 * and 1 by XIAOQIAO and TONGGUAN. INITIATIVE_SKILL is also 2. Because Java rejects duplicate
	 * case labels, one switch cannot list both names of such a pair as separate cases.
	 */
	public static final short LVBU=6;//吕布
	public static final short DINGJUNSHAN=3;//定军山
	public static final short CHIBI=2;//赤壁
	public static final short ZHENHUNTA=9;//镇魂塔
	public static final short HANZHONG=5;//汉中
	public static final short GUANDU=4;//官渡
	public static final short HULAOGUAN=6;//虎牢关
	public static final short XIAOQIAO=1;//小乔
	public static final short SIWANGGU=7;//死亡谷
	public static final short CHARIOT=8;//战车
	public static final short TONGGUAN=1;//潼关
	public static final short NINGSHEN=2;//凝神
	/* ----------Game Hero------------------------- */
	/* ----------Game Hero------------------------- */
	public static final short CAOCAO=0;//曹操
	public static final short ZHUGELIANG=3;//诸葛亮
	public static final short ZHANGFEI=2;//张飞
	public static final short NINJA=7;//忍者
	public static final short ZUZHOUDI=8;
	public static final short ZHOUYU=5;//周瑜
	public static final short GUOJIA=4;//郭嘉
	public static final short YILING=0;
	public static final short YANBAO=0;
	public static final short BINGFENG=1;
	
	/* ----------Menu UI------------------------- */
	/* ----------Menu UI------------------------- */
	public static final short MENUUI_CAMPAIGN=0;
	public static final short MENUUI_SOUND=1;
	public static final short MENUUI_HELP=2;
	public static final short MENUUI_ABOUT=3;
	public static final short MENUUI_EXIT=4;
	public static final short MENUUI_MORE=5;
	
	/**
	 * The menu screen uses 1 for ACTIVATE. The campaign, map, prepare and game screens use 1 for
	 * SYSTEM instead.
	 */
	public static final short STATE_MENUUI_NORMAL = 0;
	public static final short STATE_MENUUI_ACTIVATE = 1;
	
	/* ----------Campaign UI------------------------- */
	/* ----------Campaign UI------------------------- */
	public static final short CAMPAIGN_NUM=4;
	/**
	 * Read as CHARGEONCE[n] for n from 0 to 5. It is true at 0, 2 and 3 and false at 1, 4 and 5.
	 * An n of 6 or more throws ArrayIndexOutOfBoundsException, and a negative n throws the same
	 * exception. The *_INDEX markers near the prices also span 0 to 5.
	 */
	public static final boolean []CHARGEONCE={true,false,true,true,false,false};//是否是一次性计费点
	
	/**
	 * Campaign, map, prepare and game screens all use 0 for NORMAL and 1 for SYSTEM, so code
	 * shared across those screens sees the same two numbers. Values from 2 upward mean different
	 * things on each screen.
	 */
	public static final short STATE_CAMPAIGNUI_NORMAL = 0;
	public static final short STATE_CAMPAIGNUI_SYSTEM = 1;
	public static final short STATE_CAMPAIGNUI_PASS=2;
	public static final short STATE_CAMPAIGNUI_FAIL=3;
	
	public static final short SYSTEM_CONTINUE=0;
	public static final short SYSTEM_SOUND=1;
	public static final short SYSTEM_HELP=2;
	public static final short SYSTEM_BACKCAMPAIGN=3;
	public static final short SYSTEM_BACKMENU=4;
	/**
	 * This is one past SYSTEM_BACKMENU (4), so it equals the count of in-game system buttons 0 to
	 * 4. A loop written as i < SYSTEM_BTNNUM_INGAME visits each of them once.
	 */
	public static final short SYSTEM_BTNNUM_INGAME=5;
	
	/* ----------Map UI------------------------- */
	/* ----------Map UI------------------------- */
	public static final int MAKEENEMY_X=Framework.SCREEN_WIDTH;
	public static final short MAP_MOVESPEED=10;
	
	public static final short STATE_MAPUI_NORMAL = 0;
	public static final short STATE_MAPUI_SYSTEM = 1;
	public static final short STATE_MAPUI_HIDDENAPPEAR=2;
	public static final short STATE_MAPUI_HIDDENTIP=3;
	
	public static final short HIDDEN_LEVEL_HIDE=0;
	public static final short HIDDEN_LEVEL_OPEN=1;
	public static final short HIDDEN_LEVEL_PASS=2;
	
	/* ----------Prepare UI------------------------- */
	/* ----------Prepare UI------------------------- */
	public static final short RES_ALIVEFRAME=300;
	/**
	 * Declared int like the other timing values. RES_MAXRES and FRENZY_TIME must be int, because
	 * 99999 and 60000 exceed Short.MAX_VALUE (32767) and would not compile as short.
	 */
	public static final int RES_AUTOADDDELAY=10000;
	public static final short RES_AUTOADDRES=50;
	public static final short RES_INITIALRES=500;
	public static final int RES_MAXRES=99999;
	public static final short RES_HEAPNUM=3;
	public static final short RES_COMPUTE_HEIGHT=20;
	public static final short RES_OFFSET=7;
	public static final short RES_WAITFRAME=20;
	public static final short RES_MOVESPEED=10;
	public static final short RES_TARGET_X=100;
	public static final short RES_TARGET_Y=5;
	/**
	 * Fields set to the literal false (this one, ENABLE_FRENZY and PREPAREUI_USEARROW) are
	 * constant expressions. javac may leave out any code inside if (Macro.RES_AUTOCOLLECT), so
	 * switching one to true only takes effect after the using classes are recompiled.
	 */
	public static final boolean RES_AUTOCOLLECT=false;
	public static final short RES_AWARD_GRADE=3;
	public static final short RES_AWARD_DATA=5;
	
	public static final boolean ENABLE_FRENZY=false;
	public static final int FRENZY_TIME=60000;
	public static final int HERO_INIT_ATTACKDELAY=500;
	public static final boolean CHECK_WHEN_SELECT=true;

	public static final short STATE_PREPAREUI_NORMAL = 0;
	public static final short STATE_PREPAREUI_SYSTEM = 1;
	public static final short STATE_PREPAREUI_UPGRADE=2;
	public static final short STATE_PREPAREUI_BUYGOLD=3;
	public static final short STATE_PREPAREUI_DOUBLERES=4;
	public static final short STATE_PREPAREUI_NOCOOLDOWN=5;
	public static final short STATE_PREPAREUI_BUYJADE=6;
	public static final short STATE_PREPAREUI_LOCK=7;
	/**
	 * Prepare-screen states run from 0 to 8 with no gaps.
	 */
	public static final short STATE_PREPAREUI_FOUCRSMS=8;
	
	public static final short SYSTEM_PREPARE_CONTINUE=0;
	public static final short SYSTEM_PREPARE_SOUND=1;
	public static final short SYSTEM_PREPARE_HELP=2;
	public static final short SYSTEM_PREPARE_BACKMENU=3;
	/**
	 * This is 4, the count of SYSTEM_PREPARE_* buttons 0 to 3, in the same way
	 * SYSTEM_BTNNUM_INGAME counts the in-game buttons.
	 */
	public static final short SYSTEM_BTNNUM_PREPARE=4;
	public static final short SYSTEM_BTNNUM_MENUUI=6;
	
	public static final short OPTTEXT_UPGRADE=0;
	public static final short OPTTEXT_VIEW=1;
	public static final short OPTTEXT_REBURN=2;
	public static final short OPTTEXT_ENTER=3;
	public static final short OPTTEXT_EXCHANGE=4;
	public static final short OPTTEXT_OPEN=5;
	public static final short OPTTEXT_CLOSE=6;
	/**
	 * This is 7, the count of OPTTEXT_* entries 0 to 6, so it can size an array holding one text
	 * per option.
	 */
	public static final short OPTTEXT_NUM=7;
	
	public static final int SETHERO_SELECTBACK_COLOR1=0x2a9ff;//设置区域背景色1
	public static final int SETHERO_SELECTBACK_COLOR2=0x172fe;//设置区域背景色2
	
	/**
	 * Together with the five markers below it, this covers 0 to 5 with no gaps. ACTIVEGAME_INDEX
	 * takes 0 even though it is listed last.
	 */
	public static final int BUYGOLD_INDEX=1;//购买金币标记
	public static final int DOUBLERES_INDEX=2;//双倍资源标记
	public static final int NOCOOLDOWN_INDEX=3;//无冷却时间标记
	public static final int BUYJADE_INDEX=4;//购买玉石标记
	public static final int ACTIVEGAME_INDEX=0;//激活游戏标记
	public static final int REVIVE_INDEX=5;//复活标记
	/**
	 * BOARD, ACTIVATE and TEACH back colours hold the same value but are separate fields, so each
	 * one can be changed without affecting the others.
	 */
	public static final int BOARD_BACKCOLOR=0xc08;//计费点背景色
	public static final int ACTIVATE_BACKCOLOR=0xc08;
	public static final int TEACH_BACKCOLOR=0xc08;
	
	/**
	 * GOLD_BUYGOLD, at 100000, needs int. The other prices here would fit in a short but are
	 * declared int as well.
	 */
	public static final int GOLD_BUYGOLD=100000;
	public static final int GOLD_BUYJADE=500;
	public static final int GOLD_PRESENTASGIFT=20000;
	public static final int GOLD_PRESENTJADE=100;
	public static final int GOLD_PRESENTSPECIAL=40000;
	
	public static final boolean PREPAREUI_USEARROW=false;
	
	/* ----------Victory Board------------------- */
	/* ----------Victory Board------------------- */
	public static final short VICTORY_CONTINUE=1;
	/**
	 * Back-to-menu is 0 on both the victory board and the lose board. VICTORY_BTNNUM (2) and
	 * LOSE_BTNNUM (3) each equal the number of buttons defined for that board.
	 */
	public static final short VICTORY_BACKMENU=0;
	public static final short VICTORY_BTNNUM=2;
	/* ----------Lose Board------------------- */
	/* ----------Lose Board------------------- */
	public static final short LOSE_REVIVE=1;
	public static final short LOSE_BACKCAMPAIGN=2;
	public static final short LOSE_BACKMENU=0;
	public static final short LOSE_BTNNUM=3;
	
	/* ----------WaveCome Board------------------ */
	/* ----------WaveCome Board------------------ */
	public static final short WAVECOME_NULL=0;
	public static final short WAVECOME_PRE=1;
	public static final short WAVECOME_SHOW=2;
	public static final int WAVECOME_PRE_TIME=10000;
	public static final int WAVECOME_SHOW_TIME=5000;
	/**
	 * WAVECOME_PRE_TIME plus WAVECOME_SHOW_TIME is 10000 + 5000 = 15000, which is 5000 less than
	 * this value.
	 */
	public static final int WAVECOME_TIME=20000;
	
	/* ----------Game State-------------------- */
	/* ----------Game State-------------------- */
	public static final short STATE_GAMEUI_NORMAL = 0;
	public static final short STATE_GAMEUI_SYSTEM = 1;
	public static final short STATE_GAMEUI_VICTORY = 2;
	public static final short STATE_GAMEUI_LOSEGAME = 3;
	public static final short STATE_GAMEUI_GAINHERO=4;
	public static final short STATE_GAMEUI_TIPHERO=5;
	public static final short STATE_GAMEUI_INTROENEMY=6;
	/**
	 * Game-screen states run from 0 to 7 with no gaps. LOSEGAMECHARGE, at 7, comes after the other
	 * seven.
	 */
	public static final short STATE_GAMEUI_LOSEGAMECHARGE = 7;
	
	/* ----------Enemy State-------------------- */
	/* ----------Enemy State-------------------- */
	public static final short STATE_ENEMY_STAY = 0;
	public static final short STATE_ENEMY_ATTACK = 1;
	public static final short STATE_ENEMY_MOVE = 2;
	public static final short STATE_ENEMY_DEATH = 3;
	
	/**
	 * Stay is 0, attack is 1 and move is 2 both here and in the STATE_ENEMY_* codes above, but
	 * these are separate fields. SP2_ENEMY_ACTION_BYATTACK shares 0 with SP2_ENEMY_ACTION_STAY.
	 */
	public static final short SP2_ENEMY_ACTION_STAY = 0;
	public static final short SP2_ENEMY_ACTION_MOVE = 2;
	public static final short SP2_ENEMY_ACTION_MOVESTAY = 3;
	public static final short SP2_ENEMY_ACTION_BYATTACK = 0;
	public static final short SP2_ENEMY_ACTION_ATTACK=1;
	public static final short SP2_DEATH_ENEMY = 0;
	
	/* ----------Boss State-------------------- */
	/* ----------Boss State-------------------- */
	public static final short STATE_BOSS_STAY = 0;
	public static final short STATE_BOSS_ATTACK = 1;
	public static final short STATE_BOSS_TODEATH = 2;
	public static final short STATE_BOSS_DEATH = 3;
	/**
	 * HIDE is placed after DEATH, at 4, so the earlier boss states keep the values 0 to 3.
	 */
	public static final short STATE_BOSS_HIDE=4;
	
	/* ----------Hero State-------------------- */
	/* ----------Hero State-------------------- */
	public static final short STATE_HERO_STAY = 0;
	public static final short STATE_HERO_ATTACK = 1;
	public static final short STATE_HERO_DEFENCE = 2;
	public static final short STATE_HERO_DEATH = 3;
	
	/**
	 * Hero action numbers 0 to 2 match STATE_HERO_STAY, STATE_HERO_ATTACK and STATE_HERO_DEFENCE.
	 * There is no action for STATE_HERO_DEATH (3); SP2_DEATH_HERO is a separate field set to 0.
	 */
	public static final short SP2_HERO_ACTION_STAY = 0;
	public static final short SP2_HERO_ACTION_ATTACK = 1;
	public static final short SP2_HERO_ACTION_DEFENCE = 2;
	
	public static final short SP2_DEATH_HERO = 0;
	
	
	/* ----------Hero Action-------------------- */
	/* ----------Hero Action-------------------- */
	public static final short USESKILL_SUCCESS = 0;
	public static final short USESKILL_NOENOUGHMP = 2;
	public static final short USESKILL_NOTPREPARE = 1;
	public static final short USESKILL_OTHER = 3;
	
	public static final short BUILDHERO_SUCCESS = 0;
	public static final short BUILDHERO_NOENOUGHRES = 2;
	public static final short BUILDHERO_NOTPREPARE=1;
	public static final short BUILDHERO_OTHER = 3;
	
	public static final short MAKEENEMY_SUCCESS = 0;
	public static final short MAKEENEMY_OVERMAXENEMY = 1;
	public static final short MAKEENEMY_OVERALLMAXROWENEMY = 2;
	public static final short MAKEENEMY_OTHER = 3;
	
	/* ----------Tips-------------------- */
	/* ----------Tips-------------------- */
	public static final short TIPS_NOENOUGHRES = 2;
	public static final short TIPS_NOENOUGHMP = 3;
	public static final short TIPS_NOTPREPARE=1;
	public static final short TIPS_NOTUNLOCK=4;
	public static final short TIPS_NUM=6;
	public static final int TIPS_SCREEN_TIME=1000;
	public static final int TIPS_SCREEN_TEXTCOLOR=0xffff00;
	
	/* ----------Teach-------------------- */
	/* ----------Teach-------------------- */
	public static final short STATE_TEACH_NULL=0;
	public static final short STATE_TEACH_GAME_DIALOG1=1;
	public static final short STATE_TEACH_GAME_INTROHERO1=2;
	public static final short STATE_TEACH_GAME_PICKRES=3;
	public static final short STATE_TEACH_GAME_INTROHERO2=4;
	public static final short STATE_TEACH_GAME_INTROHERO3=5;
	public static final short STATE_TEACH_GAME_INTROHERO4=6;
	public static final short STATE_TEACH_GAME_INTROHERO5=7;
	public static final short STATE_TEACH_GAME_INTROHERO6=8;
	public static final short STATE_TEACH_GAME_INTROHERO7=9;
	public static final short STATE_TEACH_GAME_SELECT=10;
	public static final short STATE_TEACH_GAME_BUILD=11;
	public static final short STATE_TEACH_GAME_DIALOG2=12;
	public static final short STATE_TEACH_GAME_LOSE=13;
	public static final short STATE_TEACH_GAME_DIALOG3=14;
	public static final short STATE_TEACH_GAME_SKILL1=15;
	public static final short STATE_TEACH_GAME_SKILL1_WAIT=16;
	public static final short STATE_TEACH_GAME_SKILL2=17;
	public static final short STATE_TEACH_GAME_DIALOG4=18;
	
	public static final short STATE_TEACH_PREPARE_DIALOG1=19;
	public static final short STATE_TEACH_PREPARE_INTROUPGRADE=20;
	public static final short STATE_TEACH_PREPARE_UPGRADEBOARD=21;
	public static final short STATE_TEACH_PREPARE_UPGRADE=22;
	public static final short STATE_TEACH_PREPARE_DIALOG2=23;
	public static final short STATE_TEACH_PREPARE_AIM=24;
	
	/**
	 * If counted from zero, both fall inside the GAME_MAP_ROW by GAME_MAP_COL grid: column 4 of 0
	 * to 8 and row 1 of 0 to 3.
	 */
	public static final short TEACH_HERO_COL=4;
	public static final short TEACH_HERO_ROW=1;
	
	/*---------------怪兽来啦----------------*/
	/*---------------怪兽来啦----------------*/
	public static final short BOSS_POSITION_X=415;
	public static final short BOSS_POSITION_Y=188;
	
	/* ----------Sp1------------------------ */
	/* ----------Sp1------------------------ */
	/* ----------教学对话-------------------------*/
	/* ----------教学对话-------------------------*/
	public static final short SP2_TEACH_DIALOG=0;
	public static final short SP2_TEACH_INTROHERO1=1;
	public static final short SP2_TEACH_INTROPICKRES=2;
	public static final short SP2_TEACH_INTROHERO2=3;
	public static final short SP2_TEACH_INTROHERO3=4;
	public static final short SP2_TEACH_INTROHERO4=5;
	public static final short SP2_TEACH_INTROHERO5=6;
	public static final short SP2_TEACH_INTROHERO6=7;
	public static final short SP2_TEACH_INTROHERO7=8;
	public static final short SP2_TEACH_SKILL1=14;
	public static final short SP2_TEACH_SKILL2=13;
	public static final short SP2_TEACH_INTROAIM=17;
	public static final short SP2_TEACH_INTROUPGRADE=16;
	public static final short SP2_TEACH_SELECT=9;
	public static final short SP2_TEACH_BUILD=10;
	
	
	/* ----------Explain Board--------------------- */
	/* ----------Explain Board--------------------- */
	public static final short SP2_BOARD_UPGRADE=0;
	public static final short SP2_BOARD_VIEW=1;
	public static final short SP2_BOARD_SYSPREPARE=3;
	public static final short SP2_BOARD_BUYGOLD=5;
	public static final short SP2_BOARD_BUYJADE=7;
	public static final short SP2_BOARD_DOUBLERES=4;
	public static final short SP2_BOARD_NOCOOLDOWN=6;
	public static final short SP2_BOARD_VICTORY=8;
	public static final short SP2_BOARD_LOSE=9;
	public static final short SP2_BOARD_SYSINGAME=11;
	public static final short SP2_BOARD_ACTIVATE=12;
	public static final short SP2_BOARD_SYSPREPARE_NOSOUND=13;
	public static final short SP2_BOARD_SYSINGAME_NOSOUND=14;
	public static final short SP2_BOARD_TIP=15;
	public static final short SP2_BOARD_HIDDEN1=16;
	public static final short SP2_BOARD_HIDDEN2=17;
	public static final short SP2_BOARD_HIDDEN3=18;
	public static final short SP2_BOARD_HIDDEN4=19;
	public static final short SP2_BOARD_UPGRADE_INTEACH=24;
	public static final short SP2_BOARD_GAINHEROTIP=21;
	public static final short SP2_BOARD_LOCKHEROTIP=20;
	public static final short SP2_BOARD_BUYGOLD2=22;
	public static final short SP2_BOARD_BUYJADE2=23;
	
	public static final short SP2_BOARD_INTROENEMY=25;
	
	
	/* ----------Map Infomation-------------------- */
	/* ----------Map Infomation-------------------- */
	public static final short SP2_GAMEINFO_HERO_RECT_INDEX=1;
	public static final short SP2_GAMEINFO_HERO_INDEX=8;
	public static final short SP2_GAMEINFO_SKILL_RECT_INDEX=8;
	public static final short SP2_GAMEINFO_SKILL1_INDEX=15;
	public static final short SP2_GAMEINFO_SKILL2_INDEX=18;
	public static final short SP2_GAMEINFO_PREPARE_HERO_INDEX=5;
	public static final short SP2_GAMEINFO_PREPARE_RELIEF_INDEX=10;
	public static final short SP2_GAMEINFO_PREPARE_SKILL_INDEX=11;
	public static final short SP2_GAMEINFO_MAP_ARROW=8;
	public static final short SP2_GAMEINFO_MAP_FLAG=15;
	public static final short SP2_GAMEINFO_MAP_LOCK=22;
	
	/* ----------MAP UI-------------------- */
	/* ----------MAP UI-------------------- */
	public static final short SP2_BUTTON_GAME = 0;
	public static final short SP2_BUTTON_MAP = 1;
	public static final short SP2_BUTTON_PREPARE_HERO = 2;
	public static final short SP2_BUTTON_BLANK = 3;
	public static final short SP2_BUTTON_PREPARE_BUY = 4;
	public static final short SP2_BUTTON_PREPARE_UPGRADE = 5;
	public static final short SP2_BUTTON_SYSPREPARE = 6;
	public static final short SP2_BUTTON_AID = 7;
	public static final short SP2_BUTTON_VICTORY = 8;
	public static final short SP2_BUTTON_LOSE= 9;
	public static final short SP2_BUTTON_SYSINGAME = 10;
	public static final short SP2_BUTTON_MENUUI = 11;
	public static final short SP2_BUTTON_SYSPREPARE_NOSOUND=12;
	public static final short SP2_BUTTON_SYSINGAME_NOSOUND=13;
	public static final short SP2_BUTTON_MENUUI_NOSOUND=14;
	public static final short SP2_BUTTON_CAMPAIGN=15;
	public static final short SP2_BUTTON_GAINHERO=16;
	
	
	
	/* ----------Sp2------------------------ */
	/* ----------Sp2------------------------ */
	public static final short SP2_SHOTS_ACTION = 0;
	public static final short SP2_STAB_ACTION = 0;
	public static final short SP2_BOMB_ACTION = 0;
	public static final short SP2_RES_ACTION = 0;
	public static final short SP2_BOSSWIND_FRAME = 45;
	/**
	 * Freeze actions run from 0 to 2, and SP2_FREEZE_FRAME_ING (3) follows right after them.
	 */
	public static final short SP2_FREEZE_ACTION_BEGIN = 0;
	public static final short SP2_FREEZE_ACTION_ING = 1;
	public static final short SP2_FREEZE_ACTION_OVER = 2;
	public static final short SP2_FREEZE_FRAME_ING = 3;
	
	/* ----------Shots information---------------- */
	/* ----------Shots information---------------- */
	public static final int SHOTS_SLOW_TIME=3000;
	public static final short SHOTS_HERO_DIFFER=1;
	public static final short SHOTS_MOVE=6;
	
	/*---------八方位对应帧----------*/
	/*---------八方位对应帧----------*/
	public static final short MOVE_FRAME=4;

}
