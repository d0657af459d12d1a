/*
 * Carries the login body; it has only a constructor and no getters, so its fields are read only by
 * whatever turns it into the body.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/** Body of the channel-service login: time, merchant, channel, signature and the payment ids. */
public class YsdRequestBean {

    private String timestamp;
    private String merId;
    private String channel;
    private String sign;
    private List<String> weChannelList;
    private List<String> payChannelList;

    public YsdRequestBean(String timestamp, String merId, String channel, String sign,
                          List<String> weChannelList, List<String> payChannelList) {
        this.timestamp = timestamp;
        this.merId = merId;
        this.channel = channel;
        this.sign = sign;
        // The lists are kept as given, not copied, so changing them afterwards changes what is
        // sent.
        this.weChannelList = weChannelList;
        this.payChannelList = payChannelList;
    }
}
