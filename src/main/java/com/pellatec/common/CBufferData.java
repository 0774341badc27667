/*
 * Byte queue over a fixed 32 KiB array: Append writes at m_nSize while Read, ReadLine and Delete
 * consume from m_nPosition, so GetBufferLen is the unread count. GetAt and Find index relative to
 * the read position, and Append first moves unread bytes to the front to reclaim consumed space.
 */
package com.pellatec.common;

public class CBufferData {
	
	private byte[] m_pBase;
	private int m_nSize;
	private int m_nPosition;
	
	public byte GetAt(int nPos){
		if(nPos < 0 || nPos >= GetBufferLen()){
			return 0;
		}
		return m_pBase[m_nPosition + nPos];
	}
	
	public int Read(byte[] pByte,int nSize){
		if(nSize >= GetBufferLen()){
			nSize = GetBufferLen();
		}
		System.arraycopy(m_pBase, m_nPosition, pByte, 0, nSize);
		m_nPosition += nSize;
		return nSize;
	}
	
	public int ReadLine(byte[] pByte){
		int nFind = 0;
		if( GetBufferLen() <= 0 )
		{
			return 0;
		}

		// LF is searched first; a lone CR ends a line only when no LF is unread.
		nFind = Find( (byte)0x0A );

		if( nFind == -1 )
		{
			nFind = Find( (byte)0x0D );
		}

		if( nFind == -1 || nFind >= 2000 )
		{
			return 0;
		}
					
		// Consumes the terminator too: for unread "ab\r\n", nFind is 3 and four bytes are read,
		// the CR at 2 lowers nFind to 2, and 2 is returned.
		Read( pByte, nFind + 1 );

		//去掉行尾的\r，返回长度不包含\r
		if( nFind > 0 && pByte[nFind - 1] == 13 )
		{
			pByte[nFind] = 0;
			nFind --;
		}
		
		pByte[nFind] = 0;

		return nFind;
	}
	
	public int Find( byte temByte)
	{		
		return Find(temByte,0);
	}
	
	public int Find( byte temByte, int nStart )
	{
		int nFind = -1;
		int npos = 0;
		for( npos = nStart; npos < GetBufferLen(); npos++ )
		{
			if( m_pBase[m_nPosition + npos] == temByte )
			{
				nFind = npos;
				break;
			}
		}
		return nFind;
	}
	
	public int Delete(int nSize)
	{
		int nTmpSize = GetBufferLen();
		// Asking for more than is unread empties the buffer and returns 0 rather than the count
		// dropped.
		if(nSize > GetBufferLen()){
			m_nPosition = 0;
			m_nSize = 0;
			nSize = 0;
		}else{
			m_nPosition += nSize;
			nSize = nTmpSize - GetBufferLen();
		}
		
		return nSize;
	}
	
	public boolean Append(byte[] pByte,int nSize)
	{
		boolean bRet = false;
		ReAllocateBuffer();	
		// Nothing is copied and false is returned when the compacted contents plus nSize would
		// exceed the array.
		if(m_nSize + nSize <= 32 * 1024 )
		{
			System.arraycopy(pByte, 0, m_pBase, m_nSize, nSize);
			m_nSize += nSize;
			bRet = true;
		}
		return bRet;
	}
	
	public int GetBufferLen()
	{
		return m_nSize - m_nPosition;
	}
	
	private int ReAllocateBuffer()
	{
		int nNewSize = 0;
		if( m_nPosition == 0 || m_pBase == null )
		{
			return 0;
		}
		nNewSize = m_nSize - m_nPosition;
		System.arraycopy(m_pBase, m_nPosition, m_pBase, 0, nNewSize);
		m_nPosition = 0;
		m_nSize = nNewSize;
		return m_nSize;
	}
	
	public CBufferData()
	{
		m_pBase = new byte[32*1024];
		m_nSize = 0;
		m_nPosition = 0;
	}
}
