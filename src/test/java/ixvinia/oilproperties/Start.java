/*
 * Launches the main screen with a launcher intent under Robolectric's native graphics mode. It
 * prints the title, each input field's hint and text, and the chosen gravity unit, then draws the
 * window's decor view into an ARGB bitmap and saves it as PNG. It asserts nothing and never resets
 * Da, so what it shows depends on the static values already in the JVM.
 */
package ixvinia.oilproperties;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: launches MainActivity as the launcher would, prints
 * what the main screen shows and writes a picture of it to target/main-screen.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        System.out.println(main.getTitle());
        int[] fields = {R.id.in_tr, R.id.in_sg, R.id.in_Rs, R.id.in_stog, R.id.in_pmin, R.id.in_pmax,
                R.id.in_pstep, R.id.in_offP, R.id.in_offRs, R.id.in_offFVF, R.id.in_offRho,
                R.id.in_offVisc, R.id.in_offComp};
        for (int id : fields) {
            EditText field = (EditText) main.findViewById(id);
            System.out.println(field.getHint() + ": " + field.getText());
        }
        Spinner unit = (Spinner) main.findViewById(R.id.sp_stog);
        System.out.println("Oil gravity unit:" + unit.getSelectedItem());

        View screen = main.getWindow().getDecorView();
        // After setup the decor view has been laid out, so the bitmap takes its size; native
        // graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Opening the stream fails if the target directory is missing, because FileOutputStream
        // creates no directories.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }
}
