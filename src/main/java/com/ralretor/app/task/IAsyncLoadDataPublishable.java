/*
 * Lets loading code push intermediate values from the background thread to the UI.
 */
package com.ralretor.app.task;

public interface IAsyncLoadDataPublishable {

	void publishProcessData(Object... values);
}
