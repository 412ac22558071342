/*
 * Fragment-activity form of the same top-bar template. onCreate sets the layout, fetches the user
 * and calls initParams. Unless that finished the activity, it then binds annotated views, wires
 * back and menu, sets the title and calls initView. Unlike the plain activity form, onResume calls
 * initData every time, with no time check.
 */
package com.ralretor.app.boss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.BossBaseFragmentActivity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.ioc.AnnotateUtil;

public abstract class BaseSimpleTopbarFragmentActivity extends BossBaseFragmentActivity implements View.OnClickListener
{

    protected ImageView backImg;
    
    protected ImageView menuImg;
    
    protected TextView contentTitleText;

    protected UserBo userBo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        userBo = (UserBo)((BossApplication)getApplication()).getCurrentUser();
        initParams();
        // A subclass that calls finish() in initParams skips all view binding and initView.
        if (!isFinishing())
        {
            AnnotateUtil.initBindView(this);
            backImg = (ImageView)findViewById(R.id.back_img);
            backImg.setOnClickListener(this);
            
            menuImg = (ImageView)findViewById(R.id.menu_img);
            menuImg.setOnClickListener(this);
            // Hidden back keeps its layout space, since it is INVISIBLE rather than GONE.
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
        // initData runs on the first resume and on every return to this screen, so data is
        // reloaded each time.
        initData();
    }

    protected abstract void initData();
    
    protected abstract int getLayoutId();

    protected abstract void initParams();

    protected abstract void initView();

    protected abstract String getTitleName();

    protected boolean isShowBackImage()
    {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks on a hidden back icon do nothing.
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
