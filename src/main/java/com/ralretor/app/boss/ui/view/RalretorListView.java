/*
 * Pull-to-refresh list widget that turns loader results into adapter contents, an empty-state view
 * and a paging footer. A pull calls onRefresh, which asks the RalretorListViewListener to reload
 * unless CheckRefreshFast.refreshFast() returns true. Reaching the last row calls
 * onLastItemVisible, which marks currentPage as loading and asks the listener for the next page.
 * The caller hands each result back through onLoadDataComplete or onLoadPageComplete, which fill
 * the adapter through modifyData or one of the showX empty states. The status that
 * updatePageEntityStatus keeps on currentPage is the shared state that blocks a second page
 * request while one is pending and sets the footer's text.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.util.CheckRefreshFast;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;

import java.util.ArrayList;
import java.util.List;

public class RalretorListView extends PullToRefreshListView 
		implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
		CheckRefreshFast.CheckRefreshListener {
	
	/**
	 * Callbacks the host supplies; isSupportRefresh and isSupportPage are checked before every
	 * reload or next-page request, so returning false turns that gesture off.
	 */
	public static interface RalretorListViewListener {
		public void onReloadData();
		public boolean isSupportRefresh();
		public void onLoadNext(PageEntity pageEntity);
		public boolean isSupportPage();
	}

	public static interface RalretorListViewDataChangeListener {
		public void onListViewDataChange(List<Entity> items);
	}

	/**
	 * Set only through setAdapter; the single-argument onLoadDataComplete works on this field,
	 * while the other loaders take their adapter as an argument.
	 */
	protected RalretorBaseAdapter<? extends Entity> adapter;
	protected List<Entity> currentItems = new ArrayList<Entity>();
	/**
	 * Final and handed out by getCurrentPage and onLoadNext, so callers see the same object whose
	 * status and last-page state this view checks.
	 */
	private final PageEntity currentPage = new PageEntity();
	/**
	 * Keeps the footer from being added to the ListView more than once, since it is attached
	 * lazily on the first status update.
	 */
	private boolean isAddFooter = false;
	protected BossEmptyView emptyView;
	private ProgressBar footProgressBar;
	private TextView footTitleView;
	
	protected View listViewFootView;
	private RalretorListViewListener listener;
	private RalretorListViewDataChangeListener ralretorListViewDataChangeListener;
	
	/**
	 * Asked on each pull whether to forward it; created once in init with this view as its
	 * listener.
	 */
	private CheckRefreshFast fast;
	
	public RalretorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RalretorListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public RalretorListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}
	
	public RalretorListView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from each constructor. The footer is inflated here but stays hidden and detached until
	 * updatePageEntityStatus first runs, and the page starts READY so a scroll to the end can
	 * request a page.
	 */
	protected void init() {
		
		setOnRefreshListener(this);
		setOnLastItemVisibleListener(this);

		// list
		ListView listView = this.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		// getDimension returns pixels as a float and the cast drops the fraction, e.g. 1.5 px
		// becomes 1.
		listView.setDividerHeight((int)getContext().getResources().getDimension(R.dimen.divier_line_height));
		listView.setFooterDividersEnabled(false);
		listView.setCacheColorHint(getResources().getColor(R.color.transcolor));
		listView.setFadingEdgeLength(0);
		setPadding(0, 0, 0, 0);

		// empty view
		emptyView = new BossEmptyView(getContext());
		// The ListView shows this view in place of rows while the adapter is empty, which is how
		// the showX methods make their state visible.
		listView.setEmptyView(emptyView);

		// load next page view
		listViewFootView = View.inflate(getContext(), R.layout.layout_refresh_list_footer_more, null);
		footProgressBar = (ProgressBar) listViewFootView.findViewById(R.id.footer_progressBar);
		footTitleView = (TextView) listViewFootView.findViewById(R.id.textview);
		listViewFootView.setVisibility(View.GONE);
		
		currentPage.setStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_READY);
		
		if(fast == null){
			fast = new CheckRefreshFast(getContext());
			fast.setCheckRefreshListener(this);
		}
	}
	
	@Override
	public void setAdapter(ListAdapter listAdapter) {
		// Any adapter passed here must be a RalretorBaseAdapter, or the cast throws
		// ClassCastException. The one-argument onLoadDataComplete uses this field.
		adapter = (RalretorBaseAdapter<? extends Entity>) listAdapter;
		super.setAdapter(listAdapter);
	}

	// 判断数据是否为空
	private static boolean isBlank(List<? extends Entity> list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}
	
	// 数据重置
	private void releaseItems() {
		if (currentItems != null)
			currentItems.clear();
		currentItems = null;
	}
	
	// 显示空试图
	public void showNoData(RalretorBaseAdapter<?> adapter) {
		adapter.setList(null);
		adapter.notifyDataSetChanged();
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
		emptyView.showEmptyView();
	}
	
	public void showNoConnect(RalretorBaseAdapter<?> adapter) {
		adapter.setList(null);
		adapter.notifyDataSetChanged();
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_CONNECT);
		emptyView.showEmptyView();
	}
	
	public void showLocationing(RalretorBaseAdapter<?> adapter) {
		adapter.setList(null);
		adapter.notifyDataSetChanged();
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.LOCATIONING);
		emptyView.showEmptyView();
	}
	
	public void showCancel(RalretorBaseAdapter<?> adapter) {
		adapter.setList(null);
		adapter.notifyDataSetChanged();
		emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.CANCEL);
		emptyView.showEmptyView();
	}
	
	/**
	 * Synchronized on this view. On the first call the footer is attached with currentPage as its
	 * data and not selectable, then made visible, and only READY hides it again. FAILUE shows red
	 * failure text, DONE and NONE show a blank footer, and any other status, such as LOADING,
	 * shows the spinner with the refreshing label.
	 */
	public synchronized void updatePageEntityStatus(final PageEntity.PAGE_STATUS pageStatus) {
		currentPage.setStatus(pageStatus);
		if (listViewFootView == null)
			return;
		if(!isAddFooter){
			ListView listView = getRefreshableView();
			listView.addFooterView(listViewFootView, currentPage, false);
			isAddFooter = true;
		}
		listViewFootView.setVisibility(View.VISIBLE);
		switch (pageStatus) {
		case PAGE_LOADSTATUS_READY:
			listViewFootView.setVisibility(View.GONE);
			break;
		case PAGE_LOADSTATUS_FAILUE:
			footProgressBar.setVisibility(View.GONE);
			footTitleView.setText(R.string.refresh_List_loadfailed);
			footTitleView.setTextColor(Color.RED);
			break;
		case PAGE_LOADSTATUS_DONE:
		case PAGE_LOADSTATUS_NONE:
			footProgressBar.setVisibility(View.GONE);
			footTitleView.setText("");
			footTitleView.setTextColor(Color.BLACK);
			break;
		default:
			footProgressBar.setVisibility(View.VISIBLE);
			footTitleView.setText(R.string.pull_to_refresh_refreshing_label);
			footTitleView.setTextColor(Color.BLACK);
			break;
		}
	}

    /**
     * Implements CheckRefreshFast's listener callback by ending the pull-to-refresh indicator.
     */
    @Override
    public void onLoadComplete(){
         this.onRefreshComplete();
    }
	
	// 滑动或已跳转到最后一项
	@Override
	public void onLastItemVisible() {
		if (listener != null && listener.isSupportPage()) {
			final PageEntity.PAGE_STATUS pageStatus = currentPage.getStatus();
			// Only READY or FAILUE may start a load, so a pending LOADING request or a DONE list
			// is not asked again; FAILUE lets a failed page be retried by scrolling to the end
			// once more.
			if ((pageStatus == PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_READY || pageStatus == PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_FAILUE) 
					&& !currentPage.isLastPage()) {
				// The status becomes LOADING before onLoadNext runs, so last-item events that
				// arrive while the request is out fail the check above.
				updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_LOADING);
				listener.onLoadNext(currentPage);
			}
		}

	}
	// 刷新第一页
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// When refreshFast returns true the pull is dropped and no reload is requested.
		if(!fast.refreshFast()){
			if (listener != null && listener.isSupportRefresh()) {
				listener.onReloadData();
			} 
		} 
	}
	
	public void setListener(RalretorListViewListener listener) {
		this.listener = listener;
	}
	
	public PageEntity getCurrentPage() {
		return this.currentPage;
	}
	
	
	public void setRalretorListViewDataChangeListener(
			RalretorListViewDataChangeListener ralretorListViewDataChangeListener) {
		this.ralretorListViewDataChangeListener = ralretorListViewDataChangeListener;
	}
	
	public List<Entity> getCurrentItems() {
		return currentItems;
	}

    /**
     * 刷新第一页数据结果回调,包含完全刷新数据逻辑
     * 刷新适配器数据源
     * @param result 回调结果对象
     * @param adapter 要刷新的数据源
     */
    public void onLoadDataComplete(ClientHttpResult result,RalretorBaseAdapter<?> adapter) {
        // The indicator is closed first, whatever the result. Only a successful result whose bo is
        // a non-empty list replaces the adapter data. A result flagged as no connection shows
        // NO_CONNECT, and a null result or any other outcome shows NO_DATA.
        onRefreshComplete();
        boolean isDataReset = false;
        List<? extends Entity> list = null;
        if (result != null && result.isSuccess()) {
            list = (List<? extends Entity>) result.getBo();
            if(list != null && list.size() > 0){
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                isDataReset = true;
            }
        }
        if(!isDataReset) {
            if (result == null) {
                showNoData(adapter);
            } else if (result.isNoConnect()) {
                showNoConnect(adapter);
            } else {
                showNoData(adapter);
            }
        }
    }

    /**
     * Needs setAdapter to have run first. A non-empty list replaces the adapter's data and null
     * shows NO_DATA, while an empty non-null list leaves the adapter unchanged.
     */
    public void onLoadDataComplete(List<? extends Entity> list) {
        if (list != null && list.size() > 0) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        } else if (list == null) {
            showNoData(adapter);
        }
    }

    /**
     * 加载分页数据结果回调，包含分页状态数据更新逻辑
     * 第一页数据更新适配器数据源
     * 第二页以后数据更新
     * @param result 回调结果对象
     * @param adapter 要刷新的数据源
     * @param pageIndex 更新完成后的页码
     */
    public void onLoadPageComplete(ClientHttpResult result, RalretorBaseAdapter<?> adapter,
                                   int pageIndex) {
        // On the first page every failure ends in an empty state. On later pages a failure only
        // marks the footer FAILUE, so the rows already shown remain.
        onRefreshComplete();
        JsonCreator.PageList pageList;
        if (pageIndex == PageEntity.PAGE_FIRST) {
            if (result == null) {
                showNoData(adapter);
            } else if (result.isNoConnect()) {
                showNoConnect(adapter);
            } else {
                if (result.isSuccess()) {
                    pageList = (JsonCreator.PageList) result.getBo();
                    if (pageList == null) {
                        showNoData(adapter);
                    } else {
                        List<? extends Entity> list = pageList.getList();
                        if (list == null || list.size() == 0)
                            showNoData(adapter);
                        else {
                            // After the first page the status returns to READY; onLastItemVisible
                            // still checks isLastPage before requesting more.
                            modifyData(adapter, pageList, pageIndex);
                            updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_READY);
                        }
                    }
                } else {
                    showNoData(adapter);
                }
            }
        } else {
            if (result != null && result.isSuccess()) {
                pageList = (JsonCreator.PageList) result.getBo();
                if (pageList == null) {
                    updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_FAILUE);
                } else {
                    List<? extends Entity> list = pageList.getList();
                    if (list == null || list.size() == 0)
                        updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_FAILUE);
                    else {
                        modifyData(adapter, pageList, pageIndex);
                        // isLastPage is read only after modifyData has recorded the new page index
                        // and sum. Example: page 3 succeeds and currentPage reports the last page,
                        // so the footer goes blank as DONE and no further loads start; otherwise
                        // READY hides the footer.
                        if (currentPage.isLastPage()) {
                            updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_DONE);
                        } else {
                            updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_READY);
                        }
                    }
                }
            } else {
                updatePageEntityStatus(PageEntity.PAGE_STATUS.PAGE_LOADSTATUS_FAILUE);
            }
        }
    }

    /**
     * The first page replaces the adapter list and later pages append to it. Example: with 10 rows
     * shown, a page 2 that brings 3 items gives 13 rows.
     */
    protected void modifyData(RalretorBaseAdapter<?> adapter, JsonCreator.PageList pageList, int pageIndex) {
        if (pageList == null && pageIndex == PageEntity.PAGE_FIRST)
            showNoData(adapter);
        if (pageList == null)
            return;
        List<? extends Entity> items = pageList.getList();
        if (pageIndex == PageEntity.PAGE_FIRST) {
            if (!isBlank(items)) {
                adapter.setList(items);
                adapter.notifyDataSetChanged();
            } else {
                showNoData(adapter);
            }
        } else {
            if (isBlank(items)) {
                return;
            } else {
            	// Raw List so items of any Entity subtype can be added; the list the adapter
            	// returns is extended in place, or a new ArrayList is used when it is null or
            	// empty.
            	List allItems = adapter.getList();
            	if(isBlank(allItems)){
            		allItems = new ArrayList();
            	}
            	for (Entity it : items) {
                    allItems.add(it);
                }
            	adapter.setList(allItems);
            	adapter.notifyDataSetChanged();
            }
        }
        // Reached whenever pageList is non-null, except for a later page with no items.
        // onLoadPageComplete reads isLastPage after this call, so these values must be set first.
        currentPage.setPageIndex(pageIndex);
        currentPage.setSum(pageList.getSum());
    }
}
