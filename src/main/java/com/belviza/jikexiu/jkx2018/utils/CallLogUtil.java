/*
 * Looks up the latest call-log entry for one phone number and returns it as a map keyed by the
 * public k* constants. The query needs an exact NUMBER match and uses the platform's default sort
 * order, newest first, so the first row is the latest call. It returns null when no row matches,
 * when the query throws on Android R or later, or on a SecurityException such as missing call-log
 * permission.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CallLogUtil {
    public final  static String kPhoneNumber="PhoneNumber";
    public final  static String kPhoneType="PhoneType";
    public final  static String kPhoneDate="PhoneDate";
    public final  static String kPhoneDuration="PhoneDuration";
    

    /**
     * PhoneType comes from duration, not from the TYPE column: duration 35 gives type 1 and
     * duration 35, while duration 0 gives type 2 and duration 0. PhoneDate uses yyyy-MM-dd
     * HH:mm:ss in the device's default time zone.
     */
    public static @SuppressLint("SimpleDateFormat") HashMap<String,Object> getCallPhoneInfo(Context context,ContentResolver cr,String phone) {
    	try {
    		Cursor cursor = null;
    		
    		// On R and later, any query exception is swallowed here, which leaves cursor null and
    		// makes the method return null.
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
    			
    			try {
					cursor = cr.query(CallLog.Calls.CONTENT_URI,new String[]{CallLog.Calls.NUMBER,CallLog.Calls.TYPE,CallLog.Calls.DATE,CallLog.Calls.DURATION},CallLog.Calls.NUMBER + "=?",new String[]{phone},CallLog.Calls.DEFAULT_SORT_ORDER);
							
				} catch (Exception e) {
					
					e.printStackTrace();
				}
    			
    			
    		}else{
    			
    			cursor = cr.query(CallLog.Calls.CONTENT_URI,new String[]{CallLog.Calls.NUMBER,CallLog.Calls.TYPE,CallLog.Calls.DATE,CallLog.Calls.DURATION},CallLog.Calls.NUMBER + "=?",new String[]{phone},CallLog.Calls.DEFAULT_SORT_ORDER);
    		}
       	    
       	    HashMap<String, Object> map = new HashMap<>();
             
       	     // Only the first row is read, and the cursor is closed once its values are copied.
       	     if (cursor != null && cursor.moveToFirst()) {
       	    	 
       	    	    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
         	        int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
         	        long date = cursor.getLong(cursor .getColumnIndex(CallLog.Calls.DATE));
         	        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
         	        String dataStr = sfd.format(new Date(date));  
       	    	    int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
       	    	    cursor.close();
       	    	   
       	    	    map.put(kPhoneNumber,number);
       	    	    
       	    	    if(duration > 0){//通话
       	    	    	
       	    	    	map.put(kPhoneType,1);
       	    	    	map.put(kPhoneDuration,duration);
       	    	    }else{//没接通
       	    	    	map.put(kPhoneType,2);
       	    	    	map.put(kPhoneDuration,0);
       	    	    }
       	    	    map.put(kPhoneDate,dataStr);
       	    	    
                return map;
       	    }else{
       	    	if (cursor != null) {
       	    		cursor.close();
       	    	}
       	    	return null;
       	    }
		} catch (SecurityException e) {
			e.printStackTrace();
		}
    
    	
    	return null;
    }
}
