/*
 * Holds one lazily created instance that stores no smsones, even though getInstance takes one;
 * init and pay accept network billing fields but return at once without using them, so neither
 * calls sendOver.
 */
package com.velrizo.smsones;

public class CallBack_cucc_net {
	static CallBack_cucc_net mSelf=null;
	
	public static CallBack_cucc_net getInstance(smsones sms)
	{
		if(mSelf==null)
		{
			mSelf=new CallBack_cucc_net();
		}
		return mSelf;
	}
	public void init(String appid,String cpCode,String cpID,String company,String phone,String name,String uid){
	}
	
	public void pay(
			String appName,//应用名称
			final String cpName,//cp名称
			String mac,
			String appVer,// 应用的版本信息
			String imsi,//imsi
			String imei,//imei
			String ipaddress,// app所在的手机的ip
			String vacCode,
			String customCode,
			String itemName,//物品名称
			String money,

			final String spUrl,
			String otherURL,
			String ChannelId//渠道信息。

			) {
	}
	
}
