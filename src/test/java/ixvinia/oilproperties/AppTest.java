/*
 * Robolectric tests that drive the app's screens through the Ui helpers. Each test starts from a
 * reset Da, so static values set by one test don't leak into the next. The tests check that the
 * main screen shows values held in Da and that Calculate opens a report with a fixed number of
 * table rows. They also check that Settings writes each spinner choice and its label to Da before
 * returning, that the about item opens its screen, and that Email hands the report text to a
 * chooser wrapping a send intent.
 */
package ixvinia.oilproperties;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app, through its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() {
        // Da keeps static state across tests in one JVM, so it must be reset before any activity
        // is built.
        Ui.freshDa();
    }

    /**
     * Reads a TextView's shown text by id; it throws ClassCastException if the id names some other
     * kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpensWithDaValues() {
        // Values are put in Da before the activity is built, because the main screen is expected
        // to read them when it is created.
        Da.ta().tr = 212.0;
        Da.ta().offComp = 2.5e-6;
        Da.pstep = 12;
        MainActivity main = Ui.main();
        // The expected strings pin each field's format: one decimal, four decimals, a plain
        // integer, and three-digit scientific, so 2.5e-6 shows as 2.500e-06.
        assertEquals("212.0", text(main, R.id.in_tr));
        assertEquals("0.8040", text(main, R.id.in_sg));
        assertEquals("12", text(main, R.id.in_pstep));
        assertEquals("2.500e-06", text(main, R.id.in_offComp));
    }

    @Test
    public void calculateOpensTheReport() {
        String report = Ui.calculate(Ui.main());
        assertTrue(report.contains("INPUT DATA\n"));
        assertTrue(report.contains("Oil API=37.9 API"));
        assertTrue(report.contains("CORRELATIONS USED"));
        assertTrue(report.contains("Bubble Point Pressure:  Standing (California oil)"));
        assertTrue(report.contains("CALCULATED DATA AT BUBBLE POINT PRESSURE"));
        // The bubble point is read back from Da after calculating, so the report header must round
        // it to one decimal exactly as this format does.
        assertTrue(report.contains(String.format("BubblePoint Pressure: %.1f psia", Da.ta().pb)));
        // 30 pressure steps and the bubble point row
        assertEquals(31, Ui.rows(report).size());
        // The table runs from 14.7 to 4500.0; the bubble-point row falls inside that range, so the
        // last row is still the top pressure.
        assertEquals("14.7", Ui.rows(report).get(0)[0]);
        assertEquals("4500.0", Ui.rows(report).get(30)[0]);
    }

    @Test
    public void settingsStoresEachChoiceAndReturns() {
        MainActivity main = Ui.main();
        Ui.type(main, R.id.in_tr, "150");
        // Opening Settings is expected to copy the typed temperature into Da first, which is why
        // 150 is checked before the settings screen is built.
        Ui.menu(main, R.id.action_settings);
        assertEquals(150.0, Da.ta().tr, 0);

        SettingsActivity settings = Ui.next(main, SettingsActivity.class);
        int[] spinners = {R.id.sp_STOMW, R.id.sp_Pb, R.id.sp_Rs, R.id.sp_fvf, R.id.sp_comp, R.id.sp_visc};
        // Each pick is a spinner position; the checks below show that Da stores that position
        // itself as the correlation choice.
        int[] picks = {1, 2, 3, 4, 2, 3};
        String[] labels = new String[6];
        for (int k = 0; k < 6; k++) {
            Spinner spinner = (Spinner) settings.findViewById(spinners[k]);
            spinner.setSelection(picks[k]);
            // The label is read from the spinner, so the test holds whatever text the spinner
            // shows at that position.
            labels[k] = spinner.getSelectedItem().toString();
        }
        Ui.click(settings, "Save");

        // Both arrays follow the order of spinners, so index k compares one correlation's stored
        // position and label.
        int[] stored = {Da.stomwcorr, Da.pbcorr, Da.rscorr, Da.fvfcorr, Da.compcorr, Da.visccorr};
        String[] texts = {Da.ta().stomwText, Da.ta().pbText, Da.ta().rsText, Da.ta().fvfText,
                Da.ta().compText, Da.ta().viscText};
        for (int k = 0; k < 6; k++) {
            assertEquals(picks[k], stored[k]);
            assertEquals(labels[k], texts[k]);
        }
        // The rebuilt main screen still shows 150.0, so the value is carried through Da and not by
        // the earlier activity.
        MainActivity back = Ui.next(settings, MainActivity.class);
        assertEquals("150.0", text(back, R.id.in_tr));
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainActivity main = Ui.main();
        Ui.menu(main, R.id.action_about);
        AboutActivity about = Ui.next(main, AboutActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the about screen must show the about_text string.
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void emailSendsTheReport() {
        MainActivity main = Ui.main();
        Ui.click(main, "Calculate");
        TextActivity report = Ui.next(main, TextActivity.class);
        Ui.click(report, "Email");

        // The report screen is expected to wrap the send intent in a chooser, so the inner intent
        // is pulled from EXTRA_INTENT.
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Oil Properties Report from IxviNia App", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body sent must equal what the report screen shows; it is compared as a String
        // because the extra is a CharSequence.
        assertEquals(text(report, R.id.op_result), send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
