/*
 * Shows the push messages stored in the local database for the signed-in phone account as a paged
 * pull-to-refresh list, and marks messages as read. Loading, marking and refresh all go through
 * BossLoadDataAsyncTask. onGetAsyncLoadData does the work for each LoadData what code, and
 * onGetAsyncLoadDataCompleted hands the result back to the list. An intent carrying a nonzero
 * "messageid", whether at creation or through onNewIntent, marks that message read and opens its
 * detail view. Clicking a row sets isStateChange, so that closing by back returns RESULT_OK to the
 * caller.
 */
package com.ralretor.app.boss.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.baidupush.BaiduPushDBManager;
import com.ralretor.app.baidupush.BaiduPushMessageData;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.bo.PageEntity;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.adapter.MessageListAdapter;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.main.MainActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;

import java.util.List;

public class MessageListActivity extends BaseListViewActivity {
	
	/**
	 * Created in initParams. It must exist before any task reaches onGetAsyncLoadData, which
	 * dereferences it for both loading and marking.
	 */
	private BaiduPushDBManager baiduPushDBManager=null;
	/**
	 * Set on the first item click and never cleared. It decides whether back or the back image
	 * returns RESULT_OK.
	 */
	private boolean isStateChange=false;
	
	/**
	 * These codes share the what space with the inherited WHAT_LOAD and must differ from it.
	 * Otherwise the if-else chain in onGetAsyncLoadData would take the load branch first.
	 */
	private static final int WHAT_READ=2;
	private static final int WHAT_DONOTHING=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dealMessage(getIntent());
	}
	
	 @Override
		protected void onNewIntent(Intent intent) {
		 super.onNewIntent(intent);
		 dealMessage(intent);
	 }
	
	 /**
	  * A missing extra reads as 0, which means no message to show. For a real id, the read flag is
	  * written in the background and the detail view opens at once, without waiting for that
	  * write.
	  */
	 private void dealMessage(Intent intent){
		 int messageId= intent.getIntExtra("messageid", 0);
		 
	        if(messageId!=0){
				// The id is sent as a String because the WHAT_READ branch casts loadData.obj to
				// String for updateMessage.
				new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_READ,String.valueOf(messageId)), false, false).execute();
				ActivityBuilder.toMessageDetailView(this, messageId,0);
	        }
	 }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this screen starts the main view whenever MainActivity.isCreated is false.
		if (MainActivity.isCreated == false) {
			ActivityBuilder.toMainView(this);
		}
	}
	
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadData loadData) {
		 List<BaiduPushMessageData> list=null;
		 
		// WHAT_LOAD queries this account's messages. WHAT_READ writes the read flag and returns null.
		// WHAT_DONOTHING only waits one second off the UI thread.
		if(loadData.what == WHAT_LOAD) {
			String account=BossConfigurationFactory.getSetting(this).getPhone();
			list = baiduPushDBManager.queryMessageByUser(account);
		}else if(loadData.what==WHAT_READ) {
			String account=BossConfigurationFactory.getSetting(this).getPhone();
			baiduPushDBManager.updateMessage(account, (String)loadData.obj, 1);
		}else if(loadData.what==WHAT_DONOTHING){
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		// The list stays null for WHAT_READ and WHAT_DONOTHING, and the completion handler ignores
		// those codes.
		return list;
		
	}
	
	@Override
	public void onGetAsyncLoadDataCompleted(LoadData loadData, Object result) {
		if (loadData.what == WHAT_LOAD) {
			// The refresh indicator is stopped for every load, including one that returned null.
			listView.onRefreshComplete();
			if(result!=null)
			{
				List<BaiduPushMessageData> messageList=(List<BaiduPushMessageData>) result;
				// The whole query result is wrapped in a SUCCESS ClientHttpResult holding a
				// PageList, so onLoadPageComplete can fill the adapter the same way as for other
				// paged results.
				listView.onLoadPageComplete(new ClientHttpResult(ResultEnum.SUCCESS,new JsonCreator.PageList(50,messageList)), adapter, 0);
			}
		}else if(loadData.what==WHAT_DONOTHING) {
			listView.onRefreshComplete();
		}

	}
 
	
	@Override
	protected String getTotalInfoTitle() {
		return null;
	}

	@Override
	protected void dealItemClick(Entity entity) {
		isStateChange=true;
		BaiduPushMessageData bo=(BaiduPushMessageData) entity;
		int messageId = 0;
		// getMessageID is a String. A non-numeric id leaves messageId at 0, so no detail view
		// opens, but the row is still marked read below.
		try {
			messageId = Integer.valueOf(bo.getMessageID());
		} catch (NumberFormatException e) {

		}

		if (messageId != 0) {
			ActivityBuilder.toMessageDetailView(this, messageId,0);
		}
		// Only unread rows (0) are written, so clicking a row again sends nothing. The flag is
		// flipped in memory and the adapter refreshed first, so the row changes at once; the
		// database write follows in the background.
		if(bo.isMessageRead==0) {
			bo.isMessageRead=1;
			adapter.notifyDataSetChanged();
			new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_READ,bo.getMessageID()), false, false).execute();
		}
	}

	@Override
	protected RalretorBaseAdapter<?> createAdapter() {
		return new MessageListAdapter(this, null);
	}

	@Override
	protected void loadData(int start, boolean isLoading) {
		// start travels in LoadData, but the WHAT_LOAD branch ignores it and queries every message
		// for the account.
		new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_LOAD, start), isLoading, true).execute();
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_message);
	}

	@Override
	protected void initParams() {
		baiduPushDBManager=new BaiduPushDBManager(this);
		loadMessage();
	}

	@Override
	protected boolean addTotalInfoHeader() {
		return false;
	}
	
	/**
	 * Can be called from any thread. loadData runs on the main thread in both cases: directly when
	 * already there, otherwise posted through runOnUiThread.
	 */
	public void loadMessage(){
		if(Looper.getMainLooper() == Looper.myLooper()){
			loadData(0, false);
		}else{
			this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					loadData(0, false);			
				}
			});
		}
	}
	
	@Override
	public void onLoadNext(PageEntity pageEntity) {
		// Loading the next page restarts from 0, because the query already returns the full list.
		loadData(0, false);
	}
	
	@Override
	public boolean isSupportPage() {
		return true;
	}
	
	@Override
	public void onReloadData() {
		// Pull-to-refresh does not query again. It runs WHAT_DONOTHING, whose completion only
		// stops the refresh indicator after the one-second wait.
		new BossLoadDataAsyncTask(this, this, new LoadData(WHAT_DONOTHING), false, true).execute();
	}
	
	@Override
	public void onClick(View v) {
		// The back image and the back key below behave the same way: RESULT_OK only after a row
		// was clicked, then finish.
		if (v == this.backImg && isShowBackImage()) {
			if(isStateChange) {
				setResult(Activity.RESULT_OK);
			}
			finish();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isStateChange) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			return true;
		}
		// HOME returns false without passing through the base handler.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
