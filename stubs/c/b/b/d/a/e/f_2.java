// Stand-in for the Play in-app review library (belongs to the app store, not served here): the review manager.
package c.b.b.d.a.e;

import android.os.Handler;
import android.os.Looper;

public class f_2 {
    public final j a;
    /** The handler that review flow results are delivered on. */
    public final Handler b = new Handler(Looper.getMainLooper());

    public f_2(j service) {
        a = service;
    }
}
