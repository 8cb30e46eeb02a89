package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class TaskExecutors {

    // Returns true if this is an Android runtime.
    private static boolean isAndroidRuntime() {
        // A missing property counts as not Android.
        String runtimeName = System.getProperty("java.runtime.name");
        if (runtimeName == null) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale.
        return runtimeName.toLowerCase(Locale.US).contains("android");
    }
    // A shared, unbounded cached executor to run tasks.
    private final ExecutorService cachedPool;

    // Single-thread scheduled executor.
    private final ScheduledExecutorService scheduler;

    // Executor that runs tasks in the calling thread up to a nesting limit.
    private final Executor serialExecutor;

    // Singleton, no instantiation outside of class.
    private TaskExecutors() {

        // The choice of pool is made once, when the class initializes.
        if (isAndroidRuntime()) {
            cachedPool = AsyncExecutors.newCachedThreadPool();
        } else {
            cachedPool = Executors.newCachedThreadPool();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        serialExecutor = new DepthLimitedExecutor();
    }

    /**
     * Created eagerly at class load, so all executors exist before the first getter returns.
     */
    private static final TaskExecutors INSTANCE = new TaskExecutors();

    public static ExecutorService getIoExecutor() {
        return INSTANCE.cachedPool;
    }

     static Executor getSerialExecutor() {
        return INSTANCE.serialExecutor;
    }

    /**
     * An executor that runs tasks in the calling thread and falls back onto the shared
     * executor pool when reentrant calls nest too deep.
     */
    static class DepthLimitedExecutor implements Executor {

        // The maximum depth to which we allow tasks to reentrantly run in the calling thread.
        private static final int MAX_DEPTH = 15;

        // A thread local counter to take track of reentrant calls to execute().
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private DepthLimitedExecutor() {
        }

        /**
         * A missing thread-local value counts as depth 0.
         */
        private int incrementDepth() {
            Integer currentDepth = depth.get();
            if (currentDepth == null) {
                currentDepth = 0;
            }
            currentDepth++;
            depth.set(currentDepth);
            return currentDepth;
        }
        private int decrementDepth() {
            Integer currentDepth = depth.get();
            if (currentDepth == null) {
                currentDepth = 0;
            }
            currentDepth--;
            // Removing the entry at zero leaves no stale value on idle threads.
            if (currentDepth == 0) {
                depth.remove();
            } else {
                depth.set(currentDepth);
            }
            return currentDepth;
        }

        @Override
        public void execute(Runnable command) {
            // The count includes this call. Nested calls 1 to 15 run inline, and the 16th is
            // handed to the IO pool.
            int currentDepth = incrementDepth();
            try {
                if (currentDepth <= MAX_DEPTH) {
                    // If our call stack isn't too deep, synchronously execute the passed command
                    // in the caller's thread.
                    command.run();
                } else {
                    // Command would make our call stack too deep, hand off to the io executor.
                    getIoExecutor().execute(command);
                }
            } finally {
                // Runs in finally so that a command that throws still unwinds the count.
                decrementDepth();
            }
        }

    }
}
