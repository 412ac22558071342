/*
 * A pull-to-refresh expandable list that acts as its own refresh listener. A pull first asks
 * CheckRefreshFast whether it came too soon, and only otherwise asks the outside listener to
 * reload. onLoadDataComplete ends the refresh, puts a successful non-empty result in the adapter
 * and expands every group. The show helpers instead clear the adapter and switch the built-in
 * empty view to a no-data, no-connection or locating state.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.util.CheckRefreshFast;
import com.ralretor.app.http.ClientHttpResult;

import java.util.List;

/**
 * It serves as both the pull-to-refresh callback and the fast-refresh checker's callback, and init
 * registers it as each.
 */
public class RalretorExpandableListView extends PullToRefreshExpandableListView implements PullToRefreshBase.OnRefreshListener<ExpandableListView>, CheckRefreshFast.CheckRefreshListener{
	
	/**快速刷新检测类*/
	private CheckRefreshFast fast;
	/**加载listener*/
	private RalretorListView.RalretorListViewListener listener;  
	/** 空数据提示 */ 
	protected BossEmptyView emptyView;
	private RalretorBaseExpandableListAdapter adapter;
	
	public RalretorExpandableListView(Context context) {
		super(context);
		this.init();
	}

	public RalretorExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	public RalretorExpandableListView(Context context, PullToRefreshBase.Mode mode)
    {
        super(context, mode);
        this.init();
    }
	
	public RalretorExpandableListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style)
    {
        super(context, mode, style);
        this.init();
    }
	
	/**
	 * Called by every constructor. It styles the inner list, adds the empty view and sets up the
	 * fast-refresh checker.
	 */
	protected void init()
	{
		this.setOnRefreshListener(this);
		ExpandableListView listView = getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(getResources().getColor(R.color.transcolor));
		listView.setFadingEdgeLength(0);
		listView.setSelector(R.color.transcolor);
		// Clears the padding on the pull-to-refresh container.
		setPadding(0, 0, 0, 0);
		
		// 创建empty
		emptyView = new BossEmptyView(this.getContext());
		// The list shows this view whenever its adapter has no items.
		listView.setEmptyView(emptyView);
		
		// 创建刷新 
		if (fast == null)
		{
		    // Created once and told to call back into this view.
		    fast = new CheckRefreshFast(this.getContext());
		    fast.setCheckRefreshListener(this);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// 刷新检测 判断是否是快速刷新
        if (!fast.refreshFast())
        {
            // The reload needs a listener that also reports refresh support. Otherwise the pull
            // requests nothing.
            if (listener != null && listener.isSupportRefresh())
            {
                listener.onReloadData();
            }
        }
	}
	
	public void setListener(RalretorListView.RalretorListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadComplete() {
		onRefreshComplete();
	}
	
	
	 public void onLoadDataComplete(ClientHttpResult result,RalretorBaseExpandableListAdapter adapter,ExpandableListView expandableListView)
	 {
		 // The refresh ends first, whatever the result. A failed, null or empty result leaves the
		 // list's current content as it is.
		 this.onRefreshComplete();

		 if(result != null && result.isSuccess())
		 {
			 // Assumes the result's business object is a list of Entity; any other type fails this
			 // cast.
			 List<? extends Entity> list = (List<? extends Entity>)result.getBo();
			 if(list != null && list.size() > 0)
			 {
				 adapter.setList(list);
				 expandableListView.setAdapter(adapter);
				
				 // Expands every group so that all child rows are shown at once.
				 for(int i = 0 ; i < adapter.getGroupCount(); i++)
				 {
					 expandableListView.expandGroup(i);
				 }
			 }
		 }
	 }
	 
	 public void showNoData(RalretorBaseExpandableListAdapter adapter)
	 {
		 // Emptying the adapter and notifying lets the list fall back to its empty view, which
		 // then shows the chosen state.
		 adapter.setList(null);
		 adapter.notifyDataSetChanged();
		 this.emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_DATA);
		 this.emptyView.showEmptyView();
	 }
	 
	 public void showNoConnect(RalretorBaseExpandableListAdapter adapter)
	 {
		 adapter.setList(null);
		 adapter.notifyDataSetChanged();
		 this.emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.NO_CONNECT);
		 this.emptyView.showEmptyView();
	 }
	 
	 public void showLocationing(RalretorBaseExpandableListAdapter adapter)
	 {
		 adapter.setList(null);
		 adapter.notifyDataSetChanged();
		 this.emptyView.changeEmptyType(BossEmptyView.EMPTY_TYPE.LOCATIONING);
		 this.emptyView.showEmptyView();
	 }
}
