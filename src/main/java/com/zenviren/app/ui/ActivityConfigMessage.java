/*
 * Edits the message-notification settings held in the shared BaseApplication.messageConfig array,
 * one toggle button per entry. The first three entries are packed into a policy number and sent to
 * the server with UserUpdateTask. They are stored locally only when onCode reports 200; on failure
 * the buttons are redrawn from the values left unchanged. The fourth entry, vibration, is flipped
 * and saved at once without a server call. Every change ends in refreshPolicyState, which redraws
 * the buttons and pushes entries 0 and 3 to the chat options as sound and vibrate.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.task.UserUpdateTask;

public class ActivityConfigMessage extends Activity implements View.OnClickListener, CodeCallback {

    private ImageButton policyButton1, policyButton2, policyButton3, policyButton4;
    /**
     * Refers to the same array as BaseApplication.messageConfig, so writes made through either
     * name are seen by both.
     */
    private int[] policyValues;
    /**
     * Holds exactly four buttons, so messageConfig must not have more than four entries or the
     * redraw loop runs past the end.
     */
    private ImageButton[] policyButtons = new ImageButton[4];

    // Policy bits sent to the server, saved locally once it confirms
    private int pendingPolicy;

    private void refreshPolicyState() {
        // The array is re-read from BaseApplication on each refresh, so edits made elsewhere to
        // the shared array show up here.
        policyValues = BaseApplication.messageConfig;
        for (int i = 0; i < policyValues.length; i++) {
            policyButtons[i].setImageResource(policyValues[i] == 1 ? R.drawable.button_open : R.drawable.button_close);
        }
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        chatOptions.setNoticeBySound(policyValues[0] == 1);
        chatOptions.setNoticedByVibrate(policyValues[3] == 1);
    }

    /**
     * Decodes the policy number bit by bit into entries 0 to 2 and saves each one as
     * message_config plus its index. Example: policy 4 gives 0, then 0, then 1, so entries 0 and 1
     * are off and entry 2 is on. Entry 3 is outside the loop and keeps its value.
     */
    private void savePolicy(int policy) {
        SharedPreferences prefs = getSharedPreferences("zenviren", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < policyValues.length - 1; i++) {
            BaseApplication.messageConfig[i] = policy % 2;
            policy /= 2;
            editor.putInt("message_config" + i, BaseApplication.messageConfig[i]);
        }
        editor.commit();
        refreshPolicyState();
    }

    @Override
    public void onCode(int code) {
        switch (code) {
            case 200:
                // pendingPolicy holds the number sent by the last click, so only the confirmed
                // value is saved.
                savePolicy(pendingPolicy);
                break;
            case 0:
                // Nothing was changed before the request, so the refresh simply redraws the
                // unchanged state.
                refreshPolicyState();
                break;
            case 500:
                refreshPolicyState();
                break;
        }
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_message_item1_button:
                // While silent mode is on, only the sound toggle and the vibrate toggle are
                // blocked; items 2 and 3 can still be changed.
                if (BaseApplication.noSoundToday) {
                    Toast.makeText(this, "亲，已开启免打扰，设置无效", Toast.LENGTH_SHORT).show();
                } else {
                    // Flips bit 0 and keeps the others. Example: with values 1, 0, 1 the new
                    // policy is 0 + 0 + 4 = 4.
                    pendingPolicy = Math.abs(policyValues[0] - 1) + policyValues[1] * 2 + policyValues[2] * 4;
                    // The task gets the key "policy" and its value as two parallel string arrays.
                    new UserUpdateTask(this).execute(new String[][]{{"policy"}, {pendingPolicy + ""}});
                }
                break;
            case R.id.config_message_item2_button:
                pendingPolicy = policyValues[0] + Math.abs(policyValues[1] - 1) * 2 + policyValues[2] * 4;
                new UserUpdateTask(this).execute(new String[][]{{"policy"}, {pendingPolicy + ""}});
                break;
            case R.id.config_message_item3_button:
                pendingPolicy = policyValues[0] + policyValues[1] * 2 + Math.abs(policyValues[2] - 1) * 4;
                new UserUpdateTask(this).execute(new String[][]{{"policy"}, {pendingPolicy + ""}});
                break;
            case R.id.config_message_item4_button:
                if (BaseApplication.noSoundToday) {
                    Toast.makeText(this, "亲，已开启免打扰，设置无效", Toast.LENGTH_SHORT).show();
                } else {
                    // Vibration is toggled locally only: flipped between 0 and 1, committed, and
                    // applied through refreshPolicyState with no server call.
                    BaseApplication.messageConfig[3] = Math.abs(BaseApplication.messageConfig[3] - 1);
                    SharedPreferences prefs = getSharedPreferences("zenviren", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("message_config3", BaseApplication.messageConfig[3]);
                    editor.commit();
                    refreshPolicyState();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_message);
        BaseApplication.chatList.add(this);

        policyButton1 = (ImageButton) findViewById(R.id.config_message_item1_button);
        policyButton2 = (ImageButton) findViewById(R.id.config_message_item2_button);
        policyButton3 = (ImageButton) findViewById(R.id.config_message_item3_button);
        policyButton4 = (ImageButton) findViewById(R.id.config_message_item4_button);
        // Index order here must match the messageConfig order that refreshPolicyState relies on.
        policyButtons[0] = policyButton1;
        policyButtons[1] = policyButton2;
        policyButtons[2] = policyButton3;
        policyButtons[3] = policyButton4;
        policyButton1.setOnClickListener(this);
        policyButton2.setOnClickListener(this);
        policyButton3.setOnClickListener(this);
        policyButton4.setOnClickListener(this);
        // Draws the initial state and applies the current sound and vibrate settings to the chat
        // options.
        refreshPolicyState();
    }
}
