/*
 * Downloads an update package in the background, shows its progress in a notification and, on
 * success, clears the stored update prefs and starts the package installer. The constructor posts
 * the notification at 0%. downloadApk writes the file to the app's private files directory and
 * publishes percentages, which onProgressUpdate turns into notification updates on the UI thread.
 * onPostExecute then either installs on code 200 or marks the notification as failed. The
 * notification id and the file name zenviren.apk are repeated across these methods, so they must
 * change together.
 */
package com.zenviren.app.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.zenviren.app.R;
import com.zenviren.app.TimeoutValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * The builder is kept across updates, so each notify reuses the same icon, title and text
	 * while only the progress and info change.
	 */
	private NotificationCompat.Builder notificationBuilder;
	private static final int TIMEOUT = TimeoutValues.TIMEOUT_60S;
	private NotificationManager notificationManager;
	private Context context;
	
	/**
	 * providing a constructor to intialize notification
	 */
	public UpdateDownloadTask(Context context) {
		notificationBuilder = new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle("夜聊")
		        .setContentText("正在下载更新")
		        .setProgress(100, 0, false)
		        .setContentInfo("0%")
		        .setTicker("正在下载夜聊更新")
		        .setAutoCancel(true);
		notificationManager = 
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(12345, notificationBuilder.build());  		
		this.context = context;
	}
	
    
    /**
     * Downloads the apk at url[0] to the app's private files and publishes the progress.
     * @param url
     * @return 200 on success, 0 on failure
     */
	protected Integer downloadApk(String ... url) {
		InputStream instream = null;
        OutputStream outstream = null;
        HttpURLConnection conn = null;
        try {
        	int netStatusCode = 0;
        	conn = (HttpURLConnection) new URL(url[0]).openConnection();
        	conn.setConnectTimeout(TIMEOUT);
        	conn.setReadTimeout(TIMEOUT);
        	// This is the same path that installApk later reads.
        	File apkFile = new File(context.getFilesDir(), "zenviren.apk");
        	// The total size from the response headers, used as the denominator of the percentage
        	// below.
        	int contentLength = conn.getContentLength();
        	netStatusCode = conn.getResponseCode();
        	// Only 404 is turned into a failure here. For other error statuses,
        	// HttpURLConnection.getInputStream throws an IOException, which the catch block
        	// handles the same way.
        	if(netStatusCode != 404) {
        		instream = conn.getInputStream();
        		if(apkFile.exists()) {
        			apkFile.delete();
        		} else {
        			apkFile.createNewFile();
        		}
        		outstream= new FileOutputStream(apkFile, false); /* second argument is "append"*/
        		int read = 0;
        		int downloaded = 0;
        		int lastProgress = 0;
        		byte []buf = new byte[8196];
        		while((read = instream.read(buf)) != -1) {
        			outstream.write(buf,0,read);
        			downloaded += read;
        			// The percentage of the total read so far. For example, with a 2,000,000-byte
        			// file, after 130,000 bytes this is (int)(0.065 * 100) = 6.
        			int status = (int) ((float)downloaded / contentLength * 100);
        			
        			// report only every more than 5 percent, and always at 100
        			if((status - lastProgress) > 5 || status == 100) {
        				// Starting from lastProgress 0, the first value reported is 6 or higher,
        				// and each later one must exceed the last reported value by more than 5.
        				// 100 is always sent so the bar can complete.
        				publishProgress(status);
        				lastProgress = status;
        			}
        		}
        		// 200 is returned only after the whole stream was copied; the finally block still
        		// closes both streams and the connection.
        		return 200;
        	} else {
        		throw new Exception("fail!");
        	}
        } catch (Exception e) {
        	e.printStackTrace();
            // -1 is the failure marker that updateProgress checks for.
            publishProgress(-1);
        } finally {
        	if (instream != null) {
                try {
                	instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outstream != null) {
                try {
                	outstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn != null) {
            	conn.disconnect();
            }
        }
        // Reached only after an exception, since the success path returns inside the try.
        return 0;
	}
	
	/**
	 * call it to install downloaded apk (the installer reads it through the app's FileProvider)
	 */
	public void installApk() {
		// Does nothing if the file is missing. The authority string must match the app's
		// FileProvider declaration, or getUriForFile cannot map the file.
		File apkFile = new File(context.getFilesDir(), "zenviren.apk");
		if(apkFile.exists()) {
			Uri uri = FileProvider.getUriForFile(context, "com.zenviren.app.files", apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the activity start from a non-Activity context. The read grant lets
			// the installer open the content URI.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	
    @Override
    protected Integer doInBackground(String... url) {
        return downloadApk(url);
   	}
    
    @Override
    protected void onProgressUpdate(Integer... progress) {
    	updateProgress(progress);
    	
    }
    
    @Override
    protected void onPostExecute(Integer code) {
        handleResult(code);
    }
   
    
    protected void updateProgress(Integer ... progress) {
    	// Values from 0 to 100 move the bar and show the percent, while -1 switches the builder to
    	// the failure text.
    	if(progress[0] != -1) {
    		notificationBuilder.setProgress(100,progress[0], false).setContentInfo(progress[0]+"%");
	    	notificationManager.notify(12345, notificationBuilder.build());
    	} else {
    		notificationBuilder.setProgress(100,100, false).setContentInfo("0%").setContentTitle("夜聊")
            .setContentText("下载更新失败");
    	}
    	
    }
    protected void handleResult(Integer code) {
    	// On success the three stored update keys are reset to 0 or empty and committed
    	// synchronously, before the installer is started.
    	if(code == 200) {
    		// set private pref
    		SharedPreferences.Editor editor = context
    				.getSharedPreferences("zenviren", Context.MODE_PRIVATE)
    				.edit();
    		editor.putInt("updateadvice", 0);
    		editor.putString("updateversion", "");
    		editor.putString("app_upgrade_url","");
    		editor.commit();
    		installApk();
    	} else {
    		// On failure the notification shows a full bar with 0% and the failure text. It is
    		// posted again under the same id, so it replaces the progress notification.
    		notificationBuilder.setProgress(100,100, false).setContentInfo("0%").setContentTitle("夜聊")
    		        .setContentText("下载更新失败");
    		notificationManager.notify(12345, notificationBuilder.build());
    	}
    	
    }
}
