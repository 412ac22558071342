/*
 * Runs one data load on a background thread and reports back to a listener on the UI thread,
 * optionally with a modal progress dialog. The constructor must run on the main thread; it shows
 * the dialog when given an Activity and non-empty text. doInBackground hands the work to the
 * listener's onGetAsyncLoadData, passing the task itself so the loading code can publish progress.
 * Completion or cancellation dismisses the dialog before the listener hears of it. The Context is
 * held weakly, and completion and progress are only delivered while it is still alive.
 */
package com.ralretor.app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;

import com.ralretor.app.utils.StringUtils;

import java.lang.ref.WeakReference;

public class LoadDataAsyncTask extends AsyncTask<Void, Object, Object> implements IAsyncLoadDataPublishable, DialogInterface.OnCancelListener {
	@SuppressWarnings("unused")
	private static final String TAG = LoadDataAsyncTask.class.getSimpleName();
	/**
	 * Guards against showing the dialog twice; reset by dismissLoadingProgress.
	 */
	private volatile boolean isShowDialog = false;
	private Dialog progressDialog = null;
	private final boolean isCancelable;
	protected final LoadData data;
	protected final WeakReference<Context> contextReference;
	protected final AsyncLoadDataListener listener;

	/**
	 * Request descriptor passed back to every listener callback: what identifies the request, obj
	 * carries an optional payload.
	 */
	public static class LoadData {

		public final int what;
		public final Object obj;

		public LoadData(int what) {
			this(what, null);
		}

		public LoadData(int what, Object obj) {
			this.what = what;
			this.obj = obj;
		}
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener) {
		// Without an explicit request the task reports what = 0 and a null obj.
		this(context, listener, new LoadData(0));
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, LoadData data) {
		this(context, listener, data, null);
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, LoadData data, String infoText) {
		this(context, listener, data, infoText, true);
	}

	public LoadDataAsyncTask(Context context, AsyncLoadDataListener listener, LoadData data, String infoText, boolean isCancelable) {
		this.data = data;
		this.contextReference = new WeakReference<Context>(context);
		this.listener = listener;
		this.isCancelable = isCancelable;
		// Checked before any dialog work because showing a dialog needs the UI thread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException("LoadData AsyncTask must be created in UI thread");
		}
		try {
			// A non-Activity context or empty text means no dialog at all; any failure while
			// showing it is printed and the task is still built.
			if (context instanceof Activity && !StringUtils.isEmpty(infoText)) {
				showLoadingProgress(context, infoText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void publishProcessData(Object... values) {
		// Fails fast because onProgressUpdate only forwards values to an AsyncLoadDataListenerEx.
		if (listener == null || !(listener instanceof AsyncLoadDataListenerEx)) {
			throw new UnsupportedOperationException("The listener is not AsyncLoadDataListenerEx");
		}
		super.publishProgress(values);
	}

	@Override
	protected void onCancelled() {
		dismissLoadingProgress();
		if (listener != null) {
			listener.onGetAsyncLoadDataCanceled(data);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissLoadingProgress();
		Context context = contextReference.get();
		// If the Context has been garbage collected, the result is dropped without calling the
		// listener.
		if (context != null && listener != null) {
			listener.onGetAsyncLoadDataCompleted(data, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Context context = contextReference.get();
		if (context != null && listener != null && listener instanceof AsyncLoadDataListenerEx) {
			AsyncLoadDataListenerEx listenerEx = (AsyncLoadDataListenerEx) listener;
			listenerEx.onAsyncLoadUpdateDataProcess(data, values);
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		// With no listener the result is null, and onPostExecute then skips delivery as well.
		return listener != null ? listener.onGetAsyncLoadData(this, data) : null;
	}

	/**
	 * Subclasses can override this to supply another dialog; returning null skips the dialog.
	 */
	protected Dialog onCreateProgressDialog(Context context, String infoText) {
		return context instanceof Activity ? new AlertDialog.Builder(context).setMessage(infoText).create() : null;
	}

	private void showLoadingProgress(Context context, String infoText) {
		progressDialog = onCreateProgressDialog(context, infoText);
		if (progressDialog != null && !isShowDialog) {
			// Defaults to not closing on an outside touch; whether the back key cancels follows
			// the constructor flag.
			progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
			progressDialog.setOnCancelListener(this);
			progressDialog.setCancelable(isCancelable);
			progressDialog.show();
			isShowDialog = true;
		}
	}
	
	protected boolean isCanceledOnTouchOutside() {
		return false;
	}
	
	protected void dismissLoadingProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when no dialog existed, so a later show is not blocked.
		isShowDialog = false;
	}
}
