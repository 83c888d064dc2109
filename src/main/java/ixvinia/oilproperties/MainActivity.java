/*
 * Runs a one-screen oil property calculator. onCreate fills the form from fields reached through
 * Da.ta(), and calc reads the form back, writes each parsed value into those same fields and
 * converts the stock tank gravity by the chosen spinner unit. calc then builds an evenly spaced
 * pressure grid and, at each step, fills Rs, compressibility, FVF, density and viscosity in
 * Da.ta() arrays before opening TextActivity. The correlation methods are chained in the order
 * MolWt, PBubble, gor, compr, fvf, Density, Viscosity, each taking earlier results, with
 * temperature passed in degR. settings stores the form the same way before opening
 * SettingsActivity, and calc reads the correlation indices from Da.ta() at the start of every run.
 */
package ixvinia.oilproperties;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; every value that must outlive a method call is kept in Da.ta().
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Spinner sp_stog = (Spinner) findViewById(R.id.sp_stog);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The order of these three entries fixes the indices that calc switches on: 0 is API, 1 is
        // lb/ft3 and 2 is specific gravity with water = 1, so reordering them changes which
        // conversion runs.
        categories.add("   API");
        categories.add("  lb/ft3");
        categories.add("  Water=1");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        sp_stog.setAdapter(dataAdapter);
        // Restores the last unit choice, which calc and settings save; it must be 0 to 2 to match
        // the three entries above.
        sp_stog.setSelection(Da.ta().pos);

        // Fill the form references
        EditText in_tr = (EditText) findViewById(R.id.in_tr);
        EditText in_sg = (EditText) findViewById(R.id.in_sg);
        EditText in_rs = (EditText) findViewById(R.id.in_Rs);
        EditText in_stog = (EditText) findViewById(R.id.in_stog);

        EditText in_pmin = (EditText) findViewById(R.id.in_pmin);
        EditText in_pmax = (EditText) findViewById(R.id.in_pmax);
        EditText in_pstep = (EditText) findViewById(R.id.in_pstep);

        EditText in_offP = (EditText) findViewById(R.id.in_offP);
        EditText in_offRs = (EditText) findViewById(R.id.in_offRs);
        EditText in_offFVF = (EditText) findViewById(R.id.in_offFVF);
        EditText in_offRho = (EditText) findViewById(R.id.in_offRho);
        EditText in_offVisc = (EditText) findViewById(R.id.in_offVisc);
        EditText in_offComp = (EditText) findViewById(R.id.in_offComp);



        // Fill the form values
        in_tr.setText(String.format("%.1f", Da.ta().tr));
        // Gas gravity shows four decimals, while temperature, GOR and the pressures show one.
        in_sg.setText(String.format("%.4f", Da.ta().sg));
        in_rs.setText(String.format("%.1f", Da.ta().rsb));
        in_stog.setText(String.format("%.3f", Da.ta().stog));

        in_pmin.setText(String.format("%.1f", Da.ta().pmin));
        in_pmax.setText(String.format("%.1f", Da.ta().pmax));
        // pstep is an int, so it takes %d rather than a floating format.
        in_pstep.setText(String.format("%d", Da.ta().pstep));

        in_offP.setText(String.format("%.1f", Da.ta().offP));
        in_offRs.setText(String.format("%.1f", Da.ta().offRs));
        in_offFVF.setText(String.format("%.3f", Da.ta().offFVF));
        in_offRho.setText(String.format("%.2f", Da.ta().offRho));
        in_offVisc.setText(String.format("%.3f", Da.ta().offVisc));
        // %4.3e prints scientific notation such as 1.000e-05, which Double.parseDouble in calc and
        // settings reads back.
        in_offComp.setText(String.format("%4.3e", Da.ta().offComp));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Neither settings nor about reads its View argument, so the content root is passed
            // only to satisfy the signature.
            settings(findViewById(android.R.id.content));
            return true;
        }

        if (id == R.id.action_about) {
            about(findViewById(android.R.id.content));
            return true;
        }

        // Items other than settings and about fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    //---------------------------------------------------------------

    // Let's do the calculation
    public void calc(View view)
    {
        // Correlations selected on the settings page
        int pbcorr = Da.ta().pbcorr;
        // These indices pick the branch inside each correlation method; an index no case matches
        // leaves that method's starting value as its result.
        int stomwcorr = Da.ta().stomwcorr;
        int rscorr = Da.ta().rscorr;
        int fvfcorr = Da.ta().fvfcorr;
        int compcorr = Da.ta().compcorr;
        int visccorr = Da.ta().visccorr;

        // default number of pressure steps
        int pstep = 11;

        // temporary value
        Double a1;

        //methodology
        int i;

        //Tank Oil
        Double api = Da.ta().api;     // API of stock tank oil
        Double sg = Da.ta().sg;       // Specific gravity of gas at 14.7psia and 60degf
        Double stog = Da.ta().stog;   // Stock tank oil gravity as entered
        Double Odnst = Da.ta().Odnst; // Stock tank oil density (lb/ft3)
        Double T = Da.ta().tr;        // Reservoir temp (degf)
        // mw, pb, api and Odnst read here are only starting values; api and Odnst are replaced by
        // the unit switch when pos is 0 to 2, and mw and pb are always recomputed before use.
        Double mw = Da.ta().mw;
        Double rsb = Da.ta().rsb;     // GOR of saturation pressure

        //User input matching data
        Double offP = Da.ta().offP;
        Double offRs = Da.ta().offRs;
        Double offFVF = Da.ta().offFVF;
        Double offVisc = Da.ta().offVisc;
        Double offRho = Da.ta().offRho;
        Double offComp = Da.ta().offComp;

        // default value
        Double pmin, pmax;
        // These defaults do not reach the grid: after the range checks, pmin and pmax are reloaded
        // from Da.ta(), which keeps its previously stored value when a field fails to parse.
        pmin = 14.7;
        pmax = 4500.00;

        Spinner sp_stog = (Spinner) findViewById(R.id.sp_stog);
        // The unit choice is saved before any parsing so onCreate and settings later show the same
        // selection.
        Da.ta().pos = sp_stog.getSelectedItemPosition();
        int pos = Da.ta().pos;

        EditText in_tr = (EditText) findViewById(R.id.in_tr);
        EditText in_sg = (EditText) findViewById(R.id.in_sg);
        EditText in_rs = (EditText) findViewById(R.id.in_Rs);
        EditText in_stog = (EditText) findViewById(R.id.in_stog);

        EditText in_pmin = (EditText) findViewById(R.id.in_pmin);
        EditText in_pmax = (EditText) findViewById(R.id.in_pmax);
        EditText in_pstep = (EditText) findViewById(R.id.in_pstep);

        EditText in_offP = (EditText) findViewById(R.id.in_offP);
        EditText in_offRs = (EditText) findViewById(R.id.in_offRs);
        EditText in_offFVF = (EditText) findViewById(R.id.in_offFVF);
        EditText in_offRho = (EditText) findViewById(R.id.in_offRho);
        EditText in_offVisc = (EditText) findViewById(R.id.in_offVisc);
        EditText in_offComp = (EditText) findViewById(R.id.in_offComp);

        // Read the input and assign to corresponding parameters
        try {
            // Each field is parsed in its own try, so one bad or empty entry skips only that
            // value; the local and Da.ta() keep what they held before and the other fields still
            // load.
            T = Double.parseDouble(in_tr.getText().toString());
            Da.ta().tr = T;
        } catch (Exception ex) { }

        try {
            sg = Double.parseDouble(in_sg.getText().toString());
            Da.ta().sg = sg;
        } catch (Exception ex) { }

        try {
            rsb = Double.parseDouble(in_rs.getText().toString());
            Da.ta().rsb = rsb;
        } catch (Exception ex) { }

        try {
            stog = Double.parseDouble(in_stog.getText().toString());
            Da.ta().stog = stog;
        } catch (Exception ex) { }
        
        try {
            pmin = Double.parseDouble(in_pmin.getText().toString());
            Da.ta().pmin = pmin;
        } catch (Exception ex) { }

        try {
            pmax = Double.parseDouble(in_pmax.getText().toString());
            Da.ta().pmax = pmax;
        } catch (Exception ex) { }

        try {
            // If this parse fails, the count stays at the default of 11, and Da.ta().pstep takes it
            // below so the report reads the same count.
            pstep = Integer.parseInt(in_pstep.getText().toString());
            // Counts above 30 are cut to 30, so the indices later written into the Da.ta() arrays
            // run from 0 to at most 29.
            if (pstep >= 30) {
                pstep = 30;
            } 
        } catch (Exception ex) { }
        Da.ta().pstep = pstep;

        try {
            offP = Double.parseDouble(in_offP.getText().toString());
            Da.ta().offP = offP;
        } catch (Exception ex) { }

        try {
            offRs = Double.parseDouble(in_offRs.getText().toString());
            Da.ta().offRs = offRs;
        } catch (Exception ex) { }

        try {
            offFVF = Double.parseDouble(in_offFVF.getText().toString());
            Da.ta().offFVF = offFVF;
        } catch (Exception ex) { }

        try {
            offRho = Double.parseDouble(in_offRho.getText().toString());
            Da.ta().offRho = offRho;
        } catch (Exception ex) { }

        try {
            offVisc = Double.parseDouble(in_offVisc.getText().toString());
            Da.ta().offVisc = offVisc;
        } catch (Exception ex) { }

        try {
            offComp = Double.parseDouble(in_offComp.getText().toString());
            Da.ta().offComp = offComp;
        } catch (Exception ex) { }

        // If incorrect input data then use default

        if (Da.ta().pmax < Da.ta().pmin)
        {
            // Swaps a reversed range, for example pmin 3000 and pmax 500 become 500 and 3000, so
            // the grid step below stays positive.
            a1 = Da.ta().pmax;
            Da.ta().pmax = Da.ta().pmin;
            Da.ta().pmin = a1;
        }

        // Runs after the swap, so a negative value typed into either field that ends up as pmin is
        // reset to 14.7 psia.
        if (Da.ta().pmin <= 0)
        {
            pmin = 14.700;
            Da.ta().pmin = pmin;
        }

        pmin = Da.ta().pmin;
        pmax = Da.ta().pmax;

    
        // A count of zero or less becomes 30, not the default 11. With pstep equal to 1 the grid
        // loop never runs, so the division by pstep - 1 is not reached and only pmin is computed.
        if (Da.ta().pstep < 1)
        {
            Da.ta().pstep = 30;
            pstep = Da.ta().pstep;
        }
        
        // Turns the entered gravity into all three forms: api, specific gravity in stog and
        // density in Odnst, with 62.4 lb/ft3 for water. Example for pos 0 with 35 API: stog =
        // 141.5 / 166.5 = 0.850 and Odnst = 0.850 * 62.4 = 53.0 lb/ft3.
        switch (pos) {
        case 0:
            // STO Gravity in API
            api = stog;
            stog = 141.5 / (api + 131.5);
            Odnst = stog * 62.4;
            break;
        case 1:
            // STO Gravity in lb/ft3
            Odnst = stog;
            stog = Odnst / 62.4;
            api = 141.5 / stog - 131.5;
            break;
        case 2:
            // STO Gravity in water standard =1
            Odnst = stog * 62.4;
            api = 141.5 / stog - 131.5;
            break;
        // Any other position leaves api, stog and Odnst at the values read from Da.ta() when calc
        // began.
        default:
            break;
        }

        // From here Da.ta().stog holds specific gravity whichever unit was typed, and api and
        // Odnst match it.
        Da.ta().api = api;
        Da.ta().Odnst = Odnst;
        Da.ta().stog = stog;

        // Only a starting value; PBubble replaces it before any use.
        Double pb = Da.ta().pb;
 
        // Declaring the result arrays
        Double[] mu = new Double[pstep];
        // Local arrays are sized to pstep, which is 1 to 30 at this point after the clamps above.
        Double[] comp = new Double[pstep];
        Double[] p = new Double[pstep];
        Double[] Rs = new Double[pstep];
        Double[] fvf = new Double[pstep];
        Double[] rho = new Double[pstep];

        // The grid starts exactly at pmin and reaches pmax at its last index.
        p[0] = pmin;
        Da.ta().p[0] = p[0];

        for (i = 1; i < pstep; i++) {
            // Each point adds one step to the previous one. Example: pmin 14.7, pmax 4500 and 11
            // steps give a step of 4485.3 / 10 = 448.53, so p[10] lands on 4500 up to rounding.
            p[i] = p[i-1] + (pmax - pmin) / (pstep - 1);
            Da.ta().p[i] = p[i];
        }
        
        // Molecular weight depends only on api and the chosen correlation; PBubble and gor both
        // take it.
        mw = MolWt(stomwcorr, api);
        Da.ta().mw = mw;


        // T + 460 turns the entered degF into degR, the unit every correlation below takes; the
        // formulas subtract 460 again where they need degF.
        pb = PBubble(pbcorr, T + 460, api, rsb, sg, mw, Odnst);
        Da.ta().pb = pb;

        // The bubble point values come from calling the same methods with p equal to pb and rsb as
        // rs, so compr evaluates its formula rather than returning -1, and fvf and Density take
        // their p <= pb branch.
        Da.ta().compb = compr(compcorr, T + 460, api, rsb, sg, pb, pb);
        // This stores Bob first; later fvf calls in the loop with p above pb rewrite Da.ta().Bob
        // from rsb with the same case.
        Da.ta().Bob = fvf(fvfcorr, T + 460, api, rsb, rsb, sg, mw, Odnst, pb, pb, Da.ta().compb);

        Da.ta().rhob = Density(Da.ta().Bob, Da.ta().Bob, Da.ta().rsb, Da.ta().rsb, sg, Odnst, Da.ta().pb, Da.ta().pb, Da.ta().compb);

        for (i = 0; i < pstep; i++) {
            // gor takes the solution GOR correlation chosen in Settings. For every case, p >= pb
            // returns rsb unchanged.
            Rs[i] = gor(rscorr, T + 460, api, rsb, sg, mw, Odnst, pb, p[i]);
            Da.ta().Rs[i] = Rs[i];
            // Below pb, cases 0 to 3 of compr return -1; fvf and Density use comp only when p >
            // pb, so that value reaches just the stored comp array.
            comp[i] = compr(compcorr, T + 460, api, Rs[i], sg, pb, p[i]);
            Da.ta().comp[i] = comp[i];
            fvf[i] = fvf(fvfcorr, T + 460, api, Rs[i], rsb, sg, mw, Odnst, pb, p[i], comp[i]);
            Da.ta().fvf[i] = fvf[i];
            // Density receives Da.ta().Bob after the fvf call just above may have rewritten it, so
            // the order of steps inside the loop matters.
            rho[i] = Density(fvf[i], Da.ta().Bob, Rs[i], rsb, sg, Odnst, pb, p[i], comp[i]);
            Da.ta().rho[i] = rho[i];
            // rho from the step above is used only by Viscosity case 3.
            mu[i] = Viscosity(visccorr, T + 460, api, Rs[i], rsb, sg, rho[i], Odnst, pb, p[i]);
            Da.ta().mu[i] = mu[i];
        }

        // TextActivity opens only after every grid point has been stored.
        Intent intent = new Intent(this, TextActivity.class);
        startActivity(intent);
    }

    // Correlations: corr selects the correlation, T is in degR
 
    // calculating stock tank oil moleculer weight
    public Double MolWt(int corr, Double api) {

        // Stays 0.0 when corr is neither 0 nor 1.
        Double MW = 0.0;

        switch (corr) {

        case 0:
            // api 40 is the split. Example: api 35 takes the linear branch, 630 - 350 = 280; api
            // 45 takes the power law, 73100 * 45^-1.562 ≈ 191.
            if (api > 40) {
                MW = 73100 * StrictMath.pow(api, -1.562);
            }
            if (api <= 40) {
                MW = 630 - 10 * api;
            }
            break;

        case 1:
            // Example: api 35 gives 6084 / 29.1 = 209.1.
            MW = 6084 / (api - 5.9);
            break;
        }

        return MW;

    }

    // calcuating oil bubble point pressure
    public Double PBubble(int corr, Double T, Double api, Double rs, Double sg, Double mw, Double Odnst) {

        // 4000 is returned when corr matches no case, and in case 1 when yg is exactly 0.6, since
        // neither test there takes that value.
        Double pb = 4000.0;

        Double x;

        switch (corr) {
        case 0: // Standing
            // Example: rs 500, sg 0.75, 180 degF and api 35 give (666.7)^0.83 ≈ 220.7 and
            // 10^(0.1638 - 0.4375) = 0.532, so pb ≈ 18.2 * (117.5 - 1.4) ≈ 2113 psia.
            pb = 18.2 * (StrictMath.pow(rs / sg, 0.83) * StrictMath.pow(10, ((0.00091 * (T - 460)) - (0.0125 * api))) - 1.4);
            break;

        case 1:
            // rs / 379.3 turns the gas volume into moles and 350 * Odnst / 62.4 / mw does the same
            // for the oil, so yg is the gas share of the moles; gor case 1 solves this same
            // balance for rs.
            Double yg =  (rs / 379.3) / ((rs / 379.3) + ((350 * Odnst / 62.4) / mw));
            if (yg < 0.6)
                pb = (0.679 * StrictMath.exp(2.786 * yg) - 0.323) * T / sg;
            if (yg > 0.6)
                pb = (8.26 * StrictMath.pow(yg, 3.56) + 1.95) * T / sg;
            break;

        case 2:
            pb = 1091.47 * StrictMath.pow(StrictMath.pow(rs, 0.081465) * StrictMath.pow(sg, -0.161488)
                    * StrictMath.pow(10, 0.013098 * StrictMath.pow(T - 460, 0.282372)
                    - 8.2 * StrictMath.pow(10, -6) * StrictMath.pow(api, 2.176124)) - 0.740152, 5.354891);
            break;

        case 3:
            pb = 112.727 * (StrictMath.pow(rs, 0.5774) / StrictMath.pow(sg, 0.8439) * StrictMath.pow(10,
                    4.561 * StrictMath.pow(10, -5) * StrictMath.pow(T - 460, 1.3911)
                    - 7.916 * StrictMath.pow(10, -4) * StrictMath.pow(api, 1.541)) - 12.34);
            break;

        case 4:
            // x grows with rs / sg and with temperature in degF and falls with api; pb is then a
            // power of ten of a quadratic in log10(x), which gor case 4 inverts.
            x = StrictMath.pow(rs / sg, 0.816) * StrictMath.pow(T - 460, 0.172) / StrictMath.pow(api, 0.989);
            pb = StrictMath.pow(10, 1.7669 + 1.7447 * StrictMath.log10(x) - 0.30218 * StrictMath.pow(StrictMath.log10(x), 2));
            break;

        case 5:
            if (api <= 30) {
                // Inverts the gor case 5 formula rs = C * sg * p^n * exp(k * api / T) for p, with
                // api 30 choosing the constants in both methods.
                pb = StrictMath.pow((rs / (0.0362 * sg * StrictMath.exp(25.724 * (api / T)))), (1 / 1.0937));
            }
            if (api > 30) {
                pb = StrictMath.pow((rs / (0.0178 * sg * StrictMath.exp(23.931 * (api / T)))), (1 / 1.1870));
            }
            break;

        case 6:
            x = StrictMath.pow(rs, 0.722569) * StrictMath.pow(sg, -1.879109) * StrictMath.pow((Odnst / 62.4), 3.04659)
                    * StrictMath.pow(T, 1.302347);
            // A quadratic in x; gor case 6 solves this same quadratic for x at a given p.
            pb = -64.13891 + 0.702362 * StrictMath.pow(10, -2) * x
                    - 2.278475 * StrictMath.pow(10, -9) * StrictMath.pow(x, 2);
            break;

        case 7:
            if (api < 10) {
                // api 10 chooses the constant set; 0.8986 and 0.8294 are the reciprocals of the
                // exponents 1.1128 and 1.2057 in gor case 7, so the two methods invert each other.
                pb = StrictMath.pow((rs / sg), 0.8986340762041697) * 10.7025
                        / StrictMath.pow(10, 0.0169 * api - 0.00156 * (T - 460));
            } else {
                pb = StrictMath.pow(56.434 * rs / (sg * StrictMath.pow(10, 10.9267 * api / T)), 0.829393713195654);
            }

            break;

        case 8:
            // Linear; gor case 8 uses the same line solved for rs, since 1 / 0.312 = 3.205 and
            // 49.069 / 0.312 = 157.27.
            pb = 3.205 * rs + 157.27;
            break;

        }

        return pb;
    }

    // calcuating Gas-Oil ratio
    public Double gor(int corr, Double T, Double api, Double rsb, Double sg, Double mw, Double Odnst, Double pb, Double p) {

        // Initialization
        Double rs = 768.0;

        Double yg = 1.0;
        Double x;

        switch (corr) {
        case 0: // Standing
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // Inverts PBubble case 0 for rs at pressure p, so at p equal to pb it returns rs
                // close to rsb.
                rs = StrictMath.pow((((p / 18.2) + 1.4) * StrictMath.pow(10, (0.0125 * api - 0.00091 * (T - 460)))), 1 / 0.83) * sg;
            }
            break;

        case 1:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // yg comes from the pressure term p * sg / T, using a log form below 3.29 and a
                // power form above; at exactly 3.29 neither branch runs and yg keeps its 1.0
                // start. rs then follows from the PBubble case 1 mole balance solved for rs, 379.3
                // * 350 being 132755.
                if (((p * sg) / T) < 3.29) {
                    yg = 0.359 * StrictMath.log((1.473 * p * sg / T + 0.476));
                }
                if (((p * sg) / T) > 3.29) {
                    yg = StrictMath.pow((0.121 * p * sg / T - 0.236), 0.281);
                }
                rs = 132755.0 * Odnst / 62.4 * yg / (mw * (1 - yg));
                break;
            }

        case 2:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // Scales rsb by a weighted blend of two powers of p / pb whose weights add to 1,
                // so at p equal to pb the bracket is 1 and rs equals rsb.
                rs = rsb * (9.73 * StrictMath.pow(10, -7) * StrictMath.pow(sg, 1.672608)
                        * StrictMath.pow(api, 0.92987) * StrictMath.pow(T - 460, 0.247235)
                        * StrictMath.pow(pb, 1.056052) * StrictMath.pow(p / pb,
                        0.022339 * StrictMath.pow(sg, 1.00475) * StrictMath.pow(api, 0.337711)
                        * StrictMath.pow(T - 460, 0.132795) * StrictMath.pow(pb, 0.302065))
                        + (1 - 9.73 * StrictMath.pow(10, -7) * StrictMath.pow(sg, 1.672608) * StrictMath.pow(api, 0.92987)
                        * StrictMath.pow(T - 460, 0.247235) * StrictMath.pow(pb, 1.056052)) * StrictMath.pow(p / pb,
                        0.725167 * StrictMath.pow(sg, 1.48548) * StrictMath.pow(api, 0.164741)
                        * StrictMath.pow(T - 460, 0.09133) * StrictMath.pow(pb, 0.047094)));
            }
            break;

        case 3:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // x undoes the power of ten in PBubble case 3, and the outer exponent 1.73184 is
                // about 1 / 0.5774.
                x = StrictMath.pow(10, -4.561 * StrictMath.pow(10, -5) * StrictMath.pow(T - 460, 1.3911)
                        + 7.916 * StrictMath.pow(10, -4) * StrictMath.pow(api, 1.541));

                rs = StrictMath.pow((p / 112.727 + 12.34) * StrictMath.pow(sg, 0.8439) * x, 1.73184);
                break;
            }

        case 4:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // Solves the PBubble case 4 quadratic in log10(x) for log10(x), taking the root
                // with the minus sign; the exponent 1.2255 is 1 / 0.816.
                x = StrictMath.pow(10, (2.8869 - StrictMath.sqrt(14.1811 - 3.3093 * StrictMath.log10(p))));

                rs = (sg * StrictMath.pow(((x * StrictMath.pow(api, 0.989)) / (StrictMath.pow((T - 460), 0.172))), 1.2255));
                break;
            }

        case 5:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                if (api <= 30) {
                    rs = 0.0362 * sg * StrictMath.pow(p, 1.0937) * StrictMath.exp(25.724 * api / T);
                }
                if (api > 30) {
                    rs = 0.0178 * sg * StrictMath.pow(p, 1.187) * StrictMath.exp(23.931 * api / T);
                }
                break;
            }

        case 6:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // smaller root of the quadratic in x from PBubble case 6; 1 / 0.722569 undoes its
                // exponent on rs
                rs = StrictMath.pow(((-7.02362 * StrictMath.pow(10, -3) + StrictMath.sqrt(StrictMath.pow(-7.02362 * StrictMath.pow(10, -3), 2)
                        - 4 * (-2.278475 * StrictMath.pow(10, -9)) * (-64.13891 - p)))
                        / (2 * (-2.278475 * StrictMath.pow(10, -9)))) / (StrictMath.pow(sg, -1.879109)
                        * StrictMath.pow((Odnst / 62.4), 3.04659) * StrictMath.pow(T, 1.302347)), 1 / 0.722569);
                break;
            }

        case 7:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                if (api < 10) {
                    rs = sg * StrictMath.pow(p / 10.7025 * StrictMath.pow(10, 0.0169 * api - 0.00156 * (T - 460)), 1.1128);
                } else {
                    rs = sg * StrictMath.pow(p, 1.2057) / 56.434 * StrictMath.pow(10, 10.9267 * api / T);
                }
                break;
            }

        case 8:
            if (p >= pb) {
                rs = rsb;
                break;
            } else {
                // The PBubble case 8 line solved for rs; p = 500 gives -49.069 + 156 = 106.9.
                rs = -49.069 + 0.312 * p;
                break;
            }

        }

        return rs;
    }

    // Calculating the oil compresibility
    public Double compr(int corr, Double T, Double api, Double rs, Double sg, Double pb, Double p) {

        // Initialization
        Double comp = 1e-7;

        switch (corr) {

        case 0:
            if (p < pb) {
                // -1 marks pressures below pb, where no formula is evaluated; calc only stores it,
                // since fvf and Density read comp above pb.
                comp = -1e0;
                break;
            }
            comp = 1.705 * StrictMath.pow(10, -7) * StrictMath.pow(rs, 0.69357) * StrictMath.pow(api, 0.3272)
                    * StrictMath.pow((T - 460), 0.6729) * StrictMath.pow(p, -0.5906);
            break;

        case 1:
            if (p < pb) {
                comp = -1e0;
                break;
            }
            // The bracket is divided by p times 1e5. Example: rs 500, 180 degF, sg 0.75 and api 35
            // give -1433 + 2500 + 3096 - 885 + 441.35 = 3719.35, so at 3000 psia comp ≈ 1.24e-5.
            comp = (-1433 + 5 * rs + 17.2 * (T - 460) - 1180 * sg + 12.61 * api) / (p * StrictMath.pow(10, 5));

            break;

        case 2:
            if (p < pb) {
                comp = -1e0;
                break;
            }
            // api 10 picks between the two coefficient sets.
            if (api < 10) {
                comp = (-889.6 + 3.1374 * rs + 20.0 * (T - 460) - 627.3 * sg + 81.4476 * api) / (p * StrictMath.pow(10, 5));
                break;
            } else {
                comp = (-2841.8 + 2.9646 * rs + 25.5439 * (T - 460) - 1230.5 * sg + 41.91 * api) / (p * StrictMath.pow(10, 5));
                break;
            }

        case 3:
            if (p < pb) {
                comp = -1e0;
                break;
            }
            // Depends only on pb: -49.069 + 0.312 * pb is the gor case 8 line at pb, and the rs,
            // T, api and sg passed in are not read.
            comp = StrictMath.exp(2.582 / StrictMath.pow((2.366 - 1.358 / (0.006 * (-49.069 + 0.312 * pb) + 1.079)), -1.0) - 0.99)
                    * StrictMath.pow(10, -6);
            break;
        }

        return comp;

    }

    // calculating the oil volumetric factor
    public Double fvf(int corr, Double T, Double api, Double rs, Double rsb, Double sg, Double mw, Double Odnst, Double pb, Double p, Double comp) {

        // Initializing
        Double Bo = 1.00;

        Double x;

        // Bo at the bubble point
        Double Bob = 1.00;

        // Every case has the same shape. At or below pb, Bo comes from the saturated formula with
        // the current rs. Above pb, Bob is built from rsb, written to Da.ta().Bob, and scaled by
        // exp(comp * (pb - p)). For example, comp = 1e-5 at 1000 psi above pb gives exp(-0.01) =
        // 0.990. Cases 3 and 5 take T - 520, that is degF - 60. A corr outside 0-6 returns 1.0.
        switch (corr)

        {
        case 0: // Standing
            if (p > pb) {
                //Now calculating Bob
                Bob = 0.972 + 1.47 * StrictMath.pow(10, -4)
                        * StrictMath.pow((rsb * StrictMath.sqrt(sg / (Odnst / 62.4)) + 1.25 * (T - 460)), 1.175);
                // Every call above pb rewrites Da.ta().Bob from rsb, so for one case and one input
                // set it holds the same value each time.
                Da.ta().Bob = Bob;
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                Bo = 0.972 + 1.47 * StrictMath.pow(10, -4)
                        * StrictMath.pow((rs * StrictMath.sqrt(sg / (Odnst / 62.4)) + 1.25 * (T - 460)), 1.175);
                break;
            }
            break;

        case 1:
            if (p > pb) {
                //Now calculating Bob
                Bob = 1.0113 + 7.2046 * StrictMath.pow(10, -5) * StrictMath.pow(StrictMath.pow(rsb, 0.3738)
                        * StrictMath.pow(sg, 0.2914) / StrictMath.pow((Odnst / 62.4), 0.6265)
                        + 0.24626 * StrictMath.pow((T - 460), 0.5371), 3.0936);
                Da.ta().Bob = Bob;
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                Bo = 1.0113 + 7.2046 * StrictMath.pow(10, -5) * StrictMath.pow(StrictMath.pow(rs, 0.3738)
                        * StrictMath.pow(sg, 0.2914) / StrictMath.pow((Odnst / 62.4), 0.6265)
                        + 0.24626 * StrictMath.pow((T - 460), 0.5371), 3.0936);
                break;
            }
            break;

        case 2:
            // Glaso
            if (p > pb) {
                //Now calculating Bob
                x = rsb * StrictMath.pow((sg / Odnst) * 62.4, 0.526) + 0.968 * (T - 460);
                // Bo - 1 is a power of ten of a quadratic in log10(x), where x mixes the GOR with
                // a gravity ratio and temperature in degF.
                Bob = 1.0 + StrictMath.pow(10,
                        (-6.58511 + 2.91329 * StrictMath.log10(x) - 0.27683 * StrictMath.pow(StrictMath.log10(x), 2)));
                Da.ta().Bob = Bob;
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                x = (rs * StrictMath.pow((sg / Odnst) * 62.4, 0.526) + 0.968 * (T - 460));
                Bo = 1.0 + StrictMath.pow(10,
                        (-6.58511 + 2.91329 * StrictMath.log10(x) - 0.27683 * StrictMath.pow(StrictMath.log10(x), 2)));
                break;
            }
            break;

        case 3:
            if (p > pb) {
                // api 30 splits the two coefficient sets here, while case 5 uses the same two sets
                // split at api 10.
                if (api <= 30) {
                    Bob = 1.0 + 4.677 * StrictMath.pow(10, -4) * rsb
                            + 1.751 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.811 * StrictMath.pow(10, -8) * rsb * (T - 520) * api / sg;
                    Da.ta().Bob = Bob;
                }
                if (api > 30) {
                    Bob = 1.0 + 4.67 * StrictMath.pow(10, -4) * rsb
                            + 1.1 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.377 * StrictMath.pow(10, -9) * rsb * (T - 520) * api / sg;
                    Da.ta().Bob = Bob;
                }
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                if (api <= 30) {
                    Bo = 1.0 + 4.677 * StrictMath.pow(10, -4) * rs
                            + 1.751 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.811 * StrictMath.pow(10, -8) * rs * (T - 520) * api / sg;
                }
                if (api > 30) {
                    Bo = 1.0 + 4.67 * StrictMath.pow(10, -4) * rs
                            + 1.1 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.377 * StrictMath.pow(10, -9) * rs * (T - 520) * api / sg;
                }
                break;
            }
            break;

        case 4:
            if (p > pb) {
                //Now calculating Bob
                x = StrictMath.pow(rsb, 0.501538) * StrictMath.pow(sg, -0.145526) * StrictMath.pow(Odnst / 62.4, -5.220726);
                // Case 4 uses T in degR as passed, with no subtraction.
                Bob = 0.574095 + 7.723532 * StrictMath.pow(10, -4) * T + 2.454005 * StrictMath.pow(10, -3) * x
                        + 3.727676 * StrictMath.pow(10, -5) * StrictMath.pow(x, 2);
                Da.ta().Bob = Bob;
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                x = StrictMath.pow(rs, 0.501538) * StrictMath.pow(sg, -0.145526) * StrictMath.pow(Odnst / 62.4, -5.220726);
                Bo = 0.574095 + 7.723532 * StrictMath.pow(10, -4) * T + 2.454005 * StrictMath.pow(10, -3) * x
                        + 3.727676 * StrictMath.pow(10, -5) * StrictMath.pow(x, 2);
                break;
            }
            break;

        case 5:
            if (p > pb) {
                if (api < 10) {
                    Bob = 1.0 + 4.677 * StrictMath.pow(10, -4) * rsb
                            + 1.751 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.811 * StrictMath.pow(10, -8) * rsb * (T - 520) * api / sg;
                    Da.ta().Bob = Bob;
                }
                if (api >= 10) {
                    Bob = 1.0 + 4.67 * StrictMath.pow(10, -4) * rsb
                            + 1.1 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.377 * StrictMath.pow(10, -9) * rsb * (T - 520) * api / sg;
                    Da.ta().Bob = Bob;
                }
                Bo = Bob * StrictMath.exp(comp * (pb - p));
            } else {
                if (api < 10) {
                    Bo = 1.0 + 4.677 * StrictMath.pow(10, -4) * rs
                            + 1.751 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.811 * StrictMath.pow(10, -8) * rs * (T - 520) * api / sg;
                }
                if (api >= 10) {
                    Bo = 1.0 + 4.67 * StrictMath.pow(10, -4) * rs
                            + 1.1 * StrictMath.pow(10, -5) * (T - 520) * api / sg
                            - 1.377 * StrictMath.pow(10, -9) * rs * (T - 520) * api / sg;
                }
                break;
            }
            break;

        case 6:
            if (p > pb) {
                // Linear in rsb; rsb 500 gives Bob = 0.3 + 1.079 = 1.379.
                Bob = 0.0006 * rsb + 1.079;
                Da.ta().Bob = Bob;
                Bo = Bob * StrictMath.exp(comp * (pb - p));
                break;
            } else {
                Bo = 0.0006 * rs + 1.079;
                break;
            }

        }

        return Bo;

    }

    // calculating the oil density
    public Double Density(Double Bo, Double Bob, Double rs, Double rsb, Double sg, Double Odnst, Double pb, Double p, Double comp) {

        Double rho;

        // Above pb the bubble point density is scaled up by exp(comp * (p - pb)), the reverse of
        // the fvf shrink; at or below pb the current rs and Bo are used. Example: Odnst 53.0, rs
        // 500, sg 0.75 and Bo 1.3 give (53.0 + 5.09) / 1.3 = 44.7.
        if (p > pb) {
            rho = ((Odnst + 0.01357 * rsb * sg) / (Bob)) * StrictMath.exp(-comp * (pb - p));
        } else {
            rho = (Odnst + 0.01357 * rs * sg) / Bo;
        }
        return rho;
    }

    // Calculating Oil Viscosity
    public Double Viscosity(int corr, Double T, Double api, Double rs, Double rsb, Double sg, Double rho, Double Odnst, Double pb, Double p) {

        // 1.00 comes back when corr matches no case.
        Double mu = 1.00;

        // Dead oil viscosity, saturated viscosity
        Double muod, muob;

        // Working fraction
        Double A1, A2;

        switch (corr) {
        case 0: // Beggs
            if (p > pb) {
                // muod is the dead oil viscosity from degF and api; muob adjusts it for the
                // dissolved gas at rsb, and above pb mu rises from muob by a power of p / pb.
                muod = -1 + StrictMath.pow(10, StrictMath.pow(T - 460, -1.163) * StrictMath.exp(6.9824 - 0.0465 * api));
                muob = 10.715 * StrictMath.pow((rsb + 100), -0.515) * StrictMath.pow(muod, (5.44 * StrictMath.pow((rsb + 150), -0.338)));
                mu = muob * StrictMath.pow((p / pb), (2.6 * StrictMath.pow(p, 1.187)
                        * StrictMath.exp(-11.513 - p * 8.98 * StrictMath.pow(10, -5))));
                // muob is stored only by calls above pb, so it keeps its earlier value if every
                // grid point lies at or below pb.
                Da.ta().muob = muob;
            } else {
                muod = -1 + StrictMath.pow(10, StrictMath.pow(T - 460, -1.163) * StrictMath.exp(6.9824 - 0.0465 * api));
                mu = 10.715 * StrictMath.pow((rs + 100), -0.515) * StrictMath.pow(muod, (5.44 * StrictMath.pow((rs + 150), -0.338)));
                break;
            }
            break;

        case 1:
            if (p > pb) {
                muod = -1 + StrictMath.pow(10, StrictMath.pow(T - 460, -1.163) * StrictMath.exp(6.9824 - 0.0465 * api));
                A1 = StrictMath.pow(10, (-7.4 * StrictMath.pow(10, -4) * rsb + 2.22 * StrictMath.pow(10, -7) * StrictMath.pow(rsb, 2)));
                A2 = 0.68 / StrictMath.pow(10, 8.62 * StrictMath.pow(10, -5) * rsb)
                        + 0.25 / StrictMath.pow(10, 1.1 * StrictMath.pow(10, -3) * rsb)
                        + 0.062 / StrictMath.pow(10, 3.74 * StrictMath.pow(10, -3) * rsb);
                muob = A1 * StrictMath.pow(muod, A2);
                // Above pb, mu grows linearly with p - pb starting from muob.
                mu = 0.001 * (p - pb) * (0.024 * StrictMath.pow(muob, 1.6) + 0.038 * StrictMath.pow(muob, 0.56)) + muob;
                Da.ta().muob = muob;
            } else {
                muod = -1 + StrictMath.pow(10, StrictMath.pow(T - 460, -1.163) * StrictMath.exp(6.9824 - 0.0465 * api));
                A1 = StrictMath.pow(10, (-7.4 * StrictMath.pow(10, -4) * rs + 2.22 * StrictMath.pow(10, -7) * StrictMath.pow(rs, 2)));
                A2 = 0.68 / StrictMath.pow(10, 8.62 * StrictMath.pow(10, -5) * rs)
                        + 0.25 / StrictMath.pow(10, 1.1 * StrictMath.pow(10, -3) * rs)
                        + 0.062 / StrictMath.pow(10, 3.74 * StrictMath.pow(10, -3) * rs);
                mu = A1 * StrictMath.pow(muod, A2);
                break;
            }
            break;

        case 2:
            if (p > pb) {
                A1 = (T / 460);

                // This uses rs, which at pressures above pb is rsb, because gor returns rsb there.
                muob = 0.09 * StrictMath.sqrt(sg) / (StrictMath.pow(rs, 1.0 / 3) * StrictMath.pow(A1, 4.5) * StrictMath.pow((1 - Odnst / 62.4), 3));
                mu = muob * StrictMath.exp(9.6 * StrictMath.pow(10, -5) * (p - pb));
                Da.ta().muob = muob;
            } else {
                A1 = (T / 460);

                // At p equal to pb both the power and the exponential factor equal 1, so the two
                // branches meet there.
                mu = 0.09 * StrictMath.sqrt(sg) / (StrictMath.pow(rs, 1.0 / 3) * StrictMath.pow(A1, 4.5) * StrictMath.pow((1 - Odnst / 62.4), 3))
                        * StrictMath.pow((p / pb), -0.14) * StrictMath.exp(-2.5 * StrictMath.pow(10, -4) * (p - pb));
                break;
            }
            break;

        case 3:
            // Depends only on rho / 62.4. Example: rho 46.8 gives 0.75 cubed = 0.4219 and
            // exp(3.078 - 3.095) ≈ 0.98.
            mu = StrictMath.exp(7.296 * StrictMath.pow((rho / 62.4), 3) - 3.095);
            break;
        }
        return mu;
    }

    // Store the form values and open the settings page
    public void settings(View view){
        // Fill the form references
        EditText in_tr = (EditText) findViewById(R.id.in_tr);
        EditText in_sg = (EditText) findViewById(R.id.in_sg);
        EditText in_rs = (EditText) findViewById(R.id.in_Rs);
        EditText in_stog = (EditText) findViewById(R.id.in_stog);

        EditText in_pmin = (EditText) findViewById(R.id.in_pmin);
        EditText in_pmax = (EditText) findViewById(R.id.in_pmax);
        EditText in_pstep = (EditText) findViewById(R.id.in_pstep);

        EditText in_offP = (EditText) findViewById(R.id.in_offP);
        EditText in_offRs = (EditText) findViewById(R.id.in_offRs);
        EditText in_offFVF = (EditText) findViewById(R.id.in_offFVF);
        EditText in_offRho = (EditText) findViewById(R.id.in_offRho);
        EditText in_offVisc = (EditText) findViewById(R.id.in_offVisc);
        EditText in_offComp = (EditText) findViewById(R.id.in_offComp);


        try {
            Da.ta().tr = Double.parseDouble(in_tr.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().sg = Double.parseDouble(in_sg.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().rsb = Double.parseDouble(in_rs.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().stog = Double.parseDouble(in_stog.getText().toString());
        } catch (Exception ex) { }
        // The unit choice is stored alongside the typed values so onCreate can show both together.
        Da.ta().pos = ((Spinner) findViewById(R.id.sp_stog)).getSelectedItemPosition();

        try {
            Da.ta().pmin = Double.parseDouble(in_pmin.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().pmax = Double.parseDouble(in_pmax.getText().toString());
        } catch (Exception ex) { }

        try {
            // Stores any parsed int, including 0 or above 30, with no range checks; calc applies
            // its limits when it next parses the field.
            Da.ta().pstep = Integer.parseInt(in_pstep.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offP = Double.parseDouble(in_offP.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offRs = Double.parseDouble(in_offRs.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offFVF = Double.parseDouble(in_offFVF.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offRho = Double.parseDouble(in_offRho.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offVisc = Double.parseDouble(in_offVisc.getText().toString());
        } catch (Exception ex) { }

        try {
            Da.ta().offComp = Double.parseDouble(in_offComp.getText().toString());
        } catch (Exception ex) { }

        // The form is saved first so the values typed here are in Da.ta() before SettingsActivity
        // starts.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    // Open the about page
    public void about(View view){
        // Nothing is saved before opening AboutActivity, unlike settings.
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }
}
