package com.zenviren.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenviren.app.beans.ApiResult;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.ui.ActivitySystemMsgItem;

/**
 * Updates the stored and the shown state of one system message, then opens its detail screen.
 */
class SystemMsgClickListener implements View.OnClickListener {

	final SystemMsgAdapter adapter;
	private final ApiResult apiResult;
	
	SystemMsgClickListener(SystemMsgAdapter adapter, ApiResult msg) {
		this.adapter = adapter;
		this.apiResult = msg;
	}

	@Override
	public void onClick(View v) {

		LocalStore localStore = new LocalStore(adapter.context);

		// markSysMsgRead runs only when isHasMore is false.
		if(!apiResult.isHasMore()) {
			localStore.markSysMsgRead(apiResult.getCode());
		}

		if(apiResult.isSuccess()) {
			localStore.markSysMsgNotRed(apiResult.getCode());
			// the shown row loses its dot at once
			apiResult.setSuccess(false);
			adapter.notifyDataSetChanged();
		}

		
		Intent intent = new Intent(adapter.context, ActivitySystemMsgItem.class);
		Bundle bundle = new Bundle();
		// Passed under the key "sms"; putSerializable requires ApiResult to be Serializable.
		bundle.putSerializable("sms", apiResult);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
	
	

}
