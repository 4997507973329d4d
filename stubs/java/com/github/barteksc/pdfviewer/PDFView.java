/*
 * Stand-in for the PDF viewer library, which no registry serves here. It renders nothing: it opens
 * the asset, counts its pages and reports the count to onLoad.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    private float zoom = 1f;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public float getOptimalPageWidth() {
        return getWidth();
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
    }

    public void loadPages() {
        invalidate();
    }

    public class Configurator {
        private final String assetName;
        private OnLoadCompleteListener onLoad;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Unlike the library, which decodes on a background task and calls onLoad later, this stub
         * counts page objects in the raw asset bytes on the calling thread, so onLoad runs before
         * load() returns.
         */
        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                Matcher matcher = PAGE.matcher(bytes.toString("ISO-8859-1"));
                pageCount = 0;
                while (matcher.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open " + assetName, e);
            }
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
        }
    }
}
