/*
 * Lazy singleton whose init, login, logout and pay methods do no work.
 */
package com.velrizo.smsones;

public class CallBack_91SDK_net {
    static CallBack_91SDK_net mSelf=null;
    public static CallBack_91SDK_net getInstance(smsones game)
    {
        // The game argument is not used; the first call creates the shared instance.
        if(mSelf==null)
        {
            mSelf = new CallBack_91SDK_net();
        }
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
    public void pay(String money,String orderid,String name,String lv,String lvname,String vipLV)
    {

    }
}
