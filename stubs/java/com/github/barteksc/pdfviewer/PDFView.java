// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): the PDF view and its Configurator.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a PDF file: reads it, counts its pages (its "/Type /Page" objects), and draws the file
 * name and "page / pages" as text (no page rendering). Calls the load and page-change listeners
 * the Configurator set; a file that is no PDF is logged, as the real view does with no error
 * listener.
 */
public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int pageCount;
    private int currentPage;
    private int spacing;
    private DefaultScrollHandle scrollHandle;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void load(Configurator c) {
        file = c.file;
        onPageChangeListener = c.onPageChangeListener;
        spacing = (int) (c.spacing * getResources().getDisplayMetrics().density);
        if (scrollHandle != null) {
            removeView(scrollHandle);
        }
        scrollHandle = c.scrollHandle;
        if (scrollHandle != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(scrollHandle, lp);
        }
        try {
            pageCount = countPages(file);
        } catch (IOException e) {
            pageCount = 0;
            Log.e(TAG, "load pdf error", e);
            invalidate();
            return;
        }
        setContentDescription(file.getName() + ": " + pageCount + " pages");
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(pageCount);
        }
        jumpTo(Math.max(0, Math.min(c.defaultPage, pageCount - 1)));
    }

    private void jumpTo(int page) {
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page);
        }
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /**
     * Page objects stored inside compressed object streams are not matched, so such a file counts
     * 0 pages and fails here, although the library opens it through Pdfium.
     */
    private static int countPages(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException(file + " is no PDF");
        }
        int pages = 0;
        Matcher m = PAGE_OBJECT.matcher(text);
        while (m.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException(file + " has no pages");
        }
        return pages;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file == null) {
            return;
        }
        float x = getPaddingLeft() + spacing;
        float y = getPaddingTop() + spacing + paint.getTextSize();
        canvas.drawText(file.getName(), x, y, paint);
        canvas.drawText(pageCount == 0 ? "-" : (currentPage + 1) + " / " + pageCount, x, y + paint.getTextSize() * 1.5f, paint);
    }

    /** What to open and how; load() opens it. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean annotationRendering;
        private int spacing;
        private DefaultScrollHandle scrollHandle;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /**
         * Stored but never read. No page is rendered here, so annotations never show, while the
         * library draws them when this is true.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Space around the drawn text, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** Kept; the stand-in draws no pages, so no page fails. */
        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /**
         * The file is read and counted on the calling thread, so the listeners fire before load()
         * returns. The library decodes in a background task and calls them later.
         */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
