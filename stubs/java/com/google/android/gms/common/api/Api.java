// Stand-in for Google Play services (an API a client is built with, typed by its options; the client
// keeps the options under it).
package com.google.android.gms.common.api;

public class Api<O> {
}
