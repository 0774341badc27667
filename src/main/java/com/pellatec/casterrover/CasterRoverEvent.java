/*
 * Event payloads for rover replies, one class per kind: the rover list, a rover's state change, a
 * rover's detail record and its last-hour log. Each stores a success flag and a raw detail string
 * from its constructor. CasterRoverUINotify posts them on the EventBus, and activities select them
 * by class in onEventMainThread handlers.
 */
package com.pellatec.casterrover;

public class CasterRoverEvent {
    static public class GetCasterRoverListResultStatus {
        boolean isSucceed = false;
        String strDetail = "";

        public GetCasterRoverListResultStatus(boolean bOk, String detail){
            isSucceed = bOk;
            strDetail = detail;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public String getDetail() {
            return strDetail;
        }
    }

    /**
     * Detail is id|stateFlag, as CasterRoverDetailActivity reads it.
     */
    static public class CasterRoverStateChangeResultStatus{
        boolean isSucceed = false;
        String strDetail = "";

        public CasterRoverStateChangeResultStatus(boolean bOk, String detail){
            isSucceed = bOk;
            strDetail = detail;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public String getDetail() {
            return strDetail;
        }
    }

    /**
     * Detail is a bar-separated record that starts with the rover id; CasterRoverDetailActivity
     * reads nine fields from it.
     */
    static public class GetCasterRoverStateResultStatus {
        boolean isSucceed = false;
        String strDetail = "";

        public GetCasterRoverStateResultStatus(boolean bOk, String detail){
            isSucceed = bOk;
            strDetail = detail;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public String getDetail() {
            return strDetail;
        }
    }

    /**
     * Detail is count|index|stateFlag|time for one log record.
     */
    static public class GetCasterRoverLogResultStatus {
        boolean isSucceed = false;
        String strDetail = "";

        public GetCasterRoverLogResultStatus(boolean bOk, String detail){
            isSucceed = bOk;
            strDetail = detail;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public String getDetail() {
            return strDetail;
        }
    }
}
