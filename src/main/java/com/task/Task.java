package com.task;

/**
 * A named piece of work that {@link TaskManager} runs on its worker threads.
 */
public abstract class Task<T> {
	private final String name;

	public Task(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void doTask(T task);
}
