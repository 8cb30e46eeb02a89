/*
 * Provides one shared executor, created lazily through a holder class. It hands work to a
 * ThreadPoolExecutor with an unbounded queue and threads named android_0, android_1 and so on.
 * RequestTask and the blocking fetchers subscribe on it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NamedThreadPool implements Executor{

    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPool;

    static class InstanceHolder{
        private static final NamedThreadPool INSTANCE = new NamedThreadPool();
    }

    private NamedThreadPool(){
        workQueue = new LinkedBlockingQueue<>();
        threadFactory = new NamedThreadFactory();
        // The pool has 3 core threads and a maximum of 5, and threads above the core count get a
        // 10-second keep-alive.
        threadPool = new ThreadPoolExecutor(3,5,10,TIMEOUT_UNIT,workQueue,threadFactory);
    }

    public static NamedThreadPool getInstance(){
        return InstanceHolder.INSTANCE;
    }

    static class NamedThreadFactory implements ThreadFactory{
        private int threadCount = 0;

        private NamedThreadFactory(){
        }

        @Override
        public Thread newThread(@NonNull Runnable target) {
            // The counter is read before it is incremented, so the first thread is named
            // android_0.
            return new Thread(target,"android_" + threadCount ++);
        }
    }

    @Override
    public void execute(@NonNull Runnable command) {
        threadPool.execute(command);
    }
}
