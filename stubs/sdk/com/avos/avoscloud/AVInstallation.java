// Stand-in for the LeanCloud SDK (push installation): saving generates the installation id locally.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {
	private static final AVInstallation current = new AVInstallation();

	private String installationId;

	public static AVInstallation getCurrentInstallation() {
		return current;
	}

	public String getInstallationId() {
		return installationId;
	}

	/** Generates the id on the first save, then calls back on the calling thread. */
	public void saveInBackground(SaveCallback callback) {
		synchronized (this) {
			if (installationId == null) {
				installationId = UUID.randomUUID().toString().replace("-", "");
			}
		}
		callback.done(null);
	}
}
