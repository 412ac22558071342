/*
 * Runs a load or submit through LoadDataAsyncTask and adds this app's handling of the outcome. The
 * constructors turn a show-waiting flag into the waiting text used as the progress title, and the
 * dialog is built only for an Activity context. onPostExecute dismisses the dialog, then stops
 * without calling back if the context is gone or the task was cancelled. For a failed
 * ClientHttpResult it logs out on the lost or single-login codes, runs the bar password flow on
 * BAR_CHANGE_PWD, or shows a toast for other codes when error messages are enabled. The listener
 * then receives the result in every case that gets this far.
 */
package com.ralretor.app.boss.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.widget.LoadDataDialog;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * Boss后台加载和提交数据
 *
 */
public class BossLoadDataAsyncTask extends LoadDataAsyncTask {
    public final static int NO_CODE = 0;

    // 是否显示错误消息
    private boolean isShowErrorMsg = false;
    private Context context;

    /**
     *
     * @param context
     * @param listener
     * @param data
     * @param isShowWaiting 是否显示等待进度框
     * @param isShowErrorMsg 是否错误显示消息
     */
    public BossLoadDataAsyncTask(Context context, AsyncLoadDataListener listener, LoadData data, boolean isShowWaiting, boolean isShowErrorMsg){
        // For example, isShowWaiting true passes the waiting string resource as the title; false
        // passes null.
        this(context, listener, data, isShowWaiting ? context.getString(R.string.waiting) : null, isShowErrorMsg);
    }

    /**
     *
     * @param context
     * @param listener
     * @param data
     * @param title 进度框标题
     * @param isShowErrorMsg 是否错误显示消息
     */
    public BossLoadDataAsyncTask(Context context, AsyncLoadDataListener listener, LoadData data, String title, boolean isShowErrorMsg){
        super(context, listener, data, title, isShowErrorMsg);
        this.context = context;
        // A copy is kept here because onPostExecute reads this field to decide whether to show a
        // toast.
        this.isShowErrorMsg = isShowErrorMsg;
    }

    /**
     * 创建一个进度条
     */
    @Override
    protected Dialog onCreateProgressDialog(Context context, String message) {
        // 创建并配置进度对话框
        Dialog progressDialog = null;
        // Any other context, such as an application context, gets null, since a dialog window
        // needs an Activity.
        if (context instanceof Activity) {
            progressDialog = new LoadDataDialog(context, message);
        }
        return progressDialog;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        // 清除进度框
        dismissLoadingProgress();
        Context context = this.contextReference.get();
        if (context == null) {
            return;
        }
        // Both early returns skip the listener, so no callback arrives for a finished screen or a
        // cancelled task.
        if (isCancelled()) {
            return;
        }
        if (result != null && result instanceof ClientHttpResult) {
            ClientHttpResult clientHttpResult = (ClientHttpResult) result;
            if (!clientHttpResult.isSuccess()) {
                ResultEnum resultCode = clientHttpResult.getCode();
                // 当帐号异地登陆或者被踢后需要重新登陆
                if (resultCode == ResultEnum.LOGIN_LOSE
                        || resultCode == ResultEnum.LOGIN_SOLE) {
                    BossApplication app = (BossApplication) BossApplication.getInstance();
                    app.logout(resultCode.to());
                }
                if(resultCode == ResultEnum.BAR_CHANGE_PWD){
                    BossApplication app = (BossApplication) BossApplication.getInstance();
                    app.changeBarPwd(context, clientHttpResult);
                }else {
                    // The login codes are excluded because logout has already handled them, so no
                    // extra toast appears after logging out.
                    if (isShowErrorMsg && resultCode != ResultEnum.LOGIN_LOSE && resultCode != ResultEnum.LOGIN_SOLE) {
                        String messageStr = clientHttpResult.getMessage();
                        if (StringUtils.isNotBlank(messageStr)) {
                            MessageUtils.showToast(context, messageStr);
                        } else {
                            // When the server message is blank, this falls back to the text that
                            // ResultEnum.message gives for the code.
                            MessageUtils.showToast(context, ResultEnum.message(clientHttpResult.getCode()));
                        }
                    }
                }
            }
            listener.onGetAsyncLoadDataCompleted(data, result);
        } else {
            listener.onGetAsyncLoadDataCompleted(data, result);
        }
    }

}
