/*
 * Hosts the words screen: an edit box, mood and tag pickers, a save-to-history toggle and a send
 * button, each wired to a small listener class that reads and writes this fragment's
 * package-private fields. The text watcher keeps byteCount current, selectOption sets the mood or
 * tag and its chosen flag, and updateSendButton redraws the send button from those three values.
 * SendClickListener reads them all on send and posts to the handler. The mood and tag indexes are
 * copied into BaseApplication so onCreateView and onResume can restore them when the view is
 * rebuilt.
 */
package com.zenviren.app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviren.app.ApiConfig;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.views.StarBackgroundView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Screen for writing inner words, picking a mood and a tag, and sending them for matching. The
 * chosen indexes outlive the view through BaseApplication.moodIndex and tagIndex.
 */
public class MyWordsFragment extends Fragment implements GestureDetector.OnGestureListener {
	public static final int REQUEST_MATCHING = 101;
	public static final int REQUEST_HISTORY = 100;

	private static final int MOOD_TAB = 0;
	private static final int TAG_TAB = 1;
	private RelativeLayout backgroundLayout;
	private RelativeLayout contentLayout;
	private Button moodButton;
	private Button tagButton;
	private ImageView moodIcon;
	private ImageView tagIcon;
	private Button sendButton;
	EditText wordsEdit;
	private RelativeLayout historyLayout;
	private TextView historyInfo;
	ImageButton saveButton;
	private TextView dayTitle;
	Topic words;
	/**
	 * Toggled by SaveCheckClickListener and read and reset by SendClickListener to decide whether
	 * a sent topic is stored in history.
	 */
	int saveChecked; // 保存按钮的选中状态: 0->未被选中 1->被选中
	/**
	 * Set to false by SendClickListener after a successful send, so a rebuilt view shows the save
	 * toggle unchecked.
	 */
	boolean freshInput = true; // 为false时不恢复保存历史按钮的选中状态
	private int moodIndex = 0;
	private int tagIndex = 0;
	/**
	 * SendClickListener posts message 1 here after a send; MyWordsHandler then switches the host
	 * to the friend tab.
	 */
	Handler handler = new MyWordsHandler(this);
	boolean moodChosen = false;
	boolean tagChosen = false;
	/**
	 * Updated on each text change by WordsTextWatcher; the send button lights up only above 17,
	 * the same threshold below which SendClickListener refuses to send.
	 */
	int byteCount = 0; // 记录用户输入的内心话的字节数，已达到对长度的限制

	/**
	 * 绑定各类监听器
	 */
	private void bindListeners() {
		// Runs at the end of onCreateView, so the star background is added once per view creation.
		backgroundLayout.addView(new StarBackgroundView(getActivity()));

		moodButton.setOnClickListener(new MoodOpenListener(this));

		tagButton.setOnClickListener(new TagOpenListener(this));

		// The Topic is created here, so selectOption must not run before onCreateView; onResume
		// runs after it, so restoring the selection there is safe.
		words = new Topic();

		sendButton.setOnClickListener(new SendClickListener(this));

		historyLayout.setOnClickListener(new HistoryClickListener(this));

		saveButton.setOnClickListener(new SaveCheckClickListener(this));

		// Tapping the text box closes any open mood or tag dialog.
		wordsEdit.setOnClickListener(new DialogCloseListener(this));
		wordsEdit.addTextChangedListener(new WordsTextWatcher(this));

	}

	/**
	 * for hiding the keyboard
	 */
	final void hideKeyboard() {
		// Does nothing if the window's soft input mode is already the hidden state or no view has
		// focus, since the window token comes from the focused view.
		if (getActivity().getWindow()
				.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 更新发送按钮的状态
	 */
	final void updateSendButton() {
		// Example: with mood and tag both chosen, 18 bytes of text gives the bright selector,
		// while 17 bytes still gives the dark shape. The button stays clickable either way;
		// SendClickListener does the actual checks.
		if (this.moodChosen == true && this.tagChosen == true
				&& this.byteCount > 17)
			this.sendButton
					.setBackgroundResource(R.drawable.selector_mywords_send);
		else
			this.sendButton
					.setBackgroundResource(R.drawable.shape_mywords_send_dark);
	}

	/**
	 * The gesture callbacks consume nothing and return false, so touch events pass on to other
	 * handlers.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the stored indexes through selectOption, which also logs the mood and tag
		// analytics events and refreshes the send button on each resume.
		selectOption(MOOD_TAB, BaseApplication.moodIndex);
		selectOption(TAG_TAB, BaseApplication.tagIndex);

	}

	public void updateHistoryInfo() {
		// Null until onCreateView has run, so a call that comes before the view exists is ignored.
		if (this.historyInfo != null) {
			if (BaseApplication.historyNewCount > 0) {
				String info = "<font color=\"#2a68b7\" size=\"18\">我的历史</font>  <font color=\"#4087e0\" size=\"15\">"
						+ "有"
						+ BaseApplication.historyNewCount
						+ "条新消息</font>";
				this.historyInfo.setText(Html.fromHtml(info));
			} else {
				this.historyInfo.setText(Html
						.fromHtml("<font color=\"#2a68b7\" size=\"18\">我的历史</font>"));
			}
		}
	}

	/**
	 * 选择浮空窗里的选项后设置相应变量的值
	 */
	public void selectOption(int type, int index) {
		// The index must be valid for MOOD_DRAWABLE_IDS and the moods array (mood) or for the
		// current user's tag list (tag). Index 0 counts as no choice: it never sets a chosen flag
		// and leaves it as it was.
		if (type == MOOD_TAB) {
			// The mood index is stored in the Topic through setReplyCount.
			this.words.setReplyCount(index);
			this.moodIcon.setImageResource(ApiConfig.MOOD_DRAWABLE_IDS[index]);
			this.moodButton.setText(getResources()
					.getStringArray(R.array.moods)[index]);
			if (index != 0)
				this.moodChosen = true;
			this.moodIndex = index;
			BaseApplication.moodIndex = this.moodIndex;
			MobclickAgent.onEvent(getActivity(), "mood_clicked");
			updateSendButton();
		} else if (type == TAG_TAB) {
			// The tag index becomes the category id, and the tag's name becomes the summary.
			this.words.setCategoryId(index);
			this.words.setSummary(BaseApplication.currentUser.getTags().get(index)
					.getName());
			this.tagButton.setText(BaseApplication.currentUser.getTags().get(index)
					.getName());
			this.tagIndex = index;
			BaseApplication.tagIndex = this.tagIndex;
			// A chosen tag hides the placeholder icon; index 0 shows the default tag icon instead.
			if (index != 0) {
				this.tagIcon.setVisibility(View.GONE);
				this.tagChosen = true;
			} else {
				this.tagIcon.setImageResource(R.drawable.tag0);
				this.tagIcon.setVisibility(View.VISIBLE);
			}
			MobclickAgent.onEvent(getActivity(), "tag_clicked");
			updateSendButton();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the date title. MONTH is zero-based, so 1 is added; DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so Sunday reads WEEKDAY_NAMES[0].
		Calendar calendar = Calendar.getInstance();
		String calendarTitle = (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DATE) + "日 星期"
				+ ApiConfig.WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];

		View mywordsView = inflater.inflate(R.layout.fragment_mywords, null);

		backgroundLayout = (RelativeLayout) mywordsView
				.findViewById(R.id.mywords_bgrl);
		contentLayout = (RelativeLayout) mywordsView
				.findViewById(R.id.mywords_rl);
		moodButton = (Button) mywordsView.findViewById(R.id.mywords_spinner_mood);
		tagButton = (Button) mywordsView.findViewById(R.id.mywords_spinner_tag);
		moodIcon = (ImageView) mywordsView.findViewById(R.id.mywords_spinner_mood_iv);
		sendButton = (Button) mywordsView.findViewById(R.id.mywords_send);
		wordsEdit = (EditText) mywordsView.findViewById(R.id.mywords_et_words);
		historyLayout = (RelativeLayout) mywordsView
				.findViewById(R.id.mywords_history);
		tagIcon = (ImageView) mywordsView
				.findViewById(R.id.mywords_spinner_tag_iv);
		saveButton = (ImageButton) mywordsView
				.findViewById(R.id.save_myhistory);
		historyInfo = (TextView) mywordsView
				.findViewById(R.id.mywords_history_info);

		// Sets the same history label text that updateHistoryInfo builds, but with a different
		// colour for the count.
		if (BaseApplication.historyNewCount > 0) {
			String info = "<font color=\"#2a68b7\" size=\"18\">我的历史</font>  <font color=\"#4595fa\" size=\"15\">"
					+ "有"
					+ BaseApplication.historyNewCount
					+ "条新消息</font>";
			this.historyInfo.setText(Html.fromHtml(info));
		} else {
			this.historyInfo.setText(Html
					.fromHtml("<font color=\"#2a68b7\">我的历史</font>"));
		}

		dayTitle = (TextView) mywordsView.findViewById(R.id.title_day); // 获取当前日期
		dayTitle.setText(calendarTitle);

		// 恢复保存历史按钮的选择状态
		if (!BaseApplication.isNotifying || this.freshInput == false) {
			this.saveButton.setImageResource(R.drawable.mywords_save_check_dark);
			this.saveChecked = 0;
		} else {
			this.saveButton
					.setImageResource(R.drawable.mywords_save_check_light);
			this.saveChecked = 1;
		}
		
		// Only the icons and labels are restored from BaseApplication here; the chosen flags and
		// the Topic are set later, when onResume calls selectOption.
		this.tagIcon.setImageResource(R.drawable.tag0);
		this.moodIcon.setImageResource(ApiConfig.MOOD_DRAWABLE_IDS[BaseApplication.moodIndex]);
		if (BaseApplication.tagIndex != 0) {
			this.tagIcon.setVisibility(View.GONE);
		} else {
			this.tagIcon.setVisibility(View.VISIBLE);
		}
		this.moodButton.setText(getResources()
				.getStringArray(R.array.moods)[BaseApplication.moodIndex]);
		this.tagButton.setText(BaseApplication.currentUser.getTags()
				.get(BaseApplication.tagIndex).getName());

		// Must run last, because it creates the Topic that selectOption writes into.
		bindListeners();

		return mywordsView;
	}

	
}
