// Stand-in for the Play in-app review library (belongs to the app store, not served here): the error of a review request, with
// its error code.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    /**
     * No getErrorCode(), unlike the library.
     */
    public ReviewException(int errorCode) {
        super("Review error code " + errorCode);
    }
}
