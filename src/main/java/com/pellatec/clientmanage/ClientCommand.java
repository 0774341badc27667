/*
 * Builds the text commands sent to the caster server and starts the login. Each request method
 * formats one comma-separated command line ending in CR LF, logs it, and returns whatever sendData
 * returns. login only clears the login flag and stores the credentials before calling connect. The
 * login command itself is sent by the connect callback registered in ClientConnect.initClient.
 * Replies to these commands are dispatched in ClientUserManage.parseLine.
 */
package com.pellatec.clientmanage;

/**
 * 客户端命令控制
 * 1.登录连接
 * 2.发送固定命令
 */
public abstract class ClientCommand extends ClientConnect {
    //=================================基站==================================================
    //返回基站ID
    public String getCasterBaseId() {
        // Returns the id given to the most recent login call, or an empty string before any login.
        return mstrUserId;
    }

    //登录
    public void login(String strCasterId, String strPassword) {
        // Clearing the flag first makes the receive loop treat incoming lines as login replies
        // again until an OK arrives.
        m_bLoginSucceed = false;
        mstrUserId = strCasterId;
        mstrPassword = strPassword;
        connect();
    }

    //获取基准站状态信息
    public boolean getCasterBaseState(String strId) {
        String strCommand = String.format("GET,CASTER.BASE.STATE,%s\r\n", strId);
        log("-----getCasterBaseState-----String to send:" + strCommand);
        return sendData(strCommand);
    }

    //获取基站在过去1小时内达到的检测结果日志
    public boolean getCasterBaseStateLastHour(String strId) {
        String strCommand = String.format("GET,CASTER.BASE.LOG,%s\r\n", strId);
        log("-----getCasterBaseStateLastHour-----String to send:" + strCommand);
        return sendData(strCommand);
    }

    //=================================流动站==================================================
    //获取流动站状态列表信息
    public boolean getCasterRoverList() {
        // With no arguments, format just returns the literal command.
        String strCommand = String.format("GET,CASTER.ROVER.LIST\r\n");
        log("-----getCasterRoverList-----String to send:" + strCommand);
        return sendData(strCommand);
    }

    //启动或关闭流动站的告警状态通知
    public boolean getCasterRoverState(String strId, boolean log) {
        String strCommand;
        // Despite the name, this switches the alarm subscription: true sends LOG and false sends
        // UNLOG. Lines starting with @GEROVERSTATE are routed to processGetCasterRoverState.
        if (log) {
            strCommand = String.format("LOG,GEROVERSTATE,%s\r\n", strId);
        } else {
            strCommand = String.format("UNLOG,GEROVERSTATE,%s\r\n", strId);
        }
        log("-----getCasterRoverState-----String to send:" + strCommand);
        return sendData(strCommand);
    }

    //获取流动站在过去1小时内达到的检测结果日志
    public boolean getCasterRoverLogLastHour(String strId) {
        String strCommand = String.format("GET,CASTER.ROVER.LOG,%s\r\n", strId);
        log("-----getCasterRoverLogLastHour-----String to send:" + strCommand);
        return sendData(strCommand);
    }
}
