// Stand-in for the Google Mobile Ads SDK internals (not served here): the creator of mediation adapters
// (there are none here).
package com.google.android.gms.internal.ads;

public class AdapterCreator {
}
