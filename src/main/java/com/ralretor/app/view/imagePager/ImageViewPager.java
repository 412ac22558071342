/*
 * Shows a list of images in a ViewPager that wraps around, with a GuideView indicator over the
 * bottom edge and optional timed auto-advance. changeSource stores the list and sets the adapter's
 * page count, adding one extra page at each end when there are two or more images. The page-change
 * listener jumps from those end pages back to the matching real page and keeps the indicator in
 * step. startAutoPlay runs a background thread that posts the next position to the handler every
 * eight seconds, and the handler moves the pager. Clicking a page passes the ImageCellBo stored in
 * its tag to the registered listener.
 */
package com.ralretor.app.view.imagePager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralretor.app.R;
import com.ralretor.app.exception.RalretorException;
import com.ralretor.app.utils.ImageLoaderUtils;

import java.util.List;

public class ImageViewPager extends RelativeLayout implements View.OnClickListener {

	/**
	 * Number of ImageView slots; instantiateItem and destroyItem map a page position to a slot by
	 * position modulo this value.
	 */
	private static final int DEFAULT_VIEWPAGERITEM_NUM = 4;
	private static final int PLAY_SPACE = 8 * 1000;
	private static final int WHAT_CHANGE_ITEM = 1;
	private final ImageView[] viewList = new ImageView[DEFAULT_VIEWPAGERITEM_NUM];
	private ViewPager viewPager;
	private GuideView guideView;
	/**
	 * Adapter page count: 0 or 1 when there are that many images, otherwise the image count plus 2
	 * for the wrap-around pages.
	 */
	private int size;
	private List<ImageCellBo> imageBoes;
	/**
	 * Last selected page; the play thread also reads and advances it.
	 */
	private int currentPosition = 0;
	private Thread playThread;
	private boolean isPlay = false;
	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that
	 * constructed this view, and the play thread never touches views itself. Position 0 is set
	 * without animation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_CHANGE_ITEM) {
				int position = (Integer) msg.obj;
				viewPager.setCurrentItem(position, position == 0 ? false : true);
			}
			super.handleMessage(msg);
		}
	};

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int destroyItemIndex = (position % DEFAULT_VIEWPAGERITEM_NUM);
			if (0 <= destroyItemIndex && destroyItemIndex < viewList.length) {
				container.removeView((View) object);
			} else {
				StringBuffer message = new StringBuffer("destroyItem is error:").append("position=").append(position).append(";count=")
						.append(getCount());
				throw new RuntimeException(message.toString());
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so a new list
			// from changeSource is shown in full.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = (position % DEFAULT_VIEWPAGERITEM_NUM);
			if (0 <= index && index < viewList.length) {
				ImageView imageCell = viewList[index];
				if (imageCell == null) {
					imageCell = createImagePagerCell(container.getContext());
				}
				// Clears the previous picture so it is not visible while the new URL loads.
				imageCell.setImageBitmap(null);
				imageCell.setImageResource(0);
				/* 确定原始图片的位置 */
				int boIndex = 0;
				// Maps page position to list index. With 3 images size is 5, and positions 0 to 4
				// show indexes 2, 0, 1, 2, 0: the first page repeats the last image and the last
				// page repeats the first.
				if (size == 1 || size == 0) {
					boIndex = 0;
					/* 最左边展示是原始集合最后一个元素 */
				} else if (position == 0) {
					boIndex = size - 2 - 1;
					/* 最右边展示是原始集合第一个元素 */
				} else if (position == size - 1) {
					boIndex = 0;
				} else {
					/* 其余可得 */
					boIndex = position - 1;
				}
				ImageCellBo imageBo = imageBoes.get(boIndex);
				// The tag carries the data object through to onClick.
				imageCell.setTag(imageBo);
				ImageLoaderUtils.createImageLoader(getContext()).displayImage(imageBo.getSourceUrl(), imageCell, ImageLoaderUtils.OPTIONS);
				container.addView(imageCell);
				return imageCell;
			} else {
				StringBuffer message = new StringBuffer("instantiateItem is error:").append("index=").append(index).append(";position=")
						.append(position).append(";count=").append(getCount());
				throw new RalretorException(message.toString());
			}
		}
	};

	public ImageViewPager(Context context) {
		super(context);
		init(null, 0);
	}

	public ImageViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		final Context context = getContext();
		/* 引导样式设置 */
		int guideNormalColor = Color.WHITE;
		int guideSelectColor = Color.BLACK;
		int guideRadius = 5;
		if (attrs != null) {
			// Attributes override the white, black and 5 defaults; getDimension returns pixels,
			// truncated to int for the radius.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPager, defStyle, 0);
			guideNormalColor = typedArray.getColor(R.styleable.ImageViewPager_guide_color_normal, guideNormalColor);
			guideSelectColor = typedArray.getColor(R.styleable.ImageViewPager_guide_color_selected, guideSelectColor);
			guideRadius = (int) typedArray.getDimension(R.styleable.ImageViewPager_guide_width, guideRadius);

			typedArray.recycle();
		}
		/* 添加ViewPager */
		viewPager = new ViewPager(context);
		this.addView(viewPager);

		/* 设置ViewPager的属性 */
		RelativeLayout.LayoutParams viewPagerLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		viewPagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		viewPagerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (size != 0 && size != 1) {
					ImageViewPager.this.currentPosition = position;
					// Indicator indexes run one behind page positions because of the leading extra
					// page.
					guideView.changeViewStatus(imageBoes.size(), position - 1);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (size != 0 && size != 1) {
					/* 滑到两端的附加页时跳回对应的真实页 */
					if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
						// Acts only once scrolling has fully settled on an end page. With 3
						// images, landing on page 0 jumps to page 3 and landing on page 4 jumps to
						// page 1, with no animation.
						viewPager.setCurrentItem(size - 2, false);
					} else if (position == size - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setAdapter(pagerAdapter);

		/* 创建guideView */
		guideView = new GuideView(context);
		guideView.setColors(guideNormalColor, guideSelectColor);
		guideView.setRadius(guideRadius);
		this.addView(guideView);
		/* 设置guideView属性 */
		RelativeLayout.LayoutParams guideViewLayoutParams = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
		guideViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		guideViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		guideViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		guideViewLayoutParams.addRule(CENTER_HORIZONTAL);
		guideViewLayoutParams.bottomMargin = 2;
	}

	/**
	 * 更换数据源
	 * 
	 * @param imageBoes
	 */
	public void changeSource(List<ImageCellBo> imageBoes) {
		this.imageBoes = imageBoes;
		if (this.imageBoes != null) {
		}
		// Must be set before notifyDataSetChanged, because getCount returns it.
		size = imageBoes == null ? 0 : imageBoes.size();
		/* 长度为0或者1的时候，不进行扩展操作 */
		size = (size == 0 || size == 1) ? size : size + 2;
		pagerAdapter.notifyDataSetChanged();
		if (imageBoes != null) {
			/* 当数量为0或者1的时候，不额外添加子项 */
			if (size == 0 || size == 1) {
				viewPager.setCurrentItem(0, false);
			} else {
				// With two or more images, page 1 is the first real image and page 0 is the
				// padding copy.
				viewPager.setCurrentItem(1, false);
			}
			guideView.changeViewStatus(imageBoes.size(), 0);
		}
	}

	private ImageView createImagePagerCell(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams imageViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(imageViewLayoutParams);
		// Every cell reports its clicks to this view's onClick.
		imageView.setOnClickListener(this);
		return imageView;
	}

	/* 事件回调 */
	private ImageViewPagerListener listener;

	public void setImageViewPagerListener(ImageViewPagerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The cast relies on the pager cells being the only views given this listener.
		ImageView imageView = (ImageView) v;
		ImageCellBo imageBo = (ImageCellBo) imageView.getTag();
		if (listener != null) {
			listener.onImageCellClick(imageBo);
		}
	}

	public interface ImageViewPagerListener {
		public void onImageCellClick(ImageCellBo imageBo);
	}

	/**
	 * Synchronized together with the isPlay check so that two calls cannot start two threads. It
	 * does nothing until changeSource has supplied two or more images.
	 */
	public synchronized void startAutoPlay() {
		/* 尝试开启线程 */
		if (!isPlay && size != 0 && size != 1) {
			isPlay = true;
			playThread = new Thread(new PlayThread());
			playThread.start();
		}
	}

	public void stopAutoPlay() {
		/* 尝试关闭播放线程 */
		isPlay = false;
		// isPlay is cleared first because catching InterruptedException during the sleep clears
		// the thread's interrupted flag, so the loop stops on isPlay.
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
		}
	}

	private class PlayThread implements Runnable {
		@Override
		public void run() {
			// Each pass sleeps and then rechecks isPlay and the interrupt flag before advancing,
			// so a stop during the sleep ends the loop without one more move.
			while (true && isPlay && !Thread.interrupted()) {
				try {
					Thread.sleep(PLAY_SPACE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isPlay && !Thread.interrupted()) {
					if (imageBoes != null) {
						currentPosition += 1;
						/* 重置播放index位置 */
						currentPosition = (currentPosition >= size - 1) ? 1 : currentPosition;
						// Wraps before the trailing padding page. With 3 images (size 5),
						// positions cycle 2, 3, 1, 2, so auto-play never lands on a padding page
						// and scrolls back from 3 to 1 with animation.
						Message msg = new Message();
						msg.what = WHAT_CHANGE_ITEM;
						msg.obj = currentPosition;
						handler.sendMessage(msg);
					}
				} else {
					break;
				}
			}
		}
	}
}
