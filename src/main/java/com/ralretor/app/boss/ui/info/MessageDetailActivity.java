/*
 * Shows one push message. It fetches the detail by id, writes the HTML content into a temporary
 * local file, and shows that file in a WebView under a title and date. initParams reads the
 * message id and entry type from the intent and closes the screen when no id is given. initData
 * starts two background tasks: one fetches the message and writes the file, the other marks the
 * message read in the local push database. The completion callback then loads the file. Injected
 * JavaScript makes each image open a photo viewer. Back navigation also opens the main screen when
 * the entry type is 1.
 */
package com.ralretor.app.boss.ui.info;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralretor.app.baidupush.BaiduPushDBManager;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.MessageDetailBo;
import com.ralretor.app.boss.bus.InformationBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.FileUtils;
import com.ralretor.app.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseSimpleTopbarActivity implements
        AsyncLoadDataListener {

    /**
     * API level compared with the running SDK before plugins are switched on.
     */
    private final static int SDK = 8;

    /**
     * Page template shared by all messages. writeContentToHtml replaces the body marker with the
     * message content, and the inline script scales the page zoom to the window width. Being
     * static, it is built once.
     */
    private final static StringBuffer HTML = new StringBuffer("<html>")
            .append("<head>")
            .append(
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />")
            .append(
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=0\">")
            .append("</head>").append("<body>").append("XXXXX")
            .append(
                    "<script type=\"text/javascript\" charset=\"utf-8\" src=\"https://code.jquery.com/jquery-latest.js\"/>")
            .append(
                    "<script >\n$window = $(window);$html=$(\"html\"); $html.css(\"zoom\",$window.width()/640);\n </script>")
            .append("</body>").append("</html>");

    @BindView(id = R.id.title)
    private TextView titleView;

    @BindView(id = R.id.time)
    private TextView dateView;

    @BindView(id = R.id.webview)
    private WebView webView;

    /**
     * Task codes: WHAT_LOAD fetches the message and writes its page, WHAT_READ marks it read.
     */
    private static int WHAT_LOAD = 1;

    private static int WHAT_READ = 2;

    /**
     * Message id from the param_msgid extra; -1 means none was given.
     */
    private long msgId;

    /**
     * Path of the current temporary HTML file; it is deleted when a new one replaces it and on
     * destroy.
     */
    private String filePath;

    /**
     * Entry type from the intent; 1 makes both back paths also open the main screen.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.title_message);
    }

    @Override
    protected void initView() {
        initWebView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getIntent below returns the new extras. A new valid id
        // reloads the screen, while -1 leaves the current content shown.
        setIntent(intent);
        msgId = getIntent().getLongExtra("param_msgid", -1);
        type = getIntent().getIntExtra("param_msgentertype", 0);
        if (msgId != -1) {
            initData();
        }
    }

    /**
     * 初始化web
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The named JavaScript interface is removed only on API levels 11 through 16.
        if (android.os.Build.VERSION.SDK_INT > 10
                && android.os.Build.VERSION.SDK_INT < 17) {
            fixWebView();
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // Content access is enabled only when the API level is above 11.
        if (Build.VERSION.SDK_INT > 11) {
            updateSettingInApi11();
        }
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= SDK) {
            setPluginState();
        }
        webView.requestFocus();
    }

    @TargetApi(11)
    private void fixWebView() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @TargetApi(11)
    private void updateSettingInApi11() {
        webView.getSettings().setAllowContentAccess(true);
    }

    @TargetApi(8)
    private void setPluginState() {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    protected void initData() {
        // Two independent tasks are started, one for the fetch and one for the read mark. The read
        // task returns null, and its completion is ignored.
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_LOAD), true,
                true).execute();
        new BossLoadDataAsyncTask(this, this, new LoadDataAsyncTask.LoadData(WHAT_READ), true,
                true).execute();
    }

    @Override
    protected void initParams() {
        msgId = getIntent().getLongExtra("param_msgid", -1);
        type = getIntent().getIntExtra("param_msgentertype", 0);
        // With no id there is nothing to fetch, so the screen closes at once.
        if (msgId == -1) {
            finish();
        }
    }

    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
            LoadDataAsyncTask.LoadData loadData) {
        ClientHttpResult clientHttpResult = null;
        if (loadData.what == WHAT_LOAD) {
            clientHttpResult = InformationBus.getMessage(this, msgId);
            if (clientHttpResult != null && clientHttpResult.isSuccess()) {
                MessageDetailBo msgBo = (MessageDetailBo) clientHttpResult
                        .getBo();
                // The file is written here on the background thread, before completion loads it.
                // The WebView setup inside writeContentToHtml is posted to the UI thread instead.
                writeContentToHtml(msgBo.getContent());
            }
        } else if (loadData.what == WHAT_READ) {
            String account = BossConfigurationFactory
                    .getSetting(MessageDetailActivity.this).getPhone();
            BaiduPushDBManager mBaiduPushDBManager = new BaiduPushDBManager(
                    this);
            // Marks the message as read for the account phone in the local push database; the id
            // is passed as a string.
            mBaiduPushDBManager.updateMessage(account, msgId + "", 1);
        }
        // Stays null for the read task and for a failed fetch, so fillView runs only for a
        // successful load.
        return clientHttpResult;
    }

    @Override
    public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
            Object resultData) {
        if (loadData.what == WHAT_LOAD) {
            ClientHttpResult httpResult = (ClientHttpResult) resultData;
            if (httpResult != null && httpResult.isSuccess()) {
                fillView((MessageDetailBo) httpResult.getBo());
            }
        }
    }

    @Override
    public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {
    }

    /**
     * 填充界面
     * 
     * @param messageDetailBo
     */
    private void fillView(MessageDetailBo messageDetailBo) {
        if (webView == null) {
            // 界面已销毁，删除加载完成后才写入的页面
            FileUtils.deleteFile(filePath);
        } else if (messageDetailBo != null) {
            titleView.setText(messageDetailBo.getTitle());
            dateView.setText(messageDetailBo.getDate());
            // filePath is already set here, because the file was written during the background
            // step of the same task.
            webView.loadUrl("file://" + filePath);
            webView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field is how fillView and the posted WebView setup detect that the screen is
        // gone.
        webView = null;
        if (StringUtils.isNotBlank(filePath)) {
            FileUtils.deleteFile(filePath);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled at both start and finish of each page load; after finish the
            // image click script is injected.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * 将获取到的内容写入本地文件中
     * 
     * @param content
     */
    private void writeContentToHtml(final String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // Runs on the UI thread because WebView calls must be made there; imagelistner is
                // the name the injected script calls.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new JavascriptInterface(
                        MessageDetailActivity.this), "imagelistner");
                webView.setWebViewClient(new MyWebViewClient());
            }
        });
        // Each fetch removes the previous file, so only one temporary page exists at a time.
        if (StringUtils.isNotBlank(filePath)) {
            FileUtils.deleteFile(filePath);
        }
        // The file is named by the current time in milliseconds, under the app root path.
        filePath = FileUtils.getAppRootPath(this)
                + "/" + System.currentTimeMillis() + ".html";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String html = HTML
                .toString()
                .replace("XXXXX", content)
                .replaceAll("<img", "<img style=\"max-width: 100%; height: auto\"");

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(filePath);
            byte[] bytes = html.getBytes();
            fout.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片
         * 
         * @param img
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Opens the photo viewer with the clicked image's src as the param_photourl extra.
            Intent intent = new Intent();
            intent.putExtra("param_photourl", img);
            intent.setClass(context, PhoteShowActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Handles only the top bar back image, and only when it is shown.
        if (v == backImg && isShowBackImage()) {
            if (type == 1) {
                ActivityBuilder.toMainView(this);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here with the same behaviour as the top bar button; HOME returns false,
        // so it is not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (type == 1) {
                ActivityBuilder.toMainView(this);
            }
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * webview调用图片JS方法 重写webview中图片添加点击事件
     */
    private void addImageClickListener() {
        if (webView != null) {
            // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  " + "{"
                    + "    if(objs[i]){" + "     objs[i].onclick=function()"
                    + "          {" + "          window.imagelistner.openImage(this.src);  "
                    + "       }" + "  }" + "}" + "})()");
        }
    }

}
