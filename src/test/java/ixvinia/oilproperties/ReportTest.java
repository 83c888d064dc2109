/*
 * Robolectric tests of the report's numbers. Each test rebuilds the main screen from a reset Da,
 * may change inputs or settings through Ui, presses Calculate, and reads the report text or its
 * table rows. Some tests recompute a cell by calling MainActivity's gor or PBubble directly, with
 * Da's temperature plus 460 as those calls take it. Others pin input rules: swapped ranges, capped
 * and defaulted step counts, the pressure floor, and three gravity units that describe one oil.
 * Ui.settings returns a new main screen, so main is reassigned after every trip through Settings.
 */
package ixvinia.oilproperties;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The numbers that calc puts in the report, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Replaced each time a test goes through Settings, because that trip returns a freshly built
     * main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.freshDa();
        main = Ui.main();
    }

    /**
     * Positions 0, 1 and 2 select API, lb/ft3 density and specific gravity, as the gravity-unit
     * test below shows through the report lines.
     */
    private void unit(int pos) {
        ((Spinner) main.findViewById(R.id.sp_stog)).setSelection(pos);
    }

    @Test
    public void solutionGorUsesTheCorrelationChosenInSettings() {
        // Position 3 of the Rs spinner is the one the report names Petrosky and Farshad.
        main = Ui.settings(main, R.id.sp_Rs, 3);
        String report = Ui.calculate(main);
        assertTrue(report.contains("Solution GOR:  Petrosky and Farshad (Gulf of Mexico)"));
        // Recomputes Rs at 14.7 psia from the same inputs; row 0 is the 14.7 row and column 1 its
        // GOR, so both must give the same one-decimal text.
        Double petrosky = main.gor(3, Da.ta().tr + 460, Da.ta().api, Da.ta().rsb, Da.ta().sg, Da.ta().mw,
                Da.ta().Odnst, Da.ta().pb, 14.7);
        assertEquals(String.format("%.1f", petrosky), Ui.rows(report).get(0)[1]);
    }

    @Test
    public void emptyStepFieldGivesTheDefaultCountToTheReport() {
        // A count over 30 that Settings copies into Da, then an empty field.
        Ui.type(main, R.id.in_pstep, "50");
        main = Ui.settings(main);
        Ui.type(main, R.id.in_pstep, "");
        ArrayList<String[]> rows = Ui.rows(Ui.calculate(main));
        // The empty field must not fall back on the 50 that Settings stored. The report uses 11
        // steps, and with the bubble-point row that makes 12 rows ending at 4500.0.
        assertEquals(11, Da.pstep);
        assertEquals(12, rows.size());
        assertEquals("4500.0", rows.get(11)[0]);
    }

    @Test
    public void lasaterMolecularWeightAtApi40() {
        Ui.type(main, R.id.in_stog, "40");
        // Only the gravity changes from a fresh start, so the expected 230.0 comes from the
        // start-up molecular-weight correlation at API 40.
        assertTrue(Ui.calculate(main).contains("ST Molecular Weight: 230.0"));
    }

    @Test
    public void oilGravityUnitComesBackFromSettings() {
        unit(1);
        Ui.type(main, R.id.in_stog, "52");
        main = Ui.settings(main);
        // The unit position and the value, now shown with three decimals, must survive the rebuilt
        // screen, so Settings is expected to keep them along with the correlations.
        assertEquals(1, ((Spinner) main.findViewById(R.id.sp_stog)).getSelectedItemPosition());
        assertEquals("52.000", ((EditText) main.findViewById(R.id.in_stog)).getText().toString());
        // The 52 typed as density comes through unchanged as 52.00 lb/ft3.
        assertTrue(Ui.calculate(main).contains("Oil Surface Density=52.00 lb/ft3"));
    }

    @Test
    public void khanViscosityDividesByTheCubeRootOfRs() {
        // Viscosity position 2 is the one named Khan et al.; the bubble-point viscosity and row
        // 0's viscosity in column 4 are pinned to three decimals.
        main = Ui.settings(main, R.id.sp_visc, 2);
        String report = Ui.calculate(main);
        assertTrue(report.contains("Viscosity:  Khan et al."));
        assertTrue(report.contains("\nViscosity: 0.695 cp\n"));
        assertEquals("12.833", Ui.rows(report).get(0)[4]);
    }

    @Test
    public void standingViscosityScalesItsExponentsByRs() {
        // Position 1 changes both pinned viscosities, 0.873 at the bubble point and 3.958 in row
        // 0, against Khan's values.
        main = Ui.settings(main, R.id.sp_visc, 1);
        String report = Ui.calculate(main);
        assertTrue(report.contains("\nViscosity: 0.873 cp\n"));
        assertEquals("3.958", Ui.rows(report).get(0)[4]);
    }

    @Test
    public void alMarhounGorUndoesItsBubblePoint() {
        // Arguments come in pairs of spinner id and position, so position 6 is set on both the Pb
        // and Rs spinners.
        main = Ui.settings(main, R.id.sp_Pb, 6, R.id.sp_Rs, 6);
        Ui.calculate(main);
        Da da = Da.ta();
        // For every row below the bubble point, feeding that row's Rs back through PBubble with
        // correlation 6 must give the row's pressure within 1e-6, and Rs there must stay below
        // rsb.
        for (int i = 0; Da.p[i] < da.pb; i++) {
            assertTrue(Da.Rs[i] < da.rsb);
            assertEquals(Da.p[i], main.PBubble(6, da.tr + 460, da.api, Da.Rs[i], da.sg, da.mw, da.Odnst), 1e-6);
        }
    }

    @Test
    public void vasquezBeggsFvfTakesDegreesFahrenheit() {
        main = Ui.settings(main, R.id.sp_fvf, 3);
        // Position 3 of the fvf spinner; the pinned 1.387 at the bubble point is the value the
        // test name ties to the temperature being given in degrees Fahrenheit.
        assertTrue(Ui.calculate(main).contains("\nFormation Volume Factor: 1.387 rb/stb\n"));
    }

    @Test
    public void theThreeGravityUnitsGiveTheSameOil() {
        // Each entry is a value and a unit position for one oil, so the report must show the same
        // rounded API, density and sp gr whichever unit was typed; for example 34.9706 API shows
        // as 35.0.
        String[][] entries = {{"34.9706", "0"}, {"53.04", "1"}, {"0.85", "2"}};
        for (String[] entry : entries) {
            unit(Integer.parseInt(entry[1]));
            Ui.type(main, R.id.in_stog, entry[0]);
            String report = Ui.calculate(main);
            // The entry's text is the failure message, so a failure names the unit that broke.
            assertTrue(entry[0], report.contains("Oil API=35.0 API\n"
                    + "Oil Surface Density=53.04 lb/ft3\nOil Sp Gr=0.8500 [water=1]"));
        }
    }

    @Test
    public void calcInputRules() {
        // reversed range swapped, count over 30 cut to 30, unreadable temperature kept
        Ui.type(main, R.id.in_pmin, "4000");
        Ui.type(main, R.id.in_pmax, "1000");
        Ui.type(main, R.id.in_pstep, "45");
        Ui.type(main, R.id.in_tr, "hot");
        String report = Ui.calculate(main);
        ArrayList<String[]> rows = Ui.rows(report);
        // After the swap the 30 steps run from 1000.0 to 4000.0, and the bubble-point row makes
        // 31.
        assertEquals(31, rows.size());
        assertEquals("1000.0", rows.get(0)[0]);
        assertEquals("4000.0", rows.get(30)[0]);
        assertTrue(report.contains("Temperature=120.0 F"));

        // pmin at or below 0 set to 14.7, count below 1 set to 30
        Ui.type(main, R.id.in_pmin, "-5");
        Ui.type(main, R.id.in_pstep, "0");
        rows = Ui.rows(Ui.calculate(main));
        assertEquals(31, rows.size());
        // 14.7 replaces the negative minimum, and 30 steps plus the bubble point again give 31
        // rows.
        assertEquals("14.7", rows.get(0)[0]);
    }

    @Test
    public void reportRules() {
        ArrayList<String[]> rows = Ui.rows(Ui.calculate(main));
        // The bubble point as the table prints it; the loop checks that it matches exactly one row
        // and records that row's index.
        String pb = String.format("%.1f", Da.ta().pb);
        int at = -1;
        for (int k = 0; k < rows.size(); k++) {
            if (rows.get(k)[0].equals(pb)) {
                assertEquals(-1, at);
                at = k;
            }
        }
        // The rows on either side bracket pb, so its row sits in pressure order; with the start-up
        // range it is neither the first nor the last row.
        assertTrue(Double.parseDouble(rows.get(at - 1)[0]) < Da.ta().pb);
        assertTrue(Double.parseDouble(rows.get(at + 1)[0]) > Da.ta().pb);
        // below the bubble point the compressibility is negative and shown as a dash
        assertEquals("-", rows.get(0)[5]);

        // bubble point above every pressure: its row comes last; test point pressure 0 hides it
        Ui.type(main, R.id.in_pmax, "2000");
        Ui.type(main, R.id.in_offP, "0");
        String report = Ui.calculate(main);
        rows = Ui.rows(report);
        // With pmax 2000 below pb, the pb row is appended after the 2000.0 row.
        assertEquals(pb, rows.get(rows.size() - 1)[0]);
        assertEquals("2000.0", rows.get(rows.size() - 2)[0]);
        assertFalse(report.contains("TEST POINT"));
    }
}
