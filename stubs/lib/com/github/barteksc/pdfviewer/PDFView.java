// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry does
// not serve: a plain view that does not render pages. load() really reads the document the app
// gives it, hands it to PdfBox-Android to count its pages and reports the result to the app's
// onLoad/onPageChange listeners, or sends an unreadable or non-PDF file to onPageError.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inflated from layouts. fromUri(...) starts a Configurator; load() reads the whole document
 * synchronously, then calls loadComplete(pageCount) and onPageChanged(defaultPage, pageCount), the
 * default page being clamped to the document. A source that cannot be read or is no PDF goes to
 * onPageError(0, throwable) instead.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /**
     * Collects the options of one load. Rendering options are accepted and kept but have no
     * effect, since nothing is drawn.
     */
    public class Configurator {

        private final Uri uri;
        private int defaultPage = 0;
        private boolean annotationRendering = false;
        private int spacing = 0;
        private DefaultScrollHandle scrollHandle;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            int pageCount;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 PDDocument document = PDDocument.load(in)) {
                pageCount = document.getNumberOfPages();
                if (pageCount <= 0) {
                    throw new IOException("No pages in " + uri);
                }
            } catch (Exception e) {
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(0, e);
                }
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }
}
