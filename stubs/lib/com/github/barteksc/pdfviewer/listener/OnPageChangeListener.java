// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry does
// not serve: called when the shown page changes, with the zero-based page and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
