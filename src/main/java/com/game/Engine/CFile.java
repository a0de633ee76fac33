/*
 * Reads and writes game data through either a RandomAccessFile on a device path or, when that path
 * cannot be opened for reading, a DataInputStream over a packaged resource; at most one of mfile
 * and m_din is set at a time. Every read method checks m_din first and otherwise uses mfile, while
 * writes go only to mfile, so an instance reading from a resource ignores writes. Failures are
 * swallowed and turned into default results such as -1, 0 or an empty string, except in read() and
 * the File constructor, which throw. An instance must be opened before use and closed before it
 * can be opened again, since open refuses while either source is set.
 */
package com.game.Engine;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/***************************************************
 * 文件处理类
***************************************************/
public class CFile extends InputStream 
{
	/**
	 * Open modes for open, openEx and open2; each switch matches one exact value, so pass a single
	 * constant, not a combination.
	 */
	public static final int    READ         = 0x01;
	public static final int    WRITE        = 0x02;
	public static final int    CREATEANDWRITE        = 0x04;

	/**
	 * Disk-backed source, readable and writable; null when closed or when reading from a resource.
	 */
	private RandomAccessFile mfile      = null;
	/**
	 * Resource-backed source used only as a read fallback; when it is set, reads use it instead of
	 * mfile.
	 */
	private DataInputStream m_din = null;
	
	public CFile() {}

    /**
     * Opens f directly with a RandomAccessFile mode string such as "r" or "rw", with no
     * files-directory or resource handling, and throws if the file cannot be opened.
     */
    public CFile(File f, String mode) throws FileNotFoundException {
		mfile = new RandomAccessFile(f,mode);
    }
    
    
	/**
	 * The result of open is not kept; a failed open leaves both sources null, so every read then
	 * returns its default value.
	 */
	public CFile(String fileName, int mode){
		open(fileName, mode);
	}
	
	/******************************************************
	 * 打开文件
	 * @param fileName 文件名
	 * @param mode CFile.READ,CFile.WRITE,CFile.CREATEANDWRITE
	 *         READ：先打开应用files目录下的文件，失败则读取资源文件；
	 *         WRITE/CREATEANDWRITE：先把资源文件复制到files目录下，再打开
	 *
	 * @return 成功返回1，失败返回0
	 ******************************************************/
	public int open(String fileName, int mode) {
		// Refuses to reopen an instance that already holds a source; close it first.
		if(mfile != null || m_din != null )
			return 0;

		String path ="";
		// Relative names resolve inside the app's private files directory, taken from the Manager
		// context.
		path += Manager.manager.getContext().getFilesDir();
		
		try {
			switch (mode) {
			
				case READ:
				{
				    // A file already in the files directory takes priority over the packaged
				    // resource of the same name.
				    if(open2(path + "/" + fileName,mode) != 1) // 外部文件打开失败，改读资源文件
				    {
				    	InputStream in = null;
				    	try
				    	{
				    		in = Manager.getResourceAsStream(fileName);
				    	}catch(Exception e){}
				    	if(in == null)
				    		return 0;
				    	m_din = new DataInputStream(in);
				    	mfile =null;
				    }
			        break;
			    }
				// Both write modes seed the disk file from the packaged resource. open2 is called
				// with CREATEANDWRITE in both cases, so an existing disk file is deleted and
				// replaced by a fresh copy of the resource, or left empty when there is no
				// resource.
				case WRITE:
				case CREATEANDWRITE:
				{
					InputStream in=null;
					
					try{in = Manager.getResourceAsStream(fileName);
					}catch(Exception e){}
					
					if(open2(path + "/" + fileName,CREATEANDWRITE) == 1)
					{
						if(in != null)
						{
							// Copies in 1 KB chunks; a 2500-byte resource takes reads of 1024,
							// 1024 and 452 bytes.
							byte[] buffer=new byte[1024];
							int bytesRead=0;
							try{
							while((bytesRead=in.read(buffer)) != -1)
							{
								mfile.write(buffer,0,bytesRead);
							}
							}catch(Exception e){}
							in.close();
						}
						// The copy leaves the pointer at the end; rewinding lets the caller read
						// the seeded data or overwrite it from the start.
						mfile.seek(0l);//指针回到文件起始位置
					}
					else if(in != null)
						in.close();
				}
				break;
			}
		} catch(Exception e) {
			return 0;
		}
		return 1;
	}
	
	/******************************************************
	 * 返回游戏在sdcard上的目录
	 * @return 外部存储下 /data/<包名>/ 的完整路径
	 ******************************************************/
	public static String getPathEx()
	{
		// Builds <external storage root>/data/<package name>/ with a trailing slash, so callers
		// append a bare file name.
		String path = Environment.getExternalStorageDirectory() + "/data/" + 
			Midlet.instance.getPackageName() + "/";
		return path;
	}
	
	/******************************************************
	 * 打开sdcard上的文件，以READ方式打开失败时改读资源文件
	 * @param filename 文件名
	 * @param mode CFile.READ,CFile.WRITE,CFile.CREATEANDWRITE
	 * @param addPath true：在filename前加上getPathEx()的目录
	 * @return 成功返回1，失败返回0
	 ******************************************************/
	public int openEx(String filename, int mode, boolean addPath)
	{
		// Same prefix as getPathEx; with addPath false, filename is used exactly as given.
		if(addPath == true)
		{
			String path = Environment.getExternalStorageDirectory() + "/data/" + 
			Midlet.instance.getPackageName() + "/";
			filename = path + filename;
		}
		
		// Unlike open, there is no files-directory step and no resource copy: the path goes
		// straight to open2, where WRITE keeps existing content and CREATEANDWRITE truncates.
		if(open2(filename,mode) != 1)
	    {
	    	// Only reads fall back to a resource, looked up under the same name, including any
	    	// prefix added above.
	    	if(mode != READ)
	    		return 0;
	    	InputStream in = null;
	    	try
	    	{
	    		in = Manager.getResourceAsStream(filename);
	    	}catch(Exception e){}
	    	if(in == null)
	    		return 0;
	    	m_din = new DataInputStream(in);
	        mfile =null;
	    }
		
		return 1;
	}
	
	/******************************************************
	 * 打开外部文件
	 * @param fileName
	 * @param mode READ,WRITE,CREATEANDWRITE
	 * @return 成功或已打开返回1，失败返回0
	 ******************************************************/
	private int open2(String fileName, int mode) {
		// Returns 1 when a source is already set, so callers treat an instance that is already
		// open as a success.
		if(mfile != null || m_din != null )
			return 1;
		
		try {
			switch (mode) {
			
				case READ:
				{
					// Read mode throws if the file is absent, and that failure triggers the
					// callers' resource fallback.
					mfile = new RandomAccessFile(fileName, "r");
			        break;
			    }
				case WRITE:
				case CREATEANDWRITE:       
			    {
			    	try
			    	{
				    	File f = new File(fileName);
						String dirString = f.getParent();
						
						// mkdirs creates every missing parent so the rw open below can succeed on
						// a new path; errors in this block are ignored and surface only if that
						// open throws.
						createDir(dirString);//创建文件夹
						// CREATEANDWRITE truncates by deleting and recreating the file; WRITE
						// creates it only when it is missing and keeps its bytes, with the pointer
						// at 0.
						if(mode == CREATEANDWRITE)
						{
							if(f.exists())//先删除原文件
								f.delete();
							f.createNewFile();
						}
						else if(!f.exists())
							f.createNewFile();
			    	}
			    	catch(Exception e){}
			        mfile = new RandomAccessFile(fileName, "rw");
			        break;
			    }
				// Any other mode value opens nothing and returns 0.
				default:
					return 0;
			}
		} catch(Exception e) {
			// Logs the path that failed, with a different message for read and write modes.
			if(mode == CFile.READ)
			{
				Debug.write_log("\u6253\u5f00\u5916\u90e8\u6587\u4ef6\u5931\u8d25\u3002 ---> " + fileName);
				Debug.write_log("\u5c1d\u8bd5\u8bfb\u53d6\u5185\u90e8assets\u76ee\u5f55 --> ");
			}
			else
				Debug.write_log("\u521b\u5efa\u5916\u90e8\u6587\u4ef6\u5931\u8d25\u3002---> " + fileName);
			return 0;
		}
		return 1;
	}
	
	/********************************************************
	 *  Description: 读取一个Byte
	 ********************************************************/
	public int readByte()
	{
		// Returns the signed byte, -128 to 127; end of data, a read error and having no source all
		// give -1, the same value a 0xFF byte gives.
		byte b;
		if(mfile == null && m_din == null )
			return -1;
		try{
			if(m_din == null )
				b = mfile.readByte();
			else
				b = m_din.readByte();
		}
		catch(Exception e){	b = -1;}
		return b;
	}
	/********************************************************
	 *  Description: 读取数据到数组
	 ********************************************************/
	@Override
	public final int read(byte[] buffer, int off, int count)
	{
		// Reads into buffer starting at off; returns -1 when nothing is open, at end of data or on
		// error, as InputStream requires.
		int bytesRead;
		if(mfile == null && m_din == null )
			return -1;
		try{
			if(m_din == null )
				bytesRead = mfile.read(buffer,off,count);
			else
				bytesRead = m_din.read(buffer, off, count);
		}
		catch(Exception e){	bytesRead = -1;}
		return bytesRead;
	}

	/********************************************************
	 *  Description: 读取数据到数组
	 ********************************************************/
	@Override
	public final int read(byte b[]) 
	{
		// Fills as much of b as is available, with the same -1 rules as the three-argument read.
		int bytesRead;
		if(mfile == null && m_din == null )
			return -1;
		try{
			if(m_din == null )
				bytesRead = mfile.read(b);
			else
				bytesRead = m_din.read(b);
		}
		catch(Exception e){	bytesRead = -1;}
		return bytesRead;
	}
	
	/********************************************************
	 *  Description: 读取数据到数组
	 ********************************************************/
	public int read(byte[] buffer, int count) {
		// Reads into buffer from index 0; unlike the InputStream overloads, it returns 0 when
		// nothing is open or on error, but still -1 at end of data.
		int bytesRead = 0;
		if(mfile == null && m_din == null )
			return 0;
		try{
			if(m_din == null )
				bytesRead = mfile.read(buffer,0,count);
			else
				bytesRead = m_din.read(buffer,0,count);
		}
		catch(Exception e){	bytesRead = 0;}
		return bytesRead;
	}
	/********************************************************
	 *  Description: 读取字符串
	 ********************************************************/
	public String readUTF() {
		// Reads a DataInput modified-UTF-8 string with its two-byte big-endian length prefix;
		// returns "" when nothing is open or the read fails.
		String s="";
		if(mfile == null && m_din == null )
			return s;
		try{
			if(m_din == null )
				s = mfile.readUTF();
			else
				s = m_din.readUTF();
		}
		catch(Exception e){	s = "";}
		return s ;
	}
	/********************************************************
	 *  Description: 读取数字
	 *     默认为低字节在前，高字节在后
	 ********************************************************/
	public short readShort() {
		// These no-argument wrappers default to little-endian, low byte first.
		return readShort(false);
	}
	/********************************************************
	 *  Description: 读取数字
	 *     默认为低字节在前，高字节在后
	 ********************************************************/
	public int readInt() {
		return readInt(false);
	}
	/********************************************************
	 *  Description: 读取数字
	 *     默认为低字节在前，高字节在后
	 ********************************************************/
	public int readUnsignedShort() {
		return readUnsignedShort(false);
	}
	/********************************************************
	 *  Description: 读取数字
	 *     默认为低字节在前，高字节在后
	 ********************************************************/
	public int readUnsignedInt() {
		return readUnsignedInt(false);
	}
	/********************************************************
	 *  Description: 读取数字
	 *     isUnix为true时高字节在前，否则低字节在前
	 ********************************************************/
	public short readShort(boolean isUnix)
	{
		// The high byte is read signed and the low byte unsigned, so the sign carries through.
		// Little-endian bytes 0x34,0x12 give 18*256+52 = 0x1234, and bytes 0xFF,0xFF give
		// -1*256+255 = -1.
		short result;
		if(isUnix == true)
		{
			int lowbyte, highbyte;
			highbyte = readByte();
			lowbyte = readUnsignedByte();
			result = (short) (highbyte * 256 + lowbyte);
		}
		else
		{
			int lowbyte, highbyte;
			lowbyte = readUnsignedByte();
			highbyte = readByte();
			result = (short) (highbyte * 256 + lowbyte);
		}
		return result;
	}
	/********************************************************
	 *  Description: 读取数字
	 *     isUnix为true时高字节在前，否则低字节在前
	 ********************************************************/
	public int readInt(boolean isUnix)
	{
		// Only the most significant byte is read signed and the other three unsigned; big-endian
		// 0x12,0x34,0x56,0x78 and little-endian 0x78,0x56,0x34,0x12 both give 0x12345678.
		int result;
		if(isUnix == true)
		{
			int first, second, third, fourth;
			first = readByte();
			second = readUnsignedByte();
			third  = readUnsignedByte();
			fourth = readUnsignedByte();
			result = (first << 24) + (second << 16) + (third << 8) + fourth;
		}
		else
		{
			int first, second, third, fourth;
			first  = readUnsignedByte();
			second = readUnsignedByte();
			third  = readUnsignedByte();
			fourth = readByte();
			result = (fourth << 24) + (third << 16) + (second << 8) + first;
		}
		return result;
	}
	/********************************************************
	 *  Description: 读取数字
	 ********************************************************/
	public int readUnsignedByte()
	{
		// Maps the signed byte into 0..255, so -1 becomes 255 and -128 becomes 128.
		int ch = readByte();
		if(ch < 0) ch += 256;
		return ch;
	}
	/********************************************************
	 *  Description: 读取数字
	 ********************************************************/
	public int readUnsignedShort(boolean isUnix)
	{
		// Adds 65536 to negative shorts, so -1 (0xFFFF) becomes 65535 and the result spans
		// 0..65535.
		int ch = readShort(isUnix);
		if(ch < 0) ch += 65536;
		return ch;
	}
	/********************************************************
	 *  Description: 读取数字
	 ********************************************************/
	public int readUnsignedInt(boolean isUnix)
	{
		// Returns the value exactly as readInt gives it, in the signed int range.
		return readInt(isUnix);
	}
	/********************************************************
	 *  Description: 读取浮点数
	 ********************************************************/
	public float readFloat(float arg)
	{
		return readFloat( arg, false);
	}
	/********************************************************
	 *  Description: 读取浮点数
	 ********************************************************/
	public float readFloat(float arg, boolean isUnix)
	{
		// DataInput reads the four bytes big-endian regardless of isUnix, and arg is not used; the
		// result is 0 when nothing is open or the read fails.
		float result = 0;
		if(mfile == null && m_din == null )
			return result;
		try{
			if(m_din == null )
				result = mfile.readFloat();
			else
				result = m_din.readFloat();
		}
		catch(Exception e){	result = 0.0f;}
		return result;
	}
	/********************************************************
	 *  Description: 读取双精度浮点数
	 ********************************************************/
	public double readDouble(double arg)
	{
		return readDouble( arg, false);
	}
	/********************************************************
	 *  Description: 读取双精度浮点数
	 ********************************************************/
	public double readDouble(double arg, boolean isUnix)
	{
		// Same as readFloat with eight big-endian bytes; 0 when nothing is open or the read fails.
		double result = 0;
		if(mfile == null && m_din == null )
			return result;
		try{
			if(m_din == null )
				result = mfile.readDouble();
			else
				result = m_din.readDouble();
		}
		catch(Exception e){	result = 0.0;}
		return result;
	}
	/********************************************************
	 *  Description: 写入Byte
	 ********************************************************/
	public void writeByte(byte b) {
		// Writes go only to a disk-backed file; with a resource source or no source, the call does
		// nothing.
		if(mfile != null)
		{
			try{
				mfile.writeByte(b);
			}
			catch(Exception e){	}
		}
	}
	/********************************************************
	 *  Description: 写入字符串
	 ********************************************************/
	public void writeUTF(String s) 
	{
		if(mfile != null)
		{
			try{
				// Writes the DataOutput two-byte length prefix followed by modified UTF-8, the
				// format readUTF expects.
				mfile.writeUTF(s);
			}
			catch(Exception e){	}
		}
	}

	/*******************************************************
	 * 删除文件
	 * @param filePath 文件路径及文件名
	 ******************************************************/
	public static void Delete(String filePath)
	{
		try
		{
			// A missing file and any exception are ignored.
			File f = new File(filePath);
			if(f.exists()==true)
			{
				f.delete();
			}
		}catch(Exception e){}
	}
	/*******************************************************
	 * 创建文件夹
	 * @param dirPath 路径
	 ******************************************************/
	public static void createDir(String dirPath)
	{
		try
		{
			// mkdirs creates every missing level and leaves an existing directory as it is.
			File f = new File(dirPath);
			f.mkdirs();
		}catch(Exception e){}
	}
	
	@Override
	public void close(){
		// Closes whichever source is active and then clears both fields, which lets open be called
		// again on the same instance.
		if(mfile==null && m_din == null)
			return;
		try{
			if(m_din == null)
				mfile.close();
			else
				m_din.close();
		}catch(Exception e){}
		mfile = null;
		m_din = null;
	}

	/**
	 * Little-endian by default, matching readShort() and readInt().
	 */
	public void writeShort(short s) {
		writeShort(s, false);
	}

	public void writeInt(int n) {
		writeInt(n, false);
	}

	/********************************************************
	 *  Description: 写入WORD
	 ********************************************************/
	public void writeShort(short s, boolean isUnix) 
	{
		// Splits s into its low and high bytes and writes them through writeByte: 0x1234 goes out
		// as 0x34,0x12 by default, or 0x12,0x34 when isUnix is true, which is the layout
		// readShort(isUnix) reads back.
		if(mfile != null)
		{
			try{
				if(isUnix == true)
				{
					byte lowbyte, highbyte;
					lowbyte =  (byte)(s & 255);
					highbyte = (byte)((s & 65280) >>> 8);
		
					writeByte(highbyte);
					writeByte(lowbyte);
				}
				else
				{
					byte lowbyte, highbyte;
					lowbyte =  (byte)(s & 255);
					highbyte = (byte)((s & 65280) >>> 8);
		
					writeByte(lowbyte);
					writeByte(highbyte);
				}
			}
			catch(Exception e){	}
		}
	}
	/********************************************************
	 *  Description: 写入DWORD
	 ********************************************************/
	public void writeInt(int n, boolean isUnix) {
		// 0x12345678 is written as 0x78,0x56,0x34,0x12 by default, or 0x12,0x34,0x56,0x78 when
		// isUnix is true; the byte casts drop the sign bits that >> copies, so both shift forms
		// store the same bytes.
		if(mfile != null)
		{
			try{
				if(isUnix == true)
				{
					byte first, second, third, fourth;
		
					first  = (byte)(n & 0xFF);
					second = (byte)((n & 0xFF00) >> 8);
					third  = (byte)((n & 0xFF0000) >> 16);
					fourth = (byte)((n & 0xFF000000) >> 24);
		
					writeByte(fourth);
					writeByte(third);
					writeByte(second);
					writeByte(first);
				}
				else
				{
					byte first, second, third, fourth;
					first  = (byte)(n & 0xFF);
					second = (byte)((n & 0xFF00) >>> 8);
					third  = (byte)((n & 0xFF0000) >>> 16);
					fourth = (byte)((n & 0xFF000000) >>> 24);
		
					writeByte(first);
					writeByte(second);
					writeByte(third);
					writeByte(fourth);
				}
			}
			catch(Exception e){	
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Writes length bytes from the start of buffer at the current pointer; the call is ignored
	 * without a disk-backed file.
	 */
	public void write(byte[] buffer, int length) {
		if(mfile != null)
		{
			try{
				mfile.write(buffer, 0, length);
			}
			catch(Exception e){}
		}
	}
	public void writeFloat(float arg)
	{
		writeFloat( arg, false);
	}
	/********************************************************
	 *  Description: 写入浮点数
	 ********************************************************/
	public void writeFloat(float arg, boolean isUnix)
	{
		// Always big-endian per DataOutput, since isUnix is not used; this matches what readFloat
		// reads.
		if(mfile != null)
		{
			try{
				mfile.writeFloat(arg);
			}
			catch(Exception e){	}
		}
	}
	public void writeDouble(double arg)
	{
		writeDouble( arg, false);
	}
	/********************************************************
	 *  Description: 写入双精度浮点数
	 ********************************************************/
	public void writeDouble(double arg, boolean isUnix)
	{
		if(mfile != null)
		{
			try{
				mfile.writeDouble(arg);
			}
			catch(Exception e){	}
		}
	}
	/********************************************************
	 *  Description: 返回文件描述符
	 ********************************************************/
	public FileDescriptor getFD() 
	{
		// Null unless a disk-backed file is open.
		FileDescriptor fd = null;
		if(mfile != null)
		{
			try{
				fd = mfile.getFD();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return fd;
	}
	
	@Override
	public long skip(long n) {
		// RandomAccessFile.skipBytes takes an int, so n is narrowed, and it stops at end of file;
		// the stream path may skip fewer bytes than asked. Returns 0 when nothing is open or on
		// error.
		long skipped = 0;
		if(mfile == null && m_din == null )
			return 0;
		try{
			if(m_din == null){
			    skipped = mfile.skipBytes((int)n);
			}else{
				skipped = m_din.skip(n);
			}
		}
		catch(Exception e){	skipped = 0;}
		return skipped;
	}

	@Override
	public int available() {
		// For a disk file this is the count of bytes after the pointer, so a length of 1000 at
		// pointer 600 gives 400; for a resource it is whatever the stream reports.
		if(mfile == null && m_din == null)
			return 0;
		try{
			if(m_din == null){
				return (int)(mfile.length() - mfile.getFilePointer());
			}else{
				return m_din.available();
			}
		}
		catch(Exception e){}
		return 0;
	}

	@Override
	public int read() throws IOException {
		// This is the one read that lets IOException through; it returns -1 when nothing is open
		// or at end of data.
		if(mfile == null && m_din == null )
			return -1;
		if(m_din == null )
			return mfile.read();
		return m_din.read();
	}
}
