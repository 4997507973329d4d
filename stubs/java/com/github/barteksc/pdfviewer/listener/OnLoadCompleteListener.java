/*
 * Stand-in for the listener of the PDF viewer library, which no registry serves here.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
