/*
 * Starts AppUpgradeService through Robolectric with a downloadUrl on a BaseLayerServer, waits
 * until the service stops itself, then reads notification id 1 to check its ticker, views and
 * flags. A good download must leave the exact bytes at FileUtils.getUpgradePath for that URL and
 * start an ACTION_VIEW for the package; a 404 must show the failure text and start nothing.
 */
package com.ralretor.app.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretor.app.R;
import com.ralretor.app.boss.AppHost;
import com.ralretor.app.http.BaseLayerServer;
import com.ralretor.app.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 升级服务:下载安装包到升级目录,通知栏显示进度,完成后打开安装界面;下载失败只提示 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BaseLayerServer server;

	@Before
	public void setUp() throws Exception {
		server = new BaseLayerServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 如升级对话框:带 downloadUrl 启动服务,等它下载完自行停止,给出最后的通知 */
	private Notification download(String url) {
		Intent intent = new Intent(app, AppUpgradeService.class).putExtra("downloadUrl", url);
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1; the test then polls
		// isStoppedBySelf for up to 10000 ms rather than assume the download is done on return.
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();
		AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private View shown(Notification n, int id) {
		// contentView is a RemoteViews; applying it into a throwaway FrameLayout inflates real
		// views whose progress, visibility and text can be read.
		return n.contentView.apply(app, new FrameLayout(app)).findViewById(id);
	}

	@Test
	public void downloadsPackageShowsProgressAndOpensInstaller() throws Exception {
		byte[] apk = new byte[100000];
		new Random(2).nextBytes(apk);
		server.answer("/boss.apk", 200, apk);
		String url = server.url("/boss.apk");
		Notification n = download(url);
		assertEquals(app.getString(R.string.update_end), n.tickerText);
		File file = new File(FileUtils.getUpgradePath(app, url));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(100, ((ProgressBar) shown(n, R.id.app_upgrade_progressbar)).getProgress());
		assertEquals(View.GONE, shown(n, R.id.app_upgrade_progressblock).getVisibility());
		assertEquals(app.getString(R.string.app_upgrade_download_sucess), ((TextView) shown(n, R.id.app_upgrade_progresstext)).getText().toString());
		// Only FLAG_AUTO_CANCEL is set, so the finished notification is not ongoing and goes away
		// when tapped.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		n = download(server.url("/missing.apk"));
		assertEquals(app.getString(R.string.download_error), n.tickerText);
		assertEquals(app.getString(R.string.app_upgrade_download_fail), ((TextView) shown(n, R.id.app_upgrade_progresstext)).getText().toString());
		// The install intent was already taken by getNextStartedActivity, so null here means the
		// failed download started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
