// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the queue that shows its showcases one
// after another; a showcase already shown once is skipped.
package g.a.a;

import java.util.ArrayDeque;
import java.util.Queue;

public class a_2 {
    private final Queue<b_2> showcases = new ArrayDeque<>();

    public void b(b_2 showcase) {
        showcases.add(showcase);
    }

    /** Shows the next showcase not shown before; dismissing it shows the one after. */
    public void c() {
        b_2 next = showcases.poll();
        while (next != null && next.wasShown()) {
            next = showcases.poll();
        }
        if (next != null) {
            next.show(this::c);
        }
    }
}
