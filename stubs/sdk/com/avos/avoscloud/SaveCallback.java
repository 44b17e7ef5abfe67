// Stand-in for the LeanCloud SDK: result callback of a save; e is null on success.
package com.avos.avoscloud;

public abstract class SaveCallback {
	public abstract void done(AVException e);
}
