/*
 * Callbacks reporting whether a connect attempt succeeded and when the link drops.
 */
package com.pellatec.io;

public abstract class ConnectListener {
	
	public enum CommanderStatus{		
		SUCCESS,
		FAIL,
		STATE
	};
	public abstract void OnConnectCallBack(boolean bRet);

	public abstract void OnDisConnectCallBack();
}
