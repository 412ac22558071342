/*
 * Lazily builds one shared ConfigurationReader and returns that same instance to every caller,
 * using a double-checked lock so that concurrent first calls create it only once.
 */
package com.ralretor.app.config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public class ConfigurationFactory {
    private static AtomicReference<ConfigurationReader> settingReaderReference = new AtomicReference<ConfigurationReader>();

    public static ConfigurationReader getSetting(Context context) {
        ConfigurationReader reader = settingReaderReference.get();
        if (reader == null) {
            synchronized (settingReaderReference) {
                reader = settingReaderReference.get();
                if (reader == null) {
                    // Only the context from the first successful call is used; contexts passed on
                    // later calls are ignored.
                    reader = new ConfigurationReader(context);
                    settingReaderReference.set(reader);
                }
            }
        }
        return reader;
    }
}
