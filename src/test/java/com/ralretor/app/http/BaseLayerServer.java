package com.ralretor.app.http;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基础层测试用的本地 HTTP 服务(回环地址上的空闲端口):按路径给出设定的答复,记下收到的请求
 */
public class BaseLayerServer {

	/** 收到的一次请求 */
	public static class Request {
		public String path;
		public Headers headers;
		public String body;
	}

	public final List<Request> requests = new CopyOnWriteArrayList<>();
	/**
	 * Maps a path to {status, body}; a path with no answer gets 404 with an empty body.
	 */
	private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
	private final HttpServer http;

	public BaseLayerServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			Request r = new Request();
			r.path = ex.getRequestURI().getPath();
			r.headers = ex.getRequestHeaders();
			r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(r);
			Object[] a = answers.getOrDefault(r.path, new Object[] {404, new byte[0]});
			byte[] body = (byte[]) a[1];
			// A length of -1 tells HttpServer there is no response body, which is how empty
			// answers are sent.
			ex.sendResponseHeaders((Integer) a[0], body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	public void answer(String path, int status, String body) {
		answer(path, status, body.getBytes(StandardCharsets.UTF_8));
	}

	public void answer(String path, int status, byte[] body) {
		answers.put(path, new Object[] {status, body});
	}

	public void stop() {
		http.stop(0);
	}
}
