/*
 * A list row for one bound bar: its name, a count of bound phones, one text line per phone and an
 * unbind button. fillView reuses phone TextViews across calls, adding new ones only when a bar has
 * more phones than any earlier call and hiding the surplus. The button's click is routed by its
 * annotation to dealUnBindBar, which hands the bar last passed to fillView to the listener.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.iface.UnBindBarListener;
import com.ralretor.app.ioc.BindLayout;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.StringUtils;
import com.ralretor.app.view.RalretorRelativeLayout;

import java.util.ArrayList;
import java.util.List;

@BindLayout(layout = R.layout.listitem_bindbar)
public class BindBarItemLayout extends RalretorRelativeLayout {
	
	@BindView(id = R.id.bindbar_layout)
	private LinearLayout bindLayout;
	@BindView(id = R.id.barname_text)
	private TextView barNameText;
	@BindView(id = R.id.bindnum_text)
	private TextView bindNumText;
	@BindView(id = R.id.jiechu_btn,click=true, clickEvent = "dealUnBindBar")
	private Button unBindBtn;
	
	private BarBo bindBarBo;
	private UnBindBarListener listener;

	/**
	 * This pool only grows, and each view is added to bindLayout once, when it is created.
	 */
	private final List<TextView> phoneTextList = new ArrayList<TextView>();
	
	public BindBarItemLayout(Context context) {
		super(context);
	}

	public BindBarItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BindBarItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void fillView(BarBo bindBarBo) {
		this.bindBarBo = bindBarBo;
		// A null bar is stored but leaves the views showing earlier content, and a later unbind
		// click passes null to the listener.
		if (bindBarBo == null) {
			return;
		}
		Context context = getContext();
		// For types 0 and 1 the name is formatted through a string template; any other type shows
		// the raw name.
		barNameText.setText(bindBarBo.type == 0 || bindBarBo.type == 1 ? context.getString(R.string.bindbar_my_snbid, bindBarBo.barName) : bindBarBo.barName);
		// The count includes blank entries, which are hidden below. For example, phones ["a", "",
		// "b"] show a count of 3 but only two lines.
		bindNumText.setText(context.getString(R.string.bindbar_num, String.valueOf(bindBarBo.phones.size())));

		for (int i = 0; i < bindBarBo.phones.size(); i++) {
			TextView textView;
			if (i < phoneTextList.size()) {
				textView = phoneTextList.get(i);
			} else {
				textView = new TextView(context);
				textView.setTextColor(context.getResources().getColor(R.color.text_info));
				textView.setTextSize(15);
				bindLayout.addView(textView);
				phoneTextList.add(textView);
				// The params exist here because addView has just given the child its parent's
				// layout params. The 5 is in pixels, not dp.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.topMargin = 5;
			}
			
			String phone = bindBarBo.phones.get(i);
			if (StringUtils.isBlank(phone)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText(phone);
			}
		}
		
		// Hides pooled views left over from a longer earlier list. For example, after 4 phones and
		// then 2, views 2 and 3 are hidden.
		for (int i = bindBarBo.phones.size(); i < phoneTextList.size(); i++) {
			phoneTextList.get(i).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Named in the button's clickEvent; it does nothing until a listener is set.
	 */
	protected void dealUnBindBar(View view) {
		if (listener != null) {
			listener.onUnBindBar(bindBarBo);
		}
	}

	public void setListener(UnBindBarListener listener) {
		this.listener = listener;
	}
	
}
