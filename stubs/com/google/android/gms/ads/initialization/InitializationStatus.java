// Stand-in for the Google Mobile Ads SDK (not served here): the status handed to init listeners
// (the stand-in has no adapters, so it carries nothing).
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; the SDK's is an interface mapping adapter statuses.
 */
public class InitializationStatus {
}
