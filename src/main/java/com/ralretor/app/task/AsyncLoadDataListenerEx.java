/*
 * Adds a progress callback; a task rejects publishProcessData unless its listener implements this.
 */
package com.ralretor.app.task;

import com.ralretor.app.task.LoadDataAsyncTask.LoadData;

public interface AsyncLoadDataListenerEx extends AsyncLoadDataListener {
	
	void onAsyncLoadUpdateDataProcess(LoadData request, Object... values);
}
