/*
 * Lazily builds one shared BossConfigurationReader and hands it to every caller. getSetting uses
 * double-checked locking on the AtomicReference, so the Context of the first call builds the
 * reader and later contexts are ignored.
 */
package com.ralretor.app.boss.config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/**
 * @className：BossConfigurationFactory
 * @description：配置读取工厂
 */
public class BossConfigurationFactory {
	
	private static AtomicReference<BossConfigurationReader> settingReaderReference = new AtomicReference<BossConfigurationReader>();
	
	/**
	 * Private constructor: the class is used only through getSetting.
	 */
	private BossConfigurationFactory(){}
	
	/**
	 * 获取配置读取类
	 * 
	 * @param context
	 * @return
	 */
	public static BossConfigurationReader getSetting(Context context) {

		BossConfigurationReader settingReader = settingReaderReference.get();
		if (settingReader == null) {
			synchronized (settingReaderReference) {
				settingReader = settingReaderReference.get();
				if (settingReader == null) {
					settingReader = new BossConfigurationReader(context);
					settingReaderReference.set(settingReader);
				}
			}
		}

		return settingReader;
	}

}
