/*
 * Runnable that performs one HTTP GET on whatever thread runs it and reports through the given
 * handler. On status 200 it sends message 1 carrying the response body as a String. On any other
 * status or an I/O error it sends the empty message 0. These codes match the ones the callback
 * handler reads.
 */
package com.zenviren.app.utils;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpGetTask implements Runnable {//Get请求后台线程
	
	private final String url;
	private final Handler handler;
	
	HttpGetTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {   //HttpStatus.SC_OK表示连接成功
				String text = EntityUtils.toString(response.getEntity());
				Message message = handler.obtainMessage();
				message.obj = text;
				message.what = 1;
				handler.sendMessage(message);
			}
			else {
				handler.sendEmptyMessage(0);
			}
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			// Runs after both success and failure, so each task releases the connections of its
			// own client.
			client.getConnectionManager().shutdown();
		}
	}
}
