// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): a showcase's Android-side options,
// which this stand-in does not use.
package g.a.a.m;

public class a_2 {
    public Object a;

    public a_2(Object o1, Object o2, Object o3, Object o4, Object o5, int defaults) {
    }
}
