/*
 * Shows a help page fetched over HTTP, with a button that leads to the feedback screen. onCreate
 * calls loadHelp and then shows only the loading layout, hiding the web view, background and
 * button bar. The HelpWebCallback is given this activity, and the view fields are package-private
 * so it can reach them. When the feedback screen returns result 200 under request code 7, this
 * screen closes as well.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.utils.HttpUtils;

public class ActivityConfigHelp extends Activity {

    WebView helpWebView;
    TextView loadingText;
    RelativeLayout loadingLayout;
    RelativeLayout helpBackground;
    LinearLayout helpButtons;

    final void loadHelp() {
        // A GET with a callback object; the result is applied later through the callback, not
        // returned here.
        HttpUtils.get("http://sys.chatapp.example/chat/system/help", new HelpWebCallback(this));
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void jumptoAdvice(View view) {
        // Request code 7 is the value that onActivityResult matches to recognise the return from
        // the feedback screen.
        startActivityForResult(new Intent(ActivityConfigHelp.this, ActivityConfigAdvice.class), 7);
        overridePendingTransition(R.anim.alpha_from_back, R.anim.alpha_to_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 7:
                switch (resultCode) {
                    // Result 200 is what the feedback screen sets after a successful submit; any
                    // other result leaves this screen open.
                    case 200:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_help);
        BaseApplication.chatList.add(this);

        helpWebView = (WebView) findViewById(R.id.wv);
        loadingText = (TextView) findViewById(R.id.waiting_text);
        loadingLayout = (RelativeLayout) findViewById(R.id.waiting_rl);
        helpBackground = (RelativeLayout) findViewById(R.id.help_background);
        helpButtons = (LinearLayout) findViewById(R.id.help_buttons);
        loadHelp();
        // Only the loading indicator is visible from here on; the other three views stay hidden
        // until something else shows them.
        loadingText.setText("正在加载");
        loadingLayout.setVisibility(View.VISIBLE);
        helpWebView.setVisibility(View.GONE);
        helpBackground.setVisibility(View.GONE);
        helpButtons.setVisibility(View.GONE);
    }
}
