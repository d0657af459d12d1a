/*
 * A single public mutable flag, true when the broadcast is on, read directly by subscribers.
 */
package com.melvoria.housekeeper.event;

/**
 * Sent when the mine tab opens: whether the payment voice broadcast is switched on.
 */
public class VoiceCheckEvent {
    public boolean isCheck;

    public VoiceCheckEvent(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
