/*
 * Streams an HTTP response body into a file in 8 KB chunks and returns the byte count, or -1 for a
 * non-200 status or a missing body. Progress goes to the static progressListener, which every
 * instance shares. A caller sets the listener before the request and clears it afterwards.
 */
package com.ralretor.app.http;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

/**
 * Writes the response body to fileName and returns the byte count; -1 when the status is not 200
 * or there is no body.
 */
public class FileResponseHandler implements ResponseHandler<Integer> {

	/**
	 * 下载进度(百分比)回调,仅在长度已知时调用
	 */
	public interface ProgressListener {
		void onProgress(int percent);
	}

	public static ProgressListener progressListener;

	private String fileName;

	public FileResponseHandler(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public Integer handleResponse(HttpResponse resp)
			throws ClientProtocolException, IOException {
		HttpEntity entity = resp.getEntity();
		if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
			return -1;
		}
		// getContentLength is negative when the length is unknown, and the total > 0 check below
		// then suppresses every progress callback.
		long total = entity.getContentLength();
		int count = 0;
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(fileName);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// The field is read once per chunk into a local, so a listener cleared between the
				// null check and the call cannot cause a NullPointerException.
				ProgressListener listener = progressListener;
				if (listener != null && total > 0) {
					// The multiplication is done in long so it cannot overflow int. For example,
					// 4096 of 8192 bytes gives 409600 / 8192 = 50.
					listener.onProgress((int) (count * 100L / total));
				}
			}
		} finally {
			out.close();
			in.close();
		}
		return count;
	}

}
