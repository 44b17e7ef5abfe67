package com.zenviren.app.home;

import android.os.Handler;
import android.os.Message;

import com.zenviren.app.ui.ActivityZenviRenMain;

class MyWordsHandler extends Handler {
	final MyWordsFragment fragment;

	MyWordsHandler(MyWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 1 is handled; the host must be ActivityZenviRenMain and still attached when
		// it arrives.
		switch (msg.what) {
		case 1: {
			((ActivityZenviRenMain) fragment.getActivity()).showFriendTab();
			break;
		}
		}
	}

}
