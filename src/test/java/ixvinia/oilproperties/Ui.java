/*
 * Test helpers that act on the app's activities as a user would: they type into fields, click
 * views found by their text, trigger toolbar menu items, and build whichever activity the current
 * one started last. Each move to another screen builds a new activity from the started intent, so
 * callers must use the returned instance. calculate and rows then turn a report screen into its
 * text and that text into tab-split table rows.
 */
package ixvinia.oilproperties;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Drives the screens as a user would, for the tests. */
class Ui {
    /** Da is one static instance: each test starts from the values a new app start has. */
    static void freshDa() {
        // Nulling the instance lets Da.ta() start over; the correlation choices and step count are
        // static fields outside it, so they are set back by hand.
        Da.mInstance = null;
        Da.pbcorr = Da.stomwcorr = Da.rscorr = Da.fvfcorr = Da.visccorr = 0;
        Da.compcorr = 1;
        Da.pstep = 30;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Clicks the view that shows the given word. */
    static void click(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the word, ignoring case, so the
        // first match is clicked; no match throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /** Picks an item of the Toolbar's menu. */
    static void menu(Activity screen, int item) {
        // Runs pending main-looper tasks first, so the toolbar's menu has been built before the
        // item is triggered.
        shadowOf(screen.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Opens the screen that the given screen started last, as Android would. */
    static <T extends Activity> T next(Activity screen, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once; it gives null if nothing was started.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Opens Settings from the main screen's menu, sets the given spinners (pairs of id and
     * position) and saves: the main screen that comes back.
     */
    static MainActivity settings(MainActivity main, int... picks) {
        menu(main, R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        // picks must have an even length; an odd count throws on the missing position.
        for (int k = 0; k < picks.length; k += 2) {
            ((Spinner) settings.findViewById(picks[k])).setSelection(picks[k + 1]);
        }
        click(settings, "Save");
        return next(settings, MainActivity.class);
    }

    /** Calculate on the main screen, then the text of the report screen that it opens. */
    static String calculate(MainActivity main) {
        click(main, "Calculate");
        TextActivity report = next(main, TextActivity.class);
        return ((TextView) report.findViewById(R.id.op_result)).getText().toString();
    }

    /** The rows of the report's table, each cut into its columns. */
    static ArrayList<String[]> rows(String report) {
        // The table starts at the units header that ends in [1/pisa]; if that text is absent,
        // indexOf gives -1 and substring throws.
        String table = report.substring(report.indexOf("[1/pisa]"));
        ArrayList<String[]> rows = new ArrayList<>();
        for (String line : table.split("\n")) {
            line = line.trim();
            // Skips blank lines, bracketed unit lines and underscore rules, so only data rows are
            // kept and each is cut on tabs.
            if (!line.isEmpty() && !line.startsWith("[") && !line.startsWith("_")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }
}
