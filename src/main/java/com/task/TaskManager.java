/*
 * Lazily creates one shared instance that holds a fixed pool of three daemon threads, each named
 * TaskManager. addTask queues a Task and calls its doTask with the task itself as the argument.
 * Anything thrown is printed and not rethrown, so a failing task does not end a pool thread and is
 * never seen by the caller.
 */
package com.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs {@link Task}s in the background, off the calling thread.
 */
public class TaskManager {
	private static TaskManager instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TaskManager");
			// Daemon threads do not keep the JVM alive once the other threads have ended.
			t.setDaemon(true);
			return t;
		}
	});

	private TaskManager() {
	}

	/**
	 * The method is synchronized, so concurrent first calls still create a single instance and a
	 * single pool.
	 */
	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addTask(final Task task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.doTask(task);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
}
