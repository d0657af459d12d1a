package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Posted on the EventBus when an activity-limit push (type "81") arrives, so the main screen shows
 * the limit tip.
 */
public class ActivityLimitEvent {
}
