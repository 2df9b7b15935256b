/*
 * Stand-in for the Agora voice SDK (io.agora.rtc2). There is no voice server: a channel with a
 * non-empty name is joined at once, and the microphone or a remote user can be muted only while
 * joined. As in Agora, 0 means done and a negative code an error.
 */
package io.agora.rtc2;

import android.content.Context;
import android.util.Log;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private final IRtcEngineEventHandler handler;
    private boolean joined;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        Log.d(TAG, "create " + appId);
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("app id is empty");
        return new RtcEngine(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        Log.d(TAG, "joinChannel " + channelName + " " + uid);
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        joined = true;
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        Log.d(TAG, "leaveChannel");
        joined = false;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        Log.d(TAG, "muteLocalAudioStream " + muted);
        return joined ? 0 : ERR_NOT_READY;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        Log.d(TAG, "muteRemoteAudioStream " + uid + " " + muted);
        return joined ? 0 : ERR_NOT_READY;
    }
}
