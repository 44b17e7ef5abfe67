package com.zenviren.app.ui;

import android.content.Intent;
import android.view.View;

import com.zenviren.app.R;

class SystemMsgAllClickListener implements View.OnClickListener {
	final ActivitySystemMsgList list;

	SystemMsgAllClickListener(ActivitySystemMsgList af) {
		this.list = af;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.list, ActivitySystemMsgList.class);
		intent.putExtra("system", false);
		this.list.startActivity(intent);
		this.list.finish();
		this.list.overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
	}
}
