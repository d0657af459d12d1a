package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when the user opens a push notification, before the main screen is
 * started.
 */
public class MsgEvent {
}
