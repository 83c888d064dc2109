/*
 * Shows the about screen by inflating its layout; the activity keeps no state and handles nothing
 * else.
 */
package ixvinia.oilproperties;

import android.app.Activity;
import android.os.Bundle;

/*
*
* About page: the app's name and what it does, from the string resources
*/
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
