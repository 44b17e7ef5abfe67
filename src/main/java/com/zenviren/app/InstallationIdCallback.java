/*
 * Receives the result of the background installation save. On success it copies the current
 * installation id into BaseApplication.installationId and logs it. On failure it only prints the
 * stack trace, so installationId stays null.
 */
package com.zenviren.app;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.SaveCallback;

class InstallationIdCallback extends SaveCallback {
		final BaseApplication application;
		
		InstallationIdCallback(BaseApplication application) {
			this.application = application;
		}
		
		@Override
		public void done(AVException e) {
			if (e == null) {
				BaseApplication.installationId=
						AVInstallation.getCurrentInstallation().getInstallationId();
				LogUtil.log.d("installationId",BaseApplication.installationId);
			} else {
				e.printStackTrace();
			}
		}
}
