/*
 * A main-menu row that inflates listitem_mainmenu into itself and then binds the title, icon,
 * arrow and description views. init fills them from the MainMenuOperateItemLayout styled
 * attributes when XML supplies them. Otherwise it uses the defaults declared there. fillContent
 * later replaces only the description.
 */
package com.ralretor.app.boss.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

/**
 * 主菜单操作项
 */
public class MainMenuOperateItemLayout extends LinearLayout
{
	// 菜单标题
	@BindView(id = R.id.title_text)
	private TextView titleText;

	// 菜单图标
	@BindView(id = R.id.icon_view)
	private ImageView iconView;

	// 菜单显示箭头
	@BindView(id = R.id.arrow_view)
	private ImageView arrowView;
	
	// 文字描述
	@BindView(id = R.id.content_text)
	private TextView contentView;

	public MainMenuOperateItemLayout(Context context)
	{
		super(context);
		// With no attributes, the title and description are empty, there is no icon and the arrow
		// is shown.
		this.init(context, null);
	}

	public MainMenuOperateItemLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MainMenuOperateItemLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the row's views children of this layout. Binding must come
		// after, so the ids can be found.
		layoutInflater.inflate(R.layout.listitem_mainmenu, this, true);
		AnnotateUtil.initBindView(this, this);

		String titleString = null;
		Drawable iconDrawable = null;
		// The arrow is shown unless the attribute turns it off.
		boolean isShowArrow = true;
		String contentString = null;

		if (attrs != null)
		{
			// 属性下标：0 图标，1 标题，2 是否显示箭头，3 文字描述
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainMenuOperateItemLayout, 0, 0);
			isShowArrow = a.getBoolean(2, true);
			titleString = a.getString(1);
			iconDrawable = a.getDrawable(0);
			contentString = a.getString(3);
			// Read everything before recycling; the array may not be used afterwards.
			a.recycle();
		}

		titleText.setText(titleString);
		iconView.setImageDrawable(iconDrawable);
		arrowView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
		contentView.setText(contentString);
	}
	
	/**
	 * Replaces the description set from XML.
	 */
	public void fillContent(String content)
	{
		contentView.setText(content);
	}
}
