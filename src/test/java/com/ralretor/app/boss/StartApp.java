package com.ralretor.app.boss;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BossServer;

/**
 * The start command (README): the server stand-in, then the app as Android starts it. Prints each screen the
 * app opens; with -Dphone and -Dpassword it signs in on the login screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		BossServer server = AppHost.startServer();
		try {
			String phone = System.getProperty("phone");
			if (phone == null) {
				AppHost.launch();
				show(AppHost.next(15000));
			} else {
				Activity screen = show(AppHost.toLogin());
				Activity next = AppHost.logIn(screen, phone, System.getProperty("password", ""));
				AppHost.settle(3000);
				show(next == null ? screen : next);
			}
		} finally {
			server.stop();
		}
	}

	private static Activity show(Activity screen) {
		AppHost.settle(500);
		System.out.println("== " + screen.getClass().getName() + "\n" + AppHost.texts(screen));
		return screen;
	}
}
