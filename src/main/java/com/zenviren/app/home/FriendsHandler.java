/*
 * Drives FriendsFragment's periodic refresh: message 1 starts a new OnlineFriendsTask.
 */
package com.zenviren.app.home;

import android.os.Handler;
import android.os.Message;

import com.zenviren.app.task.OnlineFriendsTask;

class FriendsHandler extends Handler
{
	final FriendsFragment fragment;

	FriendsHandler(FriendsFragment friendsfragment)
	{
		this.fragment = friendsfragment;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			// Skips when the list is empty or a task is still running; since only onCode 200
			// schedules message 1, a skip ends the cycle.
			if ((this.fragment.adapter.getCount() > 0)
					&& (!this.fragment.loadTask.isRunning()))
			{
				this.fragment.loadTask = new OnlineFriendsTask(
						this.fragment);
				this.fragment.loadTask.execute(new Void[0]);
			}
			break;
		}
	}
}
