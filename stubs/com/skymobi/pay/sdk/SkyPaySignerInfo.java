// Stand-in for the Skymobi pay SDK's order signer data: a plain stand-in, not the vendor's code.
package com.skymobi.pay.sdk;

public class SkyPaySignerInfo {
	String merchantPasswd, merchantId, appId, appName, appVersion, payType, price, orderId;

	public void setMerchantPasswd(String v) { merchantPasswd = v; }
	public void setMerchantId(String v) { merchantId = v; }
	public void setAppId(String v) { appId = v; }
	public void setAppName(String v) { appName = v; }
	public void setAppVersion(String v) { appVersion = v; }
	public void setPayType(String v) { payType = v; }
	public void setPrice(String v) { price = v; }
	public void setOrderId(String v) { orderId = v; }
}
