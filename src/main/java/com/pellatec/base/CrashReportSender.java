/*
 * Acts as an ACRA report sender. When a crash report arrives, send copies selected fields and the
 * stack trace into a plain-text body and mails it with the device ID in the subject. sendMail
 * first loosens StrictMode on the calling thread, then hands the text to MailSender, and turns any
 * failure into a ReportSenderException.
 */
package com.pellatec.base;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.pellatec.base.autoemail.MailSender;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender
{
    protected final Context mContext;

    public CrashReportSender(Context context)
    {
        mContext = context;
    }

    private void SaveDumpInfoLocal(CrashReportData crs)
	{
    	//判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();
        if(storageState.equals(Environment.MEDIA_MOUNTED))
		{
        }
        else
		{        
		}
	}
    
    @Override
    public void send(CrashReportData crs) throws ReportSenderException
    {
            Log.e("CRASH REPOST", "SEND BEGIN");
            SaveDumpInfoLocal(crs);
            
    		String strLogString="";
    		
			//版本
    		strLogString+= String.format("软件名称:%s\r\n",AppFinalUtil.strAppName);
    		// Lines end in CRLF, and a blank line follows the user comment and the stack trace to
    		// set them apart.
    		strLogString+= String.format("USER_COMMENT:%s\r\n\r\n", crs.getProperty(ReportField.USER_COMMENT));
    		strLogString+= String.format("BRAND:%s\r\n",crs.getProperty(ReportField.BRAND));
    		strLogString+= String.format("ANDROID_VERSION:%s\r\n",crs.getProperty(ReportField.ANDROID_VERSION));
    		strLogString+= String.format("DEVICE_ID:%s\r\n", crs.getProperty(ReportField.DEVICE_ID));
    		strLogString+= String.format("USER_APP_START_DATE:%s\r\n", crs.getProperty(ReportField.USER_APP_START_DATE));
    		strLogString+= String.format("APP_VERSION_NAME:%s\r\n", crs.getProperty(ReportField.APP_VERSION_NAME));
    		
			//错误堆栈
    		String  strTemString=crs.getProperty(ReportField.STACK_TRACE);
    		// Each "\n\tat" becomes "\r\n\t", so frame lines use CRLF and lose their leading "at".
    		strTemString = strTemString.replaceAll("\n\tat","\r\n\t");
    		strLogString+= String.format("STACK_TRACE:%s\r\n\r\n",strTemString);
    		
			String  strTitle=	String.format("错误报告(%s)",crs.getProperty(ReportField.DEVICE_ID)); 
            sendMail(strTitle,strLogString);
    }
    
    private void sendMail(String strTitle,String strLogString) throws ReportSenderException
    {
    	// Replacing the thread policy with one that only logs means the disk and network work of
    	// the send on this thread is logged rather than stopped.
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()   // or .detectAll() for all detectable problems
        .penaltyLog()
        .build());
  		// The VM policy applies to the whole process from here on, and penaltyDeath ends the
  		// process when a leaked SQLite or closable object is detected.
  		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
        .detectLeakedSqlLiteObjects()
        .detectLeakedClosableObjects()
        .penaltyLog()
        .penaltyDeath()
        .build());
    	
		// The mail account's login and password are settings: the system properties mail.smtp.user
		// and mail.smtp.password.
		MailSender sender = new MailSender("smtp.exmail.qq.com", System.getProperty("mail.smtp.user", "crash-reports@company.example"), System.getProperty("mail.smtp.password"), true);
		// A failed send reaches ACRA as a ReportSenderException, so the report is not taken as sent.
		try 
		{
			sender.sendMail(strTitle, strLogString, "crash-reports@company.example", "crash-reports@company.example");
		}catch(Exception e) {
			e.printStackTrace();
			throw new ReportSenderException("crash report mail not sent", e);
		}
    }
}
