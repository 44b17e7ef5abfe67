/*
 * Reports the current user as online to the status service every 120 seconds while running,
 * skipping each report until BaseApplication.isNewVersionChecked is set. Nothing is delivered
 * back; the reply code is parsed and dropped.
 */
package com.zenviren.app.task;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.TimeoutValues;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

public class OnlineStatusTask extends AsyncTask {
	private boolean running;

	public OnlineStatusTask() {
		super();
		running = true;
	}

	@SuppressWarnings("unchecked")
	protected Void pollOnline(Void... params) {
		String json, url, response, userInfo;
		int delay;
		delay = 120000; // 120秒

		int[] paramInts;
		String[] paramNames;

		// The first report goes out at once, before the first sleep.
		while (running) {
			if (BaseApplication.isNewVersionChecked) {
				userInfo = ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId());
				paramNames = new String[]{"status"};
				paramInts = new int[]{1};
				json = ApiJsonCodec.buildMixedRequest(userInfo, paramNames, paramInts, null, null);
				url = "https://status.service.example/api/user/status/online";
				response = HttpUtils.request(json, url, TimeoutValues.TIMEOUT_60S);
				ApiJsonCodec.parseCode(response);
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * stop onlinestatustask
	 */
	public void stop() {
		// The loop sees the change only after its current sleep, so stopping may take up to 120
		// seconds.
		running = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return pollOnline((Void[])params);
	}
}
