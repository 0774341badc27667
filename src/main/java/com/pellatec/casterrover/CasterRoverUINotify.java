/*
 * Posts rover results on the default EventBus, with one method per CasterRoverEvent type. Each
 * method wraps the success flag and detail string into its event. The matching onEventMainThread
 * handlers, such as those in CasterRoverDetailActivity and CasterRoverHistoryActivity, then run on
 * the UI thread. Subscribers are chosen by event class, so the method called decides which screens
 * react.
 */
package com.pellatec.casterrover;

import de.greenrobot.event.EventBus;

public class CasterRoverUINotify {
    static public void eventGetCasterRoverList(boolean bOk, String detail) {
        CasterRoverEvent.GetCasterRoverListResultStatus resultStatus =
                new CasterRoverEvent.GetCasterRoverListResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }

    /**
     * Detail is expected as id|stateFlag, which the detail screen compares against its own rover
     * id.
     */
    static public void eventCasterRoverStateChange(boolean bOk, String detail) {
        CasterRoverEvent.CasterRoverStateChangeResultStatus resultStatus =
                new CasterRoverEvent.CasterRoverStateChangeResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }

    static public void eventGetCasterRoverState(boolean bOk, String detail) {
        CasterRoverEvent.GetCasterRoverStateResultStatus resultStatus =
                new CasterRoverEvent.GetCasterRoverStateResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }

    static public void eventGetCasterRoverLog(boolean bOk, String detail) {
        CasterRoverEvent.GetCasterRoverLogResultStatus resultStatus =
                new CasterRoverEvent.GetCasterRoverLogResultStatus(bOk, detail);
        EventBus.getDefault().post(resultStatus);
    }
}
