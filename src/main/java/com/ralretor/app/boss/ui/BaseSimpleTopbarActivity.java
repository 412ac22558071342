/*
 * Template for activities with a simple top bar that has back, menu and title. onCreate works in a
 * fixed order: set the subclass layout, fetch the current user, call initParams, then bind
 * annotated views, wire the top bar and call initView. If initParams finished the activity, the
 * view setup is skipped. initData runs from onResume, but only after a pause of more than 10
 * seconds.
 */
package com.ralretor.app.boss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.BossBaseActivity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.ioc.AnnotateUtil;

public abstract class BaseSimpleTopbarActivity extends BossBaseActivity implements View.OnClickListener
{

    protected ImageView backImg;

    
    protected ImageView menuImg;
    protected TextView contentTitleText;

    protected UserBo userBo;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // userBo is set before initParams, so subclasses can read it there.
        userBo = (UserBo)((BossApplication)getApplication()).getCurrentUser();
        initParams();
        // initParams may call finish(), for example when an extra is missing. Skipping the setup
        // here avoids binding views for an activity that is closing.
        if (!isFinishing())
        {
            // Fills @BindView fields before initView runs, so subclasses may use them there.
            AnnotateUtil.initBindView(this);
            backImg = (ImageView)findViewById(R.id.back_img);
            backImg.setOnClickListener(this);
            
            menuImg = (ImageView)findViewById(R.id.menu_img);
            menuImg.setOnClickListener(this);
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
            backImg.setVisibility(isShowBackImage() ? View.VISIBLE : View.INVISIBLE);
            contentTitleText = (TextView)findViewById(R.id.topbar_title);
            contentTitleText.setText(getTitleName());
            initView();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // stopTime comes from BossBaseActivity. If stopTime is 1000 and now is 12000, the gap is
        // 11000 ms and data reloads. At 8000 the gap is 7000 ms and it does not reload.
        if (System.currentTimeMillis() - stopTime > 10000L)
        {// 10秒后，重新加载
            initData();
        }
    }

    protected abstract void initParams();

    
    protected abstract void initData();
    
    protected abstract void initView();

    protected abstract String getTitleName();

    protected boolean isShowBackImage()
    {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // A hidden back icon ignores clicks even if it is tapped while invisible.
        if (v == backImg && isShowBackImage())
        {
            finish();
        }
        else if (v == menuImg&&menuImg.getVisibility()==View.VISIBLE)
        {
          ActivityBuilder.toAboutView(this);
        }
    }

}
