// Stand-in for the Play in-app review library (belongs to the app store, not served here): the connection to the store app; it
// runs requests on the main thread.
package c.b.b.d.a.e;

import android.os.Handler;
import android.os.Looper;

public class StoreConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the request; if it cannot be queued, its task fails. */
    public void b(h request, c.b.b.d.a.g.n source) {
        if (!handler.post(request)) {
            source.a.d(new a_2(-1));
        }
    }
}
