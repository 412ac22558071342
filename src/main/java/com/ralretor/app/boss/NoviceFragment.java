/*
 * Renders one guide page. onCreate reads the page index and type from the fragment arguments.
 * onCreateView then picks that index's image from the 3-image array for type 0 or from the 4-image
 * array for any other type. For type 0 the start button shows only on the last page; it opens the
 * login screen and finishes the hosting activity. For other types the button is hidden.
 */
package com.ralretor.app.boss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class NoviceFragment extends Fragment{
	private int currentIndex;
	private ImageView guideImageView;
	private Button startBtn;
	
	private int[] resIds = {R.drawable.guide01, R.drawable.guide02, R.drawable.guide03};
	private int[] stepResIds = {R.drawable.step01, R.drawable.step02, R.drawable.step03, R.drawable.step04};
	private int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentIndex = getArguments().getInt("index");
		type = getArguments().getInt("param_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sourceView = inflater.inflate(R.layout.layout_novice_guide, container, false);
		
		guideImageView = (ImageView) sourceView.findViewById(R.id.guide_imageview);

		// The button is looked up and given its listener or hidden only while the field is still
		// null, that is, on the first view creation for this fragment instance.
		if (startBtn == null) {
			startBtn = (Button) sourceView.findViewById(R.id.start_btn);
			
			if (type == 0) {
				startBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityBuilder.toLoginView(getActivity());
						((GuideOrInfomationActivity) getActivity()).finish();
					}
				});
			} else {
				startBtn.setVisibility(View.GONE);
			}
		}

		// An out-of-range index leaves the image unset; for example, index 3 with type 0 is past
		// the 3 entries and is skipped.
		if(currentIndex >= 0 && currentIndex < (type == 0 ? resIds.length : stepResIds.length)){
			guideImageView.setImageResource(type == 0 ? resIds[currentIndex] : stepResIds[currentIndex]);
		}
		
		if (type == 0) {
			if (startBtn != null) {
				// With 3 guide images, only index 2 shows the button.
				if(currentIndex != resIds.length - 1) {
					startBtn.setVisibility(View.GONE);
				} else {
					startBtn.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return sourceView;
	}
}
