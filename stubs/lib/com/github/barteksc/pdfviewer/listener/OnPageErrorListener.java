// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry does
// not serve: called when a page, or in this stand-in the whole document, cannot be loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
