/*
 * Collects the user's feedback text and submits it in the background through AdviceSubmitTask. The
 * task reports its outcome through onCode. Only code 200 has an effect: a thank-you toast, result
 * 200 for the caller, and closing the screen.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.callback.CodeCallback;

public class ActivityConfigAdvice extends Activity implements CodeCallback {

    private EditText adviceEditText;
    /**
     * Package-private, as is the submit button, so the text watcher in this package can reach
     * them.
     */
    TextView wordsCountText;
    Button submitButton;

    @Override
    public void onCode(int code) {
        switch (code) {
            case 200:
                Toast.makeText(ActivityConfigAdvice.this, "感谢你的反馈！我们会认真阅读", Toast.LENGTH_SHORT).show();
                // The help screen starts this one with request code 7 and finishes itself on
                // result 200, so a successful submit closes both screens.
                setResult(code);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            // Other codes are ignored, so the screen stays open with the text intact for another
            // try.
            default:
                break;
        }
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_advice);
        BaseApplication.chatList.add(this);

        adviceEditText = (EditText) findViewById(R.id.config_advice_et);
        submitButton = (Button) findViewById(R.id.button_submit_complete);
        wordsCountText = (TextView) findViewById(R.id.config_advice_words_count);
        // The counter starts at "0" and submit starts disabled; only the watcher, given this
        // activity, changes them afterwards.
        wordsCountText.setText("0");
        submitButton.setEnabled(false);

        adviceEditText.addTextChangedListener(new AdviceTextWatcher(this));
    }

    public void submit(View view) {
        // The whole text is sent as one string parameter to the task.
        new AdviceSubmitTask(this).execute(adviceEditText.getText().toString());
    }
}
