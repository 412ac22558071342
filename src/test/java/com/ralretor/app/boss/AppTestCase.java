package com.ralretor.app.boss;

import org.junit.After;
import org.junit.Before;

import stub.server.BossServer;

/** Each test: a new process of the app and a fresh server stand-in (its state from the seed), stopped after. */
public abstract class AppTestCase {
	protected BossServer server;

	@Before
	public void startServer() {
		AppHost.newProcess();
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		AppHost.newProcess();
	}
}
