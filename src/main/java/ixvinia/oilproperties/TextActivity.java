/*
 * Builds a text PVT report in one TextView from the values held in the Da singleton and can hand
 * that text to an email chooser. onCreate appends, in order, the input data, the measured test
 * point (only when its pressure is positive), the correlation labels chosen in settings, the
 * bubble-point results, and a table of the pressure arrays with a bold bubble-point row placed by
 * pressure. Nothing is computed here; values are only formatted. If Da's arrays were never filled,
 * the rows print the zeros Da.ta() sets on creation. email sends whatever the TextView holds at
 * that moment.
 */
package ixvinia.oilproperties;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/*
*
* Text report activity for oil properties, with sending by email
*/
public class TextActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textonly);

        TextView op_result = (TextView) findViewById(R.id.op_result);

        op_result.setText("");
        // Six values fill the placeholders in order; with Da's defaults the first line reads "Oil
        // API=40.0 API". Each line but the last ends in a newline, so later sections begin with
        // their own leading newline.
        op_result.append(String.format("###########################################\nINPUT DATA\n" +
                        "###########################################\n" +
                        "Oil API=%.1f API\n" +
                        "Oil Surface Density=%.2f lb/ft3\n" +
                        "Oil Sp Gr=%.4f [water=1]\n" +
                        "Gas Sp Gr=%.4f [air=1]\n" +
                        "Sol GOR=%.1f scf/stb\n" +
                        "Temperature=%.1f F"
                ,Da.ta().api, Da.ta().Odnst, Da.ta().stog,
                Da.ta().sg, Da.ta().rsb, Da.ta().tr));

        // A test pressure of zero or below omits the whole section. Inside it, each measurement
        // prints only when positive, so zero acts as "not measured". With Da's defaults all six
        // lines print.
        if(Da.ta().offP>0){
            op_result.append(String.format("\n_________________________________________________________"));
            op_result.append(String.format("\nMEASURED LAB/FIELD TEST POINT DATA"));
            op_result.append(String.format("\n_________________________________________________________"));
            op_result.append(String.format("\nTest Point Pressure: %.1f psia",Da.ta().offP));
            if(Da.ta().offRs>0)
                op_result.append(String.format("\nSolution GOR: %.1f scf/stb",Da.ta().offRs));
            if(Da.ta().offFVF>0)
                op_result.append(String.format("\nFormation Volume Factor: %.3f rb/stb",Da.ta().offFVF));
            if(Da.ta().offRho>0)
                op_result.append(String.format("\nDensity: %.2f lb/ft3",Da.ta().offRho));
            if(Da.ta().offVisc>0)
                op_result.append(String.format("\nViscosity: %.3f cp",Da.ta().offVisc));
            if(Da.ta().offComp>0)
                op_result.append(String.format("\nCompressibility: %4.3e 1/psi",Da.ta().offComp));
        }

        op_result.append(String.format("\n_________________________________________________________"));
        op_result.append(String.format("\nCORRELATIONS USED"));
        op_result.append(String.format("\n_________________________________________________________"));
        // Each label is concatenated directly after the colon, relying on its own leading spaces
        // for the gap.
        op_result.append("\nBubble Point Pressure:"+Da.ta().pbText);
        op_result.append("\nSolution GOR:"+Da.ta().rsText);
        op_result.append("\nFormation Volume Factor:"+Da.ta().fvfText);
        op_result.append("\nViscosity:"+Da.ta().viscText);
        op_result.append("\nCompressibility:"+Da.ta().compText);
        // This line has no colon, so the label follows the heading separated only by its leading
        // spaces.
        op_result.append("\nST Molecular Weight"+Da.ta().stomwText);

        op_result.append(String.format("\n\n###########################################\n" +
                "CALCULATED DATA AT BUBBLE POINT PRESSURE             \n" +
                "###########################################"));
        // These are the stored bubble-point values, printed with the same decimals as the table's
        // columns so the bold row lines up with them.
        op_result.append(String.format("\nBubblePoint Pressure: %.1f psia", Da.ta().pb));
        op_result.append(String.format("\nSolution GOR: %.1f scf/stb",Da.ta().rsb));
        op_result.append(String.format("\nFormation Volume Factor: %.3f rb/stb",Da.ta().Bob));
        op_result.append(String.format("\nDensity: %.2f lb/ft3",Da.ta().rhob));
        op_result.append(String.format("\nViscosity: %.3f cp",Da.ta().muob));
        op_result.append(String.format("\nCompressibility: %4.3e 1/psi",Da.ta().compb));
        op_result.append(String.format("\nST Molecular Weight: %.1f",Da.ta().mw));

        op_result.append(String.format("\n\n###########################################\n" +
                "TABULATED PVT DATA                         \n" +
                "###########################################\n"));
        op_result.append(String.format("_________________________________________________________\n"));
        // Columns are tab-separated, and a second line gives the unit of each column in the same
        // order.
        op_result.append(String.format(" Pressure \tRs \tFVF \tDensity \tViscosity \tCompressibility\n [psia] \t[scf/stb] \t[rb/stb] \t[lb/ft3] \t[cp] \t[1/pisa]\n"));
        op_result.append(String.format("_________________________________________________________\n"));
        // j is a once-only flag. After the bold bubble-point row is written it becomes 1, so later
        // pressures above pb do not repeat that row.
        int j=0;

        for(int i=0;i< Da.ta().pstep;i++){
            // insert the bubble point row once, before the first pressure above it
            if (Da.ta().p[i] > Da.ta().pb && j < 1) {
                // Each value is wrapped in a SpannableString carrying a bold StyleSpan over its
                // full length. Appending spanned text to the TextView keeps that styling, which
                // marks the bubble-point row.
                SpannableString StrPb = new SpannableString(String.format("%.1f", Da.ta().pb));
                StrPb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrPb.length(), 0);
                SpannableString StrRsb = new SpannableString(String.format("%.1f", Da.ta().rsb));
                StrRsb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrRsb.length(), 0);
                SpannableString StrFVFb = new SpannableString(String.format("%.3f", Da.ta().Bob));
                StrFVFb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrFVFb.length(), 0);
                SpannableString StrRhob = new SpannableString(String.format("%.2f", Da.ta().rhob));
                StrRhob.setSpan(new StyleSpan(Typeface.BOLD), 0, StrRhob.length(), 0);
                SpannableString StrViscb = new SpannableString(String.format("%.3f", Da.ta().muob));
                StrViscb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrViscb.length(), 0);
                SpannableString StrCompb = new SpannableString(String.format("%4.3e", Da.ta().compb));
                StrCompb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrCompb.length(), 0);
                op_result.append(StrPb);
                op_result.append("\t");
                op_result.append(StrRsb);
                op_result.append("\t");
                op_result.append(StrFVFb);
                op_result.append("\t");
                op_result.append(StrRhob);
                op_result.append("\t");
                op_result.append(StrViscb);
                op_result.append("\t");
                op_result.append(StrCompb);
                j=1;
                op_result.append("\n ");
            }
            // Regular rows use the same decimals per column as the bold row: one for pressure and
            // Rs, three for FVF and viscosity, and two for density.
            op_result.append(String.format("%.1f", Da.ta().p[i]));
            op_result.append(String.format("\t%.1f", Da.ta().Rs[i]));
            op_result.append(String.format("\t%.3f", Da.ta().fvf[i]));
            op_result.append(String.format("\t%.2f", Da.ta().rho[i]));
            op_result.append(String.format("\t%.3f", Da.ta().mu[i]));
            // A negative compressibility is printed as a dash instead of a number.
            if (Da.ta().comp[i] < 0) {
                op_result.append(String.format("\t-"));
            }
            else {
                op_result.append(String.format("\t%4.3e", Da.ta().comp[i]));
            }
            // Each row ends with a newline plus a space, so the next row starts indented by one
            // space like the header lines.
            op_result.append("\n ");
        }
        // bubble point above all tabulated pressures: append its row at the end
        if(Da.ta().p[Da.ta().pstep -1]<Da.ta().pb){
            // With Da's zero-filled arrays and pb 3000, the loop never inserts the row and this
            // branch adds it after all 30 zero rows. If pb equals the last pressure exactly,
            // neither branch adds it.
            SpannableString StrPb = new SpannableString(String.format("%.1f", Da.ta().pb));
            StrPb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrPb.length(), 0);
            SpannableString StrRsb = new SpannableString(String.format("%.1f", Da.ta().rsb));
            StrRsb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrRsb.length(), 0);
            SpannableString StrFVFb = new SpannableString(String.format("%.3f", Da.ta().Bob));
            StrFVFb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrFVFb.length(), 0);
            SpannableString StrRhob = new SpannableString(String.format("%.2f", Da.ta().rhob));
            StrRhob.setSpan(new StyleSpan(Typeface.BOLD), 0, StrRhob.length(), 0);
            SpannableString StrViscb = new SpannableString(String.format("%.3f", Da.ta().muob));
            StrViscb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrViscb.length(), 0);
            SpannableString StrCompb = new SpannableString(String.format("%4.3e", Da.ta().compb));
            StrCompb.setSpan(new StyleSpan(Typeface.BOLD), 0, StrCompb.length(), 0);
            op_result.append(StrPb);
            op_result.append("\t");
            op_result.append(StrRsb);
            op_result.append("\t");
            op_result.append(StrFVFb);
            op_result.append("\t");
            op_result.append(StrRhob);
            op_result.append("\t");
            op_result.append(StrViscb);
            op_result.append("\t");
            op_result.append(StrCompb);
            op_result.append("\n ");
        }
        op_result.append(String.format("_________________________________________________________\n"));
    }

    /**
     * Wraps the report in an ACTION_SEND intent of type text/html with a fixed subject line.
     */
    public void email(View view) {
        TextView op_result = (TextView) findViewById(R.id.op_result);
        Intent intent= new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"emailaddress@emailaddress.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Oil Properties Report from IxviNia App");
        // getText returns the CharSequence with its bold spans, so the styled text, not a plain
        // String copy, goes into the extra. The receiving app decides how to render it.
        intent.putExtra(Intent.EXTRA_TEXT, op_result.getText());
        // createChooser makes the system show an app picker for each send instead of going
        // straight to a default handler.
        startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
