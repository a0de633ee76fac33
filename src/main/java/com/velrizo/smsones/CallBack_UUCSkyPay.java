/*
 * Connects the owning smsones object to the SkyPayServer SDK through one shared instance, letting
 * the SDK sign orders built from a SkyPaySignerInfo. initSdk must supply merchant credentials
 * before doPay runs. doPay fills the signer info, takes the SDK's signed fragment, prefixes
 * payMethod, systemId, channelId, payPointNum and gameType, adds a description and opens the
 * payment screen. PayHandler receives the outcome as a message, parses it into a map, shows a
 * toast and reports through sendOver: 1 for success, 2 for failure. doPay reports 3 when
 * credentials are missing.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CallBack_UUCSkyPay{
	/**
	 * Set by the first getInstance call and never cleared.
	 */
	static CallBack_UUCSkyPay mSelf = null;
	
	/**
	 * Registered with the SDK in the constructor, so every order's result message arrives here.
	 */
	private PayHandler mPayHandler;
	private SkyPayServer mSkyPayServer;
	/**
	 * Supplies the Context for toasts and the SDK, and receives outcome codes through sendOver.
	 */
	private smsones context;
	
	/**
	 * Both stay null until initSdk runs, and doPay aborts with sendOver(3) while either is null.
	 */
	private String merchantPasswd = null;
	private String merchantId     = null;
	
    private String notifyAddress;
    /**
     * After initSdk these hold the passed values, or "1", "2" and "3" where null was passed.
     */
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private static String mOrderInfo = null;
    
  
    public static final String ORDER_INFO = "orderInfo";
    public static final String ORDER_INFO_APP_ID = "appId";
    public static final String ORDER_INFO_APP_NAME = "appName";
    public static final String ORDER_INFO_APP_VER = "appVersion";
    public static final String ORDER_INFO_CHANNEL_ID = "channelId";
    public static final String ORDER_INFO_MERCHANT_ID = "merchantId";
    public static final String ORDER_INFO_MERCHANT_SIGN = "merchantSign";
    public static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
    public static final String ORDER_INFO_ORDER_ID = "orderId";
    public static final String ORDER_INFO_PAY_METHOD = "payMethod";
    public static final String ORDER_INFO_PAY_TYPE = "payType";
    public static final String ORDER_INFO_PRICE = "price";
    public static final String ORDER_INFO_RESERVED1 = "reserved1";
    public static final String ORDER_INFO_RESERVED2 = "reserved2";
    public static final String ORDER_INFO_RESERVED3 = "reserved3";
    public static final String ORDER_INFO_SKY_ID = "skyId";
    public static final String ORDER_INFO_SYSTEM_ID = "systemId";
    public static final String ORDER_INFO_TOKEN = "token";
    public static final String ORDER_INFO_PRODUCT_NAME = "productName";            //第三方支付时添加
    public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
    public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";
    public static final String ORDER_INFO_PORTAL_ID = "portalId";
    /**
     * Used only in the fixed prefix that doPay places before the signed fragment.
     */
    private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
    private static final String ORDER_INFO_GAME_TYPE = "gameType";
    
    public static final String STRING_ERROR_CODE = "error_code";
    public static final String STRING_PAY_PRICE = "pay_price";
    public static final String STRING_PAY_STATUS = "pay_status";
    public static final String STRING_MSG_CODE = "msg_code";
    public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	
	/**
	 * Private, so instances come only from getInstance. An init return of 1 (a payment already
	 * running) is toasted; other nonzero returns give no message, and the instance is still kept.
	 */
	private CallBack_UUCSkyPay(smsones owner) {
		context = owner;
		mPayHandler = new PayHandler();
		mSkyPayServer= SkyPayServer.getInstance();
		int ret = mSkyPayServer.init(mPayHandler);
		if (ret != 0) {
			if (1 == ret) {
				Toast.makeText(context.getContext(), "初始化失败！服务正处于付费状态！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Constructs and initialises the SDK only on the first call; owners passed later are ignored.
	 */
	static CallBack_UUCSkyPay getInstance(smsones owner) { 
        if (mSelf == null) { 
        	mSelf = new CallBack_UUCSkyPay(owner); 
        } 
        return mSelf; 
    } 
	
	public void set3rdNotifyAddress(String _notifyAddress){
		notifyAddress = _notifyAddress;
	}
	
	/**
	 * Example: initSdk(pw, id, "a", null, null) stores reserved1="a", reserved2="2",
	 * reserved3="3". Each call overwrites all five fields.
	 */
	public void initSdk(String _merchantPasswd,String _merchantId,String _reserved1,String _reserved2,String _reserved3) {
		merchantPasswd = _merchantPasswd;
		merchantId = _merchantId;
		reserved1 = _reserved1;
		reserved2 = _reserved2;
		reserved3 = _reserved3;
		if(reserved1 == null)
			reserved1 = "1";
		if(reserved2 == null)
			reserved2= "2";
		if(reserved3 == null)
			reserved3 = "3";
		
	}
	/**
	 * PAYPOINTNUM and PAYTYPE are used as given. bsmsCharge true gives payMethod sms and a fixed
	 * orderDesc; false gives 3rd with productName and a shorter orderDesc.
	 */
	public void doPay(String price, String appName, String systemId, String channelId, String APPID,int appVersion, boolean bsmsCharge, String PAYPOINTNUM, String PAYTYPE) {
		String paymethod;
		if (bsmsCharge==true)
		{
			paymethod = "sms";
		}
		else{
			paymethod = "3rd";
		}

        //使用SDK的逻辑
        //商户号和商户密码不允许为空
        if (merchantId != null && merchantPasswd != null) {
            //orderId这里放的是时间戳，要注意时间短时间内不要重复使用。
            String orderId = SystemClock.elapsedRealtime()+"";

            // Only the values set here are handed to the SDK for signing. appVersion is turned
            // into decimal text because the setter takes a String.
            SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
            skyPaySignerInfo.setMerchantPasswd(merchantPasswd); //商户密钥
            skyPaySignerInfo.setMerchantId(merchantId); //商户号
            skyPaySignerInfo.setAppId(APPID);  // 应用id
            skyPaySignerInfo.setAppName(appName); // 应用名称
            skyPaySignerInfo.setAppVersion(appVersion + ""); // 应用版本号
            skyPaySignerInfo.setPayType(PAYTYPE);
            skyPaySignerInfo.setPrice(price);
            skyPaySignerInfo.setOrderId(orderId);

            String orderDesc = null;
            String productName = null;
            // gameType is always "0" in the order.
            String payPointNum = PAYPOINTNUM;
            String gameType = "0";
            

            //编码结果未使用，通知地址不加入订单
            if (notifyAddress != null) {
                try {
                    URLEncoder.encode(notifyAddress, "utf-8");
                } catch (UnsupportedEncodingException e) {}
            }

            // The SDK builds the signed part of the order from the signer info. The prefixed
            // fields, such as payMethod, systemId, channelId and payPointNum, are not part of that
            // input.
            String signedOrderInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);

            // Example: sms, systemId 300024, channelId 1000 and payPointNum 2 give
            // "payMethod=sms&systemId=300024&channelId=1000&payPointNum=2&gameType=0&", followed
            // by the SDK's fragment.
            String orderInfo =
                            ORDER_INFO_PAY_METHOD + "=" + paymethod +
                            "&" +
                            ORDER_INFO_SYSTEM_ID + "=" + systemId +
                            "&" +
                            ORDER_INFO_CHANNEL_ID + "=" + channelId +
                            "&" +
                            ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
                            +ORDER_INFO_GAME_TYPE + "=" + gameType + "&"
                            + signedOrderInfo;

            // Third-party orders add both productName and orderDesc after the signed fragment.
            if ("3rd".equals(paymethod)) {
                productName = "金豆";
                orderDesc = "第三方支付描述";
                orderInfo += "&" + ORDER_INFO_PRODUCT_NAME + "=" + productName +
                			"&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
            }
            else {
				// For sms orders, only an orderDesc assembled piece by piece is appended, and
				// productName stays null.
				orderDesc = "";
				orderDesc += "流畅的";
				orderDesc += "操作体验";
				orderDesc += "，";
				orderDesc += "劲爆的";
				orderDesc += "超控性能";
				orderDesc += "，";
				orderDesc += "无与伦比";
				orderDesc += "的";
				orderDesc += "超级必杀";
				orderDesc += "，";
				orderDesc += "化身";
				orderDesc += "斩妖除魔";
				orderDesc += "的英雄，";
				orderDesc += "开启你不平凡的游戏人生";
				orderDesc += "！！";
				orderDesc += "需花费";
				orderDesc += "N.NN";
				orderDesc += "元。";
                orderInfo += "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
            }

            // Only opens the payment screen; the outcome arrives later in PayHandler. Nonzero
            // returns are toasted (2 not initialised, -1 bad parameters, 1 payment in progress),
            // and none of them calls sendOver.
            int ret = mSkyPayServer.startActivityAndPay(context.getContext(), orderInfo);
            if (ret != 0) {
                if (2 == ret) {
                    Toast.makeText(context.getContext(), "未初始化", Toast.LENGTH_LONG).show();    //请确保在初始化成功之后才调用该方法
                } else if (-1 == ret) {
                    Toast.makeText(context.getContext(), "传入参数有误", Toast.LENGTH_LONG).show();    //请确保传入参数正确有效
                } else if (1 == ret) {
                    Toast.makeText(context.getContext(), "服务正处于付费状态", Toast.LENGTH_LONG).show();
                }
            }
        } else { //未设置商户号或商户密码
            // Stops before any SDK call and reports 3 to the owner.
            Toast.makeText(context.getContext(), "商户号或商户密钥未填写！付费终止！", Toast.LENGTH_LONG).show();
            context.sendOver(3);
        }
		
	}
	 /**
	  * Bound to the Looper of the thread that first called getInstance, because it uses the
	  * no-argument Handler constructor. Only what == 1000 is handled.
	  */
	 private class PayHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);

                switch(msg.what){
                    case 1000:{ //获取计费结果消息

                        //通过的传入的msg.obj自行解析计费结果，这里通过解析转给了map
                        String result = (String)msg.obj;
                        Map<String, String> map = new HashMap<String, String>();
                        // Keys and values alternate after splitting on '&' or '='. For example,
                        // "msg_code=101&error_code=5" gives msg_code→101 and error_code→5. Each
                        // key must have a value.
                        String[] strings = result.split("&|=");
                        for (int i = 0; i < strings.length; i += 2) {
                            map.put(strings[i], strings[i+1]);
                        }
                        // msg_code must be present; 100 leads to status inspection, and any other
                        // value counts as failure.
                        int msgCode = Integer.parseInt(map.get(STRING_MSG_CODE));
                        int nPayStatus = 0;
                        if (msgCode == 100) {
                            if (null != map.get(STRING_PAY_STATUS)) {
                                // pay_price must accompany pay_status, since it is parsed right
                                // after.
                                nPayStatus = Integer.parseInt(map.get(STRING_PAY_STATUS));
                                int nPricePay = Integer.parseInt(map.get(STRING_PAY_PRICE));

                                int nErrCode = 0;
                                if (null != map.get(STRING_ERROR_CODE)) {
                                    nErrCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
                                }
                                // The amount is shown after integer division by 100, so 1000 shows
                                // 10 and 1050 also shows 10. Status 102 with price 0, or any other
                                // status besides 101, reports nothing.
                                if ((nPayStatus == 102 /*计费成功*/) && (nPricePay > 0)) {
                                	 Toast.makeText(
		                                    context.getContext(), "付费成功" + nPricePay / 100 + "元",
		                                    Toast.LENGTH_LONG).show();
		                             context.sendOver(1);
                                } else if (nPayStatus == 101 /*计费失败*/) {
                                    Toast.makeText(context.getContext(), "付费失败！原因：" + nErrCode, Toast.LENGTH_LONG).show();
                                    context.sendOver(2);
                                }
                            }
                        } else { //非100是有错误至
                            // Every non-100 code ends with sendOver(2), and the toast includes
                            // error_code when it is present.
                            if (null != map.get(STRING_ERROR_CODE)) {
                                int nErrCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
                                Toast.makeText(context.getContext(), "付费失败！原因：" + nErrCode, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context.getContext(), "付费失败！", Toast.LENGTH_LONG).show();
                            }
                            context.sendOver(2);
                            // Exits the switch so the third-party block is skipped.
                            break;
                        }

                        // Checked only for msg_code 100 without pay_status. 201 and 202 just
                        // toast, while 203 and 204 finish the purchase with sendOver 1 or 2.
                        if ((null == map.get(STRING_PAY_STATUS)/*无短信计费状态时才看第三方支付*/) && (map.get(STRING_CHARGE_STATUS) != null)) {
                            //第三方支付
                            int chargeStatus = Integer.parseInt(map.get(STRING_CHARGE_STATUS));
                            // Parsed for all statuses, so pay_price must come with 3rdpay_status.
                            int nPricePay = Integer.parseInt(map.get(STRING_PAY_PRICE));
                            if (chargeStatus == 201 /*用户第三方支付提交订单成功*/) {
                                Toast.makeText(context.getContext(), "用户第三方订单提交成功！", Toast.LENGTH_LONG).show();
                            } else if (chargeStatus == 203 /*用户第三方支付成功*/) {
                                Toast.makeText(context.getContext(), "用户第三方付费成功！" + nPricePay / 100 + "元", Toast.LENGTH_LONG).show();
                                context.sendOver(1);
                            } else if (chargeStatus == 202 /*用户第三方支付提交失败*/) {
                                Toast.makeText(context.getContext(), "用户第三方订单提交失败！", Toast.LENGTH_LONG).show();
                            } else if (chargeStatus == 204 /*用户第三方支付失败*/) {
                                Toast.makeText(context.getContext(), "用户第三方付费失败！", Toast.LENGTH_LONG).show();
                                context.sendOver(2);
                            }
                        }
                    }
                    break;
                    default:
                    	break;
                }
	        }
	    }
}
