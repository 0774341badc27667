/*
 * Splits a string with a String.split regular expression and keeps the pieces, replacing any
 * earlier result. The getters read one piece by index and return 0, 0.0 or an empty string when
 * the index is out of range or the text does not parse.
 */
package com.pellatec.common;

import java.util.ArrayList;

public class CParseString {
	private ArrayList<String> mSplitStringList = new ArrayList<String>();
	
	public int split(String strByte,String ch){
		mSplitStringList.clear();
		// Trailing empty pieces are dropped, so "a,b,," split on "," gives 2.
		String[] strings = strByte.split(ch);
		if(strings!=null){
			for(int i=0;i<strings.length;i++){
				mSplitStringList.add(strings[i]);
			}
		}
		return mSplitStringList.size();
	}
	
	public int split(String strByte,String ch,int counts){
		mSplitStringList.clear();
		// counts is the split limit: a positive value caps the piece count and leaves the
		// remainder in the last piece.
		String[] strings = strByte.split(ch,counts);
		if(strings!=null){
			for(int i=0;i<strings.length;i++){
				mSplitStringList.add(strings[i]);
			}
		}
		return mSplitStringList.size();
	}
	
	public int getValueInt(int nIndex){
		int value=0;
		if(nIndex < 0 || nIndex >= mSplitStringList.size()){
			return 0;
		}
		try
		{
			value=Integer.valueOf(mSplitStringList.get(nIndex));
		}
		catch( Exception ex )
		{
			return 0;
		}
		
		return value;
	}
	
	public double getValueDouble(int nIndex){
		double value=0.0;
		if(nIndex < 0 || nIndex >= mSplitStringList.size()){
			return 0.0;
		}
		try
		{
			value=Double.valueOf(mSplitStringList.get(nIndex));
		}
		catch( Exception ex )
		{
			return 0.0;
		}
		
		return value;
	}
	
	public String getValueString(int nIndex){
		String value="";
		if(nIndex < 0 || nIndex >= mSplitStringList.size()){
			return "";
		}
		value=mSplitStringList.get(nIndex);
		return value;
	}
}
