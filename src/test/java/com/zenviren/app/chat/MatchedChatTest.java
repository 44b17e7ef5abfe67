/*
 * Drives a chat that matching opened for one signed-up phone against a second phone. It checks
 * three things: a message deleted after sending is still gone when the same chat is opened again;
 * blocking the partner leaves both sides waiting alone in the queue on the next search; and
 * leaving for another partner hands the chat's result to the main screen, which starts a new
 * search. Every test begins with the main screen open behind an already matched chat. The partner
 * signs up before matching begins.
 */
package com.zenviren.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenviren.app.Phone;
import com.zenviren.app.R;
import com.zenviren.app.Screens;
import com.zenviren.app.ui.ActivityMatching;
import com.zenviren.app.ui.ActivityZenviRenMain;
import com.zenviren.app.utils.ApiJsonCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A chat that matching opened from the main screen, with another phone as the partner. */
@RunWith(RobolectricTestRunner.class)
public class MatchedChatTest {
	/**
	 * Kept open behind the chat. The block test goes back to it to send words again, and the leave
	 * test hands it the chat's result.
	 */
	private ActivityZenviRenMain main;
	private ChatActivity chat;
	private Phone me, partner;

	@Before
	public void setUp() {
		// Runs before both sign-ups, so the accounts are created against the freshly reset
		// backend.
		BackendServer.start().reset();
		partner = Phone.signUp("13700000002");
		me = Phone.signUp("13700000001");
		// Launches as the number signed up just above, so the app and the Phone object me are the
		// same account.
		main = Screens.launch("13700000001");
		// Returns the ChatActivity that opened once the main screen was matched with partner;
		// every test starts from this open chat.
		chat = Screens.match(main, partner);
	}

	/**
	 * Returns the first content TextView in the list that is shown and whose text equals the given
	 * text, or null when there is none. The isShown check keeps a hidden row from counting as
	 * present.
	 */
	private static View message(Activity chat, String text) {
		return Screens.find(chat.findViewById(R.id.list), v -> v.getId() == R.id.tv_chatcontent && v.isShown()
				&& text.equals(((TextView) v).getText().toString()));
	}

	@Test
	public void aSentMessageDeletedStaysDeleted() {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("说完就后悔了");
		// The wait below needs both conditions: the message is listed and no sending spinner is
		// shown in the list. The long click then acts on a message whose send has finished.
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(Screens.waitFor(() -> message(chat, "说完就后悔了") != null
				&& Screens.find(chat.findViewById(R.id.list), v -> v.getId() == R.id.pb_sending && v.isShown()) == null, 10000));
		message(chat, "说完就后悔了").performLongClick();
		// Clicks the item at index 1 of the dialog that the long click opened; the message must
		// then leave the list within 2 seconds.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(Screens.waitFor(() -> message(chat, "说完就后悔了") == null, 2000));
		// Leaves the chat before reopening it, so the reopened screen has to load its messages
		// again.
		chat.onBackPressed();

		// Reopens the chat from the same intent, so it shows the same conversation.
		ChatActivity again = (ChatActivity) Screens.open(chat.getIntent());
		// A condition that is never true just lets 200 ms of background work run, giving the
		// reopened chat time to load before the check.
		Screens.waitFor(() -> false, 200);
		assertNull(message(again, "说完就后悔了"));
	}

	/**
	 * Queries the phone's matching status with the phone's own session and reads the
	 * matching_status integer from the response data.
	 */
	private static int status(Phone phone) {
		return ApiJsonCodec.getDataInt(phone.call("chat/matchingstatus/query"), "matching_status");
	}

	@Test
	public void aBlockedPartnerIsNotMatchedAgain() {
		// Opens the chat menu, picks session_menu3 and clicks the latest dialog's negative_button.
		// The chat's blocked flag must then turn true within 10 seconds.
		chat.findViewById(R.id.chat_button_menu).performClick();
		chat.popupMenu.getContentView().findViewById(R.id.session_menu3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		assertTrue(Screens.waitFor(() -> chat.blocked, 10000));
		chat.onBackPressed();

		// the partner waits in the queue again, and I send my words again
		partner.call("chat/prematching", "topic", "加班到深夜，窗外的城市还亮着", "mood", "4", "tag_name", "工作");
		// Uses the main screen that is still open, waiting for the words box to exist before
		// writing in it.
		main.findViewById(R.id.title_button_myword).performClick();
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.mywords_et_words) != null, 3000));
		Screens.write(main, "今夜无眠，想找个人说说心里话");
		ShadowChoreographer.setPaused(true); // the turning globe holds no frames while the clock stands
		main.findViewById(R.id.mywords_send).performClick();
		// Sending starts the matching screen for a result; building it from that intent makes its
		// search actually run.
		Activity matching = Screens.open(shadowOf(main).getNextStartedActivityForResult().intent);
		// Copies the app's current session id into me, so status(me) queries with the session the
		// app now uses.
		me.session = main.getSharedPreferences("zenviren", 0).getString("session_id", null);
		assertTrue(Screens.waitFor(() -> status(me) == 3001, 15000)); // in the queue on my own
		// The partner, queued before me, is also at 3001, so the two were not put together.
		assertEquals(3001, status(partner));
		matching.findViewById(R.id.exit_find).performClick();
		// Restores normal frames once the matching screen has been exited.
		ShadowChoreographer.setPaused(false);
	}

	@Test
	public void leavingForAnotherStartsANewSearch() {
		chat.findViewById(R.id.chat_button_menu).performClick();
		// Picking session_menu2 must finish the chat at once.
		chat.popupMenu.getContentView().findViewById(R.id.session_menu2).performClick();
		assertTrue(chat.isFinishing());
		// as Android does for a chat started with FLAG_ACTIVITY_FORWARD_RESULT: its result goes to the search's requester
		assertTrue((chat.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		// Hands the chat's result code and data to main as the answer to a matching request.
		shadowOf(main).receiveResult(new Intent(main, ActivityMatching.class), shadowOf(chat).getResultCode(),
				shadowOf(chat).getResultIntent());
		// The next activity main started for a result must be a new ActivityMatching, started with
		// request code 101.
		ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
		assertNotNull(search);
		assertEquals(ActivityMatching.class.getName(), search.intent.getComponent().getClassName());
		assertEquals(101, search.requestCode);
	}
}
