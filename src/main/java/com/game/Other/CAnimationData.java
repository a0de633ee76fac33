/*
 * Parses a binary animation resource into in-memory tables: tile rectangles, per-frame rows with
 * tiles and collision boxes, optional reference points, and actions that list frame indices with
 * delays. The constructor chain fills in defaults, then reads everything in one pass from a stream
 * obtained through Manager. A file ending in .sp3 carries an extra type short for each collision
 * box and reference point; other files do not. An IOException stops parsing and leaves whatever
 * arrays were already built.
 */
package com.game.Other;

import com.fenvabex.Other.Instance;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CAnimationData {
	short[][] m_Action;
	int m_ActionLength;
	short[][] m_ReferencePoint;
	short[][] m_FrameData;
	int m_FrameDataLength;
	short[] m_TileData;
	Image[] m_img;
	int m_hashCode;
	int m_count;
	boolean m_freeImg;
	boolean m_freeData;
	int m_AllTileCount;
	
	boolean m_isSplit;
	public CAnimationData(String szFileName){
		this(szFileName, false);
	}
	public CAnimationData(String szFileName,boolean isReadRef) {
		this(szFileName, isReadRef, false);
	}
	public CAnimationData(String szFileName,boolean isReadRef, boolean isTimeDelay) {
		this(szFileName, isReadRef, isTimeDelay, false);
	}
	public CAnimationData(String szFileName,boolean isReadRef, boolean isTimeDelay, boolean isSplit) {
		
		m_freeImg = true;
		m_freeData = false;
		m_isSplit = isSplit;
		m_img=null;
		m_hashCode=szFileName.hashCode();
		m_count=0;
		
		String szExName="";
		
		char[] name;
		int size=szFileName.length();
		name=(szFileName).toCharArray();
		// Scans backwards for the last dot, so the extension is the final suffix; a name with no
		// dot leaves szExName empty and is treated as not .sp3.
		for(int i=size-1;i>-1;i--){
			if(name[i]=='.'){
				szExName=szFileName.substring(i,szFileName.length());
				break;
			}
		}
		boolean isSp3;
		if(szExName.compareTo(".sp3")==0){
			isSp3=true;
		}else{
			isSp3=false;
		}
		
		InputStream is = Manager.getResourceAsStream(szFileName);
		DataInputStream file = new DataInputStream(is);

		
		try {
			
			// Skips a 4-byte header int and two bytes whose values are not used.
			file.readInt();
			file.readByte();
			file.readByte();
			
			int tileCount=file.readInt();
			// m_AllTileCount stays 1 unless the data is split, in which case it equals the tile
			// count.
			m_AllTileCount = 1;
			if(tileCount==0){
				// A one-element array keeps m_TileData non-null when the file has no tiles.
				m_TileData=new short[1];
			}else{
				if(m_isSplit){
					m_AllTileCount = tileCount;
				}
				m_TileData=new short[tileCount*4];
			}
			for(int i=0;i<tileCount;i++){
				// In split mode the first two shorts are read and discarded, so each tile's first
				// two slots are 0 and only width and height come from the file.
				if(m_isSplit){
					// tile data: Uv, Vv, Width, Height
					m_TileData[i*4+0]=0;
					file.readShort();
					m_TileData[i*4+1]=0;
					file.readShort();
					m_TileData[i*4+2]=file.readShort();
					m_TileData[i*4+3]=file.readShort();

				}else{
					m_TileData[i*4+0]=file.readShort();
					m_TileData[i*4+1]=file.readShort();
					m_TileData[i*4+2]=file.readShort();
					m_TileData[i*4+3]=file.readShort();

				}
				
			}
			
			int frameCount=file.readInt();
			m_FrameDataLength=frameCount;
			m_FrameData=new short[frameCount][];
			if(isReadRef){
				m_ReferencePoint=new short[frameCount][];				
			}else{
				m_ReferencePoint = null;
			}
			for(int i=0;i<frameCount;i++){
				int frame_tile_count=file.readInt();
				int frame_collision_count=file.readInt();
				int frame_referencepoint_count=file.readInt();
				// Each frame row packs an 8-short header (length, tile count, collision count,
				// reference point count, then four shorts from the file), then 4 shorts per tile
				// and 5 per collision box; for example 2 tiles and 1 box give 2*4+8+1*5 = 21.
				int length=frame_tile_count*4+8+frame_collision_count*5;
				m_FrameData[i]=new short[length];
				m_FrameData[i][0]=(short)length;
				m_FrameData[i][1]=(short)frame_tile_count;
				m_FrameData[i][2]=(short)frame_collision_count;
				m_FrameData[i][3]=(short)frame_referencepoint_count;
				m_FrameData[i][4]=file.readShort();
				m_FrameData[i][5]=file.readShort();
				m_FrameData[i][6]=file.readShort();
				m_FrameData[i][7]=file.readShort();
				int offset=8;
				for(int j=0;j<frame_tile_count;j++){
					m_FrameData[i][offset+0]=file.readShort();
					m_FrameData[i][offset+1]=file.readShort();
					m_FrameData[i][offset+2]=file.readShort();
					m_FrameData[i][offset+3]=file.readShort();
					offset+=4;
				}
				
				for(int j=0;j<frame_collision_count;j++){
					
					// Non-.sp3 files have no type short here, so slot 0 is 0 and only four shorts
					// are consumed.
					m_FrameData[i][offset+0]=isSp3?file.readShort():0;
					m_FrameData[i][offset+1]=file.readShort();
					m_FrameData[i][offset+2]=file.readShort();
					m_FrameData[i][offset+3]=file.readShort();
					m_FrameData[i][offset+4]=file.readShort();

					offset+=5;
				}
				if(isReadRef){
					if(frame_referencepoint_count>0){
						// Reference rows hold the count at index 0 followed by type, x, y triples,
						// so 2 points need 7 shorts.
						m_ReferencePoint[i]=new short[frame_referencepoint_count*3 + 1];
						m_ReferencePoint[i][0] = (short)frame_referencepoint_count;
					}else{
						m_ReferencePoint[i] = new short[1];
						m_ReferencePoint[i][0] = 0;
					}
				}
				short type;
				short x,y;
				// Points are always read to advance the stream, even when isReadRef is false and
				// they are dropped.
				for(int j=0; j < frame_referencepoint_count; j++){
					type = isSp3?file.readShort():0;		// ReferencePoint_TYPE;
					x = file.readShort();	// ReferencePoint_X;
					y = file.readShort();	// ReferencePoint_Y;
					if(isReadRef){
						m_ReferencePoint[i][j*3+1]=type;
						m_ReferencePoint[i][j*3+2]=x;
						m_ReferencePoint[i][j*3+3]=y;
					}
				}
			}
			
			int action_count=file.readInt();
			m_ActionLength=action_count;
			if(action_count>0){
				m_Action=new short[action_count][];
				for(int i=0;i<action_count;i++){
					int framequeue_length=file.readInt();
					short isFrameTimeDelay=file.readByte();
					// An action row holds its length, frame count, the per-frame delay flag and a
					// file int cast to short, then one frame index and delay pair per entry; 3
					// entries give 3*2+4 = 10.
					int length=framequeue_length*2+4;
					m_Action[i]=new short[length];
					m_Action[i][0]=(short)length;
					m_Action[i][1]=(short)framequeue_length;
					m_Action[i][2]=isFrameTimeDelay;
					m_Action[i][3]=(short)file.readInt();

					int offset = 4;
					// timeRate is used only when isTimeDelay is set, and then it is the manager's
					// FPS.
					short timeRate = isTimeDelay?(short)Instance.m_instance.m_manager.getFPS():1000;
					for(int j=0; j<framequeue_length; j++){
						m_Action[i][offset] = file.readShort();
						if(isFrameTimeDelay == 1){
							// frame delay in ms, converted to frames when isTimeDelay is set
							m_Action[i][offset+1] = file.readShort();
							// For example, a 500 ms delay at 30 FPS becomes 500*30/1000 = 15
							// frames.
							if(isTimeDelay)
								m_Action[i][offset+1] = (short)(m_Action[i][offset+1] * timeRate / 1000);
						}else{
							// Without per-frame delays, each entry's delay slot is 0.
							m_Action[i][offset+1] = 0;
						}
						offset+=2;
					}
					
				}
			}else{
				// With no actions, m_Action still gets one null row so the outer array exists.
				m_Action=new short[1][];
			}
			file.close();
		} catch (IOException e) {
		}
	
	}
	
}
