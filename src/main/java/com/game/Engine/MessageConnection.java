/*
 * Sends a message's text as an SMS to the number field through the platform SmsManager, after
 * checking that the SIM is ready. newMessage ignores its type argument, and close does nothing.
 */
package com.game.Engine;

import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

public class MessageConnection 
{ 
 public static final String TEXT_MESSAGE ="text"; 
 public static final String BINARY_MESSAGE ="binary"; 


  protected String number;

  public TextMessage newMessage(String type) 
  {
	    TextMessage msg=new TextMessage();
	    return msg;
  }
  public void send(TextMessage msg) throws Exception
  {
	  SmsManager smsManager = 		SmsManager.getDefault();
	  Midlet midlet = Midlet.instance;
	  
	  int simType= Midlet.getSimState();
	  // Throwing here stops the send before SmsManager is used, so no message is attempted without
	  // a ready SIM.
	  if(simType != TelephonyManager.SIM_STATE_READY)
	  {
		  throw new Exception("sim  card Exception");
	  }
	  
	  // The null service-centre and intent arguments mean the default centre is used and no sent
	  // or delivered callbacks arrive.
	  smsManager.sendTextMessage(number,null,msg._text,null,null);
  }
  
  public void close()
  {
	  return;
  }
}
