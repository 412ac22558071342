/*
 * Lists the bars bound to the user. It supports pull-to-refresh but not paging. A top-bar image
 * opens the bind screen, and each row can be unbound after a confirmation. Loading (WHAT_LOAD) and
 * unbinding (WHAT_UNBIND) both run through BossLoadDataAsyncTask with this activity as the
 * listener. A successful response carries a PermissionBarBo whose bars replace the list and are
 * pushed into the application with changeBindBar. onBindBarChange closes the screen once the user
 * has no bars left.
 */
package com.ralretor.app.boss.ui.user;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.BindBarAdapter;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.iface.UnBindBarListener;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.view.RalretorListView;
import com.ralretor.app.boss.ui.widget.BossConfirmDialog;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;
import com.ralretor.app.utils.MessageUtils;

import java.util.List;

/**
 * 绑定的门店列表显示页面
 *
 */
public class BindBarListActivity extends BaseSimpleTopbarActivity implements RalretorListView.RalretorListViewListener, AsyncLoadDataListener, UnBindBarListener , ListenerCenter.OnBindBarChangeListener {

	/**
	 * Request codes that tell the two calls apart in the shared callbacks.
	 */
	private static final int WHAT_LOAD = 1;
	private static final int WHAT_UNBIND = 2;
	
	@BindView( id = R.id.my_listview)
	private RalretorListView ralretorListView;
	
	/**
	 * Created with no data. Rows arrive through onLoadDataComplete after each successful response.
	 */
	private BindBarAdapter adapter;
	
	@BindView( id = R.id.menu_img , click = true)
	private ImageView bindImage;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bindbar_list;
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_mybindbar);
	}

	@Override
	protected void initView() {
		// The shared top-bar menu image is shown here and used as the "bind a bar" button.
		bindImage.setVisibility(View.VISIBLE);
		bindImage.setImageResource(R.drawable.icon_buind);
		ralretorListView.setListener(this);
		ralretorListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.divider_line)));
		ralretorListView.getRefreshableView().setDividerHeight(1);
		adapter = new BindBarAdapter(this , null ,this);
		ralretorListView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The first load shows the waiting indicator. Pull-to-refresh loads pass false instead.
		loadData( PageEntity.PAGE_FIRST , true);
	}

	/**
	 * load barbo list
	 * @param pageIndex
	 */
	private void loadData( int pageIndex , boolean isShowWating)
	{
		// The page index goes into LoadData, but the load callback does not read it, and paging is
		// off, so only the first page is ever requested.
		BossLoadDataAsyncTask task = new BossLoadDataAsyncTask( this , this , new LoadData(WHAT_LOAD,pageIndex) , isShowWating, true);
		task.execute();
	}

	@Override
	protected void initParams() {
		if( this.userBo == null )
		{
			this.finish();
		}
	}

	@Override
	public boolean isSupportRefresh() {
		return true;
	}

	@Override
	public void onReloadData() {
		loadData( PageEntity.PAGE_FIRST , false);
	}

	@Override
	public void onLoadNext(PageEntity pageEntity) {
	}

	@Override
	public boolean isSupportPage() {
		return false;
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,LoadData data) {
		Object object = null;
		if( data.what == WHAT_LOAD )
		{
			object = UserBus.bindBarList(this);
		}
		else if( data.what == WHAT_UNBIND )
		{
			// data.obj is the BarBo captured in onUnBindBar. Its barId and operator identify the
			// binding to remove.
			object = UserBus.unBindBar(this, ((BarBo)data.obj).barId , ((BarBo)data.obj).operator );
		}
		return object;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData data, Object resultData) {
		if( data.what == WHAT_LOAD )
		{
			// The refresh indicator is stopped before the result is checked, so it also ends on
			// failure.
			ralretorListView.onRefreshComplete();
			if( ClientHttpResult.isSuccess( ((ClientHttpResult)resultData) ) )
			{
				PermissionBarBo permissionBarBo = (PermissionBarBo)((ClientHttpResult)resultData).getBo();
				if( permissionBarBo != null )
				{
					// The returned bars replace the list contents and also update the
					// application-wide binding state.
					List<BarBo> list = permissionBarBo.bars;
					ralretorListView.onLoadDataComplete(list);
					((BossApplication)getApplication()).changeBindBar(list , permissionBarBo.permission, true);
				}
			}
		}
		else if( data.what == WHAT_UNBIND )
		{
			ralretorListView.onRefreshComplete();
			if( ClientHttpResult.isSuccess( ((ClientHttpResult)resultData) ) )
			{
				PermissionBarBo permissionBarBo = (PermissionBarBo)((ClientHttpResult)resultData).getBo();
				if( permissionBarBo != null )
				{
					// The success toast appears only when the response carries a PermissionBarBo.
					MessageUtils.showToast(this, R.string.unbindbar_success_hint);
					List<BarBo> list = permissionBarBo.bars;
					ralretorListView.onLoadDataComplete(list);
					((BossApplication)getApplication()).changeBindBar(list , permissionBarBo.permission, true);
				}
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		// The back image is handled here instead of in the superclass. It closes the screen only
		// when isShowBackImage allows it.
		if( v == bindImage )
		{
			ActivityBuilder.toBindBar(this);
		}
		else if( v == backImg )
		{
			if( this.isShowBackImage() )
			{
				finish();
			}
		}
	}

	@Override
	public void onUnBindBar( final BarBo barBo ) {
		if( barBo != null )
		{	
			int id = R.string.unbindbar_hint;
			// Types 0 and 1 get the chain-bar confirmation text, and every other type gets the
			// plain text. For example, a bar of type 2 shows R.string.unbindbar_hint.
			if( barBo.type == 0 || barBo.type == 1 )
			{
				id = R.string.unbindchainbar_hint;
			}
			BossConfirmDialog confirmDialog = new BossConfirmDialog( this , null , getString( id ) , getString(R.string.sure) ,  getString( R.string.cancel), new BossConfirmDialog.BossConfirmDialogListener(){

				@Override
				public void onSureClick() {
					// The unbind request is sent only after the user confirms. Cancelling does
					// nothing.
					BossLoadDataAsyncTask task = new BossLoadDataAsyncTask( BindBarListActivity.this , BindBarListActivity.this , new LoadData(WHAT_UNBIND,barBo) , true, true);
					task.execute();
				}

				@Override
				public void onCancelClick() {
					
				}
				
			});
			confirmDialog.show();
		}
	}

	@Override
	public void onBindBarChange() {
		// Closes the screen when there is no user or the user's bar list is empty, for example
		// after the last bar was unbound.
		if( userBo == null || userBo.getBarBoList().size() == 0 )
		{
			finish();
		}
	}
}
