package com.ralretor.app.boss;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralretor.app.boss.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started as Android starts it, with no stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void newProcess() {
		AppHost.newProcess();
	}

	@Test
	public void firstStartShowsGuideThenLoginLaterStartGoesToLogin() {
		AppHost.launch();
		Activity guide = AppHost.next(15000);
		assertEquals(GuideOrInfomationActivity.class, guide.getClass());
		assertEquals(LoginActivity.class, AppHost.startFromGuide(guide).getClass());
		// a later start goes straight to the login screen
		AppHost.launch();
		assertEquals(LoginActivity.class, AppHost.next(15000).getClass());
	}
}
