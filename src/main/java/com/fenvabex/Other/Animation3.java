/*
 * Plays and queries tile-based sprite animations. An Animation3Info holds per-instance playback
 * state (current action, sequence position, delay counter, loop counts, offsets) plus a
 * CAnimationData with the action, frame, tile and reference-point tables and the images. Most
 * methods take an optional Animation3Info and fall back to this object's own m_aniInfo when given
 * null, so one Animation3 can drive several infos. A createAnimation overload must run first to
 * attach data, and setLoop then enables playback. paint maps the current action and sequence
 * position to a frame index, draws that frame's tiles and then calls update, which advances the
 * position by the per-frame delay and the loop count.
 */
package com.fenvabex.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class Animation3 {
	
	/**
	 * Slot indexes into one action's row of m_Action, read through getActionData: slot 1 holds the
	 * sequence length, and the sequence itself starts at slot 4 with two shorts per step, a frame
	 * index and then its delay.
	 */
	public static final int ACTION_DATA_SIZE = 0;
	public static final int ACTION_SEQUENCE_LENGTH_BIT = 0x1;
	public static final int ACTION_SEQUENCE_DELAY_BIT = 0x2;
	public static final int ACTION_TRANSFORM_BIT = 0x3;
	public static final int ACTION_HEADER_SIZE = 0x4;

	/**
	 * Slot indexes into one frame's row of m_FrameData: slot 1 is the tile count, 2 the collision
	 * count, 3 the reference-point count, and 4 to 7 the top, bottom, left and right bounds. Tile
	 * records of 4 shorts start at slot 8 and are followed by collision records of 5 shorts.
	 */
	public static final int FRAME_DATA_LENGTH = 0;
	public static final int FRAME_TILE_COUNT_BIT = 0x1;
	public static final int FRAME_COLLISION_COUNT_BIT = 0x2;
	public static final int FRAME_REFERENCE_POINT_COUNT_BIT = 0x3;
	public static final int FRAME_TOP_POS_BIT = 0x4;
	public static final int FRAME_BOTTOM_POS_BIT = 0x5;
	public static final int FRAME_LEFT_POS_BIT = 0x6;
	public static final int FRAME_RIGHT_POS_BIT = 0x7;
	public static final int FRAME_HEADER_SIZE = 0x8;
	
	/**
	 * Default state used whenever a method is passed a null Animation3Info.
	 */
	Animation3Info	m_aniInfo;
	
	public Animation3()
	{
		// m_data stays null until a createAnimation overload runs, so any getter that reaches
		// m_data before then throws a NullPointerException.
		m_aniInfo = new Animation3Info();
		m_aniInfo.m_data = null;
		m_aniInfo.m_ep = null;
		m_aniInfo.Func = null;
		// Both calls pass null, so they write into the m_aniInfo just created.
		setOffsetY(0,null);
		setShowPos(0,0,null);
	}
	
	/**
	 * Writes the flag on the attached CAnimationData, so every info holding that same data object
	 * sees the change; createAnimation must have run first.
	 */
	public void setSplit(Animation3Info aniInfo, boolean isSplit){
		if(aniInfo == null)	m_aniInfo.m_data.m_isSplit = isSplit;
		else aniInfo.m_data.m_isSplit = isSplit;
	}
	
	public boolean	getSplit(){
		return getSplit(null);
	}
	
	public boolean	getSplit(Animation3Info aniInfo){
		return aniInfo == null?m_aniInfo.m_data.m_isSplit:aniInfo.m_data.m_isSplit;
	}

	public void	setFunc(Animation3Info aniInfo,Object _func, Object ep){
		setFunc(aniInfo,_func,ep,0);
	}
	
	/**
	 * Stores the hook and its companion object on the chosen info; paint skips drawing tiles while
	 * both are non-null. createAnimation resets both to null, so call this after it.
	 */
	public void	setFunc(Animation3Info aniInfo,Object _func, Object ep,int mode){
		Animation3Info	info;
		info      = aniInfo==null?m_aniInfo:aniInfo;
			if(info != null)
			{
				info.Func = _func;
				info.m_ep = ep;
			}
	}
	
	public Animation3Info getAnimation3Info(){
		return m_aniInfo;
	}
	
	public boolean createAnimation(String FileName){
		return createAnimation(FileName,false);
	}
	
	public boolean createAnimation(String FileName, boolean readReferencePoint){
		return createAnimation(FileName,readReferencePoint,false);
	}
	
	public boolean createAnimation(String FileName, boolean readReferencePoint, boolean isTimeDelay){
		return createAnimation(FileName,readReferencePoint,isTimeDelay,false);
	}
	
	/**
	 * Derives the image name by replacing everything from the last '.' with ".png", or by
	 * appending ".png" when there is none. For example, "/res/hero.ani" gives "/res/hero.png" and
	 * "hero" gives "hero.png". The scan stops before index 0, so a leading dot is not taken as an
	 * extension, and a dot in a folder name counts when the file name has none.
	 */
	public boolean createAnimation(String FileName, boolean readReferencePoint, boolean isTimeDelay, boolean isSplit)
	{
		int off = -1;
        String imgName;
        
        for(int i = FileName.length()-1;i>0;i--){
        	if(FileName.charAt(i) == '.'){
        		off = i;
        		break;
        	}
        }
        
		if(off != -1)
		{
			imgName = FileName.substring(0, off) + ".png";
		} else imgName = FileName + ".png";

		return createAnimation(FileName,imgName,readReferencePoint,isTimeDelay,isSplit);
	}
	
	public static CAnimationData createAnimationData(String path){
		return createAnimationData(path,false);
	}
	
	public static CAnimationData createAnimationData(String path, boolean readReferencePoint){
		return createAnimationData(path,readReferencePoint,false);
	}
	
	public static CAnimationData createAnimationData(String path, boolean readReferencePoint, boolean isTimeDelay){
		return createAnimationData(path,readReferencePoint,isTimeDelay,false);
	}
	
	/**
	 * All shorter overloads end here with false defaults; the path and flags go straight to the
	 * CAnimationData constructor.
	 */
	public static CAnimationData createAnimationData(String path, boolean readReferencePoint, boolean isTimeDelay, boolean isSplit){
		return new CAnimationData(path,readReferencePoint,isTimeDelay,isSplit);
	}
	
	public boolean	createAnimation(String FileName,Image _Image)
	{
		return createAnimation(FileName,_Image,false);
	}
	
	public boolean	createAnimation(String FileName,Image _Image, boolean readReferencePoint){
		return createAnimation(FileName,_Image,readReferencePoint,false);
	}
	
	public boolean createAnimation(String FileName,Image _Image, boolean readReferencePoint, boolean isTimeDelay){
		return createAnimation(FileName,_Image,readReferencePoint,isTimeDelay,false);
	}
	
	/**
	 * Always targets m_aniInfo and passes true for both free flags, whereas the overloads that
	 * take data directly default freeData to false.
	 */
	public boolean createAnimation(String FileName,Image _Image, boolean readReferencePoint, boolean isTimeDelay, boolean isSplit)
	{
		CAnimationData data = createAnimationData(FileName,readReferencePoint,isTimeDelay,isSplit);

		return createAnimation(data,_Image,m_aniInfo,true,true);
	}
	
	public	boolean	createAnimation(String FileName,String ImgName)
	{
		return createAnimation(FileName,ImgName,false);
	}
	
	public boolean	createAnimation(String FileName,String ImgName, boolean readReferencePoint)
	{
		return createAnimation(FileName,ImgName,readReferencePoint,false);
	}
	
	public boolean	createAnimation(String FileName,String ImgName, boolean readReferencePoint, boolean isTimeDelay)
	{
		return createAnimation(FileName,ImgName,readReferencePoint,isTimeDelay,false);
	}
	
	/**
	 * Returns false only when Image.createImage yields null; otherwise returns the result of the
	 * Image overload, which builds the data and attaches it to m_aniInfo.
	 */
	public boolean createAnimation(String FileName,String ImgName, boolean readReferencePoint, boolean isTimeDelay, boolean isSplit)
	{
		
		Image _Image = Image.createImage(ImgName);
		if(_Image == null) return false;

		return createAnimation(FileName,_Image,readReferencePoint,isTimeDelay,isSplit);
	}

	public	boolean createAnimation(CAnimationData aniData,Image _Image, Animation3Info aniInfo)
	{
		return createAnimation(aniData,_Image,aniInfo,false);
	}
	
	public	boolean createAnimation(CAnimationData	aniData,Image _Image, Animation3Info	aniInfo,boolean	freeData)
	{
		return createAnimation(aniData,_Image,aniInfo,freeData,true);
	}
	
	/**
	 * Attaches data and a single image to the chosen info and restarts playback at action 0, frame
	 * 0. Both loop counts are set to 0, which update2 treats as finished, so the animation does
	 * not advance until setLoop is called. Func and m_ep are cleared, while the show position is
	 * left unchanged.
	 */
	public	boolean createAnimation(CAnimationData	aniData,Image _Image, Animation3Info	aniInfo,boolean	freeData, boolean freeImg)
	{
		Animation3Info	info;
		info	=  aniInfo==null?this.m_aniInfo:aniInfo;
		
	    info.m_data = aniData;
	    info.m_data.m_freeData = freeData;
	    info.m_data.m_freeImg = freeImg;
	    info.m_CurrentAction = 0;
	    info.m_CurrentFrame = 0;
	    info.m_offsetX = 0;
	    info.m_offsetY = 0;
	    info.m_LoopCount = 0;
	    info.m_SaveLoopCount = 0;
	    info.m_FrameDelay = 0;
	    // With a single tile image, paint draws every tile from image 0, even for split data,
	    // because the idx < 1 test fails for any idx above 0.
	    info.m_data.m_AllTileCount = 1;
		info.m_ep = null;
	    info.Func = null;
	    
	    // An existing array is reused, so only slot 0 is replaced and any other slots keep their
	    // images.
	    if(info.m_data.m_img == null)
	    	info.m_data.m_img = new Image[1];
	    
	    info.m_data.m_img[0] = _Image;
	    
		return true;
	}
	
	public	boolean	createAnimation(CAnimationData	aniData,String	_ImageName, Animation3Info	aniInfo)
	{
		return createAnimation(aniData,_ImageName,aniInfo,false);
	}
	
	public	boolean createAnimation(CAnimationData	aniData, String _ImageName, Animation3Info	aniInfo, boolean freeData)
	{
		return createAnimation(aniData,_ImageName,aniInfo,freeData,true);
	}
	
	/**
	 * Same reset as the Image overload, but this one loads one image per tile, with the tile count
	 * taken from aniData itself.
	 */
	public	boolean createAnimation(CAnimationData	aniData, String _ImageName, Animation3Info	aniInfo, boolean freeData, boolean freeImg)
	{
		Animation3Info info;
		info = aniInfo == null?this.m_aniInfo:aniInfo;
		
		info.m_data = aniData;
		info.m_data.m_freeData = freeData;
		info.m_data.m_freeImg = freeImg;
		info.m_CurrentAction = 0;
		info.m_CurrentFrame = 0;
		info.m_offsetX = 0;
		info.m_offsetY = 0;
		info.m_LoopCount = 0;
		info.m_SaveLoopCount = 0;
		info.m_FrameDelay = 0;
		info.m_ep = null;
		info.Func = null;
		// Assigns the count to itself, because info.m_data is aniData.
		info.m_data.m_AllTileCount = aniData.m_AllTileCount;
		
		// A reused array must already hold m_AllTileCount slots, because the loop writes that
		// many.
		if(info.m_data.m_img == null)
			info.m_data.m_img = new Image[info.m_data.m_AllTileCount];
		
		// one image per tile: "/<name><index>.png"
		for(int i=0; i<info.m_data.m_AllTileCount; i++)
		{
			// For example, name "hero" with three tiles loads "/hero0.png", "/hero1.png" and
			// "/hero2.png". Each result is stored as returned, and the method reports true either
			// way.
			String path = "/"+_ImageName + Integer.toString(i) + ".png";
			info.m_data.m_img[i] = Image.createImage(path);
		}
		
		return true;
	}

	public void setOffsetX(int x){
		setOffsetX(x,null);
	}
	
	/**
	 * The offsets are added to the draw position in paint and to collision and reference-point
	 * X/Y, but not to getFrameX or getFrameY.
	 */
	public void setOffsetX(int x,Animation3Info aniInfo)	{
		if(aniInfo == null)	m_aniInfo.m_offsetX = x;
		else aniInfo.m_offsetX	= x;
	}
	
	public void setOffsetY(int y){
		setOffsetY(y,null);
	}
	
	public	void setOffsetY(int y,Animation3Info aniInfo)	{
		if(aniInfo==null)	m_aniInfo.m_offsetY = y;
		else	aniInfo.m_offsetY	= y;
	}
	
	public int getOffsetX()	{
		return getOffsetX(null);
	}
	
	public	int getOffsetX(Animation3Info aniInfo)	{
		return	aniInfo==null?m_aniInfo.m_offsetX:aniInfo.m_offsetX;
	}
	
	public	int getOffsetY(){
		return	getOffsetY(null);
	}
	
	public	int getOffsetY(Animation3Info aniInfo)	{
		return	aniInfo==null?m_aniInfo.m_offsetY:aniInfo.m_offsetY;
	}
	
	public int getShowX()	{
		return getShowX(null);
	}
	
	public	int getShowX(Animation3Info aniInfo)	{
		return	aniInfo==null?m_aniInfo.m_ShowX:aniInfo.m_ShowX;
	}
	
	public	int getShowY(){
		return getShowY(null);
	}
	
	public	int getShowY(Animation3Info aniInfo)	{
		return aniInfo==null?m_aniInfo.m_ShowY:aniInfo.m_ShowY;
	}
	
	public	void setShowPos(int	x,int y)	{
		setShowPos(x,y,null);
	}
	
	/**
	 * Only stored here; paint and the other getters in this class never read m_ShowX or m_ShowY.
	 */
	public	void setShowPos(int	x,int y,Animation3Info aniInfo)	{
		if(aniInfo == null)	{
			m_aniInfo.m_ShowX = x;
			m_aniInfo.m_ShowY = y;
		}
		else	{
			aniInfo.m_ShowX = x;
			aniInfo.m_ShowY = y;
		}
	}
	
	public	int	getCurrentAnimeIdx(){
		return	getCurrentAnimeIdx(null);
	}
	
	public	int	getCurrentAnimeIdx(Animation3Info aniInfo)	{
		return	aniInfo==null?m_aniInfo.m_CurrentAction:aniInfo.m_CurrentAction;
	}
	
	public void	paint(Graphics g,int frameIndex,int	x,int y){
		paint(g, frameIndex, x, y, null);
	}
	
	/**
	 * Draws one frame by its frame index, not its sequence position. Each tile's source rectangle
	 * comes from m_TileData at tile index times 4, e.g. tile 3 uses entries 12 to 15. Split data
	 * loaded with one image per tile draws each tile from its own image; otherwise every tile comes
	 * from image 0.
	 */
	public	void	paint(Graphics g, int frameIndex,int	x,int y,Animation3Info	aniInfo)
	{
		int i, j;
		int px, py;

		// Offsets are applied once, before the per-tile positions are added.
		x += getOffsetX(aniInfo);
		y += getOffsetY(aniInfo);
		
		// An out-of-range frameIndex makes getFrameData return 0, so the loop draws nothing.
		int tileCount = getFrameData(frameIndex,FRAME_TILE_COUNT_BIT,aniInfo);
		int idx;
		
		Animation3Info info;
		info  	 = aniInfo==null?m_aniInfo:aniInfo;
		Object	 ep	= info.m_ep;
		Object		effect = info.Func;
		
		// each tile entry: tile index, x, y, transform
		for(i=0, j = FRAME_HEADER_SIZE; i<tileCount; i++, j+=4)
		{
			// For example, tile 2 of the frame reads slots 16 to 19.
			idx = getFrameData(frameIndex,(j+0),aniInfo);
			px = getFrameData(frameIndex,(j+1),aniInfo) + x;
			py = getFrameData(frameIndex,(j+2),aniInfo) + y;
			
			int transform = getFrameData(frameIndex,(j+3),aniInfo);
			int tx, ty, tw, th;
			
			tx = getTileData(idx*4 + 0,aniInfo);
			ty = getTileData(idx*4 + 1,aniInfo);
			tw = getTileData(idx*4 + 2,aniInfo);
			th = getTileData(idx*4 + 3,aniInfo);
			
			boolean isSplit = info.m_data.m_isSplit;
			Image img = info.m_data.m_img[isSplit && idx < info.m_data.m_AllTileCount ? idx : 0];
			
			// Drawing happens only while Func or m_ep is null; with both set, the loop reads each
			// tile but draws nothing here.
			if(effect == null || ep == null)
				g.drawRegion(img,tx,ty,tw,th,transform, px,py, 18);
		}
	}
	
	public void paint(Graphics g,int x,int y)
	{
		paint(g,x,y,null);
	}
	
	public void paint(Graphics g,int x,int y,Animation3Info aniInfo)
    {
        paint(g,x,y,aniInfo,true);
    }
	
	/**
	 * Looks up the frame at the current sequence position of the current action and draws it. With
	 * redo set it then advances playback once, so each call through the shorter overloads moves
	 * the animation on.
	 */
	public void paint(Graphics g,int x,int y, Animation3Info aniInfo, boolean redo)
    {
		int frameIndex = getSequenceFrame(getAnimateIndex(aniInfo),aniInfo);
		paint(g,frameIndex,x,y,aniInfo);
        
        if(redo) update(aniInfo);
    }
	
	public boolean update2(int ActionIndex, boolean isDelay)
	{
		return update2(ActionIndex, isDelay, null);
	}
	
	/**
	 * Advances the sequence position of ActionIndex by one tick, where -1 means the current
	 * action. It runs only while the saved loop count is -1 (endless) or loops remain; after
	 * createAnimation both are 0, so nothing happens until setLoop. Returns true whenever it runs,
	 * whether or not the frame changed.
	 */
	public boolean update2(int ActionIndex, boolean isDelay, Animation3Info aniInfo)
	{
		boolean isUpdated = false;
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		
		if(ActionIndex==-1)	ActionIndex = getCurrentAnimeIdx(info);
	      
	    if(info.m_SaveLoopCount == -1 || info.m_LoopCount > 0){
	          // The post-increment compares the old counter, so with delay d the frame moves on
	          // every d+2 calls. For d=2 the counter reads 0, 1 and 2 (no advance) and then 3
	          // (advance). With isDelay false the counter is still bumped, but every call
	          // advances.
	          if((info.m_FrameDelay++ > getFrameDelay(ActionIndex, info)) || (isDelay != true))
	          {
	        	  info.m_FrameDelay = 0;
	        	  info.m_CurrentFrame++;
	        	  // At the end of the sequence a finite loop loses one count. For example,
	        	  // setLoop(2) on 3 frames plays 0,1,2,0,1,2 and then holds frame 2 with isStop
	        	  // true.
	        	  if(info.m_CurrentFrame >= getSequenceLength(ActionIndex, info))
	        	  {
	        		  if(info.m_SaveLoopCount != -1)	info.m_LoopCount--;
	        		  if((info.m_LoopCount > 0) || (info.m_SaveLoopCount == -1))
	        			  info.m_CurrentFrame = 0;
	        		  else
	        			  info.m_CurrentFrame = (short) (getSequenceLength(ActionIndex, info) - 1);
	        	  }
	          }
	          isUpdated = true;
	    }
		
		return isUpdated;
	}
	
	public boolean update(){
		return update(null);
	}
	
	/**
	 * Advances the current action with the frame delay applied.
	 */
	public boolean update(Animation3Info aniInfo)
	{
		Animation3Info info;
		
		info = aniInfo == null?this.m_aniInfo:aniInfo;
		int curAction = getAnimateIndex(info);
		
		return update2(curAction,true,info);
	}
	
	public boolean isStop(){
		return isStop(null);
	}
	
	/**
	 * Finished means a finite loop count has run out. An endless loop (-1) never stops, while a
	 * fresh createAnimation with loop 0 reads as stopped.
	 */
	public boolean isStop(Animation3Info aniInfo)
	{
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		return	(info.m_LoopCount <= 0) && (info.m_SaveLoopCount != -1);
	}
	
	public void reset()
	{
		reset(null);
	}
	
	/**
	 * Rewinds to frame 0 and refills the loop count from the value saved by setLoop; the current
	 * action is kept.
	 */
	public void reset(Animation3Info aniInfo)
	{
		Animation3Info info;
		info	=  aniInfo==null?this.m_aniInfo:aniInfo;
		info.m_FrameDelay = 0;
		info.m_CurrentFrame = 0;
		info.m_LoopCount = info.m_SaveLoopCount;
	}
	
	public int getAnimationSize()
	{
		return getAnimationSize(null);
	}
	
	public int getAnimationSize(Animation3Info aniInfo)
	{
		return aniInfo==null?m_aniInfo.m_data.m_ActionLength:aniInfo.m_data.m_ActionLength;
	}
	
	public short getAnimateIndex()
	{
		return getAnimateIndex(null);
	}
	
	public short getAnimateIndex(Animation3Info aniInfo)
	{
		return aniInfo==null?m_aniInfo.m_CurrentAction:aniInfo.m_CurrentAction;
	}
	
	public void setAnimateIndex(int idx)
	{
		setAnimateIndex(idx,null);
	}
	
	/**
	 * Out-of-range indexes are ignored without notice. The sequence position and loop counters are
	 * not touched, so call reset to start the new action from its first frame.
	 */
	public void setAnimateIndex(int idx,Animation3Info aniInfo)
	{
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		if((idx >= 0) && (idx <= (info.m_data.m_ActionLength-1)))	info.m_CurrentAction = (short) idx;
    }
	
	public short getSequenceFrame(int animateIndex)
	{
		return getSequenceFrame(animateIndex, null);
	}
	
	/**
	 * Maps the current sequence position to a frame index through slot 4 + 2*position of the
	 * action row; for example, position 3 reads slot 10. The null check looks at the current
	 * action rather than animateIndex, and on failure it yields 0, which is also a valid frame
	 * index.
	 */
	public short getSequenceFrame(int animateIndex, Animation3Info aniInfo)
	{
		short v;
	    if(checkActionnull(aniInfo))
		    v = 0;
	    else
	    {
	    	int curFrame = getCurrentFrame(aniInfo);
		    v = getActionData(animateIndex,(curFrame * 2) + ACTION_HEADER_SIZE, aniInfo);
	    }
		    
		return v;
	}
	
	public short getSequenceFrame(int animateIndex, int curFrame)
	{
		return getSequenceFrame(animateIndex, curFrame, null);
	}
	
	/**
	 * Same mapping, but for an explicit sequence position instead of m_CurrentFrame.
	 */
	public short getSequenceFrame(int animateIndex, int curFrame, Animation3Info aniInfo)
	{
	    if(checkActionnull(aniInfo))
	        return 0;
	    else    return getActionData(animateIndex,(curFrame * 2) + ACTION_HEADER_SIZE, aniInfo);
	}
	
	public short getFrameDelay(int animateIndex)
	{
		return getFrameDelay(animateIndex, null);
	}
	
	/**
	 * Reads the delay stored right after the frame index, at slot 5 + 2*position, for the current
	 * sequence position.
	 */
	public short getFrameDelay(int animateIndex, Animation3Info aniInfo)
	{
		short v;
		if(checkActionnull(aniInfo))
		    v = 0;
		else{
	    	int curFrame = getCurrentFrame(aniInfo);
		    v = getActionData(animateIndex,(curFrame * 2) + ACTION_HEADER_SIZE + 1, aniInfo);
		}
		    
		return	v;
	}
	
	public short getSequenceLength(int animateIndex)
	{
		return getSequenceLength(animateIndex, null);
	}
	
	public short getSequenceLength(int animateIndex, Animation3Info aniInfo)
	{
		return checkActionnull(aniInfo)?0:getActionData(animateIndex,ACTION_SEQUENCE_LENGTH_BIT, aniInfo);
	}
	
	private boolean checkActionnull(){
		return checkActionnull(null);
	}
	
	/**
	 * True when no actions exist, the table is null, or the current action's row is null. The
	 * check uses m_CurrentAction whatever action the caller asked about.
	 */
	private boolean checkActionnull(Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		
		return (!((info.m_data.m_ActionLength > 0)
		&& (info.m_data.m_Action != null)
		&& (info.m_data.m_Action[curAction] != null)));
	}
	
	public Image getImage()
	{
		return getImage(null);
	}
	
	public Image getImage(Animation3Info aniInfo){
		return getImage(aniInfo,0);
	}
	
	/**
	 * Returns image 0 only for non-split data and tileIndex 0; any other tile index, or split
	 * data, gives null.
	 */
	public Image getImage(Animation3Info aniInfo, int tileIndex){
		Image image = null;
		if(tileIndex == 0)
		{
			Animation3Info info;
			info = aniInfo == null?this.m_aniInfo:aniInfo;
			if(!info.m_data.m_isSplit)
			{
				image = info.m_data.m_img[tileIndex];
			}
		}
	     
		return image;
	}
	
	private int getFrameDataLength(){
		return getFrameDataLength(null);
	}
	
	private int getFrameDataLength(Animation3Info aniInfo)
	{
		return aniInfo==null?m_aniInfo.m_data.m_FrameDataLength:aniInfo.m_data.m_FrameDataLength;
	}
	
	public int getFrameTileCount()
	{
		return getFrameTileCount(0);
	}
	
	public int getFrameTileCount(int frame)
	{
		return getFrameTileCount(frame,null);
	}
	
	/**
	 * Range-checks the frame before reading header slot 1 and gives 0 outside that range.
	 */
	public int getFrameTileCount(int frame,Animation3Info aniInfo)
	{
		return ((frame>=0)&&(frame<getFrameDataLength(aniInfo)))?getFrameData(frame,FRAME_TILE_COUNT_BIT,aniInfo):0;
	}
	
	public int getFrameTileX(int frame,int index)
	{
		return getFrameTileX(frame,index,null);
	}
	
	/**
	 * Reads the tile's placement inside the frame from slot 9 + 4*index, with no offset or draw
	 * position added; getFrameTileY uses slot 10 + 4*index.
	 */
	public int getFrameTileX(int frame,int index,Animation3Info aniInfo)
	{
		return (frame>=0) && (frame < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getFrameTileCount(frame,aniInfo))?getFrameData(frame,(index * 4) + FRAME_HEADER_SIZE + 1, aniInfo):0;
	}
	
	public int getFrameTileY(int frame,int index)
	{
		return getFrameTileY(frame,index,null);
	}
	
	public int getFrameTileY(int frame,int index,Animation3Info aniInfo)
	{
		return (frame>=0) && (frame < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getFrameTileCount(frame,aniInfo))?getFrameData(frame,(index * 4) + FRAME_HEADER_SIZE + 2, aniInfo):0;
	}
	
	public int getFrameTileWidth(int frame,int index)
	{
		return getFrameTileWidth(frame,index,null);
	}
	
	/**
	 * Width comes from the tile table, not the frame: slot 8 + 4*index gives the tile number t,
	 * and m_TileData[4t + 2] holds its width. For example, a tile record naming tile 5 reads
	 * m_TileData[22].
	 */
	public int getFrameTileWidth(int frame,int index,Animation3Info aniInfo)
	{
		int v;
	     if((frame>=0) && (frame < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getFrameTileCount(frame,aniInfo)))
	     {
	         int frameValue = getFrameData(frame,(index * 4) + FRAME_HEADER_SIZE, aniInfo);
	         v = getTileData((frameValue * 4) + 2, aniInfo);
	     }
	     else v = 0;
		return v;
	}

	public int getFrameTileHeight(int frame,int index)
	{
		return getFrameTileHeight(frame,index,null);
	}
	
	/**
	 * Like getFrameTileWidth, but reads m_TileData[4t + 3], so tile 5 reads slot 23.
	 */
	public int getFrameTileHeight(int frame,int index,Animation3Info aniInfo)
	{
		int v;
	     if((frame>=0) && (frame < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getFrameTileCount(frame,aniInfo)))
	     {
	         int frameValue = getFrameData(frame,(index * 4) + FRAME_HEADER_SIZE, aniInfo);
	         v = getTileData((frameValue * 4) + 3, aniInfo);
	     }
	     else v = 0;
		return v;
	}
	
	private short getFrameData(int frame,int index){
		return getFrameData(frame,index,null);
	}
	
	/**
	 * Only the frame index is range-checked, giving 0 outside that range; the slot index is used
	 * as given.
	 */
	private short getFrameData(int frame,int index,Animation3Info aniInfo){
		return (frame>=0) && (frame < getFrameDataLength(aniInfo))?aniInfo==null?m_aniInfo.m_data.m_FrameData[frame][index]:aniInfo.m_data.m_FrameData[frame][index]:0;
	}
	
	private short getTileData(int index){
		return getTileData(index,null);
	}
	
	/**
	 * Flat table of four shorts per tile, the region paint passes to drawRegion, indexed without a
	 * bounds check.
	 */
	private short getTileData(int index, Animation3Info aniInfo){
		return aniInfo==null?m_aniInfo.m_data.m_TileData[index]:aniInfo.m_data.m_TileData[index];
	}
	
	private short getActionData(int action,int index){
		return getActionData(action, index, null);
	}
	
	/**
	 * The frame parameter is a slot index within the action row, not a frame number. Returns 0
	 * when the table or the action's row is null; an exception thrown by these checks is printed,
	 * and the lookup below still runs.
	 */
	private short getActionData(int action,int frame, Animation3Info aniInfo)
	{
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		
		try	{	if((info.m_data.m_Action == null) || (info.m_data.m_Action[action] == null)) return 0;
		if(action == -1)	action = info.m_CurrentAction;} catch(Exception ex)	{
			System.out.println(ex.toString());
		}
		
		return info.m_data.m_Action[action][frame];
	}
	
	private short getActionLength(){
		return getActionLength(null);
	}
	
	private short getActionLength(Animation3Info aniInfo)	{
		return aniInfo==null?(short)m_aniInfo.m_data.m_ActionLength:(short)aniInfo.m_data.m_ActionLength;
	}
	
	public int getCurrentFrame(){
		return getCurrentFrame(null);
	}
	
	public int getCurrentFrame(Animation3Info aniInfo){
		return aniInfo==null?(int)m_aniInfo.m_CurrentFrame:(int)aniInfo.m_CurrentFrame;
	}
	
	private int getReferencePointData(int frame,int index)
	{
		return getReferencePointData(frame,index,null);
	}
	
	/**
	 * Gives 0 when no reference table was loaded; the frame and slot indexes are not checked.
	 */
	private int getReferencePointData(int frame,int index,Animation3Info aniInfo)
	{
		Animation3Info info;
		info = aniInfo==null?m_aniInfo:aniInfo;
		return (info.m_data != null) && (info.m_data.m_ReferencePoint != null)?info.m_data.m_ReferencePoint[frame][index]:0;
	}
	
	private int getCollidesInfo(int frame,int index,int ex){
		return getCollidesInfo(frame,index,ex,null);
	}
	
	/**
	 * The slot is 8 + 4*tileCount + 5*index + ex, where ex 0 to 4 selects type, x, y, width and
	 * height. For example, 3 tiles, record 1 and ex 2 give 8+12+5+2 = 27. An out-of-range frame or
	 * record gives 0.
	 */
	private int getCollidesInfo(int frame,int index,int ex,Animation3Info aniInfo)
	{
		int v;
	    if((frame >= 0) && (frame < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getFrameData(frame,FRAME_COLLISION_COUNT_BIT, aniInfo)))
	    {
	        // collision records (5 values each) follow the tile records
	        int frameValue = getFrameData(frame,FRAME_TILE_COUNT_BIT, aniInfo);
	        frameValue = (frameValue * 4) + FRAME_HEADER_SIZE + (index * 5) + ex;
	        v = getFrameData(frame,frameValue, aniInfo);
	    }
	    else v = 0;
		return v;
	}
	
	public int getCollidesType(int frame,int index){
		return getCollidesType(frame,index,null);
	}
	
	public int getCollidesType(int frame,int index,Animation3Info aniInfo)
	{
		return	getCollidesInfo(frame,index,0,aniInfo);
	}
	
	public int getCollidesX(int frame,int index){
		return getCollidesX(frame,index,null);
	}
	
	/**
	 * X gets the info's offset added, but not the draw position passed to paint.
	 */
	public int getCollidesX(int frame,int index,Animation3Info aniInfo)
	{
		return	getCollidesInfo(frame,index,1,aniInfo) + getOffsetX(aniInfo);
	}
	
	public int getCollidesY(int frame,int index){
		return getCollidesY(frame,index,null);
	}
	
	public int	getCollidesY(int frame,int index,Animation3Info aniInfo)
	{
		return	getCollidesInfo(frame,index,2,aniInfo) + getOffsetY(aniInfo);
	}
	
	public int getCollidesWidth(int frame,int index){
		return getCollidesWidth(frame,index,null);
	}
	
	public int getCollidesWidth(int frame,int index,Animation3Info aniInfo)
	{
		return	getCollidesInfo(frame,index,3,aniInfo);
	}
	
	public int	getCollidesHeight(int frame,int index){
		return getCollidesHeight(frame,index,null);
	}
	
	public int	getCollidesHeight(int frame,int index,Animation3Info aniInfo)
	{
		return	getCollidesInfo(frame,index,4,aniInfo);
	}
	
	private boolean	checkCollidesIndex(int frameIndex,int index){
		return checkCollidesIndex(frameIndex,index,null);
	}
	
	private boolean checkCollidesIndex(int frameIndex,int index,Animation3Info	aniInfo)
	{
		return	(index >= 0) && (index < getFrameData(frameIndex,FRAME_COLLISION_COUNT_BIT, aniInfo));
	}
	
	public int getCollidesType(int index){
		return getCollidesType(index,null);
	}
	
	/**
	 * These index-only overloads resolve the frame shown at the current sequence position of the
	 * current action, then range-check the record against that frame's collision count.
	 */
	public int getCollidesType(int index,Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		int frameIndex = getSequenceFrame(curAction,aniInfo);
		return (checkCollidesIndex(frameIndex,index,aniInfo))?getCollidesType(frameIndex,index,aniInfo):0;
	}
	
	public int getCollidesX(int index){
		return getCollidesX(index,null);
	}
	
	public int getCollidesX(int index,Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		int frameIndex = getSequenceFrame(curAction,aniInfo);
		return checkCollidesIndex(frameIndex,index,aniInfo)?getCollidesX(frameIndex,index,aniInfo):0;
	}
	
	public int getCollidesY(int index){
		return getCollidesY(index,null);
	}
	
	public int getCollidesY(int index,Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		int frameIndex = getSequenceFrame(curAction,aniInfo);
		return (checkCollidesIndex(frameIndex,index,aniInfo))?getCollidesY(frameIndex,index,aniInfo):0;
	}
	
	public int getCollidesWidth(int index){
		return getCollidesWidth(index,null);
	}
	
	public int getCollidesWidth(int index,Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		int frameIndex = getSequenceFrame(curAction,aniInfo);
		return checkCollidesIndex(frameIndex,index,aniInfo)?getCollidesWidth(frameIndex,index,aniInfo):0;
	}
	
	public int	getCollidesHeight(int	index){
		return getCollidesHeight(index,null);
	}
	
	public int	getCollidesHeight(int	index,Animation3Info	aniInfo)
	{
		int	curAction = getAnimateIndex(aniInfo);
		int	frameIndex = getSequenceFrame(curAction,aniInfo);
		return	checkCollidesIndex(frameIndex,index,aniInfo)?getCollidesHeight(frameIndex,index,aniInfo):0;
	}
	
	public int getCollidesCount(int frame){
		return getCollidesCount(frame,null);
	}
	
	/**
	 * An out-of-range frame prints the breakThread marker and gives 0.
	 */
	public int getCollidesCount(int frame,Animation3Info aniInfo)
	{
		int v;
		if ((frame >= 0) && (frame < getFrameDataLength(aniInfo)))
			v= getFrameData(frame,FRAME_COLLISION_COUNT_BIT, aniInfo);
	    else
	    {
	        breakThread();
	        v= 0;
	    }
		return v;
	}
	
	public int getCollidesCount(){
		return getCollidesCount(null);
	}
	
	public int getCollidesCount(Animation3Info aniInfo)
	{
		int curAction = getAnimateIndex(aniInfo);
		int frame = getSequenceFrame(curAction,aniInfo);
	    return getCollidesCount(frame,aniInfo);
	}
	
	public int getFrameX(){
		return getFrameX(-1);
	}
	
	public int getFrameX(int index){
		return getFrameX(index,null);
	}
	
	/**
	 * Index -1 selects the frame at the current sequence position. Reads the left bound from
	 * header slot 6 without adding the offset; an out-of-range index prints the marker and gives
	 * 0.
	 */
	public int getFrameX(int index,Animation3Info aniInfo)
	{
		int v;
		if(index == -1)
		{
			int curAction = getAnimateIndex(aniInfo);
			index = getSequenceFrame(curAction,aniInfo);
		}
		if ((index >= 0) && (index < getFrameDataLength(aniInfo)))
			v= getFrameData(index,FRAME_LEFT_POS_BIT,aniInfo);
	    else
	         {
	         breakThread();
	         v= 0;
	         }
		return v;
	}
	
	public int getFrameY(){
		return getFrameY(-1);
	}
	
	public int getFrameY(int index){
		return getFrameY(index,null);
	}
	
	/**
	 * Reads the top bound from header slot 4, with the same -1 and range handling as getFrameX.
	 */
	public int getFrameY(int index,Animation3Info aniInfo)
	{
		int v;

	    if(index == -1)
	    {
	    	int curAction = getAnimateIndex(aniInfo);
	    	index = getSequenceFrame(curAction,aniInfo);
	    }
	    if((index >= 0) && (index < getFrameDataLength(aniInfo)))
	         v= getFrameData(index,FRAME_TOP_POS_BIT,aniInfo);
	    else{
	         breakThread();
	         v= 0;
	    }
	     
		return v;
	}
	
	public int getFrameWidth(){
		return getFrameWidth(-1);
	}
	
	public int getFrameWidth(int index){
		return getFrameWidth(index,null);
	}
	
	/**
	 * Width is |right| minus left; for example, left -10 and right 14 give 24. The -1 case is
	 * resolved before getFrameX is called, so both read the same frame.
	 */
	public int getFrameWidth(int index,Animation3Info aniInfo)
	{
		int v;
	     if(index == -1)
	     {
	         
	         int curAction = getAnimateIndex(aniInfo);
	         index = getSequenceFrame(curAction,aniInfo);
	     }
	    
	     if ((index >= 0) && (index < getFrameDataLength(aniInfo)))
	     {
	         int frameValue = getFrameData(index,FRAME_RIGHT_POS_BIT, aniInfo);
	         v = Math.abs(frameValue) - getFrameX(index,aniInfo);
	     }
	     else
	     {
	         breakThread();
	         v= 0;
	     }
	     
		return v;
	}
	
	public int getFrameHeight(){
		return getFrameHeight(-1);
	}
	
	public int getFrameHeight(int index){
		return getFrameHeight(index,null);
	}
	
	/**
	 * Height is |bottom| minus top; for example, top -30 and bottom 0 give 30.
	 */
	public int getFrameHeight(int index,Animation3Info aniInfo)
	{
		int v;
	     if(index == -1)
	     {
	         int curAction = getAnimateIndex(aniInfo);
	         index = getSequenceFrame(curAction,aniInfo);
	     }
	    
	     if ((index >= 0) && (index < getFrameDataLength(aniInfo)))
	     {
	         int frameValue = getFrameData(index,FRAME_BOTTOM_POS_BIT,aniInfo);
	         v = Math.abs(frameValue) - getFrameY(index,aniInfo);
	     }
	     else
	     {
	         breakThread();
	         v= 0;
	     }
		return v;
	}
	
	public short getCount(){
		return getCount(-1);
	}
	
	public short getCount(	int animateIndex){
		return getCount(animateIndex,null);
	}
	
	/**
	 * -1 means the current action. The result is that action's sequence length, or 0 when the
	 * current action has no row.
	 */
	public short getCount(	int animateIndex,Animation3Info	aniInfo){
		return getSequenceLength((animateIndex == -1)?getAnimateIndex(aniInfo):animateIndex,aniInfo);
	}
	
	public void setLoop(int count){
		setLoop(count,null);
	}
	
	/**
	 * Sets both the remaining and the saved count. -1 plays endlessly, a positive n plays the
	 * sequence n times and then holds its last frame, and 0 or any other value below zero keeps
	 * update2 from advancing.
	 */
	public	void setLoop(int	count,Animation3Info	aniInfo)
	{
		Animation3Info	info;
		info	= aniInfo==null?this.m_aniInfo:aniInfo;
		
		info.m_LoopCount = count;
		info.m_SaveLoopCount = count;
	}
	
	public	void	setCurrentIndex(int	frameIndex){
		setCurrentIndex(frameIndex,null);
	}
	
	/**
	 * Accepts a sequence position only below the current action's length; otherwise it prints the
	 * marker and leaves the position as it was. The delay counter and loop counts are unchanged.
	 */
	public	void	setCurrentIndex(int frameIndex,Animation3Info	aniInfo)
	{
		int	curAction = getAnimateIndex(aniInfo);
		if((frameIndex >= 0) && (frameIndex < getActionData(curAction,ACTION_SEQUENCE_LENGTH_BIT, aniInfo)))
		{
			if(aniInfo == null)	m_aniInfo.m_CurrentFrame	= (short)frameIndex;
			else	aniInfo.m_CurrentFrame	= (short)frameIndex;
		}
		else	breakThread();
	}
	
	public	int	getReferencePointCount(){
		return getReferencePointCount(null);
	}
	
	/**
	 * The index-only reference-point overloads first resolve the frame from the current sequence
	 * position.
	 */
	public	int	getReferencePointCount(Animation3Info	aniInfo)
	{
		int curAction		= getAnimateIndex(aniInfo);
		int	frame			= getSequenceFrame(curAction,aniInfo);
		return	getReferencePointCount(frame,aniInfo);
	}
	
	public	int	getReferencePointType(int	index){
		return	getReferencePointType(	index,null);
	}
	
	public	int	getReferencePointType(	int	index,Animation3Info	aniInfo)
	{
		int	curAction			= getAnimateIndex(aniInfo);
		int	frameIndex			= getSequenceFrame(curAction,aniInfo);
		return	getReferencePointType(frameIndex,index,aniInfo);
	}
	
	public	int	getReferencePointX(	int	index){
		return	getReferencePointX(	index,null);
	}
	
	public	int	getReferencePointX(	int	index,Animation3Info	aniInfo)
	{
		int	curAction				= getAnimateIndex(aniInfo);
		int	frameIndex				= getSequenceFrame(curAction,aniInfo);
		return	getReferencePointX(frameIndex,index,aniInfo);
	}
	
	public	int	getReferencePointY(	int	index){
		return	getReferencePointY(	index,null);
	}
	
	public	int	getReferencePointY(	int	index,Animation3Info	aniInfo)
	{
		int	curAction				= getAnimateIndex(aniInfo);
		int	frameIndex				= getSequenceFrame(curAction,aniInfo);
		return	getReferencePointY(frameIndex,index,aniInfo);
	}
	
	public	int	getReferencePointCount(	int	frameIndex){
		return	getReferencePointCount(	frameIndex,null);
	}
	
	/**
	 * This count comes from frame header slot 3, whereas getReferencesInfo range-checks points
	 * against slot 0 of the reference row instead.
	 */
	public	int	getReferencePointCount(	int	frameIndex,Animation3Info	aniInfo)
	{
		int v;
		if((frameIndex >= 0) && (frameIndex < getFrameDataLength(aniInfo)))
	     	v= getFrameData(frameIndex,FRAME_REFERENCE_POINT_COUNT_BIT,aniInfo);
    	else{
        	breakThread();
        	v= 0;
    	}
    	
		return	v;
	}
	
	public	int	getReferencePointCount(	int	animateIndex,int	frameIndex){
		return	getReferencePointCount(	animateIndex,frameIndex,null);
	}
	
	/**
	 * Maps an action and a sequence position to a frame index through slot 4 + 2*position, then
	 * reads that frame's count. An invalid action or position prints the marker and gives 0.
	 */
	public	int	getReferencePointCount(	int	animateIndex,int	frameIndex,Animation3Info	aniInfo)
	{
		int	 v;
		if((animateIndex >= 0) && (frameIndex >= 0) && (animateIndex < getActionLength(aniInfo)) && (frameIndex < getActionData(animateIndex,ACTION_SEQUENCE_LENGTH_BIT, aniInfo)))
	     	{
	    	 int idx = getActionData(animateIndex,(frameIndex * 2) + ACTION_HEADER_SIZE, aniInfo);
	    	 v= getReferencePointCount(idx,aniInfo);
	     	}
	    else{
	         breakThread();
	         v= 0;
	     }
		return	v;
	}
	
	private int getReferencesInfo(int frameIndex,int index,int ex){
		return getReferencesInfo(frameIndex,index,ex,null);
	}
	
	/**
	 * ex 1 to 3 selects type, x and y; for example, point 2's x is at slot 2*3+2 = 8. Out-of-range
	 * input prints the marker and gives 0.
	 */
	private int getReferencesInfo(int frameIndex,int index,int ex,Animation3Info aniInfo)
	{
		int v= 0;
	     // Slot 0 of a reference row holds the count, and each point has 3 values starting at
	     // slot 1.
	     if((frameIndex >= 0) && (frameIndex < getFrameDataLength(aniInfo)) && (index >= 0) && (index < getReferencePointData(frameIndex,0,aniInfo)))
	     	v= getReferencePointData(frameIndex,(index*3) + ex,aniInfo);
	    else
	    	breakThread();
	     
	    return	v;
	}
	
	public	int	getReferencePointType(	int		frameIndex,int	index){
		return	getReferencePointType(	frameIndex,index,null);
	}
	
	public	int	getReferencePointType(	int		frameIndex,int	index,Animation3Info	aniInfo){
		return	getReferencesInfo(frameIndex,index,1,aniInfo);
	}
	
	public	int	getReferencePointX(	int		frameIndex,int	index){
		return	getReferencePointX(frameIndex,index,null);
	}
	
	/**
	 * As with the collision getters, X and Y include the info's offset.
	 */
	public	int	getReferencePointX(	int		frameIndex,int	index,Animation3Info	aniInfo){
		return	getReferencesInfo(frameIndex,index,2,aniInfo) + getOffsetX(aniInfo);
	}
	
	public	int	getReferencePointY(	int		frameIndex,int	index){
		return	getReferencePointY(	frameIndex,index,null);
	}
	
	public	int	getReferencePointY(	int		frameIndex,int	index,Animation3Info	aniInfo){
		return	getReferencesInfo(frameIndex,index,3,aniInfo) + getOffsetY(aniInfo);
	}
	
	private boolean checkReferences(int animateIndex,int frameIndex){
		return checkReferences(animateIndex,frameIndex,null);
	}
	
	/**
	 * True when the current action has a row and both animateIndex and the sequence position lie
	 * within range. The three-index getters below give 0 otherwise, without printing.
	 */
	private boolean checkReferences(int animateIndex,int	frameIndex,Animation3Info	aniInfo){
		return (!checkActionnull(aniInfo)) && (animateIndex >= 0) && (frameIndex >= 0) && (animateIndex < getActionLength(aniInfo)) && (frameIndex < getActionData(animateIndex,ACTION_SEQUENCE_LENGTH_BIT, aniInfo));
	}
	
	public	int	getReferencePointType(int animateIndex,int frameIndex,int	index){
		return	getReferencePointType(	animateIndex,frameIndex,index,null);
	}
	
	public	int	getReferencePointType(	int		animateIndex,int	frameIndex,int	index,Animation3Info	aniInfo)
	{
		int	frame,v;
		if(checkReferences(animateIndex,frameIndex,aniInfo))
	    {
	    	frame= getActionData(animateIndex,(frameIndex*2)+ACTION_HEADER_SIZE, aniInfo);
	    	v= getReferencePointType(frame,index,aniInfo);
	    }
	    else	v= 0;
		return	v;
	}
	
	public	int	getReferencePointX(int	animateIndex,int	frameIndex,int	index){
		return	getReferencePointX(	animateIndex,frameIndex,index,null);
	}
	
	public	int	getReferencePointX(	int	animateIndex,int	frameIndex,int	index,Animation3Info	aniInfo)
	{
		int	frame,v;
		if(checkReferences(animateIndex,frameIndex,aniInfo))
	    {
	    	frame= getActionData(animateIndex,(frameIndex*2)+ACTION_HEADER_SIZE, aniInfo);
	    	v = getReferencePointX(frame,index,aniInfo);
	    }
	     else	v= 0;
		return	v;
	}
	
	public	int	getReferencePointY(	int		animateIndex,int	frameIndex,int	index){
		return	getReferencePointY(	animateIndex,frameIndex,index,null);
	}
	
	public	int	getReferencePointY(	int		animateIndex,int	frameIndex,int	index,Animation3Info	aniInfo)
	{
		int	frame,v;
		if(checkReferences(animateIndex,frameIndex,aniInfo))
	    {
	    	frame= getActionData(animateIndex,(frameIndex*2)+ACTION_HEADER_SIZE,aniInfo);
	    	v= getReferencePointY(frame,index,aniInfo);
	    }
	     else	v= 0;
		return	v;
	}
	
	/**
	 * Only prints a marker line to standard output; callers carry on and return 0 themselves.
	 */
	public void	breakThread()	{
		System.out.println("------------error------------");
	}
}
