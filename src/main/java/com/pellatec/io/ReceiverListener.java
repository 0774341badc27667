/*
 * Single callback handing received bytes to a listener, together with nRet.
 */
package com.pellatec.io;

public abstract class ReceiverListener {
	public abstract void OnReceiverCallBack(int nRet , byte[] pByte);
}
