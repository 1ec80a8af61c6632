// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): a showcase's Android-side options,
// which this stand-in does not use.
package me.toptas.fancyshowcase.internal;

public class AndroidProperties {
    public Object spannedTitle;

    public AndroidProperties(Object o1, Object o2, Object o3, Object o4, Object o5, int defaults) {
    }
}
