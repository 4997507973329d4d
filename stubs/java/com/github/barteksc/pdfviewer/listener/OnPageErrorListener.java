/*
 * Stand-in for the listener of the PDF viewer library, which no registry serves here.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
