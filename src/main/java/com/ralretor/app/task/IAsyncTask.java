/*
 * Exposes only whether a task has been cancelled.
 */
package com.ralretor.app.task;

public interface IAsyncTask {

	boolean isCancelled();
}
