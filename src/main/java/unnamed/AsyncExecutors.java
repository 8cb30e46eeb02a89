/*
 * Supplies two kinds of executor: a thread pool sized from the processor count, and a single
 * shared executor that posts work to the Android main thread's looper. Pool threads, including
 * core ones, end after one idle second wherever allowCoreThreadTimeOut is available.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class AsyncExecutors {

	private final Executor mainThreadExecutor = new MainThreadExecutor();

	private static final AsyncExecutors INSTANCE = new AsyncExecutors();

	private AsyncExecutors() {
	}

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 processors the pool keeps 5 core threads and allows 9 at most.
	 */
	static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

	public static ExecutorService newCachedThreadPool() {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE,
				1,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());

		setCoreThreadTimeOut(executor, true);
		return executor;
	}

	@SuppressLint("NewApi")
	public static void setCoreThreadTimeOut(ThreadPoolExecutor executor, boolean value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			executor.allowCoreThreadTimeOut(value);
		}
	}

	public static Executor getMainThreadExecutor() {
		return INSTANCE.mainThreadExecutor;
	}

	static class MainThreadExecutor implements Executor {

		private MainThreadExecutor() {
		}

		@Override
		public void execute(Runnable command) {
			// A new Handler on the main looper is made for each call, and the command runs later
			// on the main thread, not inside execute.
			new Handler(Looper.getMainLooper()).post(command);
		}
	}
}
