package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when the music volume or the ringer mode changed, so the voice
 * broadcast screens recheck the device's sound settings.
 */
public class VolumeEvent {
}
