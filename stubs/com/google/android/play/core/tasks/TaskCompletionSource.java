// Stand-in for the Play in-app review library (belongs to the app store, not served here): the source that completes a task.
package com.google.android.play.core.tasks;

/**
 * Lacks the library's getTask and setResult.
 */
public class TaskCompletionSource<T> {
    public final Task<T> task = new Task<>();
}
