/*
 * The three strings are fixed at construction and exposed both as public final fields and through
 * getters, so either style of access reads the same values.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus for each arriving push other than the pay-code ("80"), activity-limit
 * ("81") and silent ("99") ones: its push type, the notification's text and the time it carries.
 */
public class NoticeEvent {
    public final String type;
    public final String content;
    public final String time;

    public NoticeEvent(String type, String content, String time) {
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
