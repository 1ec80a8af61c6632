// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the queue that shows its showcases one
// after another; a showcase already shown once is skipped.
package me.toptas.fancyshowcase;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The library's queue also offers cancel and a completion listener.
 */
public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> showcases = new ArrayDeque<>();

    public void add(FancyShowCaseView showcase) {
        showcases.add(showcase);
    }

    /** Shows the next showcase not shown before; dismissing it shows the one after. */
    public void show() {
        FancyShowCaseView next = showcases.poll();
        while (next != null && next.wasShown()) {
            next = showcases.poll();
        }
        if (next != null) {
            next.show(this::show);
        }
    }
}
