/*
 * Lazy singleton whose init, order-id reset and exit methods do no work; getOrderId always returns
 * null.
 */
package com.velrizo.smsones;

public class CallBack_Ourpalm{
    static CallBack_Ourpalm mSelf=null;
    static CallBack_Ourpalm getInstance(smsones game)
    {
        // The game argument is passed on but not kept.
        if(mSelf==null)
            mSelf = new  CallBack_Ourpalm(game);
        return mSelf;
    }
    private CallBack_Ourpalm(smsones game)
    {
    }
    public void  init(String pric,String desc,String payid,boolean isActiveId)
    {

    }
    public String getOrderId()
    {
        return null;
    }
    public void resetOrderId()
    {

    }
    public void Exit()
    {

    }
}
