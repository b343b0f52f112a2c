/*
 * Lazily created singleton. submit appends a task to the pending list and starts the oldest one if
 * a slot is free, and taskFinished frees a slot and starts the next pending task, so tasks begin
 * in the order they were submitted.
 */
package com.alrivel.network;

import java.util.ArrayList;

// Runs at most 20 tasks on their own threads; further tasks wait until one finishes.
public class TaskQueue {
	private static TaskQueue instance;
	
	private ArrayList<Runnable> running = new ArrayList<Runnable>();
	private ArrayList<Runnable> pending = new ArrayList<Runnable>();
	
	public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		
		return instance;
	}
	
	public void submit(Runnable task) {
		pending.add(task);
		
		if (running.size() < 20) {
			startNext();
		}
	}
	
	private void startNext() {
		if (!pending.isEmpty()) {
			Runnable task = pending.get(0);
			pending.remove(0);
			
			running.add(task);
			
			new Thread(task).start();
		}
	}
	
	public void taskFinished(Runnable task) {
		running.remove(task);
		
		startNext();
	}
}
