// Stand-in for the Play in-app review library (belongs to the app store, not served here): the error of a review request, with
// its error code.
package c.b.b.d.a.e;

public class a_2 extends Exception {
    public a_2(int errorCode) {
        super("Review error code " + errorCode);
    }
}
