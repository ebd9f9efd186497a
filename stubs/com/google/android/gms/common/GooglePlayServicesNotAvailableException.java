// Stand-in for Google Play services' "not available" error (the stand-in maps never throw it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
