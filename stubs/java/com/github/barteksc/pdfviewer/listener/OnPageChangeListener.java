// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): told when the current page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page counts from 0. */
    void onPageChanged(int page, int pageCount);
}
