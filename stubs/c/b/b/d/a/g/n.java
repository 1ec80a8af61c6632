// Stand-in for the Play in-app review library (belongs to the app store, not served here): the source that completes a task.
package c.b.b.d.a.g;

public class n<T> {
    public final r<T> a = new r<>();
}
