/*
 * Tests ThreadLocalStorage, which keeps the current gRPC Context per thread. Attach returns the
 * previous context, detach restores a given one, and a detach that does not match the current
 * context is logged rather than thrown. A handler captures the class logger's records, with parent
 * handlers off, so a warning is counted without printing. The finally block undoes the logging
 * change and clears the thread-local so later tests on this thread start from ROOT.
 */
package context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.grpc.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;

public class ThreadLocalStorageTest {

    /** Attach returns the previous Context, detach restores it (root as null), a mismatch is only logged. */
    @Test
    public void attachDetachAndRoot() throws Exception {
        final List<LogRecord> logged = new ArrayList<>();
        final Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        ThreadLocalStorage.logger.addHandler(handler);
        ThreadLocalStorage.logger.setUseParentHandlers(false);
        try {
            final ThreadLocalStorage storage = new ThreadLocalStorage();
            final Context.Key<String> key = Context.key("k");
            final Context a = Context.ROOT.withValue(key, "a");
            final Context b = a.withValue(key, "b");
            // Nothing has been attached yet, so current() falls back to ROOT.
            assertSame(Context.ROOT, storage.current());

            assertSame(Context.ROOT, storage.doAttach(a));
            assertSame(a, storage.doAttach(b));
            assertSame(b, storage.current());
            final Context[] other = new Context[1];
            // Another thread has its own empty slot, so it still sees ROOT while b is current
            // here.
            final Thread thread = new Thread(() -> other[0] = storage.current());
            thread.start();
            thread.join();
            assertSame(Context.ROOT, other[0]);

            storage.detach(b, a);
            assertSame(a, storage.current());
            assertEquals(0, logged.size());
            storage.detach(a, Context.ROOT);
            assertSame(Context.ROOT, storage.current());
            // Restoring ROOT stores null rather than ROOT itself.
            assertNull(ThreadLocalStorage.contextHolder.get());

            // Detaching b while ROOT is current does not match: it logs once and still restores a.
            storage.detach(b, a);
            assertEquals(1, logged.size());
            assertSame(a, storage.current());
            // Brings this thread back to ROOT before cleanup.
            storage.detach(a, Context.ROOT);
        } finally {
            ThreadLocalStorage.logger.removeHandler(handler);
            ThreadLocalStorage.logger.setUseParentHandlers(true);
            ThreadLocalStorage.contextHolder.remove();
        }
    }
}
