/*
 * Base dialog that takes its layout and view fields from AnnotateUtil bindings on the subclass,
 * then hands the rest of the setup to initView.
 */
package com.ralretor.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralretor.app.ioc.AnnotateUtil;

/**
 * 自定义对话框，统一处理布局绑定和点击事件
 *
 */
public abstract class RalretorDialog extends Dialog implements View.OnClickListener{

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param theme 风格id
     */
    public RalretorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must finish before initView runs, so subclasses can use their bound view fields
        // there.
        setContentView(AnnotateUtil.getBindLayoutResId(this));
        AnnotateUtil.initBindView(this, getWindow().getDecorView());
        initView();
    }

    protected abstract void initView();

    /**
     * Views that use this dialog as their listener have each click passed to AnnotateUtil together
     * with the dialog.
     */
    @Override
    public void onClick(View v) {
        AnnotateUtil.invokeMethod(v, this);
    }

}
