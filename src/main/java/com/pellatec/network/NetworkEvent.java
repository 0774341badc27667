/*
 * Holds the three immutable result messages that NetworkUINotify posts on the default EventBus,
 * each wrapping one boolean. EventBus routes a message by its class, so a subscriber picks which
 * result it hears by the parameter type of its onEventMainThread method, as LoginActivity does for
 * connect and login results.
 */
package com.pellatec.network;

public class NetworkEvent {


    //--------------------------------------------------------------------------
    public static class NetworkConnectResultStatus {
        boolean is_success;

        public NetworkConnectResultStatus( boolean is_success ){
            this.is_success = is_success;
        }

        public boolean getIsConnectSuccess(){ return is_success; }
    }

    //--------------------------------------------------------------------------
    public static class ServerLoginResultStatus {
        boolean is_success;

        public ServerLoginResultStatus( boolean is_success ){
            this.is_success = is_success;
        }

        public boolean getIsLoginSuccess(){ return is_success; }
    }

    //--------------------------------------------------------------------------
    public static class NetworkDisConnectResultStatus {
        /**
         * Set only by the constructor, so the false default here never survives construction.
         */
        boolean mbInitiative = false; //设备主动断开

        public NetworkDisConnectResultStatus( boolean bInitiative ){
            mbInitiative = bInitiative;
        }

        public boolean getDeviceDisConnectResultStatus(){ return mbInitiative; }
    }

}
