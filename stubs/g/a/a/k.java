// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the shapes that outline a focused view.
package g.a.a;

public enum k {
    CIRCLE,
    ROUNDED_RECTANGLE
}
