/*
 * Lists stored push messages. Each row shows the title, the content and the receive time, and
 * shows a sign view only while isMessageRead is 0.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.baidupush.BaiduPushMessageData;
import com.ralretor.app.boss.R;

import java.util.List;

/**
 * 本机保存的推送消息列表; 未读(isMessageRead==0)的行显示未读标记.
 */
public class MessageListAdapter extends RalretorBaseAdapter<BaiduPushMessageData> {

	public MessageListAdapter(Context context, List<BaiduPushMessageData> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. A recycled row is refilled
		// below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_message_item, null);
		}
		BaiduPushMessageData bo = (BaiduPushMessageData) getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bo.messageTitle);
		((TextView) convertView.findViewById(R.id.content)).setText(bo.messageContent);
		((TextView) convertView.findViewById(R.id.timestamp)).setText(bo.messageReceiveTime);
		// Visibility is set on every call, so a recycled row never keeps the previous message's
		// mark. INVISIBLE keeps the space, so the row layout does not shift.
		convertView.findViewById(R.id.sign).setVisibility(bo.isMessageRead == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
