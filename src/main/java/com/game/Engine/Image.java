/*
 * Wraps an Android Bitmap together with a Graphics drawing onto it, and builds one from a packaged
 * asset, an InputStream, encoded bytes, an int pixel array, or a blank size. The asset loader
 * rewrites the name into a screen-size folder path, opens it and hands the stream to the stream
 * decoder. Every factory catches exceptions and returns null, so callers must null-check before
 * using getWidth or getGraphics. finalize recycles the bitmap once the Image is collected.
 */
package com.game.Engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Image 
{
	Bitmap bmp;
	Graphics g;
	/**
	 * Set to true by every decoding and pixel-array factory; it stays false only for blank images
	 * made by createImage(width, height, isAlpha).
	 */
	boolean only_read;
	private String filename;
	private float mSizeX;
	private float mSizeY;
	private int mSampleSize;
	
	public Image(){
		bmp=null;
		only_read=false;
		mSampleSize=1;
		setRsize(1.0f,1.0f);
	}
	
	public String getName(){
		return filename;
	}
	
	/**
	 * The sample size is applied here and again in the getters, so a getter returns the value
	 * times mSampleSize squared: sample 2 and x 1.5 store 3.0 and read back 6.0.
	 */
	public void setRsize(float x, float y){
		mSizeX = (mSampleSize*x);
		mSizeY = (mSampleSize*y);
	}
	public float getRsizeX(){
		return mSizeX*mSampleSize;
	}
	public float getRsizeY(){
		return mSizeY*mSampleSize;
	}
	
	public static Image createImage(String name) 
	{
		return createImage(name,1);
	}
	
	public static Image createImage(String name,int sampleSize) 
	{
		Image img = null;

		StringBuffer path=new StringBuffer();
		try 
		{
			path.append(name);
			// An empty name makes charAt throw; the catch below turns that into a null result.
			if(path.charAt(0)=='/')
				path.delete(0, 1);
			
			// assets are grouped in folders named after the original screen size
			{
				// Inserting at index 0 three times puts width before height with no separator, so
				// "/a.png" at 480 by 800 becomes "480800/a.png".
				path.insert(0, "/");
				path.insert(0, String.valueOf(Manager.SCREEN_ORGHEIGHT));
				path.insert(0, String.valueOf(Manager.SCREEN_ORGWIDTH));
			}
			
			InputStream in =Manager.manager.getContext().getAssets().open(path.toString());
			if(in!=null)
			{
				img=createImage(in);
				in.close();
			}
			if(img!=null) 
			{
				img.filename = path.toString();
				Debug.write_log(Debug._ENGINE_LEVEL_3,"image create="+ img.filename);
			}
		}
		catch (Exception ex) {img=null;Manager.err(ex.toString());ex.printStackTrace();}
		finally {}
		return img;
	}

	public static Image createImage(InputStream in) 
	{
		Image img=null;
		try 
		{
			img=new Image();
			final BitmapFactory.Options options = new BitmapFactory.Options();  
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;  
	        // The bitmap is taken back out of the weak reference at once and held strongly in bmp,
	        // so it stays alive as long as the Image does.
	        WeakReference<Bitmap> bitmapRef =     new WeakReference<Bitmap>(BitmapFactory.decodeStream(in,null, options));   
	        img.bmp=bitmapRef.get();
	        
			if(img.bmp==null)
			{
				img=null;
			}else
			{
				img.only_read=true;
				img.g=new Graphics(img);
			}
		} catch (Exception e) 
		{
			
		}
		
		return img;
	}
	public static Image createImage(byte[] data,int offset,int length) 
	{
		Image img=null;
		try 
		{
			img=new Image();
			img.bmp=BitmapFactory.decodeByteArray(data, offset, length);
			img.only_read=true;
			// The byte count doubles as the log name, since there is no file to name the image
			// after.
			img.filename="data_size="+length;
			Debug.write_log(Debug._ENGINE_LEVEL_3,"image create="+ img.filename);
			if(img.bmp!=null)
				img.g=new Graphics(img);
			else
				img=null;
		} catch (Exception e) 
		{
			e.printStackTrace();img=null;
		}
		
		return img;
	}
	
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
	{
		Image img=null;
		try 
		{
			img=new Image();
			// Pixels are stored as RGB_565, which has no alpha channel.
			img.bmp=Bitmap.createBitmap(rgb, width, height, Bitmap.Config.RGB_565);
			img.only_read=true;
			img.filename="img_rgb w="+width+" h="+height;
			Debug.write_log(Debug._ENGINE_LEVEL_3,"image create="+ img.filename);
			if(img.bmp!=null)
				img.g=new Graphics(img);
		} catch (Exception e) 
		{
			e.printStackTrace();img=null;
		}
		
		return img;
	}
	/**
	 * Copies a region into rgbData starting at offset, advancing scansize ints per row.
	 */
	public void getRGB(int[] rgbData, int offset, int scansize, int x, int y, int width, int height)
	{
		bmp.getPixels(rgbData, offset, scansize, x, y, width, height);
	}
	
	public static Image createImage(int width, int height) 
	{
		return createImage(width, height, false);
	}
	/**
	 * Only isAlpha=true gives an ARGB_8888 bitmap; the default RGB_565 uses half the memory per
	 * pixel but has no transparency.
	 */
	public static Image createImage(int width, int height, boolean isAlpha) 
	{
		Image img=null;
		try {img=new Image();} catch (Exception e) { return null;}
		
		try 
		{	
			Bitmap.Config colorformat;

			if(isAlpha){
				colorformat= Bitmap.Config.ARGB_8888 ;
			}
			else
				colorformat= Bitmap.Config.RGB_565 ;
			img.bmp=Bitmap.createBitmap(width, height, colorformat);
			img.filename="img_size w="+width+" h="+height;
			Debug.write_log(Debug._ENGINE_LEVEL_3,"image create="+ img.filename);
			if(img.bmp!=null)
				img.g=new Graphics(img);
		}
		catch (Exception e) 
		{img=null;}
			
		return img;
	
	}
	
	public int getWidth() 
	{
		return bmp.getWidth();
	}

	public int getHeight() 
	{
		return bmp.getHeight();
	}

	public Graphics getGraphics() 
	{
		return g;
	}
	
	public Bitmap getBitmap()
	{
		return bmp;
	}
	
	protected void finalize() throws Throwable{
		super.finalize();
		// Recycling frees the pixel memory, so any Bitmap obtained from getBitmap must not be used
		// after this Image is collected.
		if(bmp!=null && !bmp.isRecycled())bmp.recycle();
		bmp=null;g=null;
		Debug.write_log(Debug._ENGINE_LEVEL_3,"image free="+ filename);
	}
}
