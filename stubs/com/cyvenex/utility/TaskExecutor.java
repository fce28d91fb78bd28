/*
 * Stand-in for the sign-in/billing SDK's task executor, which cannot be had here: the tasks run in
 * order on one background thread.
 */
package com.cyvenex.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
