/*
 * Shows the About screen: the installed version, an update button or a no-update note, and links
 * to the system notices list and the service terms. onCreate reads the upgrade flag from the
 * "zenviren" preferences to choose between the update button and the note, then formats the
 * package version name. A tap on the update button reads the stored upgrade URL from the same
 * preferences. Without one it shows a toast; on wifi it starts the download at once; otherwise it
 * asks before using mobile data.
 */
package com.zenviren.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.R;
import com.zenviren.app.task.UpdateDownloadTask;
import com.zenviren.app.utils.NetworkUtils;

public class ActivityConfigAboutUS extends Activity implements View.OnClickListener {
    private TextView versionText;
    private LinearLayout noticeLayout;
    private LinearLayout serviceLayout;
    private ImageButton versionButton;
    private TextView dontNeedUpdateText;

    /**
     * Public and taking a View so a layout can bind it as a click handler; it closes the screen
     * with a slide that reverses the entry animation.
     */
    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_verson:
                // The missing key and a stored empty string both give "", so both lead to the
                // toast branch.
                SharedPreferences prefs = getSharedPreferences("zenviren", MODE_PRIVATE);
                String urlStr = prefs.getString("app_upgrade_url", "");
                if (urlStr.equals("")) {
                    Toast.makeText(this, "升级地址丢失，请自行去官网更新", Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isWifiConnected(this)) {
                    // The task gets the application context rather than this activity, and is
                    // handed the URL as its single parameter.
                    new UpdateDownloadTask(getApplication()).execute(urlStr);
                } else {
                    // Not on wifi: ask before downloading over mobile data
                    final Dialog dialog = new Dialog(this, R.style.dialog);
                    LayoutInflater flater = LayoutInflater.from(this);
                    View dialogView = flater.inflate(R.layout.zenviren_alertdialog, null);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    TextView line = (TextView) dialogView.findViewById(R.id.line);
                    TextView content = (TextView) dialogView.findViewById(R.id.content);
                    Button positiveButton = (Button) dialogView.findViewById(R.id.positive_button);
                    Button negativeButton = (Button) dialogView.findViewById(R.id.negative_button);
                    title.setText("你现在没连上wifi，下载安装包会消耗手机流量，是否继续?");
                    line.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    // The positive button carries the cancel label and the negative button the
                    // confirm label. That is why the dismiss listener goes on the positive button
                    // and the download listener, which gets the URL and the dialog, goes on the
                    // negative one.
                    positiveButton.setText("取消");
                    negativeButton.setText("确定");

                    positiveButton.setOnClickListener(new AboutUsDismissListener(this, dialog));
                    negativeButton.setOnClickListener(new AboutUsDownloadClickListener(this, urlStr, dialog));
                    // The inflated view must be set as the dialog content before show, or the
                    // dialog opens empty.
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                break;
            case R.id.button_notice:
                Intent intent = new Intent(ActivityConfigAboutUS.this, ActivitySystemMsgList.class);
                // The "system" extra set to true tells the message list screen to open in its
                // system-notice mode.
                intent.putExtra("system", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.button_service:
                startActivity(new Intent(ActivityConfigAboutUS.this, ActivityPrivacy.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_aboutus);
        BaseApplication.chatList.add(this);

        versionText = (TextView) findViewById(R.id.verson_text);
        noticeLayout = (LinearLayout) findViewById(R.id.button_notice);
        serviceLayout = (LinearLayout) findViewById(R.id.button_service);
        versionButton = (ImageButton) findViewById(R.id.button_verson);
        dontNeedUpdateText = (TextView) findViewById(R.id.dontneed_update);
        SharedPreferences sharedPreferences = getSharedPreferences("zenviren", MODE_PRIVATE);
        // An empty or missing "updateversion" means no newer version is known, so the update
        // button is hidden and the no-update note is shown in its place.
        String updateVersion = sharedPreferences.getString("updateversion", "");
        if ("".equals(updateVersion)) {
            versionButton.setVisibility(View.GONE);
            dontNeedUpdateText.setVisibility(View.VISIBLE);
        } else {
            dontNeedUpdateText.setVisibility(View.GONE);
            versionButton.setVisibility(View.VISIBLE);
        }

        noticeLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        versionButton.setOnClickListener(this);

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Drops a trailing ".0" from names ending in ".0.0", for example "2.0.0" becomes "2.0"
            // and is shown as "v2.0"; a name like "2.1.0" is left as it is and shown as "v2.1.0".
            if (versionName.endsWith(".0.0")) versionName = versionName.substring(0, versionName.length() - 2);
            versionName = "v" + versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
