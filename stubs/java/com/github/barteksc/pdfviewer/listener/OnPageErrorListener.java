// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): told when one page cannot be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
