/*
 * Lazily created singleton with init, pay, exit, login, logout and pause/resume hooks, all with
 * empty bodies, so every call returns without effect.
 */
package com.velrizo.smsones;

import android.app.Activity;

import java.util.Vector;

public class CallBack_Velrizo_net{
    static CallBack_Velrizo_net mSelf=null;
    static CallBack_Velrizo_net getInstance(smsones game)
    {
        // One instance is created on the first request and reused after that; the constructor
        // ignores the game argument.
        if(mSelf==null)
            mSelf = new  CallBack_Velrizo_net(game);
        return mSelf;
    }
    private CallBack_Velrizo_net(smsones game)
    {

    }
    public void init(String appid,String appkey,String _channel)
    {

    }
    public void pay(int type,String [] item)
    {

    }
    public void Exit(ExitCallback _callback,int type)
    {

    }
    public void CallUnknowFunc(int paytpe, Vector<Object> p1_vect, Vector<Object> p2_vect)
    {

    }
    public void Login(Object loginListener)
    {

    }
    public void Logout(Object listener)
    {
    }
    public void onPause(Activity activity,int type)
    {

    }
    public void onResume(Activity activity,int type)
    {

    }
}
