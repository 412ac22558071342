/*
 * Downloads an upgrade package on a background thread and shows percentage progress in an ongoing
 * notification, fed by FileResponseHandler's static progress listener. On success it opens the
 * system installer for the saved file. The downloading flag stops a second start command from
 * launching another download on this instance. The worker thread stops the service once download
 * returns, whether it succeeded or failed.
 */
package com.ralretor.app.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.ralretor.app.R;
import com.ralretor.app.http.ClientHttpUtils;
import com.ralretor.app.http.FileResponseHandler;
import com.ralretor.app.utils.FileUtils;
import com.ralretor.app.utils.NetworkUtils;

import java.io.File;

/**
 * 后台下载升级包(extra "downloadUrl"),在通知栏显示进度,完成后打开安装界面
 */
public class AppUpgradeService extends Service {

	private static final int NOTIFY_ID = 1;

	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 正在下载时忽略再次启动
		if (!downloading) {
			downloading = true;
			final String url = intent.getStringExtra("downloadUrl");
			new Thread() {
				@Override
				public void run() {
					download(url);
					stopSelf();
				}
			}.start();
		}
		// With START_NOT_STICKY, the system does not recreate the service if the process is killed
		// mid-download, so that download is not resumed.
		return START_NOT_STICKY;
	}

	private void download(String url) {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final Notification notification = new Notification();
		notification.icon = R.drawable.notify_icon;
		notification.when = System.currentTimeMillis();
		notification.tickerText = getString(R.string.update_start);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_upgrade_notification);
		notification.contentView = views;
		// The listener goes on the shared static field just before getFile and is removed right
		// after it, so it receives callbacks only while this request streams.
		FileResponseHandler.progressListener = new FileResponseHandler.ProgressListener() {
			// last filters out repeated percentages, so the notification is reposted only when the
			// whole percent changes. For example, a 10 MB file read in 8 KB chunks takes about 12
			// chunks per percent.
			private int last = -1;

			@Override
			public void onProgress(int percent) {
				if (percent != last) {
					last = percent;
					showProgress(manager, notification, percent);
				}
			}
		};
		// The 0% state is posted before the request, so the notification shows even when the
		// length is unknown and no progress callback fires.
		showProgress(manager, notification, 0);

		String path = FileUtils.getUpgradePath(this, url);
		int result = ClientHttpUtils.getFile(path, url, NetworkUtils.getConnectProxy(this), null, null);
		FileResponseHandler.progressListener = null;

		// The same notification object is reused for the final state. The progress block is
		// hidden, and replacing FLAG_ONGOING_EVENT with FLAG_AUTO_CANCEL lets the notification be
		// swiped away or cleared on tap.
		views.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (result >= 0) {
			notification.tickerText = getString(R.string.update_end);
			views.setTextViewText(R.id.app_upgrade_progresstext, getString(R.string.app_upgrade_download_sucess));
			manager.notify(NOTIFY_ID, notification);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} else {
			notification.tickerText = getString(R.string.download_error);
			views.setTextViewText(R.id.app_upgrade_progresstext, getString(R.string.app_upgrade_download_fail));
			manager.notify(NOTIFY_ID, notification);
		}
	}

	private void showProgress(NotificationManager manager, Notification notification, int percent) {
		// A maximum of 100 with indeterminate false matches the 0 to 100 percent the listener
		// computes.
		notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, percent, false);
		notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, percent + "%");
		manager.notify(NOTIFY_ID, notification);
	}
}
