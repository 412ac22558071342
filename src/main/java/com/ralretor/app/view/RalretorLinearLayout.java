/*
 * Inflates a layout picked through AnnotateUtil into this LinearLayout and binds its views,
 * whichever constructor is used. A subclass only supplies what AnnotateUtil reads from it.
 */
package com.ralretor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralretor.app.ioc.AnnotateUtil;

/**
 * Base layout whose content and child views are bound through AnnotateUtil for this instance;
 * clicks are forwarded to AnnotateUtil.invokeMethod.
 */
public abstract class RalretorLinearLayout extends LinearLayout implements View.OnClickListener {

	public RalretorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public RalretorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RalretorLinearLayout(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Each constructor calls this from within the subclass's super call, before any subclass field
	 * initializer runs. A subclass field given an initial value would overwrite what initBindView
	 * set here. Inflating with attachToRoot true adds the layout's views as children of this
	 * instance.
	 */
	protected void init(Context context, AttributeSet attrs) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(AnnotateUtil.getBindLayoutResId(RalretorLinearLayout.this), RalretorLinearLayout.this, true);
		AnnotateUtil.initBindView(RalretorLinearLayout.this, RalretorLinearLayout.this);
	}

	@Override
	public void onClick(View v) {
		AnnotateUtil.invokeMethod(v, RalretorLinearLayout.this);
	}
}
