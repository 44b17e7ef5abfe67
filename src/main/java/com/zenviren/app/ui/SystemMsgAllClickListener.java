/*
 * Restarts the system message list with the "system" extra set to false and finishes the current
 * instance. It applies the alpha_from_back and alpha_to_back animations, so the list is replaced
 * rather than stacked.
 */
package com.zenviren.app.ui;

import android.content.Intent;
import android.view.View;

import com.zenviren.app.R;

class SystemMsgAllClickListener implements View.OnClickListener {
	final ActivitySystemMsgList activity;

	SystemMsgAllClickListener(ActivitySystemMsgList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, ActivitySystemMsgList.class);
		intent.putExtra("system", false);
		this.activity.startActivity(intent);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}
}
