// Stand-in for the com.dalnerio ad SDK (not served): its fixed settings.
package com.dalnerio.core;

public class ConfigConstants {
    /** Pixels an upward swipe must travel to count as a slide. */
    public static final float slideThreshold = 100f;
}
