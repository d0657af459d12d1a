package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Posted on the EventBus for every arriving push notification, so the H5 pages refresh their
 * notices.
 */
public class NotificationEvent {
}
