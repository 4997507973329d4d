/*
 * Shows a PDF from the app's assets, named by the "filename" extra, zoomed so a page fills the
 * view's width once loading completes.
 */
package tracker.wiseapps.waassure;

import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public class PDFActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, SoundPool.OnLoadCompleteListener, OnPageErrorListener {
    private PDFView mpdfView;
    String documentSource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        getSupportActionBar().setHomeButtonEnabled(true);

        mpdfView = findViewById(R.id.pdfView);

        documentSource = getIntent().getStringExtra("filename");
        displayFromAsset(documentSource);

    }

    /**
     * Loads the asset by its path under the assets folder, renders annotations and puts 10 dp
     * between pages.
     */
    private void displayFromAsset(String assetFileName) {
        mpdfView.fromAsset(assetFileName)
                .enableAnnotationRendering(true)

                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        float w = mpdfView.getOptimalPageWidth();
                        int screenW = mpdfView.getWidth();
                        // Dividing the int width by the float page width gives a float. For
                        // example, 1080 px / 540 gives a zoom of 2.0.
                        float scale = screenW / w;
                        mpdfView.zoomTo(scale);
                        // Redraws the pages at the new zoom level.
                        mpdfView.loadPages();
                    }
                })
                .spacing(10) // in dp

                .load();
    }


    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d("load","sucess");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }


}
