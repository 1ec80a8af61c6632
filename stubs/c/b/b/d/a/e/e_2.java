// Stand-in for the Play in-app review library (belongs to the app store, not served here): receives the end of the review flow
// from the wrapper activity and completes the flow's task.
package c.b.b.d.a.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class e_2 extends ResultReceiver {
    private final c.b.b.d.a.g.n<Void> source;

    public e_2(Handler handler, c.b.b.d.a.g.n<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.a.e(null);
    }
}
