/*
 * A full-width dialog pinned to the bottom of the screen that shows one matched person's topic and
 * actions, fades itself in and out, and runs a matching status task while open. Build it with the
 * ItemUpdateCallback constructor, call bindSomeone, then show. show fades in through FadeHandler
 * and runs MatchingStatusTask on the executor with currentTopic. Status codes come back through
 * onIndexedItem, which updates the state text or forwards results to the callback and starts the
 * fade-out. FadeHandler shares alpha, contentView, callback, matchingTask and executor with this
 * class; when fade-out ends it stops the task, shuts the executor down and dismisses the dialog.
 */
package com.zenviren.app.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.R;
import com.zenviren.app.beans.Article;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.callback.IndexedItemCallback;
import com.zenviren.app.callback.ItemUpdateCallback;
import com.zenviren.app.task.ConfirmTalkTask;
import com.zenviren.app.task.MatchingStatusTask;
import com.nineoldandroids.view.ViewHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FindDialog extends Dialog implements 
		IndexedItemCallback,CodeCallback{

	/**
	 * Two-thread pool for the matching task; FadeHandler shuts it down when fade-out ends, after
	 * which it accepts no new task.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(2);
	private Context context;
	private Window window;

	/**
	 * 我际遇中的人
	 */
	Topic someone;
	/**
	 * 当前匹配对话
	 */
	Topic currentTopic;
	private WindowManager.LayoutParams layoutParams;
	private TextView wordsView;
	private TextView moodView;
	ImageView stateIcon;
	TextView stateView;
	ImageButton talkButton;
	ImageButton alertButton;
	ImageButton alertConfirmButton;
	Button changeButton;
	LinearLayout actionsLayout;
	private LinearLayout stateLayout;

	/**
	 * Current content alpha, shared with FadeHandler, which steps it by ALPHA_STEP every 10 ms:
	 * about five steps take it from 0 to 1 and five take it back, clamped at each end.
	 */
	float alpha = 0.0f;
	static final float ALPHA_STEP = 0.2f; 
	View contentView;
	int countdown = 15;
	/**
	 * FadeHandler treats 0 as fade in and any other what as fade out.
	 */
	static final int MSG_FADE_IN = 0;
	static final int MSG_FADE_OUT = 1;
	boolean canAlert = true;

	public FindDialog(Context context, int theme) {
		super(context, theme);
		initWindow(context);
	}

	protected FindDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initWindow(context);
	}

	/**
	 * Only this constructor sets the callback and looks up the views; the other two leave the view
	 * fields null.
	 */
	public FindDialog(Context context, ItemUpdateCallback cb) {
		super(context, R.style.blur_dialog);
		callback = cb;
		initWindow(context);
		initViews();
	}

	private void initViews() {
		actionsLayout = (LinearLayout) findViewById(R.id.someone_actions);
		wordsView = (TextView) contentView
				.findViewById(R.id.someone_words_text);
		moodView = (TextView) contentView.findViewById(R.id.someone_words_mood);
		stateIcon = (ImageView) contentView.findViewById(R.id.someone_words_state_iv);
		stateView = (TextView) contentView.findViewById(R.id.someone_words_state);
		talkButton = (ImageButton) contentView.findViewById(R.id.build_talk);
		alertButton = (ImageButton) contentView.findViewById(R.id.alert_thisone);
		alertConfirmButton = (ImageButton) contentView.findViewById(R.id.alert_thisone_confirm);
		alertButton.setVisibility(View.VISIBLE);
		alertConfirmButton.setVisibility(View.GONE);
		changeButton = (Button) contentView.findViewById(R.id.change_another);
		stateView.setText(
				Html.fromHtml("<font color=\"#4c545f\" size=\"18\">" + ApiConfig.MOOD_HINT_WATCHING + "</font>"));
		state = 0;
		stateLayout = (LinearLayout) contentView.findViewById(R.id.someone_words_state_ll);
		stateLayout.clearAnimation();
		talkButton.setOnClickListener(new StartClickListener(this));
		alertButton.setOnClickListener(new ShowPanelClickListener(this));
		alertConfirmButton.setOnClickListener(new SubmitClickListener(this));
		changeButton.setOnClickListener(new CancelClickListener(this));
	}

	private void initWindow(Context context) {
		this.context = context;
		window = getWindow();
		contentView = LayoutInflater.from(context).inflate(
				R.layout.find_dialog_layout, null, false);
		window.setContentView(contentView);
		window.setWindowAnimations(0);
		layoutParams = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.BOTTOM);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		// The window covers the whole display in pixels, and with FLAG_DIM_BEHIND cleared nothing
		// behind it is darkened.
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		window.setAttributes(layoutParams);
		// This runs during construction, so the 25 s delay counts from creation, not from show;
		// countdownHandler is already set because field initializers run before the constructor
		// body.
		countdownHandler.sendEmptyMessageDelayed(2, 25000);
	}

	Handler fadeHandler = new FadeHandler(this);
	MatchingStatusTask matchingTask;
	int state = 0;
	boolean canReport = true;
	ItemUpdateCallback callback;
	/**
	 * 状态区域闪烁
	 */
	final void startBlink() {
		// One 1 s blink: down to 0.4, then back to 1.0 from 500 ms. fillAfter holds the final 1.0.
		// The set multiplies its alphas, and alphaIn holds its 0.4, so alphaOut goes 1.0 to 2.5.
		AlphaAnimation alphaIn = new AlphaAnimation(1.0f, 0.4f);
		alphaIn.setDuration(500);
		AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 2.5f);
		alphaOut.setDuration(500);
		alphaOut.setStartOffset(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaIn);
		animationSet.addAnimation(alphaOut);
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);
		stateLayout.startAnimation(animationSet);
	}

	@Override
	public void show(){
		super.show();
		// Alpha is applied before the fade starts, so the content first appears at 0 rather than
		// opaque.
		ViewHelper.setAlpha(contentView, alpha);
		fadeHandler.sendEmptyMessage(MSG_FADE_IN);
		// This delayed message goes to countdownHandler, not fadeHandler.
		countdownHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, 3000);
		
		//显示之后发起匹配请求
		matchingTask = new MatchingStatusTask(this, true);
		// currentTopic comes from bindSomeone, which must run before show.
		matchingTask.executeOnExecutor(executor,currentTopic);
	}


	@Override
	public void onIndexedItem(int what, Article article) {
		// Codes 300 and 1002 reach the callback unchanged, 3005 is passed on as 1 with the
		// article, and the default case passes 0.
		switch(what){
			case 300:
				callback.onItemUpdated(300, null);
				break;
			case 1002:
				// For 1002 the talk is confirmed for currentTopic, 1002 is reported, and the
				// dialog closes by fading out.
				new ConfirmTalkTask(null).execute(currentTopic);
				callback.onItemUpdated(1002, null);
				fadeHandler.sendEmptyMessage(MSG_FADE_OUT);
				break;
			case 3002:
				break;
			case 3003:
			case 3008:
			case 3010:
				// These three codes send message 3 to countdownHandler and disable the talk button
				// until a default code enables it again.
				countdownHandler.sendEmptyMessage(3);
				talkButton.setEnabled(false);
				break;
			case 3004:
				stateView.setText(
						Html.fromHtml("<font color=\"#ff9085\" size=\"18\">" + ApiConfig.MOOD_HINT_UNDERSTANDS + "</font>"));
				// state 1 goes with the understands hint and the visible icon; 3006 puts state
				// back to 0 with the watching hint.
				state = 1;
				stateView.setTextColor(Color.rgb(0xff, 0x90, 0x85));
				stateIcon.setVisibility(View.VISIBLE);
				break;
			case 3005:
				callback.onItemUpdated(1, article);
				fadeHandler.sendEmptyMessage(MSG_FADE_OUT);
				break;
			case 3006:
				stateView.setText(
						Html.fromHtml("<font color=\"#4c545f\" size=\"18\">" + ApiConfig.MOOD_HINT_WATCHING + "</font>"));
				state = 0;
				stateView.setTextColor(Color.WHITE);
				stateIcon.setVisibility(View.GONE);
				// This also stops any blink left by startBlink.
				stateLayout.clearAnimation();
				break;
			default:
				// callback is null once fade-out has finished, hence the check.
				if(callback!= null)
					callback.onItemUpdated(0, null);
				
				talkButton.setEnabled(true);
				break;
		}
		
	}
	
	public void bindSomeone(Topic one,Topic current){
		someone = one;
		currentTopic = current;
		wordsView.setText(one.getAuthorName());
		// getReplyCount() is used as an index into the moods array, so it must lie within that
		// array.
		moodView.setText("心情:" + getContext().getResources().getStringArray(R.array.moods)[one.getReplyCount()]);
		AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
		// The actions fade in from 2 s to 3 s after binding.
		alphaIn.setStartOffset(2000);
		alphaIn.setDuration(1000);
		actionsLayout.startAnimation(alphaIn);
		countdown = 15;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed without calling super, so the key does not cancel the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler countdownHandler = new CountdownHandler(this);

	Handler timeoutHandler = new TickHandler(this);

	@Override
	public void onCode(int code) {
		switch(code){
		case 200:
			// Code 200 hides the confirm button, restores the alert button and shows a toast;
			// other codes are ignored.
			alertConfirmButton.setVisibility(View.GONE);
			alertButton.setVisibility(View.VISIBLE);
			Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
