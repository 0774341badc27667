/*
 * Computes a CRC-32 bit by bit with the reflected polynomial 0xEDB88320, with no lookup table,
 * starting from 0 and with no final inversion. checksum then packs the 32-bit result into four
 * bytes, low byte first.
 */
package com.pellatec.base;

import android.util.Log;

 /**
  * Description: CRC32校验
  * <br><p></p>
  */
public class CRC32Calculate {
	//计算单块 CRC 校验码
	public static byte[] checksum(byte[] aucData) {
		int ulCount = aucData.length;
		long ulCRCValue = CalculateBlockCRC32(ulCount, aucData);
		String hex = String.format("%08x", ulCRCValue);
		Log.i("aaaa",hex);
		byte[] bReturn = new byte[4];
		// 高字节在后
		try {
			// Example: a CRC of 0x12345678 formats as "12345678" and is stored as {0x78, 0x56,
			// 0x34, 0x12}.
			bReturn[0] = (byte)Integer.parseInt(hex.substring(6,8),16);
			bReturn[1] = (byte)Integer.parseInt(hex.substring(4,6),16);
			bReturn[2] = (byte)Integer.parseInt(hex.substring(2,4),16);
			bReturn[3] = (byte)Integer.parseInt(hex.substring(0,2),16);
		} catch(Exception e) {
			e.printStackTrace();
			Log.i("CRC32校验",hex);
		}
		return bReturn;
	}

	
	public static long CalculateBlockCRC32(long ulCount, /* Number of bytes in the data block */
	byte[] ucBuffer ) /* Data block */ 
	{
		long ulCRC = 0;
		int i = 0;
		int l = (int)ulCount;
		while (ulCount-- != 0) {
			// 需进行计算
			if (i < l) {
				long ulTemp1 = (ulCRC >> 8) & 0x00FFFFFFL;
				try {
					// The & 0xff keeps only the low byte after the signed byte is widened, so
					// negative bytes still give an index in 0..255.
					long ulTemp2 = CRC32Value(((int) ulCRC ^ ucBuffer[i++]) & 0xff);
					ulCRC = ulTemp1 ^ ulTemp2;
				} catch (Exception e) {
					Log.i("" + ulCount, "" + new String(ucBuffer).length());
					e.printStackTrace();
				}
			}
		}
		
		return ulCRC;
	}
	
	private static long CRC32Value(int i)
	{
		// Works out what a table entry would hold: eight shift steps, XORing in the polynomial
		// whenever the bit shifted out is 1.
		long ulCRC = i;
		int j;
		for (j = 8; j > 0; j--) 
		{
			if ((ulCRC & 1) == 1)
			{
				ulCRC = (ulCRC >> 1) ^ 0xEDB88320L;
			}
			else
			{
				ulCRC >>= 1;
			}
		}
		
		return ulCRC;
	}
}
