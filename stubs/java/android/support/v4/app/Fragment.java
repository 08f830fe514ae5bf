// Stand-in for the Android support library's Fragment: the platform's own fragment.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one is a platform fragment.
 */
public class Fragment extends android.app.Fragment {
}
