// Stand-in for Google sign-in (a service, not rebuilt here): an extension of the sign-in options.
package c.b.b.b.c.d.d.c;

public class a_2 {

    /** The extension's type. */
    public final int a;

    public a_2(int type) {
        a = type;
    }
}
