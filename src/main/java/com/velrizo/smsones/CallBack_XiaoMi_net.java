/*
 * Lazy singleton whose init, login, logout and pay methods do no work.
 */
package com.velrizo.smsones;

public class CallBack_XiaoMi_net {
    static CallBack_XiaoMi_net mSelf=null;
    public static CallBack_XiaoMi_net getInstance(smsones game)
    {
        // Created once on the first call; the game argument is not used, and later calls return
        // the same instance.
        if(mSelf==null)
            mSelf = new CallBack_XiaoMi_net();
        return mSelf;
    }
    public void init(String appid,String appkey)
    {

    }
    public void Login(Object loginListener)
    {

    }
    public void Logout(Object loginListener)
    {

    }
    public void pay(String money,String orderId,String userInfo,String blance,String vip,String lv,String partyName,String roleName,String roleid,String serverName)
    {

    }
}
