/*
 * Shows a swipeable series of full-screen image pages, either a first-run guide or a usage guide,
 * chosen by the integer extra "param_type". onCreate reads the extra and passes it to initView.
 * initView builds the pager adapter with that value, hides the top bar for type 0 or shows a
 * titled bar with a back button for any other type, then attaches the adapter to the ViewPager.
 * The adapter creates one NoviceFragment per page, giving it the page index and the type as
 * arguments, and sizes the pager at 3 pages for type 0 and 4 otherwise.
 */
package com.ralretor.app.boss;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.activity.RalretorFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 新手引导或使用说明界面
 */
public class GuideOrInfomationActivity extends RalretorFragmentActivity{
	
	private NoviceGuidePagerAdapter adapter;
	private RelativeLayout mTopbarLayout;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novice_guide);
		
		// A missing extra defaults to 0, which shows the first-run guide with no top bar.
		int paramType = getIntent().getIntExtra("param_type", 0);
		initView(paramType);
	}

	private void initView(final int paramType) {
		adapter = new NoviceGuidePagerAdapter(getSupportFragmentManager(), paramType);
		
		mTopbarLayout = (RelativeLayout) findViewById(R.id.topbar);
		
		if (paramType == 0) {
			mTopbarLayout.setVisibility(View.GONE);
		} else {
			TextView titleTextView = (TextView) findViewById(R.id.topbar_title);
			titleTextView.setText(R.string.security_use_info);
			
			ImageView backImageView = (ImageView) findViewById(R.id.back_img);
			backImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		mViewPager = (ViewPager) findViewById(R.id.novice_vp);
		mViewPager.setAdapter(adapter);
	}
	
	private class NoviceGuidePagerAdapter extends FragmentStatePagerAdapter{
		@SuppressLint("UseSparseArrays")
    	private Map<Integer, WeakReference<NoviceFragment>> mPageReferenceMap = new HashMap<Integer, WeakReference<NoviceFragment>>();
    	private int type;
    	
		public NoviceGuidePagerAdapter(FragmentManager fm, int type) {
			super(fm);
			this.type = type;
		}

		@Override
		public Fragment getItem(int position) {
			NoviceFragment fragment = new NoviceFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("index", position);
			arguments.putInt("param_type", type);
			fragment.setArguments(arguments);
			
			mPageReferenceMap.put(position, new WeakReference<NoviceFragment>(fragment));
			return fragment;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			
			mPageReferenceMap.remove(position);
		}
		
		@Override
        public int getCount() {
            // Matches the image arrays in NoviceFragment: 3 guide images for type 0 and 4 step
            // images for any other type.
            return type == 0 ? 3 : 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on a data change instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }
    }
}
