/*
 * Keeps a background service alive and starts push work for a logged-in user. onCreate hands the
 * service class and the value 60 to Daemon.run. Each onStartCommand reads the stored login status
 * and starts PushManager work with the manifest api_key only when that status parses to 0. Binding
 * is not supported.
 */
package com.ralretor.app.boss.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.ralretor.app.baidupush.Utils;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.service.Daemon;

public class GuardService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Daemon.run(this, GuardService.class, 60);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default "-1" applies when nothing has been stored, and it parses to a value other
        // than 0, so push stays off.
        String loginStatus = (String) RalretorSharedPreferences.getValue(this, "login_status", "-1");
        // Integer.parseInt throws NumberFormatException if the stored value is not an integer
        // string.
        if (Integer.parseInt(loginStatus) == 0) {
            // 已登录时启动推送服务
            PushManager.startWork(getApplicationContext(), 0,
                    Utils.getMetaValue(getApplicationContext(), "api_key"));
        }
        // The return value of super decides the restart behaviour after the system kills the
        // service.
        return super.onStartCommand(intent, flags, startId);
    }

}
