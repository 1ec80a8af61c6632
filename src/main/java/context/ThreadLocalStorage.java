/*
 * Keeps the current gRPC Context for each thread in a static ThreadLocal, with ROOT held as null.
 * doAttach stores the new context and returns the previous one, which the caller later passes to
 * detach as toRestore; detach logs a severe error with a stack trace when the context being
 * detached is not the current one, yet restores regardless.
 */
package context;

import io.grpc.Context;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalStorage extends Context.Storage {
    public static final Logger logger = Logger.getLogger(ThreadLocalStorage.class.getName());

     final public static ThreadLocal<Context> contextHolder = new ThreadLocal<Context>();

     @Override
     public Context current() {
        Context current = contextHolder.get();
        if (current == null) {
            return Context.ROOT;
        }
        return current;
    }

     @Override
     public void detach( Context toDetach,  Context toRestore) {
        if (current() != toDetach) {
            logger.log(
                    Level.SEVERE,
                    "Context was not attached when detaching",
                    new Throwable().fillInStackTrace());
        }
        // The root context is stored as null
        if (toRestore != Context.ROOT) {
            contextHolder.set(toRestore);
        } else {
            contextHolder.set(null);
        }
    }

     @Override
     public Context doAttach( Context toAttach) {
         Context current = current();
        contextHolder.set(toAttach);
        return current;
    }
}
