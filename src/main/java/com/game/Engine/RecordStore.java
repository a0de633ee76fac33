/*
 * Keeps named stores of byte-array records in one SQLite file, rms.db, under the app's files
 * directory. Each store is a table named "_" plus the store name, with an integer id and a value
 * column. A catalogue table, rms, lists the store tables. openRecordStore builds an instance
 * through init, which creates what is missing. Instance methods need the connection in m_oData and
 * throw RecordStoreNotOpenException once closeRecordStore has cleared it. The data path is static
 * and shared: each open sets it, and the static delete and list methods, like getSize, read it
 * while opening and closing their own connection.
 */
package com.game.Engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class RecordStore {

      
	/**
	 * Holds the table name with its underscore, so opening "save" gives "_save"; getName returns
	 * this form.
	 */
	private String m_sRmsName = null;
	
	/**
	 * Null after closeRecordStore; every instance method except getVersion and getName checks it
	 * first.
	 */
	private SQLiteDatabase m_oData = null;
	/**
	 * Overwritten by every init, so the latest open decides where later static calls and getSize
	 * look; with no context it is the relative path "data".
	 */
	private static String s_sDataPath = null;
	private static final String  DATA_NAME = "rms.db";	
    private static final String TABLE   = "rms";
    /**
     * Column of the catalogue table that holds each store's table name.
     */
    private static final String TABLE_NAME   = "name";
    private static final String ID      = "id";                                                                                                                                
    private static final String VALUE    = "value";   
    
    public static final int      AUTHMODE_ANY     = 0;
    public static final int      AUTHMODE_PRIVATE = 1;
    
	private RecordStore(String fname , boolean canCreate) throws Exception{
		// Opens through Midlet.instance as the context.
		init(Midlet.instance , fname , canCreate);
	}
	
	private  RecordStore(Context con,String fname , boolean canCreate) throws Exception {
		 init(con , fname , canCreate);
	}
	
	private void init(Context con,String fname,boolean canCreate) throws Exception {
		
		if(con != null){
			s_sDataPath = con.getFilesDir().getPath();
		}else {
			s_sDataPath = "data";
		}
		
		String sTableName = "_" + fname;
		if (null == sTableName || sTableName.length() <= 0)
		{
			throw new RecordStoreException();
		}
		// Makes sure the directory exists before SQLite opens a file inside it.
		createDir();
		try {
			m_oData = SQLiteDatabase.openOrCreateDatabase(s_sDataPath + "/" + DATA_NAME, null);
		}catch (Exception e) {
			
		}
		
		// Any open failure above is swallowed, so a null connection here is the only sign that
		// opening failed.
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		
		this.m_sRmsName = sTableName;		
		
		// Probes for the catalogue by querying it; the exception on a missing table is what
		// triggers its creation.
		try  
		{  
			m_oData.rawQuery("SELECT * FROM " + TABLE, null).close();  
		}  
		catch (Exception e)  
		{	
			m_oData.execSQL("CREATE TABLE " + TABLE + " (" + TABLE_NAME + " TEXT)");
		} 
		
		// Probes for this store's table the same way; when it is missing and creation is not
		// allowed, the connection is closed before throwing.
		try  
		{  
			m_oData.rawQuery("SELECT * FROM " + this.m_sRmsName, null).close();  
		}  
		catch (Exception e)  
		{  
			if (!canCreate) {
				closeRecordStore();
				throw new RecordStoreNotFoundException();
			}
			// The value column has no declared type, only a binary collation; the INTEGER PRIMARY
			// KEY id lets SQLite assign ids on insert.
			m_oData.execSQL("CREATE TABLE " + this.m_sRmsName + " (" + 
					ID + " INTEGER PRIMARY KEY," +
					VALUE + " COLLATE BINARY" + ")"); 
			// The store is registered in the catalogue only here, when its table is first created,
			// so reopening an existing store adds no row.
			m_oData.execSQL("INSERT INTO " +
							TABLE +
							"(" + 
							TABLE_NAME + 
							") VALUES('" + 
							this.m_sRmsName + 
							"')");
		}  
	}
	
	/**
	 * Each call returns a new instance with its own connection, which the caller must close with
	 * closeRecordStore.
	 */
	static public synchronized RecordStore openRecordStore(Context con , String recordName, boolean createIfNecessary) throws Exception{
		RecordStore oRecord = new RecordStore(con , recordName , createIfNecessary);
		return oRecord;
	}
	
	static public synchronized RecordStore openRecordStore(String recordName, boolean createIfNecessary) throws Exception {
		RecordStore oRecord = new RecordStore(recordName , createIfNecessary);
		return oRecord;		
	}
	
	static public synchronized RecordStore openRecordStore(String recordName, boolean createIfNecessary, int authmode, boolean writable){
		return null;		
	}
	
	static public synchronized RecordStore openRecordStore(String recordName, String vendorName, String suiteName){
		return null;		
	}
	
	/*删除数据库表*/
	static public synchronized void deleteRecordStore(String recordStoreName) throws RecordStoreException 
	{
		SQLiteDatabase oData = null;
		// Sets the path from Midlet.instance when no store has been opened yet.
		createDir();
		try {			
			oData = SQLiteDatabase.openOrCreateDatabase(s_sDataPath + "/" + DATA_NAME, null);
			// The table is dropped before its catalogue row is removed; a failure in either step,
			// including a missing table, surfaces as RecordStoreNotFoundException.
			oData.execSQL("DROP TABLE _" + recordStoreName);
			oData.execSQL("DELETE FROM " + 
						   TABLE + 
						   " WHERE " + 
						   TABLE_NAME +
						   "=" +
						   "'_" +
						   recordStoreName +
						   "'");
		}catch (Exception e) {
			throw new RecordStoreNotFoundException();
		}
		finally {			
			if (null != oData){
				oData.close();
			}
		}
	}
	
	/*增加*/
	public synchronized int addRecord(byte[] data,int offset, int numBytes) throws Exception{
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		
		int wId = -1;
		// A negative offset or non-positive length inserts nothing and returns -1 instead of
		// throwing.
		if (offset < 0 || numBytes <= 0)
		{
			return wId;
		}
		
		byte[] bzData;
		
		// The caller's array is stored as is only when the range covers all of it; otherwise the
		// range is copied, e.g. offset 2 with numBytes 3 takes data[2] to data[4].
		if ((0 == offset) && numBytes == data.length)
		{
			bzData = data;
		} 
		else
		{
			bzData = new byte[numBytes];
			for (int i = 0; i < numBytes; i++)
			{
				bzData[i] = data[offset + i];
			}
		}
		
		if (null == bzData)
		{
			bzData = new byte[1];
			bzData[0] = 0;
		}		
		
		ContentValues cv = new ContentValues();
		cv.put(VALUE , bzData);
		try {
			m_oData.insert(this.m_sRmsName, null, cv);			
			// The new id is read back from the last row of an unordered select of the whole table.
			Cursor cur = m_oData.rawQuery("SELECT * FROM " + this.m_sRmsName, null);  
			cur.moveToLast();
			wId = cur.getInt(cur.getColumnIndex(ID));
			cur.close();
			cv.clear();
			
		}catch (Exception e) {
			throw new RecordStoreException();
		}
		
		return wId;	
	}
	
	/*更新*/
	public synchronized void setRecord(int recordId,byte[] newData, int offset, int numBytes) throws Exception
	{
		// Bad arguments also raise RecordStoreNotOpenException.
		if (null == m_oData || null == newData || offset < 0 || numBytes <= 0)
		{
			throw new RecordStoreNotOpenException();
		}
		byte[] bzData = new byte[numBytes];
		// System.arraycopy throws before the database is touched if the range runs past newData.
		System.arraycopy(newData, offset, bzData, 0, numBytes);
		ContentValues cv = new ContentValues();
		cv.put(VALUE , bzData);
		// Updating an id that matches no row changes zero rows, which leads to the exception
		// below.
		int updated = m_oData.update(this.m_sRmsName, cv, ID + "=" + recordId, null);
		cv.clear();
		if (updated > 0)
		{
			
		}
		else
		{
			throw new RecordStoreNotOpenException();
		}
		
	}
	
	/*关闭数据表*/
	public synchronized void closeRecordStore() throws RecordStoreException
	{
		// Safe to call twice; the null marks the store closed for all later calls.
		if (null != m_oData)
		{
			m_oData.close();
			m_oData = null;
		}		
	}
	
	/*引用空间释放*/
	@Override
	public void finalize() throws Throwable
	{
		try
		{
			// Exceptions are swallowed so finalization always reaches super.finalize.
			closeRecordStore();
		}catch (Exception e) {
		}
		super.finalize();
	}

	/*删除一条记录*/
	public synchronized void deleteRecord(int id) throws Exception {
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}		
		try  
		{  
			// A DELETE that matches no row is not an SQL error, so an unknown id passes silently.
			m_oData.execSQL("DELETE FROM " + this.m_sRmsName + " WHERE " + ID + "=" + id);
		}  
		catch (Exception e)  
		{
			throw new RecordStoreException();
		} 
		
	}	

	
	/*返回下一条记录的id，无记录时为1，出错时为0*/
	public synchronized int getNextRecordID() throws Exception
	{
		int wId = 1;
		
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		try 
		{
			// Takes the last row's id plus one, e.g. ids 1, 2 and 5 give 6.
			Cursor cur = m_oData.rawQuery("SELECT * FROM " + this.m_sRmsName, null);
			if(cur.moveToLast())
			{
				wId = cur.getInt(cur.getColumnIndex(ID)) + 1;
				cur.close();
			}else {
				wId = 1;
				cur.close();
			}
		}catch (Exception e) {
			wId = 0;
		}
		return wId;
	}
	
	/*获取表中记录条数*/
	public synchronized int getNumRecords() throws Exception 
	{		
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		try 
		{
			int wId = 0;
			Cursor cur = m_oData.rawQuery("SELECT * FROM " + this.m_sRmsName, null);
			// The count is taken from the cursor over all rows of this store's table.
			wId = cur.getCount();
			cur.close();
			return wId;
		}catch (Exception e) {
			throw new RecordStoreException();
		}
	}
	
	/*获取一条记录*/
	public synchronized byte[] getRecord(int recordId) throws Exception 
	{		
		byte[] bzBuf = null;		
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		// Ids below 1 are refused before any query; an id with no row returns null rather than
		// throwing.
		if (recordId <= 0)
		{
			throw new InvalidRecordIDException();
		}
		try  
		{
			Cursor cur = m_oData.rawQuery("SELECT * FROM " + this.m_sRmsName + " WHERE " + ID + 
			"=" + recordId, null);
			if(cur.moveToFirst())
			{
				bzBuf = cur.getBlob(cur.getColumnIndex(VALUE));
			}
			cur.close();
			return bzBuf;
		}  
		catch (Exception e)  
		{  
			throw new RecordStoreException();
		} 
		
	}
	
	/*获取一条记录*/
	public synchronized int getRecord(int recordId, byte[] buffer, int offset) throws Exception 
	{		
		if (null == buffer)
		{
			throw new RecordStoreNotOpenException();
		}
		if (offset < 0)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		byte[] bzData = getRecord(recordId);
		if (null == bzData)
		{
			throw new InvalidRecordIDException();
		}
		int wCount = bzData.length;
		// The copy is cut to the space left after offset, e.g. a 10-byte record into an 8-byte
		// buffer at offset 3 copies 5 bytes and returns 5.
		if (wCount > buffer.length - offset)
		{
			wCount = buffer.length - offset;
		}
		for (int i = 0; i < wCount; i++)
		{
			buffer[offset + i] = bzData[i];
		}
		
		return wCount;
		
	}
		
	/*获取一条记录长度*/
	public synchronized int getRecordSize(int recordId) throws Exception
	{
		byte[] bzBuf = getRecord(recordId);
		int wCount = 0;
		// An id with no row gives size 0, since getRecord returns null for it.
		if (null != bzBuf)
		{
			wCount = bzBuf.length;
		}
		return wCount;
	}

	/*获取数据库长度*/
	public synchronized long getSize() throws Exception
	{
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		
		// Measures the whole database file that all stores share, not this table alone.
		File oFile = new File(s_sDataPath + "/" + DATA_NAME);
		long wLen = oFile.length();
		return wLen;
		
	}

	/*获取数据可用长度*/
	public synchronized long getSizeAvailable() throws Exception
	{
		if (null == m_oData)
		{
			throw new RecordStoreNotOpenException();
		}
		// Free space is SQLite's maximum database size minus the current file length.
		return m_oData.getMaximumSize() - getSize();
		
	}

	/*获取版本号*/
	public int getVersion()
	{
		if (null != m_oData)
		{
			// SQLite's user version of the shared database; -1 once the store is closed.
			return m_oData.getVersion();
		}
		return -1;
	}
	
	public String getName()
	{
		return this.m_sRmsName;
	}
	
	/**
	 * Creates only the last directory level. Before any store is opened the path is taken from
	 * Midlet.instance, as an open without a context takes it.
	 */
	private static void createDir() {
		if (null == s_sDataPath) {
			s_sDataPath = Midlet.instance.getFilesDir().getPath();
		}
		File oDir = new File(s_sDataPath);
		if(!oDir.exists()) {
			oDir.mkdir();
		}
	}

	static public synchronized String[] listRecordStores() throws Exception {
		SQLiteDatabase oData = null;
		createDir();
		String[] szBuf = null;
		Cursor oCursor = null;
		try { 			
			oData = SQLiteDatabase.openOrCreateDatabase(s_sDataPath + "/" + DATA_NAME, null);
			// Names come back with their underscore prefix; an empty catalogue yields null, not an
			// empty array.
			oCursor = oData.rawQuery("SELECT * FROM " + TABLE, null);						
			if (oCursor.getCount() > 0) {
				szBuf = new String[oCursor.getCount()];
				int i = 0;
				if (oCursor.moveToFirst()) {
					do {					
						szBuf[i++] = oCursor.getString(oCursor.getColumnIndex(TABLE_NAME));
					} while (oCursor.moveToNext());
				}
			}
		}catch (Exception e) {
			throw e;
		}
		finally {			
			if (null != oData){
				oData.close();
			}
			if (null != oCursor) {
				oCursor.close();
			}
		}
		
		return szBuf;
	}
}
