/*
 * Summary panel with two tappable sections, one for online counts and one for income. init
 * inflates the layout into this view, binds the annotated fields and gives each section a click
 * handler. A tap reads the current user from BossApplication and collects that user's bars that
 * hold one authority through barsWithAuthority. It then opens a detail screen for a single bar, a
 * list screen for several, or a detail screen with null when none match. setLineInfo and setValue
 * only fill in texts.
 */
package com.ralretor.app.boss.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.bo.IndexDataBo;
import com.ralretor.app.boss.bo.TotalOnRateBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TotalInfoLayoutNew extends LinearLayout {

	@BindView(id = R.id.title)
	private TextView titleView;
	@BindView(id = R.id.integer)
	private TextView integerView;
	@BindView(id = R.id.decimal)
	private TextView decimalView;
	@BindView(id = R.id.attendance)
	private TextView attendance;
	@BindView(id = R.id.income_total_txt)
	private TextView total;
	@BindView(id = R.id.vipmember)
	private TextView vipmember;
	@BindView(id = R.id.temporarycard)
	private TextView temporarycard;
	@BindView(id = R.id.barIncome)
	private TextView barIncome;
	@BindView(id = R.id.pay)
	private TextView pay;
	@BindView(id = R.id.noCash)
	private TextView noCash;
	@BindView(id = R.id.layout_online)
	private LinearLayout layout_online;
	@BindView(id = R.id.layout_srzou)
	private LinearLayout layout_srzou;


	public TotalInfoLayoutNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TotalInfoLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TotalInfoLayoutNew(Context context) {
		super(context);
		init();
	}

	private void init() {
		final Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is attached to this view so the binding that follows can find the child ids;
		// the click listeners below use bound fields, so they must come after the binding.
		inflater.inflate(R.layout.layout_totalinfo_new, this, true);
		AnnotateUtil.initBindView(this, this);
		layout_online.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoRateView(context);
			}
		});
		layout_srzou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoMoneyView(context);
			}
		});
	}

	public void gotoMoneyView(Context context) {
		// The application context must be a BossApplication, or the cast fails. A null current
		// user gives an empty list, so details open with null.
		UserBo userBo = (UserBo) ((BossApplication) context
				.getApplicationContext()).getCurrentUser();
		// BarCashBo
		List<BarBo> bars = barsWithAuthority(userBo, AuthorityEnum.AUTHORITY_XJSR);
		// One matching bar opens its income detail with a BarCashBo copied from the bar's id,
		// name, operator and type; several matching bars open the income list instead.
		if (bars.size() == 1) {
			BarBo barBo = bars.get(0);
			BarCashBo groupBarBo = new BarCashBo();

			groupBarBo.barid = barBo.barId;
			groupBarBo.barname = barBo.barName;
			groupBarBo.operator = barBo.operator;
			groupBarBo.type = barBo.type;
			ActivityBuilder.toIncomeDetailsView(context, groupBarBo, null);
		} else if (bars.size() > 1) {
			ActivityBuilder.toIncomeListView(context);
		} else {
			ActivityBuilder.toIncomeDetailsView(context, null, null);
		}
	}

	/**
	 * Same routing as gotoMoneyView, but keyed on AUTHORITY_SJRS and copying into a BarOnRateBo
	 * for the rate screens.
	 */
	public void gotoRateView(Context context) {
		UserBo userBo = (UserBo) ((BossApplication) context
				.getApplicationContext()).getCurrentUser();
		// BarOnRateBo
		List<BarBo> bars = barsWithAuthority(userBo, AuthorityEnum.AUTHORITY_SJRS);
		if (bars.size() == 1) {
			BarBo barBo = bars.get(0);
			BarOnRateBo groupBarBo = new BarOnRateBo();
			groupBarBo.barid = barBo.barId;
			groupBarBo.barname = barBo.barName;
			groupBarBo.operator = barBo.operator;
			groupBarBo.type = barBo.type;
			ActivityBuilder.toRateDetailView(context, groupBarBo, null);
		} else if (bars.size() > 1) {
			ActivityBuilder.toComputerInfoView(context);
		} else {
			ActivityBuilder.toRateDetailView(context, null, null);
		}
	}

	/**
	 * Returns the first bar whose type is neither 0 nor 1, or null when there is none or the list
	 * is empty.
	 */
	public BarBo getBarBo(List<BarBo> barBoList) {
		BarBo barBo = null;
		for (int i = 0; i < barBoList.size(); i++) {
			BarBo candidate = barBoList.get(i);
			if (candidate.type != 0 && candidate.type != 1) {
				barBo = barBoList.get(i);
				break;
			} else {
				continue;
			}
		}
		return barBo;
	}

	/**
	 * A bar counts when its permission string contains authority.to() as a substring. For JBJL,
	 * SJRS and YGZT, bars of type 0 or 1 are left out, while for any other authority every
	 * permitted bar is kept. Example: bars of type 1 and 3 that are both permitted for SJRS give a
	 * list with only the type 3 bar. A null user gives an empty list.
	 */
	public List<BarBo> barsWithAuthority(UserBo userBo, AuthorityEnum authority) {
		List<BarBo> bars = new ArrayList<BarBo>();;
		if (userBo != null) {
			for (int i = 0; i < userBo.getBarBoList().size(); i++) {
				BarBo barBo = 
						userBo.getBarBoList().get(i);
				String currentPermission = authority.to();
				Boolean isHavePermission = barBo.permission
						.contains(currentPermission);
				if (isHavePermission) {
					if (authority == AuthorityEnum.AUTHORITY_JBJL
							|| authority == AuthorityEnum.AUTHORITY_SJRS
							|| authority == AuthorityEnum.AUTHORITY_YGZT) {
						// 坐席界面 员工状态界面 经办经理界面
						// 查找一家店的权限
						if (barBo.type == 0 || barBo.type == 1) {
							continue;
						} else {
							if (isHavePermission) {
								bars.add(barBo);
							} else {
								continue;
							}
						}
					} else {
						bars.add(barBo);
					}
				} else {
					continue;
				}

			}
		}
		return bars;
	}

	public View getOnLineView() {
		return layout_online;
	}
	
	public View getInComeView() {
		return layout_srzou;
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setViewLayoutOnline(boolean visible) {
		layout_online.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setViewlayoutSrzou(boolean visible) {
		layout_srzou.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLineInfo(TotalOnRateBo bean) {
		// Shown as online over total, e.g. 12 online of 40 gives "12/40".
		attendance.setText(bean.getOnline() + "/" + bean.getTotal());
		vipmember.setText(bean.getVip() + "");
		temporarycard.setText(bean.getTmp() + "");
	}

	public void setValue(IndexDataBo bean) {
		DecimalFormat df = new DecimalFormat("0.00");
		float allIncome = 0;
		// The three income parts are summed as a float, e.g. 100.5, 20 and 30 give 150.5, which is
		// passed to ConvertUtils with 1.5f.
		allIncome = bean.getBarIncome() + bean.getNoCash() + bean.getPay();
		total.setText(ConvertUtils.getMoneySpannableStr(allIncome, 1.5f));
	}
}
