/*
 * Drives RalretorDataHelper and ClientHttpUtils over real HTTP against a BaseLayerServer made
 * fresh for each test, so only the answers are set by hand. One test walks through server answers
 * and the ResultEnum each gives, one checks how JSONUtils fills annotated list fields, and one
 * downloads a file directly and through a WAP proxy.
 */
package com.ralretor.app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.bo.UpdateBo;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.data.json.JSONAnnotation;
import com.ralretor.app.data.json.JSONUtils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 服务器答复到 ClientHttpResult 的规则,以及下载文件,经真实 HTTP 到本地服务 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	/**
	 * Every post() call answers on this path, so each call replaces the answer of the one before.
	 */
	private static final String PATH = "/auth/versionCheck.html";
	private final Context app = RuntimeEnvironment.getApplication();
	private final Map<String, String> headers = Collections.singletonMap("uid", "13900000001");
	private BaseLayerServer server;

	@Before
	public void setUp() throws Exception {
		server = new BaseLayerServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 如 BossDataHelper.post:参数 body 放 JSON 文本 */
	private ClientHttpResult post(int status, String answer, JsonCreator<?> creator) {
		server.answer(PATH, status, answer);
		return RalretorDataHelper.post(app, server.url(PATH), Collections.singletonMap("body", "{\"a\":1}"), headers, creator);
	}

	@Test
	public void everyKindOfAnswerGivesItsResult() throws Exception {
		// Code 0 gives isSuccess, the creator turns the data object into an UpdateBo, msg becomes
		// the message and getData holds the raw data text.
		ClientHttpResult r = post(200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":\"2.1\"}}", UpdateBo.UPDATE_CREATOR);
		assertTrue(r.isSuccess());
		assertEquals("2.1", ((UpdateBo) r.getBo()).getVname());
		assertEquals("ok", r.getMessage());
		assertEquals("{\"version\":\"2.1\"}", r.getData());
		BaseLayerServer.Request req = server.requests.get(0);
		// The parameter map goes out as a form body, key=URL-encoded value, with the uid header
		// alongside.
		assertEquals("body=" + URLEncoder.encode("{\"a\":1}", "UTF-8"), req.body);
		assertEquals("13900000001", req.headers.getFirst("uid"));
		// GET 如 BossDataHelper.get,不用缓存
		r = RalretorDataHelper.get(app, server.url(PATH) + "?body=%7B%7D", headers, UpdateBo.UPDATE_CREATOR, null, true,
				RalretorDataHelper.CacheAging.NOCACHE);
		assertEquals("2.1", ((UpdateBo) r.getBo()).getVname());
		assertEquals("13900000001", server.requests.get(1).headers.getFirst("uid"));

		// Traced codes: 3 gives LOGIN_LOSE and 513 LOGIN_SOLE, both counted as login invalid; 515
		// gives BAR_CHANGE_PWD, which is not; another code such as 7 gives FAIL with msg kept, and
		// a missing code also gives FAIL.
		r = post(200, "{\"code\":3,\"msg\":\"登录失效\"}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.LOGIN_LOSE, r.getCode());
		assertTrue(r.isLoginInvalid());
		assertEquals("登录失效", r.getMessage());
		r = post(200, "{\"code\":513,\"msg\":\"异地登录\"}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.LOGIN_SOLE, r.getCode());
		assertTrue(r.isLoginInvalid());
		r = post(200, "{\"code\":515,\"msg\":\"门店密码已改\"}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.BAR_CHANGE_PWD, r.getCode());
		assertFalse(r.isLoginInvalid());
		assertEquals("门店密码已改", r.getMessage());
		r = post(200, "{\"code\":7,\"msg\":\"别的错\"}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.FAIL, r.getCode());
		assertEquals("别的错", r.getMessage());
		assertEquals(ResultEnum.FAIL, post(200, "{\"msg\":\"无 code\"}", UpdateBo.UPDATE_CREATOR).getCode());
		// 成功但没有 data:创建器拿到 null
		r = post(200, "{\"code\":0}", UpdateBo.UPDATE_CREATOR);
		assertTrue(r.isSuccess());
		assertNull(r.getBo());
		// With no data the raw text is the empty string, not null.
		assertEquals("", r.getData());
		// 空白、非 JSON、非 200、创建器解析不了
		assertEquals(ResultEnum.NO_DATA, post(200, " ", UpdateBo.UPDATE_CREATOR).getCode());
		assertEquals(ResultEnum.DATA_ERROR, post(200, "<html>502</html>", UpdateBo.UPDATE_CREATOR).getCode());
		assertEquals(ResultEnum.NO_DATA, post(500, "{\"code\":0,\"data\":{}}", UpdateBo.UPDATE_CREATOR).getCode());
		assertEquals(ResultEnum.PARSE_ERROR, post(200, "{\"code\":0,\"data\":{\"details\":[5]}}", MoneyDetailBo.DETAILLIST_CREATOR).getCode());

		// 无网络:不发请求
		int sent = server.requests.size();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		r = post(200, "{\"code\":0}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.NO_NETWORK, r.getCode());
		assertEquals(sent, server.requests.size());
		shadowOf(cm).setActiveNetworkInfo(mobile);

		// With the server stopped the connection is refused, which gives CONNECT_IO and
		// isNoConnect.
		server.stop();
		r = post(200, "{\"code\":0}", UpdateBo.UPDATE_CREATOR);
		assertEquals(ResultEnum.CONNECT_IO, r.getCode());
		assertTrue(r.isNoConnect());
	}

	/** 按注解解析的列表字段 */
	public static class Lists {
		@JSONAnnotation(name = "names", type = List.class)
		List<String> names;
		@JSONAnnotation(name = "items", type = List.class, subType = Lists.class)
		List<Lists> items;
	}

	@Test
	public void listFieldsTakeNumbersDropNullsAndAreEmptyWhenMissing() throws Exception {
		// Traced: names becomes [a, 5], so the number is kept as text while null and the empty
		// string are dropped; the null in items is dropped, and a missing items gives an empty
		// list rather than null.
		Lists l = (Lists) JSONUtils.parseJson(Lists.class, new JSONObject("{\"names\":[\"a\",5,null,\"\"],\"items\":[{\"names\":[\"b\"]},null]}"));
		assertEquals(List.of("a", "5"), l.names);
		assertEquals(List.of("b"), l.items.get(0).names);
		assertEquals(1, l.items.size());
		assertEquals(List.of(), l.items.get(0).items);
	}

	@Test
	public void getFileWritesTheBodyDirectOrThroughWapProxy() throws Exception {
		byte[] apk = new byte[50000];
		new Random(1).nextBytes(apk);
		server.answer("/pkg/app.apk", 200, apk);
		File direct = new File(app.getCacheDir(), "direct.apk");
		StringBuilder err = new StringBuilder();
		// Spaces around the URL do not stop the download; the return value is the count of bytes
		// written.
		assertEquals(apk.length, ClientHttpUtils.getFile(direct.getPath(), " " + server.url("/pkg/app.apk") + " ", null, null, err));
		assertArrayEquals(apk, Files.readAllBytes(direct.toPath()));
		// WAP 代理:请求发给代理,原主机放在 X-Online-Host
		File proxied = new File(app.getCacheDir(), "proxied.apk");
		// The request is sent to the proxy given as host:port, here the local server, and the
		// URL's own host reaches it in the X-Online-Host header.
		assertEquals(apk.length, ClientHttpUtils.getFile(proxied.getPath(), "http://upgrade.example/pkg/app.apk",
				"127.0.0.1:" + server.port(), null, err));
		assertArrayEquals(apk, Files.readAllBytes(proxied.toPath()));
		assertEquals("upgrade.example", server.requests.get(1).headers.getFirst("X-Online-Host"));

		// A 404 gives -1 and leaves no file; a blank URL gives -1 without sending, so the count
		// stays at three, and neither case writes to err.
		File missing = new File(app.getCacheDir(), "missing.apk");
		assertEquals(-1, ClientHttpUtils.getFile(missing.getPath(), server.url("/none.apk"), null, null, err));
		assertFalse(missing.exists());
		assertEquals(-1, ClientHttpUtils.getFile(missing.getPath(), " ", null, null, err));
		assertEquals(3, server.requests.size());
		assertEquals("", err.toString());

		// Only the connection failure puts text into err.
		server.stop();
		assertEquals(-1, ClientHttpUtils.getFile(missing.getPath(), server.url("/pkg/app.apk"), null, null, err));
		assertTrue(err.length() > 0);
	}
}
