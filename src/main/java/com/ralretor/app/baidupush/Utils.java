/*
 * Static helpers for the push integration: reading manifest meta-data such as the push API key,
 * stopping push work, splitting tag text, keeping a log string in default shared preferences,
 * posting status-bar notifications for received messages and shift reminders, and writing or
 * deleting stored messages. Both notification builders use the same look and pick their tap target
 * by whether ListenerCenter reports the app as running. saveMessageDB and updateMessageDB each
 * start a new thread and return at once, so their database work finishes after the caller has
 * moved on.
 */
package com.ralretor.app.baidupush;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.SplashActivity;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.info.MessageDetailActivity;
import com.ralretor.app.boss.ui.info.ShiftDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * Returns the string stored under metaKey in the application's manifest meta-data. It returns
     * null when either argument is null, the package is not found, there is no meta-data or the
     * key is absent. The receiver calls it with "api_key" to rebind.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;

    }

    public static String logStringCache = "";

    /**
     * 解绑百度推送
     * 
     * @param application
     */
    public static void unbindBaiduPush(final Application application) {
        // The SDK reports the result of stopWork later, through the receiver's onUnbind.
        PushManager.stopWork(application);
    }

    /**
     * Looks only at the top task: true when its top activity belongs to another package, false
     * when it belongs to this app or no task is returned.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    // 将逗号分隔的字符串拆分为Tag列表。
    public static List<String> getTagsList(String originalText) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        // Each pass cuts off the text before the first comma and keeps the rest; what remains
        // after the last comma becomes the final tag. Tags are not trimmed and empty ones are
        // kept, so "a, b,,c," gives "a", " b", "", "c" and "".
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }

        tags.add(originalText);
        return tags;
    }

    public static String getLogText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        // commit writes synchronously and returns only after the value is stored, unlike apply.
        editor.commit();
    }

    /**
     * Serves as the notification id and request code for shift reminders. Each
     * createShiftNotification call overwrites it with a random value.
     */
    public static int notifyId = 1000;

    /**
     * Posts one notification per message id. The id parsed as an int is both the notification id
     * and the PendingIntent request code, so a second message with the same id replaces the first
     * and reuses its PendingIntent with updated extras, and an id that fails to parse uses 0. A
     * tap opens the message detail when the app is running, or otherwise the splash screen with
     * param_pushmessage 0; both carry the message id as a long in param_msgid.
     */
    public static void createNotification(Context context, BaiduPushMessageData baiduPushMessageData, long time) {
        int icon = R.drawable.ic_launcher;
        long when = time;
        Notification notification = new Notification();
        notification.when = when;
        notification.icon = icon;
        notification.tickerText = context.getString(R.string.app_name);

        // 收到信息后震动
        notification.defaults |= Notification.DEFAULT_LIGHTS; // 默认提示
        notification.defaults |= Notification.DEFAULT_VIBRATE; // 默认震动
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 当用户点击了通知以后，通知栏的通知就会消失
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 默认声音
        CharSequence contentTitle = context.getString(R.string.app_name);
        CharSequence contentText = baiduPushMessageData.messageTitle;
        Intent notificationIntent = null;
        boolean isRun = ListenerCenter.getInstance().isAppRunning();
        if (isRun) {
            notificationIntent = new Intent(context, MessageDetailActivity.class);
            notificationIntent.putExtra("param_msgentertype", 1);
        } else {
            notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.putExtra("param_pushmessage", 0);
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        long messageId = 0;
        try {
            messageId = Long.valueOf(baiduPushMessageData.messageID);
        } catch (NumberFormatException e1) {
            messageId = 0;
        }
        notificationIntent.putExtra("param_msgid", messageId);

        // Integer.valueOf also throws for numbers outside the int range, so text such as
        // "3000000000" becomes 0 here even though it parses as a long above.
        int msgIdInt = 0;
        try {
            msgIdInt = Integer.valueOf(baiduPushMessageData.getMessageID());
        } catch (NumberFormatException e) {
            msgIdInt = 0;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, msgIdInt, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(msgIdInt, notification);
    }

    /**
     * Posts a shift reminder for a bar id. When the app is running with a logged-in user, a tap
     * opens the shift detail screen with the parent and child shift found in that user's bar list.
     * Otherwise it opens the splash screen with param_pushmessage 1, the bar name and the bar id.
     */
    public static void createShiftNotification(Context context, String barId, String barName, String title) {
        Log.d("", "recieve : " + barId + " , " + barName + " , " + title);
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.when = when;
        notification.icon = icon;
        notification.tickerText = context.getString(R.string.app_name);

        // 收到信息后震动
        notification.defaults |= Notification.DEFAULT_LIGHTS; // 默认提示
        notification.defaults |= Notification.DEFAULT_VIBRATE; // 默认震动
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 当用户点击了通知以后，通知栏的通知就会消失
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 默认声音
        CharSequence contentTitle = context.getString(R.string.app_name);
        CharSequence contentText = title;
        Intent notificationIntent = null;// 起源页,将打开交班时间对应的详情界面
        boolean isRun = ListenerCenter.getInstance().isAppRunning();
        // With no user logged in, the splash screen routes the reminder as when the app is closed.
        if (isRun && BossApplication.getInstance().getCurrentUser() != null) {
            // 应用运行中直接打开交班时间详情
            UserBo user = (UserBo) BossApplication.getInstance().getCurrentUser();
            if (user != null) {
                notificationIntent = new Intent(context, ShiftDetailActivity.class);
                ShiftBo shiftBo[] = ShiftBo.getParentAndChildShiftBo(user.getBarBoList(), barId);
                notificationIntent.putExtra("param_groupbar", shiftBo[0]);
                notificationIntent.putExtra("param_bar", shiftBo[1]);
                notificationIntent.putExtra("param_notify", true);
            }
        } else {
            notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.putExtra("param_pushmessage", 1);
            notificationIntent.putExtra("param_barname", barName);
            notificationIntent.putExtra("param_barid", barId);
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random id from 0 to 299999 is both the notification id and the request code, so
        // reminders usually stack rather than replace one another; two reminders that draw the
        // same number share one slot, and the later one replaces the earlier.
        notifyId = new Random().nextInt(300000);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
        ++notifyId;
    }

    /**
     * Wraps the single message in a list for BaiduPushDBManager.addMessageList and runs the insert
     * on a new thread, so the row may not exist yet when this returns.
     */
    public static void saveMessageDB(final Context context, final BaiduPushMessageData baiduPushMessageData) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BaiduPushDBManager baiduPushDBManager = new BaiduPushDBManager(context);
                List<BaiduPushMessageData> messageList = new ArrayList<BaiduPushMessageData>();
                messageList.add(baiduPushMessageData);
                baiduPushDBManager.addMessageList(messageList);
            }
        }).start();

    }

    /**
     * Deletes the stored message matching id for the current phone through deleteByRid. When
     * isSendMsg is true, it then sends the local "message_update" broadcast on the same thread, so
     * listeners reload only after the row is gone. mLocalBroadcastManager is used only in that
     * case, so it needs to be non-null only when isSendMsg is true.
     */
    public static void updateMessageDB(final Context context, final String id,
            final LocalBroadcastManager mLocalBroadcastManager, final boolean isSendMsg) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BaiduPushDBManager baiduPushDBManager = new BaiduPushDBManager(context);
                String phone = BossConfigurationFactory.getSetting(context).getPhone();
                String[] data = new String[] { id };
                baiduPushDBManager.deleteByRid(phone, data);
                if (isSendMsg) {
                    Intent intent = new Intent("message_update");
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }).start();
    }

}
