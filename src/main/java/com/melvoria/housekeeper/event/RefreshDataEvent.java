package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when the shown figures may be out of date, so the screens that show them
 * load them again.
 */
public class RefreshDataEvent {
}
