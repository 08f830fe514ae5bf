// Stand-in for the Android support library's FragmentActivity: a platform Activity whose support
// fragment manager wraps the platform's own.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		// This makes a new wrapper on each call, while the support library returns one manager.
		return new FragmentManager(getFragmentManager());
	}
}
