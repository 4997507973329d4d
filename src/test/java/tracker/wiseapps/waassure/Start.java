/*
 * Copies the data file to a temporary file, serves it with AssureServer, points Constants.base_url
 * at it and builds LoginActivity through setup(). It then walks the window's view tree and prints
 * the title and texts before stopping the server. There are no assertions, so it passes unless
 * startup throws.
 */
package tracker.wiseapps.waassure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.AssureServer;
import tracker.wiseapps.waassure.settings.Constants;

/**
 * Starts the app as its host would: the backend stand-in on 127.0.0.1, then the launcher activity,
 * printing the texts that the screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Path data = Files.createTempFile("assure", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AssureServer server = new AssureServer(data);
        Constants.base_url = server.baseUrl();
        System.out.println("Backend stand-in at " + Constants.base_url);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Visits views depth first in child order. A visible TextView, which includes buttons and edit
     * fields, prints its text, or its hint in brackets when the text is empty and a hint is set.
     * Visibility is checked per view only, so a visible child of a hidden parent still prints.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
