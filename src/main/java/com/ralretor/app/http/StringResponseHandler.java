/*
 * Reads the body of an HTTP response as a string, but only for status 200 with a body. The charset
 * comes from setEncoding, or GBK when none was set.
 */
package com.ralretor.app.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class StringResponseHandler implements ResponseHandler<String> {

	/**
	 * Charset name used to decode the body; null means GBK.
	 */
	private String encoding;
	
	public StringResponseHandler() {
		
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	@Override
	public String handleResponse(HttpResponse resp)
			throws ClientProtocolException, IOException {
		String content = null;
		HttpEntity entity = resp.getEntity();
		// Any non-200 status, or a response with no entity, returns null rather than throwing, so
		// callers must check for null.
		if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null) {
			content = encoding == null ? EntityUtils.toString(entity, "GBK") : EntityUtils.toString(entity, encoding);
		}
		return content;
	}

}
