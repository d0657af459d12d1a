// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): told once a document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
