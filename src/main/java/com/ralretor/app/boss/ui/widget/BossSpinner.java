/*
 * List picker shown as a dialog with a title. Each BossSpinnerBo becomes a row, with a check image
 * when it is selected. Tapping a row passes that item and the caller's dealId to the listener,
 * then cancels the dialog. The dealId comes back unchanged, so one listener can serve several
 * pickers. Tapping outside also cancels, with no callback.
 */
package com.ralretor.app.boss.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretor.app.activity.RalretorDialog;
import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.BindLayout;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.AndroidUtils;

import java.util.List;

/**
 * boss下拉列表
 */
@BindLayout(layout = R.layout.layout_spinner)
public class BossSpinner extends RalretorDialog implements
		AdapterView.OnItemClickListener {
	@BindView(id = R.id.layout)
	private LinearLayout layout;
	@BindView(id = R.id.spinner_list)
	private ListView listView;
	@BindView(id = R.id.title)
	private TextView titleView;

	private List<BossSpinnerBo> list;
	private BossSpinnerListener listener;
	private String title;
	/**
	 * Not read by this class; it is returned as given in onSpinnerSelected.
	 */
	private int dealId; // 操作id

	/**
	 * Reads straight from the list field, and row ids are just positions.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Context context = getContext();
			// A recycled row is reused as is. The name and the check visibility are set on every
			// bind, so a row never keeps the previous item's state.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.layout_spinner_item, null);
			}
			// 填充数据
			BossSpinnerBo bo = (BossSpinnerBo) getItem(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.title);
			// name is an int, so setText(int) looks it up as a string resource id.
			nameView.setText(bo.name);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.select_img);
			imageView.setVisibility(bo.isSelected ? View.VISIBLE : View.GONE);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	};

	public BossSpinner(Context context, int dealId,
			List<BossSpinnerBo> list, BossSpinnerListener listener, String title) {
		super(context, R.style.baba_dialog);
		this.list = list;
		this.listener = listener;
		this.title = title;
		this.dealId = dealId;
	}

	@Override
	protected void initView() {
		// A null or empty list cancels the dialog at once, before the adapter or the size are set.
		if (list == null || list.size() <= 0) {
			cancel();
			return;
		}
		int screenWidth = AndroidUtils
				.getScreenWidthByContext(getContext());
		// Three quarters of the screen width, for example 810 pixels on a 1080-pixel screen, with
		// wrapped height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleView.setText(title);

		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BossSpinnerBo bo = (BossSpinnerBo) parent.getItemAtPosition(position);
		if (listener != null) {
			listener.onSpinnerSelected(dealId, bo);
		}
		// Cancel runs after the callback, and also when the listener is null.
		cancel();
	}

	public interface BossSpinnerListener {
		void onSpinnerSelected(int dealId, BossSpinnerBo bo);
	}

	/**
	 * One picker row: an id for the caller, a string resource id for the label, and a flag that
	 * shows the check image. The two-argument constructor leaves the row unselected.
	 */
	public static class BossSpinnerBo {
		public int id;
		public int name;
		public boolean isSelected = false;

		public BossSpinnerBo(int id, int name, boolean isSelected) {
			super();
			this.id = id;
			this.name = name;
			this.isSelected = isSelected;
		}

		public BossSpinnerBo(int id, int name) {
			this(id, name, false);
		}
	}
}
