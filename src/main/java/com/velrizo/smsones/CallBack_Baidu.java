/*
 * Connects the game to the Duoku single-player payment SDK through a lazily created singleton that
 * also serves as the SDK callback. getInstance reads the app id and key from manifest meta-data,
 * initialises the platform in pay mode and hides the game view. The first onResponse is treated as
 * the init result; on code 5001 it shows the view again and runs bdgameInit. Later responses are
 * payment results, which are mapped to game.sendOver codes and a toast.
 */
package com.velrizo.smsones;

import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

public class CallBack_Baidu implements IDKSDKCallBack{

    private smsones context;
    private static boolean isInitSuccess = false;
    static CallBack_Baidu mSelf=null;

    static CallBack_Baidu getInstance(smsones game)
    {
        if(mSelf==null)
        {
            mSelf = new CallBack_Baidu(game);
            // The substring offsets drop a fixed prefix from each meta-data value (3 characters
            // for the id, 4 for the key); a shorter value throws.
            String cmm_appid = EntryActivity.getMetaData("cmm_appid").substring(3);//读取mainifest中的meta-data数据
            String cmm_appkey = EntryActivity.getMetaData("cmm_appkey").substring(4);//读取mainifest中的meta-data数据
            DKCMMMData mmData = new DKCMMMData(cmm_appid , cmm_appkey);
            DKCMGBData gbData = new DKCMGBData();
            // Orientation 0 from EntryActivity counts as landscape.
            boolean isLandscape = EntryActivity.getOrientation()==0;
            DKPlatform.getInstance().init(game.getContext(), isLandscape ,  DKPlatformSettings.SdkMode.SDK_PAY , mmData, gbData,
                    mSelf);
            // The view stays hidden until an init response with code 5001 arrives.
            game.getContext().setVisible(false);
        }
        return mSelf;
    }
    private CallBack_Baidu(smsones game)
    {
        context = game;
    }
    public void pay(String cpOrderID,String prop,boolean needgb,String price,String propName)
    {
        // Each order reaches the SDK through a fresh props object and a DKCMGBData holding the
        // caller's order id; the needgb flag is not used.
        GamePropsInfo propsSecond = new GamePropsInfo(prop, price, propName, "userdata");
        DKCMGBData gbData = new DKCMGBData(cpOrderID);
        DKPlatform.getInstance().invokePayCenterActivity(context.getContext(), propsSecond, null, null, gbData, null ,
                mSelf);
    }
    @Override
    public void onResponse(String jsonRsp){
        Log.d("GameMainActivity", jsonRsp);
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonRsp);
            // The static flag flips on the first response whatever its code, so every later
            // response is parsed as a payment result even if init did not report 5001.
            if(! isInitSuccess){//使用支付SDK
                isInitSuccess = true;
                int mfunction_code=jObj.getInt("function_code");
                if (mfunction_code == 5001){//初始化支持计费的SDK成功
                    context.getContext().setVisible(true);
                    DKPlatform.getInstance().bdgameInit(context.getContext() , new IDKSDKCallBack(){
                        @Override
                        public void onResponse(String jsonRsp){
                            Log.d("GameMainActivity", "bggameInit success");
                        }
                    });
                }
            }else{//支付SDK已初始化
                // sendOver codes: 1 for success (3010); 2 for failure (3011) or any unknown
                // status; 3 for invalid data, exception, closed pay centre or cancellation (3012
                // to 3015).
                int mStatusCode = jObj.getInt("function_status_code");
                if(mStatusCode==3010){//代表充值成功
                    String mOrderId=null;
                    String mOrderStatus=null ;
                    String mOrderProductID=null;
                    String mOrderPrice=null;
                    String mOrderPayChanl=null;
                    // Each order field is read only if present, so an absent key leaves it null.
                    if(jObj.has("bd_order_id")){
                        mOrderId=jObj.getString("bd_order_id");
                    }
                    if(jObj.has("bd_order_status")){
                        mOrderStatus=jObj.getString("bd_order_status");
                    }
                    if(jObj.has("bd_order_product_id")){
                        mOrderProductID=jObj.getString("bd_order_product_id");
                    }
                    if(jObj.has("bd_order_price")){
                        mOrderPrice=jObj.getString("bd_order_price");
                    }
                    if(jObj.has("bd_order_pay_channel")){
                        mOrderPayChanl=jObj.getString("bd_order_pay_channel");
                    }
                    context.sendOver(1);
                    // The price string is parsed and multiplied by 10, so "6" gives 60. A missing
                    // or non-numeric price throws here, after sendOver(1) has already run, and the
                    // success toast is skipped.
                    int price = Integer.valueOf(mOrderPrice).intValue() * 10;
                    Toast.makeText(context.getContext(), "支付成功!", Toast.LENGTH_LONG).show();

                }else if(mStatusCode==3015){
                    context.sendOver(3);
                    Toast.makeText(context.getContext(), "用户透传数据不合法", Toast.LENGTH_LONG).show();
                }else if(mStatusCode==3014){
                    context.sendOver(3);
                    Toast.makeText(context.getContext(), "玩家关闭支付中心", Toast.LENGTH_LONG).show();
                }else if(mStatusCode==3011){
                    context.sendOver(2);
                    Toast.makeText(context.getContext(), "购买失败", Toast.LENGTH_LONG).show();
                }else if(mStatusCode==3013){
                    Toast.makeText(context.getContext(), "购买出现异常", Toast.LENGTH_LONG).show();
                    context.sendOver(3);
                }else if(mStatusCode==3012){
                    Toast.makeText(context.getContext(), "玩家取消支付", Toast.LENGTH_LONG).show();
                    context.sendOver(3);
                }else{
                    Toast.makeText(context.getContext(), "未知情况", Toast.LENGTH_LONG).show();
                    context.sendOver(2);
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing code key ends handling with only a stack trace.
            e.printStackTrace();
        }
    }
}
