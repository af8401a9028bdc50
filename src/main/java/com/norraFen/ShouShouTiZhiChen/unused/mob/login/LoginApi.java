/*
 * Runs a third-party login through ShareSDK for the platform named by setPlatform and reports the
 * outcome to an OnLoginListener. login clears any saved authorization, installs a platform
 * listener and asks for the user's profile. Results of the user-info action are packed into
 * Messages and posted to a main-looper Handler whose callback is this object, so handleMessage
 * shows toasts and calls the listener on the UI thread. setPlatform and setOnLoginListener must be
 * called before login, because login and handleMessage read those fields.
 */
package com.norraFen.ShouShouTiZhiChen.unused.mob.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sytero.utils.Loger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginApi implements Handler.Callback{
	/**
	 * Message codes carried in msg.what from the platform callbacks to handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	private String platform;
	/**
	 * Bound to the main looper so listener calls and toasts run on the UI thread, whatever thread
	 * ShareSDK reports on.
	 */
	private Handler handler=new Handler(Looper.getMainLooper(),this);
	private Context context;
	private OnLoginListener loginListener;
    public void setPlatform(String platform){
    	this.platform=platform;
    }
    public void setOnLoginListener(OnLoginListener login){
    	loginListener=login;
    }
    public void login(Context context){
    	this.context=context;
    	Platform plat =ShareSDK.getPlatform(platform);
    	// Removing a still-valid authorization forces a fresh authorization each time instead of
    	// reusing the stored account.
    	if(plat.isAuthValid()){
    		plat.removeAccount(true);
    	}
    	plat.SSOSetting(false);
    	 plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform plat, int action,
                    HashMap<String, Object> res) {
                Loger.e("debug onComplete==>");
            	// Only results of the user-info request are forwarded; obj holds the platform name
            	// at index 0 and the profile map at index 1, and handleMessage unpacks them in
            	// that order.
            	if(action==Platform.ACTION_USER_INFOR){
               	 Message msg=new Message();
               	  msg.what=MSG_AUTH_COMPLETE;
               	  msg.arg2=action;
               	  Object[] objs=new Object[2];
               	  objs[0]=plat.getName();
               	  objs[1]=res;
               	  msg.obj=objs;
               	 handler.sendMessage(msg);
               	 }  
            }
            public void onError(Platform plat, int action, Throwable t) {
               Loger.e("debug onError==>");
               if(action == Platform.ACTION_USER_INFOR){
                    Message msg = new Message();
                    msg.what = MSG_AUTH_ERROR;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                t.printStackTrace();
            }
            public void onCancel(Platform plat, int action) {
            	 Loger.e("debug onCancel==>");
            	if(action==Platform.ACTION_USER_INFOR){
              	 Message msg=new Message();
               	  msg.what=MSG_AUTH_CANCEL;
               	  msg.arg2=action;
               	  msg.obj=plat;
               	 handler.sendMessage(msg);
               	 }
            }
         });
        // Requests the user's profile; its outcome arrives through the listener set above.
        plat.showUser(null);	   	     	   
    }
	@Override
	public boolean handleMessage(Message msg) {
        Object[] objs = null;
        HashMap<String, Object> res = null;
        Loger.e("debug+login=="+msg.what);
		switch(msg.what) {
		   case  MSG_AUTH_CANCEL:
			        loginListener.onCancel();
			        Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
		        	break;
	  // Errors only show a toast and print the trace; the listener gets no call in this case.
	  case MSG_AUTH_ERROR:
	      	        Throwable t = (Throwable) msg.obj;
	                String text = "caught error: " + t.getMessage();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    break;        
	  // Logs every profile entry, then hands the platform name and the map to onRegister; the
	  // listener's return value is ignored and onLogin is not called here.
	  case MSG_AUTH_COMPLETE:   		                              		  
                    objs=(Object[]) msg.obj;
                    String plat=(String) objs[0];
                    res =(HashMap<String, Object>)objs[1];
                    Map.Entry<String, Object> en = null;
                    Iterator<Map.Entry<String, Object>> it =res.entrySet().iterator();
                    Loger.e("debug_plat=="+plat);
                    Loger.e("debug_res==size"+res.size());
                    while (it.hasNext()) {
               	    en = it.next();
               	    Loger.e("key= " + en.getKey() + " and value= " + en.getValue());
                    } 
                   loginListener.onRegister((String) objs[0], (HashMap<String, Object>) objs[1]);
                   break;
		 }
		// Returning false lets the Handler's own handleMessage run after this one as well.
		return false;
	}
	

}
