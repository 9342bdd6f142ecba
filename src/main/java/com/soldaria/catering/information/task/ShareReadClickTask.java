/*
 * Reports a share click for one news item. doInBackground posts its NewsId as a UTF-8 form to the
 * URL given to execute and returns the reply body, or null on any exception. onPostExecute only
 * prints the reply's state field, so nothing reaches the caller or the user.
 */
package com.soldaria.catering.information.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 文章或视频分享的点击量统计
 */
public class ShareReadClickTask extends AsyncTask<String, Integer, String>{

	private String newsId = null;
	
	public ShareReadClickTask(String newsID){
		this.newsId = newsID;
	}
	
	@Override
	public String doInBackground(String... params) {
		String httpurl = params[0];
		String result = null;
		try {
			HttpPost httpRequest = new HttpPost(httpurl);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("NewsId", newsId));
			HttpEntity httpEntity = new UrlEncodedFormEntity(param, "utf-8");
			httpRequest.setEntity(httpEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			result = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result from a failed request is ignored silently. A reply that is not JSON or has
		// no state field only prints a stack trace.
		if (result != null) try {
			JSONObject json = new JSONObject(result);
			System.out.println(json.getString("state"));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
