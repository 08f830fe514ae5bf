// Stand-in for Google Play services (the result of a failed client connection). The stand-in client
// never fails, so it carries nothing; AutoLoginActivity only names it as a parameter type.
package com.google.android.gms.common;

public class ConnectionResult {
}
