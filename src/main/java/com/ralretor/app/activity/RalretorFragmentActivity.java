package com.ralretor.app.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 应用 FragmentActivity 的基类
 */
public abstract class RalretorFragmentActivity extends FragmentActivity {

}
