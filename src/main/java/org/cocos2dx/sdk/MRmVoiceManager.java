/*
 * A singleton that holds the activity given to init and wraps Agora voice chat. It checks and
 * requests the microphone permission through that activity. It creates one RtcEngine lazily,
 * inside the first joinChannel that has the permission. The join, leave and mute calls all share
 * that one engine. Before the engine exists, leave and local mute do nothing and the remote mutes
 * return false.
 */
package org.cocos2dx.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import org.cocos2dx.javascript.AppActivity;

/**
 * Wraps Agora voice chat: the microphone permission, one channel at a time, and muting the local
 * microphone or a remote user. init must run first.
 */
public class MRmVoiceManager {
    /**
     * Made on the first getInstance call; every caller then shares its activity and engine.
     */
    private static MRmVoiceManager instance = null;
    private static final String TAG = "MRmVoiceManager";
    /**
     * Android hands the user's answer back to the activity's onRequestPermissionsResult under this
     * request code.
     */
    private static final int VOICE_PERMISSION_REQUEST = 1001;
    private AppActivity appActivity;
    /**
     * Stays null until a joinChannel passes the permission check and RtcEngine.create succeeds.
     * After that it is kept for later joins, leaves and mutes.
     */
    private RtcEngine engine;

    public static MRmVoiceManager getInstance() {
        if (instance == null) {
            instance = new MRmVoiceManager();
        }
        return instance;
    }

    /**
     * Needed before any other instance method, since each of them reads appActivity.
     */
    public void init(AppActivity activity) {
        appActivity = activity;
    }

    /**
     * Returns at once; checkVoicePermission reads the outcome once the user has answered.
     */
    public void requestVoicePermission() {
        appActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, VOICE_PERMISSION_REQUEST);
    }

    public boolean checkVoicePermission() {
        return appActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * False without the microphone permission; else creates the engine once and joins. True when
     * the engine accepts the join.
     */
    public boolean joinChannel(String channel, String token, int userID) {
        if (!checkVoicePermission()) {
            Log.e(TAG, "joinChannel without the RECORD_AUDIO permission");
            return false;
        }
        // A failed create leaves engine null, so the next joinChannel tries to create it again.
        if (engine == null) {
            try {
                engine = RtcEngine.create(appActivity, "YOUR_AGORA_APP_ID", new IRtcEngineEventHandler() {
                    @Override
                    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        Log.d(TAG, "onJoinChannelSuccess " + channel + " " + uid);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "RtcEngine.create: " + e);
                return false;
            }
        }
        // A result of 0 means only that the join was accepted; the connection completes later,
        // when onJoinChannelSuccess logs it.
        return engine.joinChannel(token, channel, "", userID) == 0;
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * Only stops or resumes sending our own microphone; remote streams are untouched.
     */
    public void enableAudio() {
        if (engine != null) {
            engine.muteLocalAudioStream(false);
        }
    }

    public void disableAudio() {
        if (engine != null) {
            engine.muteLocalAudioStream(true);
        }
    }

    /**
     * userID comes as decimal text, e.g. "1234" becomes uid 1234. Text that is not a number, null
     * included, makes Integer.parseInt throw; it is logged and gives false.
     */
    private boolean muteRemote(String userID, boolean muted) {
        if (engine == null) {
            return false;
        }
        try {
            return engine.muteRemoteAudioStream(Integer.parseInt(userID), muted) == 0;
        } catch (NumberFormatException e) {
            Log.e(TAG, "not a user id: " + userID);
            return false;
        }
    }

    /**
     * Returns false until a join has created the engine.
     */
    public boolean enabledAudioByUserID(String userID) {
        return muteRemote(userID, false);
    }

    public boolean disableAudioByUserID(String userID) {
        return muteRemote(userID, true);
    }
}
