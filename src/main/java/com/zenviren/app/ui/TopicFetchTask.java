/*
 * Off the main thread, posts the session plus a topic_id to the topic endpoint, with 1000 * 60 as
 * the timeout. It returns a Topic whose getTopicId holds the response code and whose getAuthorId
 * holds the requested id. On the main thread, only a 200 result is saved through saveHistory.
 */
package com.zenviren.app.ui;

import android.os.AsyncTask;

import com.zenviren.app.BaseApplication;
import com.zenviren.app.beans.Topic;
import com.zenviren.app.utils.ApiJsonCodec;
import com.zenviren.app.utils.HttpUtils;

class TopicFetchTask extends AsyncTask<Integer, Object, Topic> {

	final ActivityZenviRenMain activity;

	TopicFetchTask(ActivityZenviRenMain activity) {
		this.activity = activity;
	}

	protected Topic fetchTopic(Integer... params) {
	    String response = HttpUtils.post(
	    		ApiJsonCodec.buildMixedRequest(
	    				ApiJsonCodec.buildSessionRequest(BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getSessionId()), 
	    				new String[]{"topic_id"}, 
	    				new int[]{params[0]}, 
	    				null,
	    				null), 
	    		"https://topic.service.example/nightchat/user/topic/get", 
	    		1000 * 60);
	    
	    Topic topic = new Topic();
	    topic.setAuthorId(params[0]);
	    // The topic id field carries the status code.
	    topic.setTopicId(ApiJsonCodec.parseCode(response));
	    
	    if(topic.getTopicId() == 200){
	    	topic = ApiJsonCodec.parseTopicDetail(response);
	    	// The parsed detail replaces the stub, so the id and status are written again to
	    	// survive.
	    	topic.setAuthorId(params[0]);
	    	topic.setTopicId(200);
	    }
	    
	    return topic;
	}

	protected void deliverTopic(Topic topic) {
		if(topic.getTopicId() == 200)
			activity.saveHistory(topic);
	}

	@Override
	protected Topic doInBackground(Integer... objects) {
		return fetchTopic(objects);
	}

	@Override
	protected void onPostExecute(Topic result) {
		deliverTopic(result);
	}

}
