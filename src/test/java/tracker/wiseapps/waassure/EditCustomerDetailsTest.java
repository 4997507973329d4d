/*
 * Robolectric tests of the customer-details edit screen, reached from the dashboard's edit button
 * once permissions are granted and an activation code is stored. openEdit builds MainActivity,
 * waits for the button, clicks it and returns the fragment in the container. pick then drives one
 * date field through its picker dialog. The tests cover per-field date formatting, refusal of
 * blank input, saving to the server's data file with the saved values shown again, and the toast
 * on a server error.
 */
package tracker.wiseapps.waassure;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import tracker.wiseapps.waassure.fragments.EditCustomerDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditCustomerDetailsTest extends ServerTest {

    /**
     * Set only by openEdit and read by every other helper, so openEdit must run first in each
     * test.
     */
    private MainActivity activity;

    private EditCustomerDetails openEdit() throws Exception {
        grant(PERMISSIONS);
        WASharedPrefs.storeActivationCode(app, CODE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.fcd_btn_edit_details);
        // The edit button becomes visible only after the dashboard has loaded its data, so a click
        // before that would hit a hidden view.
        idleUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return shown();
    }

    private EditCustomerDetails shown() {
        // Fragment transactions commit on the main looper; idling it first lets findFragmentById
        // see the fragment just added or replaced.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (EditCustomerDetails) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private void pick(EditCustomerDetails edit, int id, int year, int month, int day) throws Exception {
        field(id).performClick();
        // The picker is looked up under the tag the field click used, through the manager of the
        // fragment now shown; assertNotNull fails a click that opened no dialog.
        Fragment dialog = shown().getFragmentManager().findFragmentByTag("Select Date");
        assertNotNull(dialog);
        // The date is handed straight to onDateSet, as if chosen in the dialog, and the dialog is
        // then dismissed.
        edit.onDateSet((DatePickerDialog) dialog, year, month, day);
        ((DatePickerDialog) dialog).dismiss();
    }

    @Test
    public void datePickersFillTheirOwnFields() throws Exception {
        EditCustomerDetails edit = openEdit();
        assertEquals("12/4/1990", field(R.id.fec_dob).getText().toString());
        // The month argument is zero-based and the field shows day/month/year, so (2020, 0, 5)
        // must show as 5/1/2020 and (2021, 1, 6) as 6/2/2021.
        pick(edit, R.id.fec_dob, 2020, 0, 5);
        pick(edit, R.id.fec_date_of_purchase, 2021, 1, 6);

        // Each picker writes only its own field, so the second pick must leave the first date in
        // place.
        assertEquals("5/1/2020", field(R.id.fec_dob).getText().toString());
        assertEquals("6/2/2021", field(R.id.fec_date_of_purchase).getText().toString());
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        openEdit();
        // A lone space counts as empty, so the check looks past whitespace.
        field(R.id.fec_name).setText(" ");
        field(R.id.fec_submit).performClick();

        assertEquals("Fields should not be empty!...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitSavesAndReopensWithTheSavedValues() throws Exception {
        EditCustomerDetails edit = openEdit();
        field(R.id.fec_name).setText("Asha R");
        field(R.id.fec_mobile).setText("9000000001");
        field(R.id.fec_submit).performClick();

        // The submit is answered asynchronously, so the toast is polled rather than read at once.
        idleUntil(() -> "Data Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dataFile().contains("\"name\": \"Asha R\""));
        assertTrue(dataFile().contains("\"mobile\": \"9000000001\""));
        // A different fragment instance shows the screen was rebuilt after saving, so the fields
        // read next come from the saved data.
        assertNotSame(edit, shown());
        assertEquals("Asha R", field(R.id.fec_name).getText().toString());
        assertEquals("9000000001", field(R.id.fec_mobile).getText().toString());
    }

    @Test
    public void serverErrorOnSubmitIsReported() throws Exception {
        openEdit();
        // The failure is set after the screen has loaded, so only the submit meets the 500
        // response.
        failWith(500);
        field(R.id.fec_submit).performClick();

        idleUntil(() -> "Server error! PLease try again ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
