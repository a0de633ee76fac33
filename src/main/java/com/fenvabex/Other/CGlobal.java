/*
 * Holds the game's shared state and services: fixed text tables, music and sound-effect playback,
 * the charge flow, save-file I/O, unit stat tables and the upgrade economy that spends gold and
 * jade. CreateResource must run before the sound or charge methods, because it builds the CSound
 * and AudioPlayer objects and resets the charge fields. loadData must fill the hero, skill and
 * enemy tables before calculateData turns them into per-level HeroData and SkillData. loadSave and
 * writeSave share one fixed binary field order, and every method that changes currency or levels
 * calls writeSave at once. HideNotify and ShowNotify pause and resume music, except while
 * ProcessSMS is waiting for a charge result.
 */
package com.fenvabex.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.game.Engine.CFile;
import com.game.Engine.CSound;
import com.game.Engine.Debug;
import com.game.Engine.Font;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.Touch;

import java.util.Random;

public class CGlobal {
	
	/**
	 * One description per map level, in level order, shown in that level's dialog.
	 */
	public static final String[] MapLevelDialogString={
		"源于尧时，高士许由牧耕此地，洗耳于颍水之滨而得名。首战要强力哦！",
		"又称汜水关，有“一夫当关，万夫莫开”之势。你与奉先谁更猛呢？",
		"战国时期，齐威王封邹忌当下邳的成侯，自此开始称该地为“下邳”。",
		"滇文化的发祥地。僵尸在此地肆无忌惮，可能与古老的巫夷遗迹有关。",
		"因南临乌巢泽而得名。曹操当初夜袭乌巢，焚毁袁绍军粮，大败袁军于此。",
		"沃野百里八水竞流，物华天宝人杰地灵。谁也不希望它变成人间地狱。",
		"北依秦岭，南频巴山，中间就是汉中平原。这里是我军最重要的粮仓。",
		"又称凤鸣岐山。传说有一只凤凰栖息于此，起飞时鸣叫一声形成此山。",
		"三面环水，成为历代兵家必争之地。控制这里可以阻挡僵尸大军东进。",
		"华夏始祖伏羲诞生于此，又有“羲皇故里”之称。为了先祖的荣耀，冲！",
		"又名街泉亭，相传是由陇城的一口年代久远的泉而得名。不知被污染没有。",
		"最早记载来自于周代。我们已和当地住民结盟，他们会协助你打退敌军！",
		"吴国置夏口督屯于江南，位于汉水下游入长江处。东吴重镇，绝对不能丢！",
		"东、南紧邻秦淮河。我们要夺回水路，这是联军粮草补给的最重要通道。",
		"它的前身是楚国国都“郢”。探马回报有体型巨大的敌人出现在此，小心。",
		"湖北东部重镇。如果攻陷这里，联军就可长驱直入，收复被占的东部地区。",
		"魏将张辽曾大败孙权十万大军的逍遥津战役，此刻孙权心情应该很复杂吧。",
		"荆山东支南下所形成的冈岭地带，古曰“当阳长坂”，联军最前方的阵线！",
		"这是连接人间与二次元世界的通道，大量魔军源源不断的从这里涌出。",
		"进入魔界之后的第一站，无尽的沙漠将吞噬任何胆敢入侵魔界的敌人。",
		"地形广袤，视野开阔。三国联军要与敌人进行最大规模的一场军团作战！",
		"看似寂静的古刹，潜伏着数以万计的恶魔与僵尸，是魔军重要的兵工厂。",
		"通过这里，胜利就在眼前。魔城的最后一道屏障，由精锐部队和毒气防御。",
		"魔王的怒吼震惊百里。终结乱世的最后一战，我们的希望寄托在你身上了！",
		"从没有人到过那。只从传说依稀知道那是囚禁远古凶兽九幽蟠龙的宫殿。",
		"火红色的山体和恢宏的建筑，布满了阵法与禁制。无数神兵沉睡于此。",
		"恶魔之眼监视着人间一举一动，妄图在人类最混乱的时候给予致命一击。",
		"各大恶魔、僵尸统领被封印于此，如果能顺利通过炼狱，你将成为最强的神！"
	};
	/**
	 * One line per hero, in the same index order as m_herolevel, m_hero and HeroLockLevel (seven
	 * entries).
	 */
	public static final String[] UpgradeHeroIntroString={
		"生产资源，出战必备",
		"远程攻击的主力武将",
		"经典肉盾，阻挡敌人",
		"冰冻减速，攻击忍者",
		"九格范围超强的自爆",
		"地刺攻击可秒杀战车",
		"超强近战，可攻可防"
	};
	/**
	 * One line per skill, indexed like m_skilllevel and m_skill (three entries).
	 */
	public static final String[] UpgradeSkillIntroString={
		"全屏范围大威力技能",
		"冻结屏幕内所有敌人",
		"升级可提高内力上限"
	};
	/**
	 * One line per enemy type, indexed like m_enemy and m_introenemy (thirteen entries).
	 */
	public static final String[] EnemyIntroString={
		"步兵僵尸：最初级的僵尸，使用小乔就可以轻松消灭了！",
		"杀手僵尸：血量和攻击力较强，最好升级武将干掉它们！",
		"吸血蝙蝠：速度快，血量低。炎爆技能可以灭掉一大批！",
		"丧尸狗：超快的速度和中等血量，多使用冰封配合武将！",
		"巨人僵尸：高攻高防。要记得使用冰封和炎爆两个技能！",
		"死亡树：移动缓慢血量高。使用郭嘉可以造成巨大伤害！",
		"僵尸统领：超高攻与防。必须大量使用郭嘉和技能才行！",
		"忍者僵尸：可躲过普通攻击，须用诸葛亮才能攻击到它。",
		"亡灵战车：虽然体积巨大，但是使用周瑜可以一击秒杀！",
		"九幽蟠龙：强力龙息会释放到战场中任意的九格区域中！",
		"招魂使：释放两排地刺，对所有地刺上的武将造成伤害！",
		"魔眼：每隔一段时间对随机任意一个武将发动雷电攻击！",
		"铁血魔王：不断召唤强大的飓风攻击战场上的所有地方！"
	};
	public static final String[] MapUIDialogString={
		"夷陵，长江中上游分界，控制此处上控巴蜀，下引荆襄。我们夺取此处，可防止僵尸扩散！",
		"潼关，北临黄河，南踞山腰。一直是历来兵家必争之地！昔日有马超镇守，如今全靠你了！",
		"赤壁，湖北东南部重镇。与僵尸军团争夺最激烈的战场。扭转战事在此一举，借东风上啊！",
		"定军山，古有得定军山则得汉中，得汉中则定天下之称。黄忠成名于此，你不会比他老吧！",
		"官渡，滇文化的发祥地。传闻与僵尸军团有些紧密联系。像大败袁绍一样重创僵尸军团吧！",
		"汉中，“秦巴天府”。失去此地则天下必亡，三国心脏。刘备得了这里，简直是便宜他了！",
		"虎牢关，山岭交错，自成天险。必需一员无双猛将镇守！不要犹豫，快些招募吕布登场吧！",
		"死亡谷，浊气四散，百里之内毫无生机。已是外围战场！攻入僵尸要塞的第一战，不能输！",
		"诅咒地，上古之神的诅咒密布。每一步都会是生死抉择！僵尸由上古之神操纵，必须拿下！",
		"镇魂塔，古神一旦破塔而出，天下将会变成真正的死地！为了三国帅哥和美女，你就从吧！",
		"这里的敌人太过强大，请完成前面战役增强实力再来吧！",
		"这些战役只是冰山一角，后面还有更多恐怖敌人！开启更多关卡，同时赠送战神吕布！",
		"请选择要参加的战役，别忘了升级你的武将和技能！",
		"恭喜通关，现在可以反复挑战前面关卡了，加油吧！",
		"看！一座魔城出现了！快率军讨伐他们！大量转生宝藏等待着你！"
	};
	/**
	 * Gameplay hints with no index meaning.
	 */
	public static final String[] TipsString={
		"升级后的武将和技能，能力都会有很大增长。出战前一定要看一看是否升级！",
		"援军界面中提供超便捷的服务。包括兑换金币和昊玉、取消冷却、资源双倍！",
		"周瑜的地面攻击可以秒杀战车，诸葛亮可以攻击到瞬间移动状态的忍者僵尸！",
		"不要只关注武将哦！强力的技能和精确的释放时机可以起到起死回生的作用！",
		"武将升满级后可以转生使属性翻倍。你可以反复挑战隐秘关卡获得更多昊玉！",
		"战斗中将新的武将放置在已有武将的位置，新的武将会直接替换已有的武将！"
	};
	/**
	 * Entries 0 to 3 introduce the four campaigns, 4 to 6 are the lock messages, 7 to 9 announce
	 * each newly opened campaign, and the last is the all-clear message.
	 */
	public static final String[] CampaignDialogString={
		"由曹氏父子统帅的魏国，是抵抗僵尸军团的最北防线。你需要立即前往支援，刻不容缓！",
		"南方已陷入艰苦的拉锯战。刘备的蜀军四面受敌，他希望你前往蜀国发挥优秀指挥才能！",
		"东南沿海是整个战场的大后方，目前被敌人包抄。孙权已发布命令，要求保障后方安全！",
		"西北茫茫大漠，魔城拔地而起。恐怖敌人的最终秘密就深藏在这里。你并不是孤军奋战！",
		"需要完成魏国全部战役，才能进入蜀国战场。",
		"需要完成蜀国全部战役，才能进入吴国战场。",
		"需要完成吴国全部战役，才能进入魔城战场。",
		"蜀国战场已开启，继续消灭万恶的僵尸吧",
		"吴国战场已开启，继续消灭万恶的僵尸吧",
		"魔城战场已开启，继续消灭万恶的僵尸吧",
		"恭喜通关，现在可以反复挑战前面关卡了，加油吧！"
	};
	/**
	 * Entries come in consecutive pairs, and each pair is one sentence split across two display
	 * lines, so an even index is always followed by its continuation.
	 */
	public static final String[] GameTeachDialogString={
		"欢迎你英雄，战况紧急，你能来真是太",//0
		"好了。首先熟悉一下麾下的武将吧！",		//1
		"三国名将全部由你指挥，现在派他们出",//2
		"战。首秀让敌人印象深刻些吧！",		//3
		"危险！僵尸太多啦。快使用技能消灭他",//4
		"们！",																//5
		"太强大了！你将成为三国的救世主。立",//6
		"即去战场吧，横扫敌人，一统天下！",	//7
		"这里是军营，你可以为麾下的武将和技",//8
		"能升级，级别越高能力越强！",			//9
		"随着战役越来越激烈，你需要给所有武",//10
		"将升级，这样才有能力对抗僵尸！",		//11
	};
	
	/**
	 * As with the dialog table, each even index and the next odd index form a two-line caption.
	 */
	public static final String[] GameTeachBattleString={
		"获得资源，可以",//0
		"使更多武将出战",//1
		"曹操生产资源",	//2
		"每次必须出战",	//3
		"小乔远程攻击",	//4
		"是主力的武将",	//5
		"张飞超高防御",	//6
		"阻挡敌人前进",	//7
		"诸葛亮减速和",	//8
		"攻击忍者僵尸",	//9
		"郭嘉轰炸攻击",//10
		"杀伤周围敌人",//11
		"周瑜发射地刺",	//12
		"秒杀敌人战车",	//13
		"吕布近战武将",	//14
		"超高攻击防御",	//15
		"现在请选择任",//16
		"意一个武将吧",	//17
		"把武将放到格中",		//18
		"要根据战况摆放",		//19
		"冰封会冰冻敌人",//20
		"使其不能够移动",//21
		"炎爆可对全部敌",//22
		"人造成大量伤害",//23
		"敌人过去了，元",//24
		"芳 你怎么看？",//25
		"现在为曹操升级",//26
		"可获得更多资源",//27
		"这里是援助功能",//28
		"进入后事半功倍",//29
		"快触摸资源吧",	//30
		"一会就消失了",	//31
	};
	/**
	 * Five lock messages, matching the five heroes in HeroLockLevel that have a non-negative
	 * value.
	 */
	public static final String[] HeroLockDialogString={
		"这个强力武将会在通过魏国虎牢关战役后获得",
		"这个强力武将会在通过魏国官渡战役后获得",
		"这个强力武将会在通过魏国乌巢战役后获得",
		"这个强力武将会在通过蜀国汉中战役后获得",
		"这个强力武将会在通过蜀国白帝城战役后获得",
	};
	/**
	 * One value per hero index. The first two heroes hold -1, and loadSave also starts those two
	 * at level 0 instead of the locked value -1.
	 */
	public static final int[] HeroLockLevel={-1,-1,1,3,4,6,8};
	/**
	 * Lazily filled by getInstance. Being static, it is shared by every CGlobal object.
	 */
	static CGlobal instance = null;

	public CGlobal() { 
	}

	public CGlobal getInstance() { 
		if (instance == null) {
		instance = new CGlobal();
		}
		return instance;
	} 
	
	/**
	 * True once CreateResource has called GetSoundSupport. Every sound method returns without
	 * effect while it is false.
	 */
	public boolean m_enablesound;
	/**
	 * The user's sound on/off switch. Play uses it to mute CSound, and PlayAudio skips effects
	 * while it is false.
	 */
	public boolean m_playsound;
	/**
	 * Index and loop count of the current music track, both -1 when nothing plays. Stop keeps them
	 * during an interruption so ShowNotify can replay the same track.
	 */
	public int cursoundindex;
	public int cursoundloop;
	/**
	 * Marks an interruption and stops the music. It is skipped while a charge is pending, because
	 * ProcessSMS has already stopped the sound and resumes it itself.
	 */
	public void HideNotify(){
		if(!waitSmsResult){
			m_isNotify = true;
			Stop();
			Debug.write_log("中断开始");
		}
	}
	/**
	 * Replays the remembered track if sound is on. m_isNotify is cleared only after Play, because
	 * Play uses that flag to force the replay even when the index and loop match the current ones.
	 */
	public void ShowNotify(){
		if(!waitSmsResult){
			Debug.write_log("中断结束");
			if(m_playsound)
				Play(cursoundindex,cursoundloop);
			m_isNotify = false;
		}
	}
	/**
	 * Sound support must be set before CreateSoundRes, which checks m_enablesound. Both dialog
	 * builders are made once and reused. Setting the charge fields to -1 and false puts the charge
	 * flow in its idle state, which SetSMS requires.
	 */
	public void CreateResource() 
	{  
		GetSoundSupport();
		GetTouchSupport();
		CreateSoundRes();
		returnTipInit();
		selectTipInit();
		m_smsType = -1;
		m_sms = -1;
		goSms = false;
		m_fastquit = false;
		m_fastselect = false;
		ani_loading = new Animation3();
		// The loading animation is centred on the screen and set to loop without end (-1), so
		// drawLoading can paint it every frame.
		ani_loading.createAnimation("loading.sp2", false, true);
		ani_loading.setOffsetX(Framework.SCREEN_WIDTH/2, null);
		ani_loading.setOffsetY(Framework.SCREEN_HEIGHT/2, null);
		ani_loading.setAnimateIndex(0, null);
		ani_loading.setLoop(-1, null);
		ani_loading.reset(null);
		img_smstextboard = Image.createImage("smsboard.png");
		smstipcount = 0;
	} 
	/**
	 * Drops the sound object, the track names and the loading animation. After this, calls that
	 * touch them need CreateResource to run again.
	 */
	public void ReleaseResource(){
		m_sound=null;
		soundfilename=null;
		ani_loading = null;
	}
	
	public void GetSoundSupport(){
		m_enablesound = true;
	}
	public boolean m_hastouch;
	public boolean m_haskeypad;
	public void GetTouchSupport(){
		m_hastouch=true;
		m_haskeypad=false;
	}
	CSound m_sound;
	int soundfilecount;
	String[] soundfilename;
	/**
	 * Track indices 0 to 4 in soundfilename are the values Play(int) accepts. Anything at
	 * soundfilecount or above is rejected there with a log entry.
	 */
	public void CreateSoundRes(){
		if(m_enablesound)
		{
			soundfilecount = 5;
			soundfilename = new String[soundfilecount];
			soundfilename[0] = "menu.mp3";
			soundfilename[1] = "ui.mp3";
			soundfilename[2] = "battle.mp3";
			soundfilename[3] = "victory.mp3";
			soundfilename[4] = "lose.mp3";
			m_sound = new CSound();
			aud_player = new AudioPlayer();
			// Music state starts empty and sound starts off, so nothing plays until the caller
			// sets m_playsound and calls Play.
			cursoundindex = -1;
			cursoundloop = -1;
			m_playsound = false;
		}
	}
	/**
	 * Plays track 0 with the default loop value -1.
	 */
	public void Play(){
		Play(0);
	}
	public void Play(int index){
		Play(index,-1);
	}
	/**
	 * Restarts playback only when sound is on and something differs: a resume after an
	 * interruption, another track, or another loop count. Repeating the same call each frame
	 * therefore does not restart the music. For example, Play(2,-1) while track 2 with loop -1 is
	 * already playing does nothing.
	 */
	public void Play(int index, int loop){
		if(m_enablesound)
		{
			if(index>=soundfilecount){
				Debug.write_log("声音文件索引号错误");
			}
			else{
				if(m_playsound&&(m_isNotify||cursoundindex!=index||cursoundloop!=loop)){
					if(m_isNotify)
						Debug.write_log("恢复播放声音"+index+"："+soundfilename[index]);
					else
						Debug.write_log("开始播放声音"+index+"："+soundfilename[index]);
					Play(soundfilename[index],loop);
					cursoundindex = index;
					cursoundloop = loop;
				}
			}
		}
	}
		
	/**
	 * Plays a file by name. Mute is set from m_playsound on every call, so the track still starts
	 * when sound is off but stays silent.
	 */
	public void Play(String filename, int loop){
		if(m_enablesound)
		{
			m_sound.setMute(!m_playsound);
			m_sound.play(filename,loop);
		}
	}
	/**
	 * Does nothing if no track was started (cursoundindex < 0). During an interruption the index
	 * and loop are kept for ShowNotify. Otherwise they reset to -1, so the next Play always
	 * restarts.
	 */
	public void Stop(){
		if(m_enablesound&&cursoundindex>=0)
		{
			m_sound.stopSound();
			if(!m_isNotify){
				cursoundindex = -1;
				cursoundloop = -1;
			}
			if(m_isNotify)
				Debug.write_log("暂停播放声音"+cursoundindex);
			else
				Debug.write_log("停止播放声音"+cursoundindex);
		}
	}
	/**
	 * Default maxtime 2 allows one extra overlapping instance of the effect.
	 */
	public void PlayAudio(int Id){
		PlayAudio(Id,2);
	}
	/**
	 * If effect Id is already playing, it tries the ids Id+20, Id+40 and so on, up to
	 * (maxtime-1)*20+Id, and plays the first one that is idle. If all of them are busy the effect
	 * is dropped. For example, Id 3 with maxtime 3 tries 23, then 43.
	 */
	public void PlayAudio(int Id, int maxtime){
		if(m_playsound)
		{
			if(aud_player.isPlaying(Id)){
				for(int i=1;i<maxtime;i++){
					if(!aud_player.isPlaying(i*20+Id)){
						aud_player.play(i*20+Id, 1);
						break;
					}
				}
			}else
				aud_player.play(Id, 1);
		}
	}


	/**
	 * Reports registration as done when charge point 0 is free, and otherwise asks Charge20
	 * whether point 0 has been charged.
	 */
	public static boolean isRegisterOkCheckJad() {

		if (Charge20.getInitstance().isFreeCharge(0)) {// 不收费的点
			return true;
		}

		return Charge20.getInitstance().checkPoint(0);
	}
	
	/**
	 * Set by callers while the return or reselect dialog is open. Every button and cancel handler
	 * clears it again.
	 */
	public boolean m_fastquit;
	public boolean m_fastselect;
	public AlertDialog.Builder m_ReturnAlertDialog = null;
	public AlertDialog.Builder m_SelectAlertDialog = null;
	Animation3 ani_loading;
	/**
	 * True from the moment a charge starts until ProcessSMS receives a non-zero result. While it
	 * is true, interruption handling leaves the music alone.
	 */
	public boolean waitSmsResult=false;
	boolean m_isNotify = false;
	/**
	 * Charge type queued by SetSMS, or -1 when none is queued.
	 */
	public int m_smsType;
	public int m_sms;//-1代表未计费，其他正在进行计费
	private int smstipcount;
	private Image img_smstextboard = null;
	public boolean goSms;
	
	/**
	 * Accepts a new charge type only when the flow is idle: nothing queued, nothing charging, and
	 * no send pending. A second request during a charge is ignored.
	 */
	public void SetSMS(int smsType)
	{
		if(m_smsType==-1&&m_sms==-1&&!goSms)
			m_smsType = smsType;
	}
	/**
	 * Starting the charge is deferred to the next ProcessSMS call, and nothing happens if no type
	 * was queued.
	 */
	public void SendSMS(){
		if(m_smsType!=-1)
			goSms = true;
	}
	/**
	 * On the first call after SendSMS it starts the charge for the queued type, records it in
	 * m_sms, stops the music, clears the queue and returns -1. Later calls poll Charge20.update()
	 * and parse the first element of the result as an int. A non-zero value ends the wait and
	 * resumes the music if sound is on, and that value is returned. A result of 0, or no result,
	 * leaves waitSmsResult set.
	 */
	public int ProcessSMS(){
		int ret = -1;
		if(goSms)
		{
			goSms = false;
			Charge20.getInitstance().doCharge(m_smsType, Macro.CHARGEONCE[m_smsType]);
			m_sms = m_smsType;
			waitSmsResult = true;
			m_sound.stopSound();
			Debug.write_log("计费点："+m_smsType);
			if(m_smsType!=-1)
			{
				m_smsType = -1;
				return ret;
			}
		}
		if(m_sms!=-1)
		{
			String[] sms_result = null;
			sms_result = Charge20.getInitstance().update();
			if((sms_result!=null)&&sms_result[0] != null)
			{
				ret = Integer.parseInt(sms_result[0]);
				if(ret!=0){
					waitSmsResult = false;
					if(m_playsound)
						m_sound.rePlay();
				}
			}
		}
		return ret;
	}
	public void PaintSMSTip(Graphics g)
	{
	}
	public void TipSMSSuccess(){
	}
	public void TipSMSFail(){
	}
	/**
	 * Uses the frame's collision box 0 as the background rectangle, filled unless backcolor is -1.
	 * Each non-null imgN is then drawn at the frame's reference point N, so an image's argument
	 * position decides its anchor. Nothing is drawn when ani is null.
	 */
	public static void drawAnimation3Board(Graphics g, Animation3 ani, int frame, int backcolor,boolean paintani,
			Image img0, Image img1, Image img2, Image img3, Image img4, 
			Image img5, Image img6, Image img7, Image img8, Image img9)
	{
		if(ani!=null){
			int anchor = 0;
			if(backcolor!=-1){
				g.setColor(backcolor);
				g.fillRect(ani.getCollidesX(frame, anchor, null), 
						ani.getCollidesY(frame, anchor, null), 
						ani.getCollidesWidth(frame, anchor, null), 
						ani.getCollidesHeight(frame, anchor, null));
			}
			if(paintani)
				ani.paint(g, frame, 0, 0, null);
			anchor = 0;
			if(img0!=null)
				g.drawImage(img0, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 1;
			if(img1!=null)
				g.drawImage(img1, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 2;
			if(img2!=null)
				g.drawImage(img2, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 3;
			if(img3!=null)
				g.drawImage(img3, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 4;
			if(img4!=null)
				g.drawImage(img4, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 5;
			if(img5!=null)
				g.drawImage(img5, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 6;
			if(img6!=null)
				g.drawImage(img6, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 7;
			if(img7!=null)
				g.drawImage(img7, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 8;
			if(img8!=null)
				g.drawImage(img8, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
			anchor = 9;
			if(img9!=null)
				g.drawImage(img9, ani.getReferencePointX(frame, anchor, null), ani.getReferencePointY(frame, anchor, null));
		}
	}
	/**
	 * Draws text in white (0xffffff).
	 */
	public static void drawAnimationTextBoard(Graphics g, Animation3 ani, int frame, int backcolor,boolean paintani,
			String text1, int rect1, String text2, int rect2)
	{
		drawAnimationTextBoard(g, ani, frame, backcolor, paintani,
				text1, rect1, text2, rect2, 0xffffff);
	}
	/**
	 * Each text is centred in the frame's collision box with the given index. Index 0 or a null
	 * text skips that text. For example, a box at x=10 with width 100 and text 40 wide gives
	 * x=10+(100-40)/2=40.
	 */
	public static void drawAnimationTextBoard(Graphics g, Animation3 ani, int frame, int backcolor,boolean paintani,
			String text1, int rect1, String text2, int rect2, int textcolor)
	{
		if(ani!=null){
			int anchor = 0;
			if(backcolor!=-1){
				g.setColor(backcolor);
				g.fillRect(ani.getCollidesX(frame, anchor, null), 
						ani.getCollidesY(frame, anchor, null), 
						ani.getCollidesWidth(frame, anchor, null), 
						ani.getCollidesHeight(frame, anchor, null));
			}
			if(paintani)
				ani.paint(g, frame, 0, 0, null);
			g.setColor(textcolor);
			anchor = rect1;
			if(text1!=null&&rect1!=0){
				g.drawString(text1, ani.getCollidesX(frame, anchor, null)+
						(ani.getCollidesWidth(frame, anchor, null)-Font.stringWidth(text1))/2, 
						ani.getCollidesY(frame, anchor, null)+
							(ani.getCollidesHeight(frame, anchor, null)-Font.getHeight())/2);
			}
			anchor = rect2;
			if(text2!=null&&rect2!=0){
				g.drawString(text2, ani.getCollidesX(frame, anchor, null)+
						(ani.getCollidesWidth(frame, anchor, null)-Font.stringWidth(text2))/2, 
						ani.getCollidesY(frame, anchor, null)+
							(ani.getCollidesHeight(frame, anchor, null)-Font.getHeight())/2);
			}
		}
	}
	public int m_gold;
	public int m_jade;
	/**
	 * Hero levels: -1 means locked, 0 to 10 are normal levels, and values above 10 are the
	 * doubling levels bought with jade.
	 */
	public int[] m_herolevel=new int[7];
	public int[] m_skilllevel=new int[3];
	public int m_currentcampaign;
	public int m_currentlevel;
	public int[] m_hiddenlevel=new int[4];
	public boolean m_nocooldown;
	public boolean m_doubleres;
	public boolean m_finishteach1;
	public boolean m_finishteach2;
	public boolean m_buynocooldown;
	public boolean m_buydoubleres;
	public boolean[] m_introenemy=new boolean[13];
	/**
	 * Fields are first reset to a new-game state: the first two heroes at level 0 and the other
	 * five at -1. If the first int read is negative, these defaults are kept and gold is forced
	 * back to 0. The read order must match writeSave field for field, or every later value shifts.
	 */
	public void loadSave(){
		m_gold = 0;
		m_jade = 0;
		for(int i=0;i<7;i++)
		{
			if(i<2)
				m_herolevel[i]=0;
			else
				m_herolevel[i]=-1;
		}
		for(int i=0;i<3;i++)
		{
			m_skilllevel[i]=0;
		}
		m_currentcampaign=0;
		m_currentlevel=0;
		for(int i=0;i<4;i++)
		{
			m_hiddenlevel[i]=0;
		}
		m_nocooldown = false;
		m_doubleres = false;
		m_finishteach1 = false;
		m_finishteach2 = false;
		m_buynocooldown = false;
		m_buydoubleres = false;
		for(int i=0;i<13;i++)
		{
			m_introenemy[i] = false;
		}
		
		CFile file= new CFile();
		file.open(Macro.SAVEFILE, CFile.READ);
		m_gold = file.readInt();
		if(m_gold>=0){
			m_jade = file.readInt();
			for(int i=0;i<7;i++)
			{
				m_herolevel[i]=file.readShort();
			}
			for(int i=0;i<3;i++)
			{
				m_skilllevel[i]=file.readShort();
			}
			m_currentcampaign=file.readShort();
			m_currentlevel=file.readShort();
			for(int i=0;i<4;i++)
			{
				m_hiddenlevel[i]=file.readShort();
			}
			
			if(file.readByte()==1){
				m_nocooldown = true;
			}else{
				m_nocooldown = false;
			}
			if(file.readByte()==1){
				m_doubleres = true;
			}else{
				m_doubleres = false;
			}
			if(file.readByte()==1){
				m_finishteach1 = true;
			}else{
				m_finishteach1 = false;
			}
			if(file.readByte()==1){
				m_finishteach2 = true;
			}else{
				m_finishteach2 = false;
			}
			if(file.readByte()==1){
				m_buynocooldown = true;
			}else{
				m_buynocooldown = false;
			}
			if(file.readByte()==1){
				m_buydoubleres = true;
			}else{
				m_buydoubleres= false;
			}
			// A no-cooldown or double-resource flag is kept only when its matching purchase flag
			// is set.
			if(!m_buynocooldown)
				m_nocooldown = false;
			if(!m_buydoubleres)
				m_doubleres = false;
			for(int i=0;i<13;i++)
			{
				if(file.readByte()==1){
					m_introenemy[i] = true;
				}else{
					m_introenemy[i] = false;
				}
			}
			file.close();
			Debug.write_log("loadfile sanvszom.sav");
		}else{
			m_gold = 0;
			file.close();
		}
	}
	/**
	 * Fields are written in the order loadSave reads them: two ints, sixteen shorts, then nineteen
	 * one-byte flags. Levels are cast to short, so the format stores only 16-bit values.
	 */
	public void writeSave(){
		CFile file= new CFile();
		file.open(Macro.SAVEFILE, CFile.CREATEANDWRITE);
		file.writeInt(m_gold);
		file.writeInt(m_jade);
		for(int i=0;i<7;i++)
		{
			file.writeShort((short)m_herolevel[i]);
		}
		for(int i=0;i<3;i++)
		{
			file.writeShort((short)m_skilllevel[i]);
		}
		file.writeShort((short)m_currentcampaign);
		file.writeShort((short)m_currentlevel);
		for(int i=0;i<4;i++)
		{
			file.writeShort((short)m_hiddenlevel[i]);
		}
		
		if(m_nocooldown){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		if(m_doubleres){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		if(m_finishteach1){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		if(m_finishteach2){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		if(m_buynocooldown){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		if(m_buydoubleres){
			file.writeByte((byte)1);
		}else{
			file.writeByte((byte)0);
		}
		for(int i=0;i<13;i++)
		{
			if(m_introenemy[i]){
				file.writeByte((byte)1);
			}else{
				file.writeByte((byte)0);
			}
		}
		file.close();
		Debug.write_log("writefile sanvszom.sav");
	}
	/**
	 * Reads one fixed-layout file per hero, skill and enemy. Each field's width (unsigned short or
	 * byte) must match the file. If any read throws, the exception is only printed, and the
	 * entries that were not reached stay null, which calculateData would then dereference.
	 */
	public void loadData(){
		try {
			CFile file= new CFile();
			String filename;
			for(int i=0;i<7;i++)
			{
				filename = "hero"+i+".bin";
				file.open(filename, CFile.READ);
				m_hero[i] = new Hero();
				m_hero[i].InitialHp = file.readUnsignedShort();
				m_hero[i].GrowthHp  = file.readUnsignedShort();
				m_hero[i].InitialAttack = file.readUnsignedShort();
				m_hero[i].GrowthAttack = file.readUnsignedByte();
				m_hero[i].AttackDelay = file.readUnsignedShort();
				m_hero[i].UpgradeGoldFactor = file.readUnsignedShort();
				m_hero[i].CooldownTime = file.readUnsignedShort();
				m_hero[i].ExpendRes = file.readUnsignedShort();
				file.close();
				Debug.write_log("loadfile "+filename);
			}
			for(int i=0;i<3;i++)
			{
				filename = "skill"+i+".bin";
				file.open(filename, CFile.READ);
				m_skill[i] = new Skill();
				m_skill[i].InitialValue = file.readUnsignedShort();
				m_skill[i].GrowthValue  = file.readUnsignedShort();
				m_skill[i].UpgradeGoldFactor = file.readUnsignedShort();
				m_skill[i].CooldownTime = file.readUnsignedShort();
				m_skill[i].ExpendMp = file.readUnsignedByte();
				file.close();
				Debug.write_log("loadfile "+filename);
			}
			for(int i=0;i<13;i++)
			{
				filename = "enemy"+i+".bin";
				file.open(filename, CFile.READ);
				m_enemy[i] = new Enemy();
				m_enemy[i].InitialHp = file.readUnsignedShort();
				m_enemy[i].GrowthHp  = file.readUnsignedShort();
				m_enemy[i].InitialAttack = file.readUnsignedShort();
				m_enemy[i].GrowthAttack = file.readUnsignedByte();
				m_enemy[i].MoveSpeed = file.readUnsignedByte();
				m_enemy[i].AttackDelay = file.readUnsignedShort();
				m_enemy[i].MoveDelay = file.readUnsignedByte();
				m_enemy[i].MoveStayAni = file.readByte();
				file.close();
				Debug.write_log("loadfile "+filename);
			}
			
			
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	public int m_currentbattlelevel = 0;
	public int m_mapselectcampaign = 0;
	public int m_mapselectlevel = 0;
	/**
	 * Needs loadData and loadSave first, because it reads m_hero, m_skill and the saved levels.
	 */
	public void calculateData(){
		for(int i=0;i<7;i++)
		{
			calHeroData(i);
		}
		for(int i=0;i<3;i++)
		{
			calSkillData(i);
		}
		Debug.write_log("CalculatedData");
	}
	/**
	 * Plain field that no method in this class reads or writes.
	 */
	public int m_offset = 0;
	/**
	 * Linear growth uses the level clamped to 0..10, so a locked hero (-1) gets level-0 stats.
	 * Above 10, each extra level doubles HP and attack. For example, level 12 gives the level-10
	 * values times 4. The upgrade cost uses the unclamped level, so for -1 it is (500+f+0)*0 = 0.
	 */
	public void calHeroData(int index){
		m_herodata[index] = null;
		m_herodata[index] = new HeroData();
		int level = m_herolevel[index];
		if(level<0)
			level = 0;
		if(level>10)
			level = 10;
		m_herodata[index].Hp = m_hero[index].InitialHp+m_hero[index].GrowthHp*level;
		m_herodata[index].Attack = m_hero[index].InitialAttack+m_hero[index].GrowthAttack*level;
		m_herodata[index].AttackDelay = m_hero[index].AttackDelay;
		m_herodata[index].UpgradeNextGold = calNextUpgradeGold(m_herolevel[index], m_hero[index].UpgradeGoldFactor);
		m_herodata[index].CooldownTime = m_hero[index].CooldownTime;
		m_herodata[index].CooldownTimer.timer = 0;
		m_herodata[index].ExpendRes = m_hero[index].ExpendRes;
		if(m_herolevel[index]>10){
			level = m_herolevel[index]-10;
			for(int i=0;i<level;i++){
				m_herodata[index].Hp *= 2;
				m_herodata[index].Attack *= 2;
			}
		}
	}
	/**
	 * Skill levels are not clamped, so the value keeps growing linearly with each upgrade.
	 */
	public void calSkillData(int index){
		m_skilldata[index] = null;
		m_skilldata[index] = new SkillData();
		m_skilldata[index].Value = m_skill[index].InitialValue+m_skilllevel[index]*m_skill[index].GrowthValue;
		m_skilldata[index].UpgradeNextGold = calNextUpgradeGold(m_skilllevel[index], m_skill[index].UpgradeGoldFactor);
		m_skilldata[index].CooldownTime = m_skill[index].CooldownTime;
		m_skilldata[index].CooldownTimer.timer = 0;
		m_skilldata[index].ExpendMp = m_skill[index].ExpendMp;
	}
	/**
	 * Below grade 10 the cost is (500 + factor + 200*(grade+1)) * (grade+1). With factor 300,
	 * grade 0 costs 1000 and grade 2 costs (500+300+600)*3 = 4200. From grade 10 up, the cost is
	 * the factor itself.
	 */
	public int calNextUpgradeGold(int grade,int upgradeGoldFactor){
		int goldres = upgradeGoldFactor;
		if(grade<10)
		{
			goldres = 500 + upgradeGoldFactor + 200 * (grade + 1);
			goldres *= (grade + 1);
		}
		return goldres;
	}
	/**
	 * Levels below 10 are paid in gold, and levels from 10 up are paid in jade, both using
	 * UpgradeNextGold. Stats and the next cost are recomputed and the save written only after the
	 * level goes up. It returns false, changing nothing, when the player cannot afford it.
	 */
	public boolean UpgradeHeroLevel(int index){
		if(m_herolevel[index]<10){
			if(m_herodata[index].UpgradeNextGold>m_gold)
				return false;
			m_gold -= m_herodata[index].UpgradeNextGold;
		}else{
			if(m_herodata[index].UpgradeNextGold>m_jade)
				return false;
			m_jade -= m_herodata[index].UpgradeNextGold;
		}
		m_herolevel[index] += 1;
		calHeroData(index);
		writeSave();
		return true;
	}
	/**
	 * Skills are always paid in gold, with no level cap checked here.
	 */
	public boolean UpgradeSkillLevel(int index){
		if(m_skilldata[index].UpgradeNextGold>m_gold)
			return false;
		m_gold -= m_skilldata[index].UpgradeNextGold;
		m_skilllevel[index] += 1;
		calSkillData(index);
		writeSave();
		return true;
	}
	
	public void LevelAward(int levelaward,int resaward){
		LevelAward(levelaward, resaward, 0);
	}
	/**
	 * Adds the rewards and saves at once, so a crash right after a level does not lose them.
	 */
	public void LevelAward(int levelaward,int resaward,int jadeaward){
		m_gold += levelaward;
		m_gold += resaward;
		m_jade += jadeaward;
		writeSave();
	}
	public void ActivateGame()
	{
		m_gold += 20000;
		writeSave();
	}
	/**
	 * Each purchase handler applies its reward and then saves at once.
	 */
	public void BuyGold()
	{
		m_gold += 100000;
		m_gold += 20000;
		m_jade += 100;
		writeSave();
	}
	/**
	 * Sets both the purchase flag and the active flag, so loadSave keeps the effect after a
	 * reload.
	 */
	public void DoubleRes()
	{
		m_buydoubleres = true;
		m_doubleres = true;
		m_gold += 20000;
		writeSave();
	}
	public void NoCooldown()
	{
		m_buynocooldown = true;
		m_nocooldown = true;
		m_gold += 20000;
		writeSave();
	}
	public void BuyJade()
	{
		m_jade+=500;
		m_gold += 20000;
		writeSave();
	}
	public void Revive()
	{
		m_gold += 20000;
		writeSave();
	}
	public boolean m_finteachtoactivate = false;
	/**
	 * Clears the whole screen to black before painting the looping loading animation, then lets
	 * PaintSMSTip paint on top.
	 */
	public void drawLoading(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, Framework.SCREEN_WIDTH, Framework.SCREEN_HEIGHT);
		ani_loading.paint(g, 0, 0, null, true);
		PaintSMSTip(g);
	}
	/**
	 * Negative coordinates mean no touch, so the result is then false. When the current and
	 * previous points are equal, it is a tap and only that point must be inside. Otherwise both
	 * points must be inside the rectangle, so a drag that starts or ends outside is ignored.
	 */
	public boolean isClickIn(int x, int y, int width, int height, 
			int cur_touchx, int cur_touchy, int pre_touchx, int pre_touchy)
	{
		boolean res = false;
		if(cur_touchx>=0&&cur_touchy >=0&&pre_touchx>=0&&pre_touchy>=0){
			if(cur_touchx==pre_touchx&&cur_touchy==pre_touchy){
				if(Touch.inRect(x, y, x+width, y+height, cur_touchx, cur_touchy))
					res = true;
			}else{
				if(Touch.inRect(x, y, x+width, y+height, cur_touchx, cur_touchy)&&
						Touch.inRect(x, y, x+width, y+height, pre_touchx, pre_touchy))
					res = true;
			}
		}
		return res;
	}
	public boolean m_isCleared = false;
	// one shared generator, so calls within the same millisecond still differ
	private static final Random random = new Random();
	/**
	 * Returns a value from 0 to max-1. Random.nextInt throws if max is not positive.
	 */
	public static int Random(int max)
	{
		return random.nextInt(max);
	}
	/**
	 * Wraps by character count, not pixel width: linechar = (_width - 2*offset) / Font.getWidth().
	 * For example, width 200, font 16x16 and offset 4 give 12 chars per line. Thirty chars then
	 * make 3 lines with a block height of 3*20+4 = 64, so a 100-high box shifts y down by 18. With
	 * show false it only counts the lines, letting callers measure text first.
	 */
	public static int drawMultText(Graphics g,boolean show,String info, int x, int y, int _width, int _height,int color)
	{
		int line = 0;
	    if(info == null)
	    	return 0;
	    int offset = (Font.getHeight()/4);
	    g.setColor(color);

	    int len = info.length();
	    int linechar;
	    int line1;

	    linechar = _width - offset * 2;
	    linechar /= Font.getWidth();

	    line1 = len / linechar;

	    if ((len % linechar) > 0) 
	    	line1++;

	    line1 = line1*( Font.getHeight() + offset) + offset;

	    if (_height > line1) 
	    	y+=(_height - line1)/2;
	      
	    x += offset;
	    y += offset;
	    line = 0;

	    int start = 0;
	    int end = len;
	    while(start < end){
	        // Cuts the last segment short only when fewer than linechar chars remain. end is then
	        // reset to len for the next pass.
	        if(linechar<end-start) end = start + linechar;
	        String str = info.substring(start,end);
	        if(show)
	        	g.drawString(str, x, y);
	        start += linechar;
	        end = len;
	        y += (Font.getHeight() + offset);
	        line++;
	    }
	    return line;
	  } 
	public Hero[] m_hero=new Hero[7];
	public Skill[] m_skill=new Skill[3];
	public Enemy[] m_enemy=new Enemy[13];
	public HeroData[] m_herodata=new HeroData[7];
	public SkillData[] m_skilldata=new SkillData[3];
	public AudioPlayer aud_player = null;
	/**
	 * The builder is made once and reused. Each button and cancel clears m_fastquit so the caller
	 * can open the dialog again. Confirming switches the active UI to the menu.
	 */
	public void returnTipInit()
	{
		if(m_ReturnAlertDialog==null){
			m_ReturnAlertDialog = new AlertDialog.Builder(Manager.m_midp);
			m_ReturnAlertDialog.setTitle("回主菜单");
			m_ReturnAlertDialog.setMessage("是否返回主菜单？");//message提示
			m_ReturnAlertDialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_fastquit = false;
					dialog.dismiss();   
					Manager.manager.changeActiveUI(Instance.m_instance.menuui);
				}
			});
			m_ReturnAlertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					m_fastquit = false;
					dialog.dismiss();    
				}
			});
			m_ReturnAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog) {
					m_fastquit = false;
					dialog.dismiss();
					
				}
			});
		}
	}
	/**
	 * Same pattern as returnTipInit, using m_fastselect. Confirming switches the active UI to the
	 * map screen.
	 */
	public void selectTipInit()
	{
		if(m_SelectAlertDialog==null){
			m_SelectAlertDialog = new AlertDialog.Builder(Manager.m_midp);
			m_SelectAlertDialog.setTitle("");
			m_SelectAlertDialog.setMessage("重新选择战役？");//message提示
			m_SelectAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_fastselect = false;
					dialog.dismiss();   
					Manager.manager.changeActiveUI(Instance.m_instance.mapui);
				}
			});
			m_SelectAlertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					m_fastselect = false;
					dialog.dismiss();    
				}
			});
			m_SelectAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog) {
					m_fastselect = false;
					dialog.dismiss();
					
				}
			});
		}
	}
}
