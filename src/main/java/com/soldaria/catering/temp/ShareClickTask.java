/*
 * Posts a NewsId form field to the URL given as the first execute argument and prints the reply's
 * state value to standard output. Nothing else reads the reply.
 */
package com.soldaria.catering.temp;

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
 * @see 链接点击次数统计
 */
public class ShareClickTask extends AsyncTask<String, Integer, String>{
	private String newsId;
	public ShareClickTask(String newsId){
		this.newsId = newsId;
	}
	@Override
	public String doInBackground(String... params) {
		// This read is outside the try, so execute must be given the URL as its first argument or
		// it throws.
		String httpurl = params[0];
		String str = null;
		try {
			HttpPost httpRequest = new HttpPost(httpurl);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("NewsId",newsId));
			HttpEntity httpEntity = new UrlEncodedFormEntity(param, "utf-8");          
			httpRequest.setEntity(httpEntity);  
			HttpClient httpClient =  new DefaultHttpClient();  
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// On any failure str stays null, and onPostExecute then does nothing.
			str=EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				// A non-JSON body or a missing state key is caught by the broad catch and only
				// logged.
				System.out.println(json.getString("state"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
