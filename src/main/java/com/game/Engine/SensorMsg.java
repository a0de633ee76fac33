/*
 * Keeps one accelerometer listener for the whole process and turns its readings into a last
 * position and a last shake time that callers poll. getInstance creates it, registering with the
 * sensor service at game rate. onSensorChanged samples at most every 100 ms: it truncates the
 * three axis values to whole numbers, works out a change rate against the previous sample and
 * stamps a shake when the rate passes the threshold. hideNotify and showNotify pause and resume
 * delivery without dropping the instance. Release unregisters it and discards it.
 */
package com.game.Engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorMsg implements SensorEventListener {

	private SensorManager sensorMgr;
	private Sensor sensor;
	private static SensorMsg m_instance;
	
	public static final int TYPE_AXIS = 0;
	public static final int TYPE_DATA = 1;
	
	private int dataType = TYPE_AXIS;

	private static final int SHAKE_THRESHOLD = 1000;
	private long lastUpdate, lastShakeTime = 0;
	private float x, y, z;
	
	//上一次的三个方向值
	private float[] last_pos = new float[]{
			0,0,0	
	};
		
	private SensorMsg(){
		if(sensorMgr == null){
			sensorMgr = (SensorManager) Midlet.instance.getSystemService(Context.SENSOR_SERVICE);
		}
		if(sensor == null){
			sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public static SensorMsg getInstance(){
		return SensorMsg.getInstance(TYPE_DATA);
	}
	
	/**
	 * The type takes effect only when the instance is first built; later calls return the existing
	 * one unchanged.
	 */
	public static SensorMsg getInstance(int type){
		if(m_instance == null){
			m_instance = new SensorMsg();
			m_instance.dataType = type;
		}
		return m_instance;
	}
	
	public static void Release(){
		if(m_instance != null){			
			m_instance.sensorMgr.unregisterListener(m_instance);
			m_instance.sensorMgr = null;
			m_instance.sensor = null;
			// A reference held past Release then returns null from getPointXYZ.
			m_instance.last_pos = null;
			m_instance.lastShakeTime = 0;
			m_instance = null;
		}
	}
	
	public float[] getPointXYZ(){
		return last_pos;
	}
	
	public long getShakeTime(){
		return lastShakeTime;
	}
	
	/**
	 * Unregisters without clearing the instance, so showNotify can re-register the same sensor.
	 */
	static void hideNotify(){
		if(m_instance != null){			
			m_instance.sensorMgr.unregisterListener(m_instance);
		}
	}
	
	
	static void showNotify(){
		if(m_instance != null){			
			m_instance.sensorMgr.registerListener(m_instance, m_instance.sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
				
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		// lastUpdate starts at 0, so the first event has a huge time gap, gives a rate near 0 and
		// only seeds last_pos.
		if ((curTime - lastUpdate) > 100) {
			long diffTime = (curTime - lastUpdate);
			lastUpdate = curTime;
			
			//获取三个方向值
			switch(dataType){
				// The accelerometer's event carries three values, indices 0 to 2.
				case TYPE_AXIS:
							x = (int)event.values[0];
							y = (int)event.values[1];
							z = (int)event.values[2];
					break;
				case TYPE_DATA:
							x = (int)event.values[0];
							y = (int)event.values[1];
							z = (int)event.values[2];
					break;
			}
			
			//获取变速率值
			long speed = (long) Math.abs(x + y + z - last_pos[0] - last_pos[1] - last_pos[2]) * 10000L / diffTime;
			
			// Shakes are stamped at most once per second, and only when the rate exceeds 1000.
			if (speed > SHAKE_THRESHOLD && (curTime - lastShakeTime) > 1000) {
				lastShakeTime = curTime;
			}
			last_pos[0] = x;
			last_pos[1] = y;
			last_pos[2] = z;
		}
	}
	

	
	
}
