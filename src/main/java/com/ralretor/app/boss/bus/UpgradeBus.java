/*
 * Checks the server for a newer app version and, when one is found, offers it to the user.
 * checkUprade starts a BossLoadDataAsyncTask whose load step calls checkUpgrade. checkUpgrade
 * sends the current version name to auth/versionCheck through BossDataHelper.get. The completion
 * step then either shows a no-update toast, or converts the reply to an AppUpgradeBo, stores it on
 * BossApplication and opens the upgrade dialog.
 */
package com.ralretor.app.boss.bus;

import android.app.Activity;
import android.content.Context;

import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UpdateBo;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.widget.BossAppUpgradeDialog;
import com.ralretor.app.boss.util.BossDataHelper;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.data.RalretorDataHelper;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.upgrade.AppUpgradeBo;
import com.ralretor.app.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级处理类
 */
public class UpgradeBus {
    
    /**
     * Endpoint of the version check; the reply is parsed with UpdateBo.UPDATE_CREATOR.
     */
    private static final String FUNCTION_NAME = "auth/versionCheck";
    
    /**
     * 检查升级
     * 
     * @param context
     *            上下文对象
     * @return 版本检查的请求结果
     */
    private static ClientHttpResult checkUpgrade(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("version", BossConfigurationFactory.getSetting(context).getVersionName());
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with the params built so
            // far.
            e.printStackTrace();
        }
        return BossDataHelper.get(context, FUNCTION_NAME, params, UpdateBo.UPDATE_CREATOR, true,
                RalretorDataHelper.CacheAging.DAYS_half_1/*默认半天内不会重复检查更新*/);
    }
    
    /**
     * 检查升级
     * 
     * @param activity
     *            当前界面
     * @param isShowWait
     *            是否需要等待框
     * @param isShowError
     *            是否需要错误提示框
     */
    public static void checkUprade(final Activity activity, final boolean isShowWait, final boolean isShowError) {
        new BossLoadDataAsyncTask(activity, new AsyncLoadDataListener() {
            
            @Override
            public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData, Object result) {
                // A reply that is not a success does nothing in this listener; isShowError is
                // handed to the task below.
                ClientHttpResult clientResult = (ClientHttpResult) result;
                if (clientResult.isSuccess()) {
                    
                    UpdateBo upgradeInfoItem = (UpdateBo) clientResult.getBo();
                    
                    // A successful reply with no Bo means there is no upgrade; the toast appears
                    // only when isShowWait is true, so a check without a wait box stays silent.
                    if (upgradeInfoItem == null) {
                        if (isShowWait) {
                            MessageUtils.showToast(activity,R.string.update_no_hint);
                        }
                    } else {
                        // The converted AppUpgradeBo is stored on BossApplication before the
                        // dialog, which is built from the same object, is shown.
                        AppUpgradeBo upgradeBo = upgradeInfoItem.convert(activity);
                        ((BossApplication) BossApplication.getInstance()).setUpdateBo(upgradeBo);
                        (new BossAppUpgradeDialog(activity, upgradeBo)).show();
                    }
                }
            }
            
            @Override
            public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {
                
            }
            
            @Override
            public Object onGetAsyncLoadData(LoadDataAsyncTask loadDataAsyncTask, LoadDataAsyncTask.LoadData loadData) {
                // Load step: returns checkUpgrade's result, which the completion step casts back
                // to ClientHttpResult.
                return checkUpgrade(activity);
            }
        }, new LoadDataAsyncTask.LoadData(0), isShowWait, isShowError).execute();
    }
}
