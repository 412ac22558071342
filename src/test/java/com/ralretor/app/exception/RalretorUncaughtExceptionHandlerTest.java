/*
 * Checks that constructing RalretorUncaughtExceptionHandler makes it the default handler, that an
 * uncaught exception on another thread is written to a log file whose text starts with the
 * exception line, and that an IllegalStateException then reaches the handler that was the default
 * before. The default handler is global JVM state, so it is saved first and restored in finally.
 */
package com.ralretor.app.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralretor.app.utils.DateUtils;
import com.ralretor.app.utils.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 崩溃处理:创建即接管,崩溃堆栈写入日志目录下以时间命名的文件,再交给原来的处理器 */
@RunWith(RobolectricTestRunner.class)
public class RalretorUncaughtExceptionHandlerTest {

	@Test
	public void crashIsWrittenToLogFileThenHandedOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		// A one-element array lets the lambda store what it receives, since a lambda cannot assign
		// a local variable.
		Throwable[] handedOn = new Throwable[1];
		try {
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
			RalretorUncaughtExceptionHandler handler = new RalretorUncaughtExceptionHandler(app);
			assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

			// The time names taken before and after the crash bound the name of the log file
			// written in between; they are fixed-width digits, so string order is time order.
			String before = DateUtils.getTimeFileName();
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("崩溃了");
			});
			crashing.start();
			// join returns only after the thread has ended, which includes running its uncaught
			// handler, so the file and handedOn are ready here.
			crashing.join();
			String after = DateUtils.getTimeFileName();

			assertTrue(handedOn[0] instanceof IllegalStateException);
			File[] logs = new File(FileUtils.getAppLogPath(app)).listFiles(
					f -> f.getName().compareTo(before) >= 0 && f.getName().compareTo(after) <= 0);
			assertEquals(1, logs.length);
			String text = new String(Files.readAllBytes(logs[0].toPath()), Charset.defaultCharset());
			assertTrue(text, text.startsWith("java.lang.IllegalStateException: 崩溃了"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
