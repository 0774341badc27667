/*
 * Single client that sends commands and dispatches each received line to the base-station or rover
 * handlers. getInstance creates the object on first use and calls initClient then, so the
 * listeners are registered once per instance. parseLine tries the base handlers first and then the
 * rover handlers. Each group splits the line on commas and treats field 3 equal to OK as success.
 * Handlers forward the payload in field 4 to CasterBaseUINotify or CasterRoverUINotify. Rover list
 * and state-change replies also update the shared CasterRoverListManage list before the UI is
 * notified.
 */
package com.pellatec.clientmanage;

import android.util.Log;

import com.pellatec.casterbase.CasterBaseUINotify;
import com.pellatec.casterrover.CasterRoverInfo;
import com.pellatec.casterrover.CasterRoverListManage;
import com.pellatec.casterrover.CasterRoverUINotify;
import com.pellatec.common.CParseString;

/**
 * 网络客户端数据对接
 * 1.主要作用将接收网络到的数据进行解析
 * 2.发送数据的命令在ClientCommand当中
 */
public class ClientUserManage extends ClientCommand {

    private static ClientUserManage mClientUserManage = null;

    //实例对象
    public static ClientUserManage getInstance() {
        // The first call creates and initializes the client, and every later call returns that
        // same object.
        if (mClientUserManage == null) {
            mClientUserManage = new ClientUserManage();
            mClientUserManage.initClient();
        }
        return mClientUserManage;
    }

    //处理文字
    @Override
    public void parseLine(String strLine) {
        log("");
        log("*******************************************************************");
        Log.i("ClientUserManage", "-----parseLine-----" + strLine);
        log("*******************************************************************");
        log("");

        // Unmatched lines fall through both checks and are ignored, apart from the log output
        // above.
        if (processCasterBaseCommand(strLine)) {        //基准站命令
        } else if (processCasterRoverCommand(strLine)) { //流动站命令

        }
    }

    @Override
    protected void parseBinData(byte[] data, int length) {

    }

    //---------------------------------------------------------------------
    //处理基准站命令

    //GET,CASTER.BASE.STATE 处理基准站返回状态
    // @GNSS,GET,CASTER.BASE.STATE,status

    //GET,CASTER.BASE.LOG 处理基站在过去1小时内达到的检测结果日志
    // @GNSS,GET,CASTER.BASE.LOG,Code1|time1Code2|time2...Codei|timei……


    boolean processCasterBaseCommand(String strLine) {
        // In a reply such as @GNSS,GET,CASTER.BASE.STATE,OK,status, field 3 holds the result and
        // field 4 the payload. bOk is computed before the prefix is known, so it is meaningful
        // only for the matched commands.
        temParseString.split(strLine, ",");
        String strError = temParseString.getValueString(3);
        boolean bOk = (strError.compareTo("OK") == 0);


        // The prefixes include the trailing comma, so the command name must be followed by a field
        // to match.
        if (isContainCommand(strLine, "@GNSS,GET,CASTER.BASE.STATE,")) {
            log("processCasterBaseCommand   @ processGetCasterBaseState");
            processGetCasterBaseState(bOk, temParseString.getValueString(4));
        } else if (isContainCommand(strLine, "@GNSS,GET,CASTER.BASE.LOG,")) {
            log("processCasterBaseCommand   @ processGetCasterBaseStateLastHour");
            processGetCasterBaseStateLastHour(bOk, temParseString.getValueString(4));
        } else {
            return false;
        }
        return true;
    }

    //处理基准站返回状态
    //@GNSS,GET,CASTER.BASE.STATE,status
    boolean processGetCasterBaseState(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterBaseState");
        CasterBaseUINotify.eventGetCasterBaseSate(bOk, strValue);
        return bOk;
    }

    //GET,CASTER.BASE.LOG 处理基站在过去1小时内达到的检测结果日志
    // @GNSS,GET,CASTER.BASE.LOG,Code1|time1Code2|time2...Codei|timei……
    boolean processGetCasterBaseStateLastHour(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterBaseStateLastHour");
        CasterBaseUINotify.eventGetCasterBaseSateLastHour(bOk, strValue);

        return bOk;
    }


    //---------------------------------------------------------------------
    //处理流动站命令
    boolean processCasterRoverCommand(String strLine) {
        log("-----processCasterRoverCommand-----");
        // The line is split again here because the base check may already have run on it.
        temParseString.split(strLine, ",");
        String strError = temParseString.getValueString(3);
        boolean bOk = (strError.compareTo("OK") == 0);
        if (isContainCommand(strLine, "@GNSS,GET,CASTER.ROVER.LIST,")) {
            log("processCasterRoverCommand   @ processGetCasterRoverList");
            processGetCasterRoverList(bOk, temParseString.getValueString(4));
        } else if (isContainCommand(strLine, "@GNSS,SET,CASTER.ROVER.STATE,")) {
            log("processCasterRoverCommand   @ processGetCasterStateRoverChange");
            processGetCasterRoverStateChange(bOk, temParseString.getValueString(4));
        } else if (isContainCommand(strLine, "@GEROVERSTATE,")) {
            log("processCasterRoverCommand   @ processGetCasterStateRoverChange");
            // @GEROVERSTATE lines do not use the @GNSS field layout, so the whole line is passed
            // on. In that case bOk depends only on whatever sits in field 3.
            processGetCasterRoverState(bOk, strLine);
        } else if (isContainCommand(strLine, "@GNSS,GET,CASTER.ROVER.LOG,")) {
            log("processCasterRoverCommand   @ processGetCasterRoverLog");
            processGetCasterRoverLog(bOk, temParseString.getValueString(4));
        } else {
            return false;
        }
        return true;
    }

    //GET,CASTER.ROVER.LIST 获取流动站状态列表信息
    // @GNSS,GET,CASTER.ROVER.LIST,Count|Number|RoverId|status
    public boolean processGetCasterRoverList(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterRoverList");
        // A failed list reply empties the stored list and passes the raw payload to the UI.
        if (!bOk) {
            CasterRoverListManage.getInstance().clear();
            CasterRoverUINotify.eventGetCasterRoverList(bOk, strValue);
        } else {
            CParseString cp = new CParseString();
            // The pipe is escaped, as a regular-expression split requires.
            cp.split(strValue, "\\|");
            int nCount = cp.getValueInt(0);
            int nIndex = cp.getValueInt(1);
            // The list arrives one rover per line, numbered from 1 in the form
            // Count|Number|RoverId|status. For example, 3|1|R1|ok clears the old list, and each of
            // the three lines appends one rover. The UI is notified once with an empty payload,
            // only after 3|3|… arrives, when the number equals the count.
            if (nIndex == 1) {
                CasterRoverListManage.getInstance().clear();
            }
            CasterRoverInfo info = new CasterRoverInfo();
            info.strId = cp.getValueString(2);
            info.strState = cp.getValueString(3);
            CasterRoverListManage.getInstance().add(info);
            if (nCount == nIndex) {
                CasterRoverUINotify.eventGetCasterRoverList(bOk, "");
            }
        }
        return bOk;
    }


    //SET,CASTER.ROVER.STATE 接收流动站状态变更
    // @GNSS,SET,CASTER.ROVER.STATE,...,RoverId|status
    boolean processGetCasterRoverStateChange(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterRoverStateChange");
        // The payload's first field is the rover id and the second is its status. The list entry
        // is updated before the UI receives the raw payload, whatever bOk is.
        CParseString cp = new CParseString();
        cp.split(strValue, "\\|");
        CasterRoverInfo info = new CasterRoverInfo();
        info.strId = cp.getValueString(0);
        info.strState = cp.getValueString(1);
        CasterRoverListManage.getInstance().updateInfo(info);

        CasterRoverUINotify.eventCasterRoverStateChange(bOk, strValue);
        return bOk;
    }


    //LOG,GEROVERSTATE 启动流动站的告警状态通知
    // @GEROVERSTATE,...  第一个逗号之后的内容通知界面
    boolean processGetCasterRoverState(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterRoverState");
        // A limit of 2 splits at the first comma only, so the remainder keeps its commas: for
        // example, "@GEROVERSTATE,R1,2" yields "R1,2". The matched prefix guarantees a second
        // element, and an empty remainder notifies nothing.
        String strItems[] = strValue.split(",", 2);
        if (!strItems[1].equals("")) {
            CasterRoverUINotify.eventGetCasterRoverState(bOk, strItems[1]);
        }
        return bOk;
    }

    //GET,CASTER.ROVER.LOG 获取流动站在过去1小时内达到的检测结果日志
    // @GNSS,GET,CASTER.ROVER.LOG,Code1|time1Code2|time2...Codei|timei……
    boolean processGetCasterRoverLog(boolean bOk, String strValue) {
        Log.i(TAG, "processGetCasterRoverLog");
        // The log payload is forwarded unparsed; splitting it into codes and times is left to the
        // receiver.
        CasterRoverUINotify.eventGetCasterRoverLog(bOk, strValue);
        return bOk;
    }


}
