// Stand-in for the Play in-app review library (belongs to the app store, not served here): a task's completion listener.
package c.b.b.d.a.g;

public interface a_2<T> {
    void a(r<T> task);
}
