/*
 * Parses an animation resource into short arrays that hold tile rectangles, per-frame records,
 * optional reference points and actions. The stream is read in a fixed order: header, tiles,
 * frames (each with pieces, collision boxes and reference points), then actions made of frame and
 * delay pairs. A ".sp3" extension means each collision box and reference point carries an extra
 * leading type short. An IOException is caught silently, which leaves the fields that were not yet
 * reached unset.
 */
package com.fenvabex.Other;

import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CAnimationData {
	boolean m_freeImg = true;
	boolean m_freeData = false;
	
	boolean m_isSplit = false;
	short m_TileData[];
	short m_FrameData[][];
	short m_ReferencePoint[][];
	short m_Action[][];
	int m_FrameDataLength, m_ActionLength, m_AllTileCount;
	int m_count, m_hashCode;
	Image m_img[];
	public CAnimationData(String path){
		this(path, false);
	}
	
	public CAnimationData(String path, boolean isHaveReferencePoints) {
		this(path, isHaveReferencePoints, false);
	}
	public CAnimationData(String path, boolean isHaveReferencePoints, boolean istimedelay) {
		this(path, isHaveReferencePoints, istimedelay, false);
	}
	public CAnimationData(String path, boolean isHaveReferencePoints, boolean istimedelay, boolean isSplit){
		m_isSplit = isSplit;
		m_img = null;
		m_hashCode = path.hashCode();
		m_count = 0;
		String exPath = "";
		int size = path.length();
		int i;
		// Scans back to the last dot, so "a/b.sp3" yields ".sp3"; a path with no dot leaves exPath
		// empty and is treated as non-sp3.
		for(i = size - 1; i > -1; i--) {
			if(path.charAt(i) == '.') {
				exPath = path.substring(i, path.length());
				break;
			}
		}
		boolean isSp3 = false;
		if(exPath.compareTo(".sp3") == 0) isSp3 = true;
		InputStream is = Manager.getResourceAsStream(path);
		DataInputStream file = new DataInputStream(is);
		try {
			// An int and two bytes are read and discarded only to advance the stream to the tile
			// count.
			file.readInt();
			file.readByte();
			file.readByte();
			int TileDataLength = file.readInt();
			
			//TileData
			m_AllTileCount = 1;
			// With zero tiles a one-element array is still created, so m_TileData is never null
			// after a successful parse.
			if(TileDataLength == 0){
				m_TileData = new short[1];
			}else{
				// Only split mode counts tiles in m_AllTileCount; otherwise it stays 1.
				if(m_isSplit){
					m_AllTileCount = TileDataLength;					
				}
				m_TileData = new short[TileDataLength*4];
			}
			
			for(i=0;i<TileDataLength;i++)
			{
				// In split mode the stored x and y are read to keep the stream aligned but saved
				// as 0, and only width and height are kept.
				if(m_isSplit){
					m_TileData[i*4+0] = 0;
					file.readShort();
					m_TileData[i*4+1] = 0;
					file.readShort();
					m_TileData[i*4+2] = file.readShort();
					m_TileData[i*4+3] = file.readShort();
				}else{
					m_TileData[i*4+0] = file.readShort();	//x
					m_TileData[i*4+1] = file.readShort();	//y
					m_TileData[i*4+2] = file.readShort();	//w
					m_TileData[i*4+3] = file.readShort();	//h
				}
			}
			
			int frameDataLength = file.readInt();
			m_FrameDataLength = frameDataLength;
			m_FrameData = new short[frameDataLength][];
			//ReferencePointData
			if(isHaveReferencePoints){
				m_ReferencePoint = new short[frameDataLength][];
			}else{
				m_ReferencePoint = null;
			}
			for(i=0;i<frameDataLength;i++)
			{
				int framesize = file.readInt();
				int collisionsize = file.readInt();
				int referencePointsize = file.readInt();
				// Record layout: [0] length, [1] piece count, [2] collision count, [3] reference
				// point count, [4..7] four header shorts, then 4 shorts per piece and 5 per
				// collision box; for example 2 pieces and 1 box give 8+8+5 = 21. Reference points
				// are not part of this array.
				int arrayLength = framesize * 4 + 8 + collisionsize * 5;
				m_FrameData[i] = new short[arrayLength];
				m_FrameData[i][0] = (short)arrayLength;
				m_FrameData[i][1] = (short)framesize;
				m_FrameData[i][2] = (short)collisionsize;
				m_FrameData[i][3] = (short)referencePointsize;
				m_FrameData[i][4] = file.readShort();
				m_FrameData[i][5] = file.readShort();
				m_FrameData[i][6] = file.readShort();
				m_FrameData[i][7] = file.readShort();
				int counter = 8;
				
				for(int j=0;j< framesize;j++)
				{
					m_FrameData[i][counter] = file.readShort();	//x
					m_FrameData[i][counter+1] = file.readShort();	//y
					m_FrameData[i][counter+2] = file.readShort();	//w
					m_FrameData[i][counter+3] = file.readShort();	//h
					counter +=4;
				}
				for(int j=0 ; j<collisionsize ; j++ )
				{
					// Non-sp3 files have no type field, so the type slot is filled with 0.
					m_FrameData[i][counter] = isSp3?file.readShort():0;	//collision type					
					m_FrameData[i][counter+1] = file.readShort();	//x
					m_FrameData[i][counter+2] = file.readShort();	//y
					m_FrameData[i][counter+3] = file.readShort();	//w
					m_FrameData[i][counter+4] = file.readShort();	//h
					counter += 5;
				}
				if(isHaveReferencePoints){
					if(referencePointsize > 0) {
						// Layout is the count at [0] followed by type, x, y triples; 2 points give
						// 7 shorts.
						m_ReferencePoint[i] = new short[referencePointsize*3 + 1];
						m_ReferencePoint[i][0] = (short)referencePointsize;
					}else{
						m_ReferencePoint[i] = new short[1];
						m_ReferencePoint[i][0] = 0;
					}
				}
				// Points are always read, even when they are not stored, so the stream stays
				// aligned for the next frame.
				for(int j=0;j<referencePointsize ;j++)
				{
					short type = isSp3?file.readShort():0;
					short px = file.readShort();
					short py = file.readShort();
					if(isHaveReferencePoints){
						m_ReferencePoint[i][j*3+1] = type;
						m_ReferencePoint[i][j*3+2] = px;
						m_ReferencePoint[i][j*3+3] = py;
					}
				}
			}
			//Action  Length
			int actionDataLength = file.readInt();
			m_ActionLength = actionDataLength;
			if(actionDataLength > 0){
				m_Action = new short[actionDataLength][];
				//Action1 ~ n
				for(int j=0;j<actionDataLength;j++)
				{
					int framequeueLength = file.readInt();
					short actionType = file.readByte();
					// Action layout: [0] length, [1] frame count, [2] type, [3] loop count, then a
					// pair per frame; for example 3 frames give 3*2+4 = 10 shorts.
					int actionLength = framequeueLength * 2 + 4;
					m_Action[j] = new short[actionLength];
					m_Action[j][0] = (short)actionLength;
					m_Action[j][1] = (short)framequeueLength;
					m_Action[j][2] = actionType;
					m_Action[j][3] = (short)file.readInt();	//LoopCount
					short counter = 4;
					// A value of 1000 makes the scaling below an identity; with istimedelay set, a
					// delay of 100 at 30 FPS becomes 100*30/1000 = 3, and the integer division
					// turns 20 at 30 FPS into 0.
					short fps = 1000;
					if(istimedelay)
					{
						fps = (short) Instance.m_instance.m_manager.getFPS();
					}
					// i is reused here; this is harmless because the tile and frame loops have
					// already finished with it.
					for(i=0;i<framequeueLength;i++)
					{
						m_Action[j][counter] = file.readShort();
						// Only type-1 actions carry a delay short in the stream; for other types
						// nothing is read and the delay is stored as 0.
						if(actionType == 1) {
							m_Action[j][counter+1] = file.readShort();
							if(istimedelay == true){
								m_Action[j][counter+1] = (short)((m_Action[j][counter+1] * fps)/1000);
							}
						}else{
							m_Action[j][counter+1] = 0;
						}
						counter += 2;
						
					}
				}
			}
			else
			{
				// With no actions the outer array still has length 1, but its single element is
				// null.
				m_Action = new short[1][];
			}
			
			// The stream is closed only when parsing succeeds.
			file.close();
			
		} catch (IOException e) {
		}

	}
}
