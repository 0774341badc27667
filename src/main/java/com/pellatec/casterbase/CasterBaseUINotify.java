/*
 * Wraps base-station results in their CasterBaseEvent types and posts them on the default
 * EventBus. Subscribers with onEventMainThread handlers for that type, such as
 * CasterBaseHistoryActivity, then receive them on the UI thread.
 */
package com.pellatec.casterbase;

import de.greenrobot.event.EventBus;

public class CasterBaseUINotify {
    static public void eventGetCasterBaseSate(boolean bOk, String detail) {
        CasterBaseEvent.GetCasterBaseStateResultStatus resultStatus =
                new CasterBaseEvent.GetCasterBaseStateResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }

    static public void eventGetCasterBaseSateLastHour(boolean bOk, String detail) {
        CasterBaseEvent.GetCasterBaseStateLastHourResultStatus resultStatus =
                new CasterBaseEvent.GetCasterBaseStateLastHourResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }

 }
