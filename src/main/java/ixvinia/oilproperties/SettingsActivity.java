/*
 * Shows six dropdowns, one per group of property correlations, each preselected from the index
 * held in the Da singleton, and writes the chosen positions and their label strings back to Da
 * when save runs. onCreate reads the six indices once, fills each spinner from a fixed label list
 * built in code, and then sets its selection. save finds the same spinners by the same ids, so the
 * ids must match across both methods. The stored value is a list position, so the order of labels
 * in each list defines what each index means. After saving, it starts MainActivity.
 */
package ixvinia.oilproperties;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Da.ta() creates the shared instance on first use and zero-fills its pressure arrays. The
        // six indices are static, so every caller reads the same values. All default to 0 except
        // compcorr, which starts at 1.
        int pbcorr = Da.ta().pbcorr;
        int stomwcorr = Da.ta().stomwcorr;
        int rscorr = Da.ta().rscorr;
        int fvfcorr = Da.ta().fvfcorr;
        int compcorr = Da.ta().compcorr;
        int visccorr = Da.ta().visccorr;

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Stock tank oil molecular weight
        Spinner sp_stomw;
        // Only two labels, so 0 and 1 are the only positions this spinner offers for stomwcorr.
        sp_stomw = (Spinner) findViewById(R.id.sp_STOMW);
        List<String> categoriesstomw = new ArrayList<String>();
        categoriesstomw.add("  Lasater's Method");
        categoriesstomw.add("  Cragoe's Method");
        ArrayAdapter<String> dataAdapterstomw;
        // Closed spinner rows use the app's spinner_item layout, while the open list uses the
        // platform's simple dropdown row layout.
        dataAdapterstomw = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriesstomw);
        dataAdapterstomw.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_stomw.setAdapter(dataAdapterstomw);
        sp_stomw.setSelection(stomwcorr);

        //Bubble Point Pressure (Pb)
        Spinner sp_pb;
        sp_pb = (Spinner) findViewById(R.id.sp_Pb);
        List<String> categoriespb = new ArrayList<String>();
        // Nine labels give positions 0 to 8. The default pbcorr of 0 selects this first entry,
        // whose text equals Da's default pbText, so the report label matches before any save.
        categoriespb.add("  Standing (California oil)");
        categoriespb.add("  Lasater");
        categoriespb.add("  Velarde et al.");
        categoriespb.add("  Petrosky and Farshad (Gulf of Mexico)");
        categoriespb.add("  Glaso (North Sea oil)");
        categoriespb.add("  Vasaquez-Beggs (Generally applicable) ");
        categoriespb.add("  Al-Marhoun (Saudi Arabian oil"); //Saudi Arabian Crudes
        categoriespb.add("  De Ghetto et al. (Heavy and Extra heavy oils)");
        categoriespb.add("  Hanafy et al. (Egyptian oil)");
        ArrayAdapter<String> dataAdapterpb;
        dataAdapterpb = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriespb);
        dataAdapterpb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_pb.setAdapter(dataAdapterpb);
        sp_pb.setSelection(pbcorr);

        //Solution Gas Ratio (Rs)
        Spinner sp_rs;
        sp_rs = (Spinner) findViewById(R.id.sp_Rs);
        List<String> categoriesrs = new ArrayList<String>();
        // Same order as the bubble point list, but position 1 has different wording, so for the
        // same index the saved rsText differs from pbText.
        categoriesrs.add("  Standing (California oil)");
        categoriesrs.add("  Lasater Correlation");
        categoriesrs.add("  Velarde et al.");
        categoriesrs.add("  Petrosky and Farshad (Gulf of Mexico)");
        categoriesrs.add("  Glaso (North Sea oil)");
        categoriesrs.add("  Vasaquez-Beggs (Generally applicable) ");
        categoriesrs.add("  Al-Marhoun (Saudi Arabian oil"); //Saudi Arabian Crudes
        categoriesrs.add("  De Ghetto et al. (Heavy and Extra heavy oils)");
        categoriesrs.add("  Hanafy et al. (Egyptian oil)");
        ArrayAdapter<String> dataAdapterrs;
        dataAdapterrs = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriesrs);
        dataAdapterrs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_rs.setAdapter(dataAdapterrs);
        sp_rs.setSelection(rscorr);

        //Formation Volume Factor(FVF)
        Spinner sp_fvf;
        sp_fvf = (Spinner) findViewById(R.id.sp_fvf);
        List<String> categoriesfvf = new ArrayList<String>();
        // Only five labels, so positions 0 to 4 here do not line up with the pb and rs lists. For
        // example, index 1 here names a different correlation than index 1 in those lists.
        categoriesfvf.add("  Standing (California oil)");
        categoriesfvf.add("  Petrosky and Farshad (Gulf of Mexico)");
        categoriesfvf.add("  Glaso (North Sea oil)");
        categoriesfvf.add("  Vasaquez-Beggs (Generally applicable) ");
        categoriesfvf.add("  Al-Marhoun (Saudi Arabian oil"); //Saudi Arabian Crudes
        ArrayAdapter<String> dataAdapterfvf;
        dataAdapterfvf = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriesfvf);
        dataAdapterfvf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_fvf.setAdapter(dataAdapterfvf);
        sp_fvf.setSelection(fvfcorr);

        //Compressibility(Comp)
        Spinner sp_comp;
        sp_comp = (Spinner) findViewById(R.id.sp_comp);
        List<String> categoriescomp = new ArrayList<String>();
        // Da's default compcorr of 1 selects this second entry, and its text, with no trailing
        // space, equals Da's default compText.
        categoriescomp.add("  Petrosky and Farshad (Gulf of Mexico)");
        categoriescomp.add("  Vasaquez-Beggs (Generally applicable)");
        categoriescomp.add("  De Ghetto et al. (Heavy and Extra heavy oils)");
        categoriescomp.add("  Hanafy et al. (Egyptian oil)");
        ArrayAdapter<String> dataAdaptercomp;
        dataAdaptercomp = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriescomp);
        dataAdaptercomp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_comp.setAdapter(dataAdaptercomp);
        sp_comp.setSelection(compcorr);

        //Viscosity
        Spinner sp_visc;
        sp_visc = (Spinner) findViewById(R.id.sp_visc);
        List<String> categoriesvisc = new ArrayList<String>();
        // Four labels give positions 0 to 3 for visccorr.
        categoriesvisc.add("  Beggs et al");
        categoriesvisc.add("  Standing (California oil)");
        categoriesvisc.add("  Khan et al. (Saudi Arabian oil");
        categoriesvisc.add("  Hanafy et al. (Egyption oil");
        ArrayAdapter<String> dataAdaptervisc;
        dataAdaptervisc = new ArrayAdapter<String>(this, R.layout.spinner_item, categoriesvisc);
        dataAdaptervisc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_visc.setAdapter(dataAdaptervisc);
        sp_visc.setSelection(visccorr);
    }

    /**
     * Reads each spinner's position and its displayed label from the same current state, so the
     * index and the text stored in Da always describe the same choice.
     */
    public void save(View view) {
        Spinner sp_stomw = (Spinner) findViewById(R.id.sp_STOMW);
        Spinner sp_pb = (Spinner) findViewById(R.id.sp_Pb);
        Spinner sp_rs = (Spinner) findViewById(R.id.sp_Rs);
        Spinner sp_fvf = (Spinner) findViewById(R.id.sp_fvf);
        Spinner sp_comp = (Spinner) findViewById(R.id.sp_comp);
        Spinner sp_visc = (Spinner) findViewById(R.id.sp_visc);

        // Writing through the instance sets the static field, so the new index is visible to every
        // later Da.ta() caller.
        Da.ta().stomwcorr = sp_stomw.getSelectedItemPosition();
        Da.ta().pbcorr = sp_pb.getSelectedItemPosition();
        Da.ta().rscorr = sp_rs.getSelectedItemPosition();
        Da.ta().fvfcorr = sp_fvf.getSelectedItemPosition();
        Da.ta().compcorr = sp_comp.getSelectedItemPosition();
        Da.ta().visccorr = sp_visc.getSelectedItemPosition();

        // The label is stored verbatim, including the two leading spaces and any trailing space.
        // TextActivity appends it straight after a colon, so those spaces separate the two.
        Da.ta().stomwText = sp_stomw.getSelectedItem().toString();
        Da.ta().pbText = sp_pb.getSelectedItem().toString();
        Da.ta().rsText = sp_rs.getSelectedItem().toString();
        Da.ta().fvfText = sp_fvf.getSelectedItem().toString();
        Da.ta().compText = sp_comp.getSelectedItem().toString();
        Da.ta().viscText = sp_visc.getSelectedItem().toString();

        // No flags are set and finish() is not called here, so this activity is left under the new
        // MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
