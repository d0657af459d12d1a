/*
 * Keeps the start and end of one opening-hour range as four separate strings, with hours and
 * minutes apart. It has plain getters and setters and is Serializable.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.io.Serializable;

/** One opening-hour range of a QR-order store ("09", "30", "21", "00"), as the server keeps it. */
public class TimeAddBea implements Serializable {
    /**
     * Fixed, so serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text rather than numbers, so the leading zero of "09" survives; compare or sort the
     * values only after parsing them.
     */
    private String hourStart;
    private String minStart;
    private String hourEnd;
    private String minEnd;

    public String getHourStart() {
        return hourStart;
    }

    public void setHourStart(String hourStart) {
        this.hourStart = hourStart;
    }

    public String getMinStart() {
        return minStart;
    }

    public void setMinStart(String minStart) {
        this.minStart = minStart;
    }

    public String getHourEnd() {
        return hourEnd;
    }

    public void setHourEnd(String hourEnd) {
        this.hourEnd = hourEnd;
    }

    public String getMinEnd() {
        return minEnd;
    }

    public void setMinEnd(String minEnd) {
        this.minEnd = minEnd;
    }
}
