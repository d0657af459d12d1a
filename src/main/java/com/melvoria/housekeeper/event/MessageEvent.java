/*
 * Single-field message; the field is public and final, so subscribers read it directly and it
 * can't change after posting.
 */
package com.melvoria.housekeeper.event;

/**
 * Posted on the EventBus when a dialog's "get code" is tapped, so its screen sends the SMS code;
 * image_captcha is what the dialog hands on (a picture code or an id, "" when none).
 */
public class MessageEvent {
    public final String image_captcha;

    public MessageEvent(String image_captcha) {
        this.image_captcha = image_captcha;
    }
}
