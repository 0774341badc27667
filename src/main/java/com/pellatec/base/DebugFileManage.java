/*
 * Offers one shared, lazily created instance with two separate ways to write debug output.
 * writeLog appends a string to a named file, opening and closing it on each call. Create, Write
 * and Close manage one long-lived binary stream that Write uses only while IsOpen is true. I/O
 * errors are caught and not rethrown.
 */
package com.pellatec.base;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class DebugFileManage {
	private static DebugFileManage mDebugFile=null;
	
	public static DebugFileManage GetInstance()
	{
		if(mDebugFile==null)
			mDebugFile=new DebugFileManage();
		
		return mDebugFile;
	}
	
	FileOutputStream moutStream=null;
	public void writeLog(String strPathFileName, String strLog)
	{
		FileWriter newFile = null;
		try 
		{
			newFile = new FileWriter(strPathFileName , true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (newFile != null) {
			try {
				newFile.write(strLog);
			} catch (IOException e) {
			}
			try {
				newFile.close();
			} catch (IOException e) {
			}		
		}	
	}
	
	public void Create(String strFileName)
	{
		Close();
		File newFile= new File(strFileName);
		
		try {
			// FileOutputStream without append truncates an existing file. If opening fails,
			// moutStream stays null and later Write calls do nothing.
			moutStream = new FileOutputStream(newFile);
		} catch (FileNotFoundException e) {
		}
		
	}	
	
	public void Close()
	{
		if(moutStream!=null)
		{			
			try {
				moutStream.close();
			} catch (IOException e) {
			}
			
			moutStream=null;
		}
	}
	
	public boolean IsOpen()
	{
		if(moutStream!=null)
			return true;
		else 
			return false;
	}
	
	public void Write(byte byt[], int nLength)
	{
		if(IsOpen())
		{
			try {
				moutStream.write(byt, 0, nLength);
			} catch (IOException e) {
			}
		}
	}
}
