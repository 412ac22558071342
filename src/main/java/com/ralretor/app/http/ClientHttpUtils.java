/*
 * Builds short-lived Apache HttpClient instances and runs GET and POST requests through them,
 * turning each outcome into a status array, raw bytes or a saved file. Every public method creates
 * its own client through getDefaultHttpClient, which fixes HTTP/1.1, the shared user agent, the
 * charset, the timeouts and the shared retry handler. Each method then shuts that client's
 * connection manager down in finally, so no connection is reused between calls. The string methods
 * answer Object[]{ResultEnum, String}, with the body filled only on SUCCESS. A proxy is applied
 * either as the route's default proxy or by rewriting the URL to the proxy host with an
 * X-Online-Host header.
 */
package com.ralretor.app.http;

import android.os.Build;

import com.ralretor.app.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class ClientHttpUtils {
	public final static String CHARSET_GBK = "GBK";
	public final static String CHARSET_UTF8 = "UTF-8";
	public static final int CONNECTION_TIMEOUT = 15000;   //连接超时时间
	public static final int DATA_TIMEOUT = 60000;	   //数据读取超时时间
	/**
	 * Filled once in the static block from the device's SDK level and model, so every client built
	 * here sends the same string for as long as the class is loaded.
	 */
	public static final String userAgent;//浏览器模拟器 
	static{
		StringBuffer sb = new StringBuffer();
		sb.append("Mozilla/5.0 (Linux; U; Android ")
		.append(Build.VERSION.SDK).append("; zh-cn; ")
		.append(Build.MODEL).append(" Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		userAgent = sb.toString();
	}
	
	/**
	 * Both short overloads end in the three-argument version with zero timeouts, so every request
	 * in this class gets the default 15000 ms connect and 60000 ms read limits.
	 */
	private static DefaultHttpClient getDefaultHttpClient(){
		return getDefaultHttpClient(null);
	}
	
	private static DefaultHttpClient getDefaultHttpClient(String charset){
		return getDefaultHttpClient(charset, 0, 0);
	}
	
	/**
	 * 创建默认带有 User-Agent 的 HttpClient 对象
	 * @param charset
	 * @param connectTimeOut  连接超时，0代表默认
	 * @param readTimeOut    读取数据超时，0代表默认
	 * @return
	 */
	private static DefaultHttpClient getDefaultHttpClient(String charset, int connectTimeOut, int readTimeOut) {
		
		final DefaultHttpClient client = new DefaultHttpClient();
		
		final HttpParams params = client.getParams();
		
		// A null charset falls back to UTF-8; the value only feeds the HTTP_CONTENT_CHARSET
		// parameter below.
		if(charset == null){
			charset = CHARSET_UTF8;
		}
		/**
		 * HTTP_1_1指建立一次连接发送多次数据流,而不是1.0的建立一次连接发送一次数据流
		 */
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);// 使用HTTP/1.1协议
		params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		/** 
		 * 是否使用Expect: 100-Continue进行第二次握手，默认true  
		 * 官方解释：Activates 'Expect: 100-Continue' handshake for the entity enclosing methods. 
		 * The purpose of the 'Expect: 100-Continue' handshake is to allow a client that is sending a request message with 
		 * a request body to determine if the origin server is willing to accept the request (based on the request headers)
		 *  before the client sends the request body. 
		 * The use of the 'Expect: 100-continue' handshake can result in noticable peformance improvement for entity 
		 * enclosing requests (such as POST and PUT) that require the target server's authentication. 
		 */
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,Boolean.FALSE);
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,charset); // 设置字符集
		// A timeout of zero or below means the default, so readTimeOut 0 gives 60000 ms while 5000
		// is kept as given; the socket buffer is 1024 * 20 = 20480 bytes.
		HttpConnectionParams.setSoTimeout(params, readTimeOut > 0 ? readTimeOut : DATA_TIMEOUT);   
        HttpConnectionParams.setSocketBufferSize(params, 1024 * 20);   
        HttpConnectionParams.setConnectionTimeout(params, connectTimeOut > 0 ? connectTimeOut : CONNECTION_TIMEOUT); 
        // Every client gets the same static handler, which keeps no state between calls.
        client.setHttpRequestRetryHandler(requestRetryHandler);
		return client;
	}
	
	/**
	 * 异常自动恢复处理, 使用HttpRequestRetryHandler接口实现请求的异常恢复
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自定义的恢复策略
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// 设置恢复策略，在发生异常时候自动重试，最多执行3次
			if (executionCount < 3) {
				// This branch is reached only while executionCount is below 3, that is after the
				// first or second failed attempt, so one request runs at most three times; a
				// server that closed the connection without answering is always retried.
				if(exception instanceof NoHttpResponseException){
					return true;
				}else if(exception instanceof SSLHandshakeException){
					// A failed TLS handshake is never retried.
					return false;
				}else{
					// For other errors the request stored under http.request decides: one without
					// an entity, such as a GET, is retried, while a POST carrying a body is not
					// resent by this handler.
					HttpRequest request = (HttpRequest)context.getAttribute("http.request");
					boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
					if (idempotent) {
						return true;
					}else{
						return false;
					}
				}
			}
			// Once the third execution has failed the handler gives up, and the exception reaches
			// the caller's catch blocks.
			return false;
		}
	};
	
	/**
	 * 普通数据请求
	 * @param uri
	 * @param headers
	 * @return
	 */
	public static Object[] doHttpGet(String uri, String proxyHost, Map<String,String> headers) {

		StringResponseHandler handler = new StringResponseHandler();
		DefaultHttpClient httpclient = null;
		try {
			HttpGet httpGet = new HttpGet(uri);
			// setHeader replaces any header of the same name, so each map key yields exactly one
			// header; a null map leaves only the client defaults.
			if(headers != null){
				for(String key : headers.keySet()){
					String value = headers.get(key);
					httpGet.setHeader(key, value);
				}
			}
			
			httpclient = getDefaultHttpClient();

			// A non-empty proxyHost becomes the route's default proxy; it is passed to HttpHost as
			// a host name only, so the scheme's default port is used.
			if (!StringUtils.isEmpty(proxyHost)) {
                httpclient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost));
			}
			
			String response = httpclient.execute(httpGet, handler);
			
			return new Object[] {ResultEnum.SUCCESS,response};
		} catch (UnknownHostException e) {
			// The catches run from the most specific types down to IOException, which the first
			// three extend, so a DNS failure, a connect timeout and a protocol error each get
			// their own ResultEnum; anything else maps to FAIL, and the body slot is null in every
			// failure case.
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_FAIL,null}; 
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_TIMEOUT,null}; 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_PROTOCOL,null}; 
		} catch (IOException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_IO,null}; 
		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.FAIL,null};
		}finally{
			// Each call owns its client, so shutting the manager down here closes its connections
			// whether execute returned or threw.
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * 向服务器发送文本数据
	 * @param serverUrl
	 * @param headers
	 * @param content 请求体字符串
	 * @return Object[] {结果, 返回字符串}
	 */	
	public static Object[] doHttpPost(String serverUrl, String proxyHost, Map<String,String> headers, String content) {
		DefaultHttpClient httpclient = null;
		try{
			HttpPost httpPost = new HttpPost(serverUrl);
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					httpPost.setHeader(key, headers.get(key));
				}
			}
			// addHeader appends rather than replaces, so a Content-Type given in headers is sent
			// alongside this form type.
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			// The content string becomes the body unchanged; no form encoding is applied to it
			// here.
			StringEntity entity = new StringEntity(content);
			httpPost.setEntity(entity);
			
			//设置返回的编码格式
			StringResponseHandler handler = new StringResponseHandler();
			// The response encoding is fixed to UTF-8 on the handler instead of being taken from
			// the client's charset parameter.
			handler.setEncoding("UTF-8");
			
			httpclient = getDefaultHttpClient();
			if (!StringUtils.isEmpty(proxyHost)) {
                httpclient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost));
            }

			String response = httpclient.execute(httpPost,handler);

			return new Object[] {ResultEnum.SUCCESS,response};
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_FAIL,null}; 
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_TIMEOUT,null}; 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_PROTOCOL,null}; 
		} catch (IOException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_IO,null}; 
		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.FAIL,null};
		} finally{
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * 发送数据
	 * @param serverUrl
	 * @param headers
	 * @param params
	 * @return
	 */
	public static Object[] doHttpPost(String serverUrl, String proxyHost, Map<String,String> headers, Map<String,String> params) {
		DefaultHttpClient httpclient = null;
		try{
			HttpPost httpPost = new HttpPost(serverUrl);
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					httpPost.setHeader(key, headers.get(key));
				}
			}
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			// Each map entry becomes one name/value pair; a null or empty map leaves formparams
			// empty, and the POST then goes out with no entity.
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if(params != null){
				for(String key : params.keySet()){
					formparams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			if (formparams.size() > 0) {
				UrlEncodedFormEntity entity;
				try {
					// Pairs are percent-encoded as UTF-8, for example name=张三 becomes
					// name=%E5%BC%A0%E4%B8%89.
					entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			//设置返回的编码格式
			StringResponseHandler handler = new StringResponseHandler();
			handler.setEncoding("UTF-8");
			
			httpclient = getDefaultHttpClient();
			if (!StringUtils.isEmpty(proxyHost)) {
                httpclient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost));
            }

			String response = httpclient.execute(httpPost,handler);

			return new Object[] {ResultEnum.SUCCESS,response};
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_FAIL,null}; 
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_TIMEOUT,null}; 
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_PROTOCOL,null}; 
		} catch (IOException e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.CONNECT_IO,null}; 
		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] {ResultEnum.FAIL,null};
		} finally{
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	public static byte[] doHttpPostReturnBytes(String serverUrl, String proxyHost, Map<String,String> headers, Map<String,String> params) {
		DefaultHttpClient httpclient = null;
		try{
			HttpPost httpPost;
			if (!StringUtils.isEmpty(proxyHost)) {
                URL url = new URL(serverUrl);
                String proxyUrl = "http://" + proxyHost + url.getFile();
                httpPost = new HttpPost(proxyUrl);
                httpPost.setHeader("X-Online-Host", url.getHost());
            } else {
            	httpPost = new HttpPost(serverUrl);
            }
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					httpPost.setHeader(key, headers.get(key));
				}
			}
			
			if(headers != null){
				for(String name : headers.keySet()){
					String value = headers.get(name);
					httpPost.setHeader(name, value);
				}
			}
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			if(params != null){
				for(String key : params.keySet()){
					formparams.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			if (formparams.size() > 0) {
				UrlEncodedFormEntity entity;
				try {
					entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
					httpPost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// The byte handler's result is returned directly; every failure path falls through to
			// the null at the end, so the caller gets no cause.
			ByteResponseHandler handler = new ByteResponseHandler();
			
			// No DEFAULT_PROXY is set here because the URL was already rewritten when a proxy was
			// given.
			httpclient = getDefaultHttpClient();
			byte[] response = httpclient.execute(httpPost,handler);

			return response;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Downloads uri into fileName through FileResponseHandler and returns that handler's int
	 * result. It returns -1 for a blank uri or for any exception, whose message is appended to
	 * sbError when sbError is not null.
	 */
	public static int getFile(String fileName,String uri, String proxyHost, Map<String,String> headers, StringBuilder sbError) {
		if (StringUtils.isBlank(uri)) return -1;
		// The URI is trimmed after the blank check, so surrounding whitespace never reaches the
		// URL parser.
		uri = uri.trim();
		DefaultHttpClient httpclient = null;
		try {
			HttpGet httpGet;
			if (!StringUtils.isEmpty(proxyHost)) {
                URL url = new URL(uri);
                String proxyUrl = "http://" + proxyHost + url.getFile();
                httpGet = new HttpGet(proxyUrl);
                httpGet.setHeader("X-Online-Host", url.getHost());
            } else {
            	httpGet = new HttpGet(uri);
            }
			if(headers != null){
				for(String name : headers.keySet()){
					String value = headers.get(name);
					httpGet.setHeader(name, value);
				}
			}
			
			FileResponseHandler handler = new FileResponseHandler(fileName);
			
			httpclient = getDefaultHttpClient();
			// Clears any route proxy, so the possibly rewritten URL above is contacted directly.
			httpclient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);

			return httpclient.execute(httpGet, handler);

		} catch (ClientProtocolException e) {
			if(sbError != null){
				sbError.append(e.getMessage());
			}
			e.printStackTrace();
		} catch (IOException e) {
			if(sbError != null){
				sbError.append(e.getMessage());
			}
			e.printStackTrace();
		} catch (Exception e) {
			if(sbError != null){
				sbError.append(e.getMessage());
			}
			e.printStackTrace();
		}finally{
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
		return -1;
	}
	
}
