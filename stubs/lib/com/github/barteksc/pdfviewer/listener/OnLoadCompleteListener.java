// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry does
// not serve: called once a document has been read, with its page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
