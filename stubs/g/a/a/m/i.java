// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the view a showcase focuses on.
package g.a.a.m;

import android.view.View;

public class i {
    public final View view;

    public i(View view) {
        this.view = view;
    }
}
