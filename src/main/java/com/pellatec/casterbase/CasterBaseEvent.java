/*
 * Event payloads for base-station replies: each holds a success flag and a raw detail string, set
 * once in the constructor and read through getters. CasterBaseUINotify builds and posts them on
 * the EventBus, and subscribers pick them out by class.
 */
package com.pellatec.casterbase;

public class CasterBaseEvent {
    static public class GetCasterBaseStateResultStatus {
        boolean isSucceed = false;
        String strDetail = "";

        public GetCasterBaseStateResultStatus(boolean bOk, String detail){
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
     * Carries one record of the last-hour history; CasterBaseHistoryActivity reads its detail as
     * count|index|stateFlag|time.
     */
    static public class GetCasterBaseStateLastHourResultStatus {
        boolean isSucceed = false;
        String strDetail = "";

        public GetCasterBaseStateLastHourResultStatus(boolean bOk, String detail){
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
