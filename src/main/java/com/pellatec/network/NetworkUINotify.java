/*
 * Wraps a connect, login or disconnect outcome in the matching NetworkEvent object and posts it on
 * the default EventBus, so any subscriber registered for that type receives it without the caller
 * holding a reference to any screen.
 */
package com.pellatec.network;

import de.greenrobot.event.EventBus;

public class NetworkUINotify {

    public static void eventNetworkConnectResult(boolean is_success ){
        NetworkEvent.NetworkConnectResultStatus resultStatus = new NetworkEvent.NetworkConnectResultStatus(is_success);
        EventBus.getDefault().post(resultStatus);
    }

    public static void eventServerLoginResult( boolean is_success ){
        NetworkEvent.ServerLoginResultStatus resultStatus = new NetworkEvent.ServerLoginResultStatus(is_success);
        EventBus.getDefault().post(resultStatus);
    }

    public static void eventNetworkDisConnectResult( boolean bInitiative ){
        NetworkEvent.NetworkDisConnectResultStatus resultStatus = new NetworkEvent.NetworkDisConnectResultStatus( bInitiative );
        EventBus.getDefault().post(resultStatus);
    }

}
