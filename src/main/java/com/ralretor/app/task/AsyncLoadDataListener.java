/*
 * Callbacks driven by LoadDataAsyncTask: one loads data off the UI thread, and the other two
 * report cancellation or completion back on it.
 */
package com.ralretor.app.task;

import com.ralretor.app.task.LoadDataAsyncTask.LoadData;

public interface AsyncLoadDataListener {
	Object onGetAsyncLoadData(LoadDataAsyncTask task, LoadData request);
	void onGetAsyncLoadDataCanceled(LoadData request);
	void onGetAsyncLoadDataCompleted(LoadData request, Object result);
}
