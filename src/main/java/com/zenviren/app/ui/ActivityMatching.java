package com.zenviren.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.ItemUpdateCallback;
import com.zenviren.app.callback.MatchResultCallback;
import com.zenviren.app.chat.ChatActivity;
import com.zenviren.app.database.LocalStore;
import com.zenviren.app.task.MatchingDeactivateTask;
import com.zenviren.app.task.MatchingTask;
import com.zenviren.app.views.FindDialog;
import com.zenviren.app.views.StarBackgroundView;

/**
 * 寻找有缘人: the globe turns (MatchingTickHandler) while MatchingTask looks for a partner for the
 * words in the extra "words". A match turns the globe on to the partner (MatchingThread), then
 * FindDialog shows the partner's words; when both want to talk ChatActivity opens.
 */
public class ActivityMatching extends Activity implements MatchResultCallback,
		ItemUpdateCallback, View.OnClickListener {

	boolean exiting = false;
	boolean matchFound = false;
	boolean stopped = false;
	int rotation = 0;
	int angleOffset = 0;
	int stepCount = 0;
	ImageView targetWave;
	@SuppressLint("HandlerLeak")
	Handler animHandler = new MatchingHandler(this);
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new MatchingTickHandler(this);

	private ImageView globeImage;
	private ImageView[] stars;
	private Topic words;
	private Topic partner;
	private MatchingTask matchingTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matching);
		words = (Topic) getIntent().getExtras().getSerializable("words");

		((RelativeLayout) findViewById(R.id.bg)).addView(new StarBackgroundView(this));
		globeImage = (ImageView) findViewById(R.id.iv1);
		targetWave = (ImageView) findViewById(R.id.iv);
		targetWave.setVisibility(View.INVISIBLE);
		stars = new ImageView[] { (ImageView) findViewById(R.id.star1),
				(ImageView) findViewById(R.id.star2),
				(ImageView) findViewById(R.id.star3) };
		findViewById(R.id.exit_find).setOnClickListener(this);

		startSearch();
	}

	/**
	 * 开始（或重新开始）寻找: the globe turns from where it stands and a new MatchingTask runs on
	 * the pool, so it does not hold up the app's other tasks while it polls.
	 */
	private void startSearch() {
		stopped = false;
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.sendMessage(uiHandler.obtainMessage(133, rotation, rotation + 1));
		matchingTask = new MatchingTask(this);
		matchingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Topic[] { words });
	}

	private void stopSearch() {
		exiting = true;
		stopped = true;
		uiHandler.removeCallbacksAndMessages(null);
		matchingTask.cancel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exit_find) {
			onBackPressed();
		}
	}

	/**
	 * 退出寻找: the search is deactivated on the server and the screen closes.
	 */
	@Override
	public void onBackPressed() {
		stopSearch();
		new MatchingDeactivateTask().execute(BaseApplication.currentUser);
		finish();
	}

	@Override
	public void onMatchResult(Topic matchResult) {
		if (exiting || matchResult == null) {
			return;
		}
		switch (matchResult.getSortOrder()) {
		case 1002:
			onItemUpdated(1002, null);
			break;
		case 3002:
		case 3004:
			partner = matchResult;
			// the match id goes with my words into the dialog's confirm and status requests
			words.setType(matchResult.getType());
			// the partner wrote the words the dialog shows, so a report goes to the partner
			partner.setForumId(matchResult.getViewCount());
			matchFound = true;
			angleOffset = 20;
			new MatchingThread(this).start();
			break;
		default:
			break;
		}
	}

	void rotateRadar(int from, int to, int duration, boolean found) {
		RotateAnimation turn = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(duration);
		turn.setInterpolator(new LinearInterpolator());
		turn.setFillAfter(true);
		globeImage.startAnimation(turn);
	}

	void animateStars() {
		for (int i = 0; i < stars.length; i++) {
			AlphaAnimation twinkle = new AlphaAnimation(1.0f, 0.2f);
			twinkle.setDuration(500);
			twinkle.setStartOffset(i * 300);
			twinkle.setRepeatMode(Animation.REVERSE);
			twinkle.setRepeatCount(1);
			stars[i].startAnimation(twinkle);
		}
	}

	/**
	 * The globe has turned the partner into view: the wave ring pulses there until the dialog
	 * shows.
	 */
	void onMatchAnimationEnd(int startOffset) {
		// the globe stays where MatchingThread turned it
		rotation += angleOffset;
		targetWave.setVisibility(View.VISIBLE);
		ScaleAnimation wave = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		wave.setDuration(1000);
		wave.setStartOffset(startOffset);
		wave.setRepeatCount(Animation.INFINITE);
		targetWave.startAnimation(wave);
	}

	void showMatchDialog() {
		FindDialog dialog = new FindDialog(this, this);
		dialog.bindSomeone(partner, words);
		dialog.show();
	}

	/**
	 * From FindDialog: 1 both want to talk (article = the partner), 2 search again (换一个 or the
	 * countdown ran out), 1002 the session is gone.
	 */
	@Override
	public void onItemUpdated(int action, Article item) {
		switch (action) {
		case 1:
			stopSearch();
			new LocalStore(this).insertFriend("tbl_session", item);
			BaseApplication.friendTab = 0;
			Intent intent = new Intent(this, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("friend", item);
			intent.putExtras(bundle);
			// the chat's result goes to whoever started the search (the main screen, request 101)
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
			break;
		case 2:
			animHandler.sendEmptyMessage(-3);
			startSearch();
			break;
		case 1002:
			stopSearch();
			BaseApplication.forceLogout(this);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		stopSearch();
		super.onDestroy();
	}
}
