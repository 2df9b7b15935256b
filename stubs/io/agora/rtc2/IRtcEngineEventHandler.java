/* Stand-in for the Agora voice SDK (io.agora.rtc2): hears what the engine does. */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }
}
