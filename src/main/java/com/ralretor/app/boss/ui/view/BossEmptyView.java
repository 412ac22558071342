/*
 * A placeholder for empty lists that pairs an image with a hint text for each EMPTY_TYPE. It
 * starts hidden. changeEmptyType sets the content for a type and shows the text, plus the image
 * when its resource is nonzero. showEmptyView and hideEmptyView only toggle visibility and leave
 * the content unchanged.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;

public class BossEmptyView extends RelativeLayout{
	/**
	 * Public defaults that are used for NO_DATA and for any type without its own image or text; an
	 * image id of 0 hides the image.
	 */
	public int imgResId = R.drawable.emptyview_no_data;
	public int textResId = R.string.empty_hint_no_data;
	
	private EMPTY_TYPE type;
	
	private TextView emptyText;
	private ImageView emptyImage;
	
	public static enum EMPTY_TYPE{
		NO_CONNECT,
		NO_DATA,
		LOCATIONING,
		CHECK_AUTHORITY,
		CANCEL
	}

	public BossEmptyView(Context context) {
		super(context);
		init();
	}

	public BossEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BossEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_listviewempty, this, true);
		
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyImage = (ImageView) findViewById(R.id.empty_img);
		// INVISIBLE keeps the placeholder's space in the layout while it is hidden.
		hideEmptyView();
	}
	
	public void hideEmptyView(){
		emptyText.setVisibility(View.INVISIBLE);
		emptyImage.setVisibility(View.INVISIBLE);
	}
	
	public void showEmptyView(){
		emptyText.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.VISIBLE);
	}

	public void changeEmptyType(EMPTY_TYPE type){
		this.type = type;
		changeUI();
	}
	
	private void changeUI(){
		int imgResId = this.imgResId;
		int textResId = this.textResId;
		
		// A null type throws NullPointerException here.
		switch (type) {
		case NO_CONNECT:
			imgResId = R.drawable.emptyview_no_connect;
			textResId = R.string.empty_hint_no_connect;
			break;
		case LOCATIONING:
			imgResId = R.drawable.emptyview_location;
			textResId = R.string.empty_hint_location;
			break;
		case CHECK_AUTHORITY:
			imgResId = R.drawable.emptyview_no_data;
			textResId = R.string.empty_hint_check_authority;
			break;
		// CANCEL changes only the text and keeps the default image id.
		case CANCEL:
			textResId = R.string.empty_hint_cancel;
			break;
		default:
			break;
		}
		emptyText.setText(textResId);
		emptyText.setVisibility(View.VISIBLE);
		// A zero image id hides the image instead of setting an empty resource.
		if(imgResId == 0){
			emptyImage.setVisibility(View.INVISIBLE);
		}else{
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(imgResId);
		}
	}
	
}
