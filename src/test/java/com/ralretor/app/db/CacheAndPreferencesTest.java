/*
 * Checks how RalretorDataHelper caches the version-check response against a local BaseLayerServer:
 * forced calls go to the server and store the answer, while unforced calls read the stored answer
 * within the aging window. It also expires a RalretorDBCache entry directly, resolves the provider
 * adapter's content types, and round-trips RalretorSharedPreferences values through the default
 * file and a named file. A fresh server is created before each test and stopped after it.
 */
package com.ralretor.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.ralretor.app.boss.AppHost;
import com.ralretor.app.boss.bo.UpdateBo;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.db.provider.RalretorContentProviderAdapter;
import com.ralretor.app.http.BaseLayerServer;
import com.ralretor.app.http.ClientHttpResult;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 响应缓存(时效内读回、过期不读)与 SharedPreferences 的类型和文件 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndPreferencesTest {

	private static final String PATH = "/auth/versionCheck.html";
	private final Context app = RuntimeEnvironment.getApplication();
	private BaseLayerServer server;

	@Before
	public void setUp() throws Exception {
		server = new BaseLayerServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * With forceUpdate set, the call always reaches the server. Without it, an entry written less
	 * than a day before is returned.
	 */
	private String version(boolean forceUpdate) {
		ClientHttpResult r = RalretorDataHelper.get(app, server.url(PATH), null, UpdateBo.UPDATE_CREATOR, null, forceUpdate,
				RalretorDataHelper.CacheAging.DAYS_1);
		return ((UpdateBo) r.getBo()).getVname();
	}

	private void answerVersion(String v) {
		// The body in the server's answer is the one the next request receives.
		server.answer(PATH, 200, "{\"code\":0,\"data\":{\"version\":\"" + v + "\"}}");
	}

	/** 时效窗口按毫秒比较,读在写之后的下一毫秒 */
	private static void nextMilli() {
		long now = System.currentTimeMillis();
		AppHost.waitFor(() -> System.currentTimeMillis() > now, 1000);
	}

	@Test
	public void cacheAnswersWithinAgingAndNotPastIt() {
		answerVersion("1.0");
		// The forced first call makes request 1 and fills the cache.
		assertEquals("1.0", version(true));
		answerVersion("2.0");
		nextMilli();
		// 不强制刷新:一天时效内读缓存,不发请求
		assertEquals("1.0", version(false));
		// Still one request, which shows that the 1.0 came from the cache.
		assertEquals(1, server.requests.size());
		// 强制刷新:取新值并写回缓存
		assertEquals("2.0", version(true));
		answerVersion("3.0");
		nextMilli();
		assertEquals("2.0", version(false));
		assertEquals(2, server.requests.size());

		// 0.02 分钟 = 1.2 秒的时效:之内读回,之后读不到
		RalretorDBCache cache = new RalretorDBCache();
		cache.put(app, "short", "{\"version\":\"4.0\"}", 0.02f);
		nextMilli();
		assertEquals("{\"version\":\"4.0\"}", cache.get(app, "short", 0.02f));
		// The test waits up to 5 s for the 1.2 s aging to pass, after which get returns null.
		AppHost.waitFor(() -> cache.get(app, "short", 0.02f) == null, 5000);
	}

	@Test
	public void providerAdapterTellsDirectoryFromItem() {
		RalretorContentProviderAdapter adapter = new RalretorContentProviderAdapter() {
			public String getTableName() {
				return "TB_MSG";
			}

			protected String getPath() {
				return "msg";
			}

			protected Map<String, String> getColumnItemProjectionMap() {
				// Returning null is enough here, since only getContentType is called.
				return null;
			}
		};
		// A path ending at the table gives the directory type, while one ending in an id (msg/5)
		// gives the item type.
		assertEquals("vnd.android.cursor.dir/vnd.google.note", adapter.getContentType(app, Uri.parse("content://a/msg")));
		assertEquals("vnd.android.cursor.item/vnd.google.note", adapter.getContentType(app, Uri.parse("content://a/msg/5")));
	}

	@Test
	public void preferencesKeepTypesAndFilesApart() {
		// A String, an int, a long and a boolean are each read back with their own type.
		RalretorSharedPreferences.setValue(app, "lastlogin_phone", "13900000001");
		RalretorSharedPreferences.setValue(app, "key_incometype", 2);
		RalretorSharedPreferences.setValue(app, "key_time", 1234567890123L);
		RalretorSharedPreferences.setValue(app, "key_firstbind", false);
		assertEquals("13900000001", RalretorSharedPreferences.getValue(app, "lastlogin_phone", ""));
		assertEquals(2, RalretorSharedPreferences.getValue(app, "key_incometype", 0));
		assertEquals(1234567890123L, RalretorSharedPreferences.getValue(app, "key_time", 0L));
		assertEquals(false, RalretorSharedPreferences.getValue(app, "key_firstbind", true));
		// A key that was never set returns the supplied default.
		assertEquals("", RalretorSharedPreferences.getValue(app, "secret_date", ""));

		// 设置密码后 boss_db 里的 int app_first_run 不影响登录界面读的 Boolean app_first_run
		app.getSharedPreferences("boss_db", Context.MODE_PRIVATE).edit().putInt("app_first_run", 1).commit();
		// The default file is not boss_db, so an int under the same key there leaves this Boolean
		// read at its default.
		assertEquals(true, RalretorSharedPreferences.getValue(app, "app_first_run", true));
		RalretorSharedPreferences.setValue(app, "app_first_run", false);
		assertEquals(false, RalretorSharedPreferences.getValue(app, "app_first_run", true));
		// Writing false to the default file leaves the int in boss_db untouched.
		assertEquals(1, app.getSharedPreferences("boss_db", Context.MODE_PRIVATE).getInt("app_first_run", 0));

		// 指定文件的形式
		RalretorSharedPreferences.setValue(app, "boss_db", "网吧一", 6);
		assertEquals(6, app.getSharedPreferences("boss_db", Context.MODE_PRIVATE).getInt("网吧一", 4));
		assertEquals(6, RalretorSharedPreferences.getValue(app, "boss_db", "网吧一", 4));
		// The key lives only in boss_db, so a read from the default file returns the default 4.
		assertEquals(4, RalretorSharedPreferences.getValue(app, "网吧一", 4));
		// boss_db has no lastlogin_phone, so the null default comes back.
		assertNull(RalretorSharedPreferences.getValue(app, "boss_db", "lastlogin_phone", null));
	}
}
