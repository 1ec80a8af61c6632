// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the view a showcase focuses on.
package me.toptas.fancyshowcase.internal;

import android.view.View;

public class FocusedView {
    public final View view;

    public FocusedView(View view) {
        this.view = view;
    }
}
