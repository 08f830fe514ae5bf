// Stand-in for the Android support library's AppCompatActivity: no AppCompat member is used, so it
// is the FragmentActivity stand-in (a platform Activity).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
