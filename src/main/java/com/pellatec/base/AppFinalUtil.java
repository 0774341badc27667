/*
 * Holds app-wide static state: an app name and version string and a reference to the main
 * Activity, which getString and getStringArray read resources through, plus a helper that decodes
 * a raw resource into a Bitmap.
 */
package com.pellatec.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class AppFinalUtil {
	/**
	 * strAppName is printed as the first line of every crash report mail built by
	 * CrashReportSender.
	 */
	static public String strAppName="Android_Geo";
	static public String strAppVersion="1.0.0.0";
	
	/**
	 * Must be set by the app before the resource getters are of use; while it is null they return
	 * an empty string or null instead of throwing.
	 */
	static public Activity activityAppMain = null;
	static public String getString(int id) {
		if ( activityAppMain != null ) {
			return activityAppMain.getString(id);
		} else {
			return "";
		}			
	}
	
	static public String[] getStringArray( int id ) {
		if ( activityAppMain != null ) {
			return activityAppMain.getResources().getStringArray(id);
		} else {
			return null;
		}		
	}
	
	static public Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = false;
        InputStream is;
        Bitmap MyMap = null;
		try {
			is = context.getResources().openRawResource(resId);
			// decodeStream returns null for data it cannot decode, and that null is returned as
			// is.
			MyMap = BitmapFactory.decodeStream(is,null,opt);
			 is.close(); 
		} catch (Exception e) {
			if (MyMap != null && !MyMap.isRecycled()){
				MyMap.recycle();
			}
			System.gc();
		} 
       //返回位图
       return MyMap;
    } 
	
}
