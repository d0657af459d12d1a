// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): the page-number handle at the viewer's right edge.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small label showing the current page number (from 1); PDFView places it at its right edge and
 * updates it as the page changes.
 */
public class DefaultScrollHandle extends TextView {

    /**
     * A fixed label: unlike the library's handle, dragging it scrolls no pages.
     */
    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /** Shows the page number (page counts from 0). */
    public void setPageNum(int page) {
        setText(String.valueOf(page + 1));
    }
}
