// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served): the result of an authorisation.
package com.baidu.tts.auth;

public class AuthInfo {
    private final boolean success;

    public AuthInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
