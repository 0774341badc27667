/*
 * Turns the raw TCP byte stream into text lines, checks an optional CRC8 trailer on each line,
 * gates traffic on a login reply, and passes every line to the subclass's parseLine. initClient
 * must run once before connecting. It registers a connect listener that reports the result to the
 * UI and sends SET,CASTER.BASE.LOGIN with the stored id and password. It also registers a receive
 * listener that appends incoming bytes to mBufferData and drains the complete lines. The buffer,
 * the parser, the credentials and m_bLoginSucceed are shared with ClientCommand and
 * ClientUserManage.
 */
package com.pellatec.clientmanage;

import android.util.Log;

import com.pellatec.base.CommonFunction;
import com.pellatec.common.CBufferData;
import com.pellatec.common.CParseString;
import com.pellatec.io.ConnectListener;
import com.pellatec.io.ReceiverListener;
import com.pellatec.io.TcpSocketIo;
import com.pellatec.network.NetworkUINotify;

import java.io.UnsupportedEncodingException;

/**
 * 客户端网络连接
 *
 */
public abstract class ClientConnect extends TcpSocketIo {
    protected static final String TAG = "ClientConnect";

    /**
     * A single parser instance is reused by the login check and by the subclass's reply handlers.
     */
    protected CParseString temParseString = new CParseString();
    protected CBufferData mBufferData = new CBufferData();

    protected String mstrUserId = "";
    protected String mstrPassword = "";
    protected String mStrLastLoginTime = "";

    protected int mnUserGrade = -1;
    protected boolean m_bLoginSucceed = false;

    protected void initClient() {
        //连接结果回调，连接后发送登录命令
        regConnectListener(new ConnectListener() {
            @Override
            public void OnDisConnectCallBack() {
                NetworkUINotify.eventNetworkDisConnectResult(true);
            }

            @Override
            public void OnConnectCallBack(boolean bSucceed) {
                NetworkUINotify.eventNetworkConnectResult(bSucceed);
                // The credentials are read when the callback fires, so login() must have stored
                // them before the connection completes.
                String strLoginString = String.format("SET,CASTER.BASE.LOGIN,%s|%s\r\n", mstrUserId, mstrPassword);
                sendData(strLoginString);
            }
        });

        //网络接收数据后的行解析
        regIoListener(new ReceiverListener() {
            // A reusable line buffer that ReadLine fills with one line at a time.
            byte[] temBufferLine = new byte[2048];

            @Override
            public void OnReceiverCallBack(int length, byte[] data) {
                mBufferData.Append(data, length);

                // The loop runs only while at least six bytes are buffered, so a shorter complete
                // line waits until more data arrives.
                while (mBufferData.GetBufferLen() >= 6) {
                    byte ByteFirst = mBufferData.GetAt(0);
                    // Leading CR and LF bytes are removed one at a time, so each line that is read
                    // starts at real content.
                    if (ByteFirst == 0x0D || ByteFirst == 0x0A) {

                        mBufferData.Delete(1);  //删除一个字节
                        continue;
                    }

                    int nLength = mBufferData.ReadLine(temBufferLine);
                    // A length of zero or less means no complete line is buffered yet, so the loop
                    // stops and waits for the next callback.
                    if (nLength <= 0) {
                        break;
                    }

                    // Lines shorter than three bytes are discarded.
                    if (nLength < 3) {
                        continue;
                    }
                    //验证CRC的校验码
                    if (temBufferLine[nLength - 3] == '*') {
                        byte check = CommonFunction.cmd_crc8(temBufferLine, 0, nLength - 3);
                        String strCheck = "00";
                        try {
                            strCheck = new String(temBufferLine, nLength - 2, 2, "GB2312");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Masking with 0xff before the cast lets hex values above 7F, such as
                            // "A5", compare equal to the signed byte the CRC returns.
                            byte rec_check = (byte) (Integer.valueOf(strCheck, 16) & 0xff);
                            if (check != rec_check) continue;
                        } catch (Exception e) {
                            continue;
                        }
                        nLength = nLength - 3;
                    }
                    String strLineString = "";
                    try {
                        strLineString = new String(temBufferLine, 0, nLength, "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Until login succeeds, each line is tested as a login reply, and field 3 must
                    // read OK. Every line seen before success reports the current result to the
                    // UI, so an unrelated line reports false.
                    if (!m_bLoginSucceed) {
                        if (isContainCommand(strLineString, "@GNSS,SET,CASTER.BASE.LOGIN,")) {
                            temParseString.split(strLineString, ",");
                            if (temParseString.getValueString(3).compareTo("OK") == 0) {
                                m_bLoginSucceed = true;
                            }
                        }
                        NetworkUINotify.eventServerLoginResult(m_bLoginSucceed);
                    }
                    // Any line received before a successful login triggers disConnect, and the
                    // line is still passed to parseLine afterwards.
                    if (!m_bLoginSucceed) disConnect();
                    parseLine(strLineString);
                }
            }
        });
    }

    //处理接收到的一行文本数据
    protected abstract void parseLine(String strLine);

    protected abstract void parseBinData(byte[] data, int length);

    //判断行是否以该命令开头
    protected boolean isContainCommand(String strLine, String strCommand) {
        // True only when the command is a prefix starting at index 0, not when it appears later in
        // the line.
        return strLine.indexOf(strCommand) == 0;
    }


    //打印log信息
    protected void log(String msg) {
        Log.i(TAG, msg);
    }


}
