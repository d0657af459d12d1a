// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): a screen's own design size. Like
// AutoSizeConfig here it changes nothing; screens keep the system density.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Whether the design size is a width (else a height). */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
