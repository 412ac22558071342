/*
 * Receives the Baidu push SDK's callbacks and turns them into app behaviour. onBind retries a
 * failed bind a limited number of times and stores the channel id on success. onMessage parses the
 * pass-through JSON: for type 0 it stores the message, posts a status-bar notification and asks
 * any open main or message-list screen to reload, and for type 1 it posts a shift-reminder
 * notification. Every message whose custom_content parses is then reported to the server on a
 * background thread. onNotificationClicked sends a tapped shift reminder straight to its detail
 * screen or, when the app is not running, to the splash screen.
 */
package com.ralretor.app.baidupush;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.InformationNewBus;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.info.MessageListActivity;
import com.ralretor.app.boss.ui.main.MainActivity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.log.Logger;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * Static, so the count of consecutive failed binds is shared by all receiver instances in the
     * process and survives between broadcasts while the process lives.
     */
    private static int counter = 0;

    /** 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。errorCode非0时为null
     * @param userId
     *            应用user id。errorCode非0时为null
     * @param channelId
     *            应用channel id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用； */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId="
                + channelId + " requestId=" + requestId;
        Logger.d(responseString);

        // 绑定失败，尝试重连
        if (errorCode != 0 && counter < 5) {
            // Allows up to five rebinds in a row. The counter runs 0 to 4 before each retry, so
            // the sixth consecutive failure takes the else branch and resets the counter, but
            // keeps the stored channelId, as a failure delivers none.
            Logger.d("error code " + errorCode);
            counter++;
            // startWork asks the SDK to bind again; the outcome arrives asynchronously as another
            // onBind call, where the counter is checked again.
            PushManager.startWork(context, 0, Utils.getMetaValue(context, "api_key"));
        } else {
            counter = 0;
            if (errorCode == 0) {
                BossConfigurationFactory.getSetting(context).setChannelId(channelId);
            }
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息。
     * @param customContentString
     *            自定义内容,为空或者json字符串。
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Null or empty payloads are dropped without anything being reported to the server.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // {"description":"456","aps":{"content-available":1},"custom_content":{"id":21,"title":"\u8003\u52E4\u4FE1\u606F","type":0,"time":1399894634925}}
        try {
            JSONObject messageJson = new JSONObject(message);
            // getJSONObject throws JSONException when custom_content is absent or not an object;
            // that lands in the catch below and skips both the handling and the server report.
            JSONObject customJson = messageJson.getJSONObject("custom_content");
            if (customJson != null) {
                // A missing or unreadable type or id falls back to -1, so type and msgId may both
                // be "-1" in the report sent at the end.
                int infoType = JSONUtils.getInt(customJson, "type", -1);
                final String type = "" + infoType;
                final String msgId = "" + JSONUtils.getInt(customJson, "id", -1);

                // 透传消息类型 0 -- 普通考勤信息 1 -- 交班时间打开提醒
                if (infoType == 0) {
                    // For the sample payload above, this builds messageID "21", a receive time
                    // formatted by DateUtils from the millisecond value 1399894634925 and the
                    // title as given, plus the phone of the current account from settings; a
                    // missing time gives the epoch.
                    BaiduPushMessageData baiduPushMessageData = new BaiduPushMessageData();
                    baiduPushMessageData.messageID = "" + JSONUtils.getInt(customJson, "id", -1);
                    long receiveTime = JSONUtils.getLong(customJson, "time", 0l);
                    baiduPushMessageData.messageReceiveTime = DateUtils.convertDateToString(new Date(receiveTime));
                    baiduPushMessageData.messageTitle = JSONUtils.getString(customJson, "title", "");
                    baiduPushMessageData.phone = BossConfigurationFactory.getSetting(context).getPhone();

                    // A message without an id is neither stored nor shown, but it is still
                    // reported below with msgId "-1".
                    if (baiduPushMessageData.messageID != null && !"-1".equals(baiduPushMessageData.messageID)) {
                        // 保存到数据库与状态栏通知
                        Utils.saveMessageDB(context, baiduPushMessageData);
                        Utils.createNotification(context, baiduPushMessageData, receiveTime);

                        // ListenerCenter returns these screens as null when they are not
                        // registered, so only open screens reload; the insert started by
                        // saveMessageDB runs on its own thread and may still be pending when they
                        // do.
                        MainActivity mainActivity = ListenerCenter.getInstance().getMainActivity();
                        if (mainActivity != null) {
                            mainActivity.refreshMessage();
                        }

                        MessageListActivity messageActivity = ListenerCenter.getInstance().getMessageActivity();
                        if (messageActivity != null) {
                            messageActivity.loadMessage();
                        }
                    }
                } else {
                    // Type 1 is a shift reminder and needs a bar id; without one, no notification
                    // is posted. Other type values post nothing.
                    if (1 == infoType) {
                        String barid = JSONUtils.getString(customJson, "barid", "");
                        String barname = JSONUtils.getString(customJson, "barname", "");
                        String title = JSONUtils.getString(customJson, "title", "");
                        if (!"".equals(barid)) {
                            Utils.createShiftNotification(context, barid, barname, title);
                        }
                    }
                }

                // Runs for every type, unknown ones included, once custom_content has parsed; for
                // the sample payload it sends type "0" and id "21".
                sendMsgToServer(context, "" + type, msgId);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls InformationNewBus.notifyServer on a new thread so onMessage returns without waiting
     * for it; each message starts its own thread, and no result is checked.
     */
    private void sendMsgToServer(final Context context, final String type, final String msgId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                InformationNewBus.notifyServer(context, type, msgId);
            }
        }).start();
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // A click whose custom content is empty, fails to parse, or is not type 1 with a bar id
        // does nothing.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                int infoType = JSONUtils.getInt(customJson, "type", -1);
                String barid = JSONUtils.getString(customJson, "barid", "");
                String barname = JSONUtils.getString(customJson, "barname", "");
                if (infoType == 1 && !"".equals(barid)) {
                    // 如果是交班时间提醒，进入交班详情页
                    boolean isRun = ListenerCenter.getInstance().isAppRunning();
                    // When the app is running and a user is logged in, the shift pair is looked up
                    // in that user's bar list and the detail screen opens directly; with no user
                    // the click is ignored. When the app is not running, the bar name, the bar id
                    // and type 1 go to the splash screen instead.
                    if (isRun) {
                        UserBo user = (UserBo) BossApplication.getInstance().getCurrentUser();
                        if (user != null) {
                            ShiftBo shiftBo[] = ShiftBo.getParentAndChildShiftBo(user.getBarBoList(), barid);
                            ActivityBuilder.toShiftDetailView(context, shiftBo[0], shiftBo[1], true);
                        }
                    } else {
                        ActivityBuilder.toSplashActivityView(context, barname, barid, 1);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // 解绑定
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Logger.d(responseString);

        // The failure is only logged, and the unbind is not retried.
        if (errorCode != 0) {
            // 解绑定失败
            Logger.d(("解绑百度推送失败，") + "error code " + errorCode);
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }
}
