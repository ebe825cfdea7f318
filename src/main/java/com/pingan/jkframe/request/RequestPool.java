/*
 * Runs request workers on a fixed pool of five threads; further tasks wait in the pool's queue.
 */
package com.pingan.jkframe.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestPool {

	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	private RequestPool(){};

	public static final void execute(Runnable command){
		executor.execute(command);
	}
}
