/*
 * Main settings screen: a summary of the current user, a sound-off toggle, entry points to the
 * message, password, help, about and profile screens, and logout. initViews builds the summary
 * from BaseApplication.currentUser and friendList, and wires every item to onClick. onClick either
 * opens a sub-screen or toggles the shared noSoundToday flag and the sound and vibrate settings in
 * BaseApplication.messageConfig. Logout asks for confirmation first. The result comes back through
 * onCode, and on 200 it clears preferences, local storage and the chat session before closing.
 * Returning from the profile screen under request code 0 refreshes the aspect line.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.callback.CodeCallback;
import com.zenviren.app.database.LocalStore;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityConfigMain extends Activity implements View.OnClickListener, CodeCallback {

    ImageButton soundButton;
    private TextView aspectText, infoText;
    private RelativeLayout aspectLayout;
    private LinearLayout messageItem, passwordItem, helpItem, aboutItem;
    /**
     * Two-thread pool created with the activity; it is not used within the shown code of this
     * class.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(2);

    private void initViews() {
        soundButton = (ImageButton) findViewById(R.id.button_sound);
        aspectLayout = (RelativeLayout) findViewById(R.id.set_aspect);
        messageItem = (LinearLayout) findViewById(R.id.config_button_item1);
        passwordItem = (LinearLayout) findViewById(R.id.config_button_item2);
        helpItem = (LinearLayout) findViewById(R.id.config_button_item3);
        aboutItem = (LinearLayout) findViewById(R.id.config_button_item4);
        aspectText = (TextView) findViewById(R.id.aspect);
        infoText = (TextView) findViewById(R.id.info);
        // The summary always includes the aspect and spent-nights lines; topic and match counts
        // are added only when non-zero.
        String aspectStr = "你是一个" + BaseApplication.currentUser.getAspect();
        // Example: 5 nights, 0 topics, 2 matches and 0 friends with an empty friendList gives the
        // nights clause followed only by ",找到2位有缘人".
        String infoStr = "你在夜聊渡过了" + BaseApplication.currentUser.getSpentNights() + "个夜晚";
        if (BaseApplication.currentUser.getTopicCount() != 0) infoStr += ",共写下了" + BaseApplication.currentUser.getTopicCount() + "段内心话";
        if (BaseApplication.currentUser.getMatchedCount() != 0) infoStr += ",找到" + BaseApplication.currentUser.getMatchedCount() + "位有缘人";
        // The clause appears when the friend count is non-zero or friendList has
        // entries. The number shown is the larger of the friend count and friendList size.
        if (BaseApplication.currentUser.getFriendsCount() != 0 || BaseApplication.friendList.size() > 0) {
            int friendCount = 0;
            if (BaseApplication.currentUser.getFriendsCount() > BaseApplication.friendList.size()) {
                friendCount = BaseApplication.currentUser.getFriendsCount();
            } else {
                friendCount = BaseApplication.friendList.size();
            }
            infoStr += ",跟其中" + friendCount + "人成为知己";
        }
        aspectText.setText(aspectStr);
        infoText.setText(infoStr);

        aspectLayout.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        // The icon mirrors the app-wide noSoundToday flag at the time the screen is built; onClick
        // updates it when the flag changes here.
        if (BaseApplication.noSoundToday) {
            soundButton.setImageResource(R.drawable.button_sound_close);
        } else {
            soundButton.setImageResource(R.drawable.button_sound_open);
        }
    }

    @Override
    public void onCode(int code) {
        switch (code) {
            // Codes 0 and 500 both show the same network-failure toast and leave the user logged
            // in.
            case 0:
                Toast.makeText(ActivityConfigMain.this, "注销失败，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            case 200:
                Toast.makeText(ActivityConfigMain.this, "注销成功", Toast.LENGTH_SHORT).show();
                // Result 200 is handed back to whatever started this screen, so it can react to
                // the logout.
                setResult(code);
                // Login type 3 is QQ
                if (BaseApplication.currentUser.getAccountType() == 3) {
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    mTencent.logout(this);
                }
                // The chat account is logged out too.
                ((BaseApplication) getApplication()).logout(null);
                // 清除本地信息
                SharedPreferences sp = getSharedPreferences("zenviren", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // clear() removes every key in the "zenviren" file, including the saved message
                // settings and the silent-mode flag.
                editor.clear();
                editor.commit();
                SharedPreferences sharedPreferences = getSharedPreferences("zenviren", MODE_PRIVATE);
                SharedPreferences.Editor editorl = sharedPreferences.edit();
                // Written after the clear so that the "hassee" flag survives the logout and is
                // true afterwards.
                editorl.putBoolean("hassee", true);
                editorl.commit();
                new LocalStore(ActivityConfigMain.this).clearAll();
                // Clearing autoLogin stops the next launch from signing the user in again
                // automatically.
                BaseApplication.autoLogin = false;
                finish();
                overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
                break;
            case 500:
                Toast.makeText(ActivityConfigMain.this, "注销失败，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Public and taking a View so a layout can bind it; it only asks for confirmation, and the
     * logout itself starts from the listener on the confirm button.
     */
    public void logout(View view) {
        MobclickAgent.onEvent(ActivityConfigMain.this, "logout_clicked");
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater flater = LayoutInflater.from(this);
        View dialogView = flater.inflate(R.layout.zenviren_alertdialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView line = (TextView) dialogView.findViewById(R.id.line);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        Button positiveButton = (Button) dialogView.findViewById(R.id.positive_button);
        Button negativeButton = (Button) dialogView.findViewById(R.id.negative_button);
        title.setText("退出后将无法接收消息，确定吗？");
        line.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        // As elsewhere in this app's dialogs, the positive button carries the cancel label and the
        // negative button the confirm label, so the listeners are attached the same way round.
        positiveButton.setText("取消");
        negativeButton.setText("确定");

        positiveButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        negativeButton.setOnClickListener(new LogoutClickListener(this, dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            // Request code 0 comes from the profile screen opened by set_aspect; the aspect line
            // is rebuilt from currentUser whatever the result code is.
            case 0:
                String aspectStr = "你是一个" + BaseApplication.currentUser.getAspect();
                aspectText.setText(aspectStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_button_item1:
                MobclickAgent.onEvent(ActivityConfigMain.this, "msg_promote_clicked");
                startActivity(new Intent(ActivityConfigMain.this, ActivityConfigMessage.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.config_button_item2:
                MobclickAgent.onEvent(ActivityConfigMain.this, "modify_password_clicked");
                startActivity(new Intent(ActivityConfigMain.this, ActivityConfigPassword.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.config_button_item3:
                MobclickAgent.onEvent(ActivityConfigMain.this, "help_feedback_clicked");
                startActivity(new Intent(ActivityConfigMain.this, ActivityConfigHelp.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.config_button_item4:
                MobclickAgent.onEvent(ActivityConfigMain.this, "aboutme_clicked");
                startActivity(new Intent(ActivityConfigMain.this, ActivityConfigAboutUS.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.button_sound:
                MobclickAgent.onEvent(ActivityConfigMain.this, "silent_clicked");
                // Leaving silent mode: sound and vibrate are reloaded from the saved
                // message_config0 and message_config3 values, defaulting to 1 (on) when a key is
                // missing.
                if (BaseApplication.noSoundToday) {
                    SharedPreferences sharedPreferences = getSharedPreferences("zenviren", MODE_PRIVATE);
                    BaseApplication.noSoundToday = false;
                    BaseApplication.messageConfig[0] = sharedPreferences.getInt("message_config0", 1);
                    BaseApplication.messageConfig[3] = sharedPreferences.getInt("message_config3", 1);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Committed so the flag also reads false on the next start.
                    editor.putBoolean("nosoundtoday", false);
                    editor.commit();
                    EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
                    // Pushes the restored values into the chat SDK options; 1 means on, any other
                    // value off.
                    chatOptions.setNoticeBySound(BaseApplication.messageConfig[0] == 1);
                    chatOptions.setNoticedByVibrate(BaseApplication.messageConfig[3] == 1);
                    soundButton.setImageResource(R.drawable.button_sound_open);
                } else {
                    // Entering silent mode needs confirmation; this dialog keeps its content line
                    // visible to explain that the mode lasts until the next login.
                    final Dialog dialog = new Dialog(this, R.style.dialog);
                    LayoutInflater flater = LayoutInflater.from(this);
                    View dialogView = flater.inflate(R.layout.zenviren_alertdialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    TextView content = (TextView) dialogView.findViewById(R.id.content);
                    Button positiveButton = (Button) dialogView.findViewById(R.id.positive_button);
                    Button negativeButton = (Button) dialogView.findViewById(R.id.negative_button);
                    title.setText("亲,被你发现啦~");
                    content.setText("这是一个贴心的小功能，每次打开它之后，夜聊就会变为静音模式。但下次再登录夜聊它又会恢复哦~");
                    positiveButton.setText("取消");
                    negativeButton.setText("确定");

                    positiveButton.setOnClickListener(new CloseDialogClickListener(this, dialog));
                    // The listener given the dialog and this activity handles the confirmed switch
                    // to silent mode.
                    negativeButton.setOnClickListener(new SoundOffClickListener(this, dialog));
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                break;
            case R.id.set_aspect:
                Intent intent = new Intent(ActivityConfigMain.this, ActivitySetPersonInfo.class);
                // "from" set to 0 tells the profile screen where it was opened from; request code
                // 0 brings the result back to onActivityResult.
                intent.putExtra("from", 0);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_main);
        BaseApplication.chatList.add(this);

        initViews();
    }
}
