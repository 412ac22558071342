/*
 * Constructing one installs it as the process-wide default uncaught-exception handler and
 * remembers the previous handler. On a crash it writes the stack trace to a timestamp-named file
 * in the app log directory. It then passes the same thread and throwable on to the previous
 * handler, so the normal crash handling still runs.
 */
package com.ralretor.app.exception;

import android.content.Context;

import com.ralretor.app.utils.DateUtils;
import com.ralretor.app.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 创建即生效:把崩溃堆栈写入日志目录,再交给原来的默认处理器
 */
public class RalretorUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public RalretorUncaughtExceptionHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(FileUtils.getAppLogPath(context), DateUtils.getTimeFileName())));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
