/*
 * Posts a memberId form field to the URL given as the first execute argument and shows the
 * MemberName from the JSON reply in one TextView. The request runs on the worker thread, while the
 * raw body is handed to onPostExecute and parsed on the UI thread.
 */
package com.soldaria.catering.temp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.TextView;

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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class LevelOneUserNameTask extends AsyncTask<String, Integer, String>{
	private String  mUserId;
	private TextView tv_level_comment_item_name;
	public LevelOneUserNameTask(String userId,TextView tv_level_comment_item_name){
		mUserId = userId;
		this.tv_level_comment_item_name = tv_level_comment_item_name;
	}
	@Override
	protected String doInBackground(String... params) {
		// This read is outside the try, so calling execute with no arguments throws instead of
		// returning null.
		String httpurl = params[0];
		String str = null;
		try {
			HttpPost httpRequest = new HttpPost(httpurl);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("memberId",mUserId));
			// The form body is URL-encoded as UTF-8.
			HttpEntity httpEntity = new UrlEncodedFormEntity(param, "utf-8");          
			httpRequest.setEntity(httpEntity);  
			HttpClient httpClient =  new DefaultHttpClient();  
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// If any step above throws, str stays null and onPostExecute leaves the text as it
			// was.
			str=EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	@Override
	protected void onPostExecute(String result) {
		if(result!=null) {
			try {
				JSONObject json =  new JSONObject(result);
				// A non-JSON body or a missing MemberName is caught, and the view keeps its
				// previous text.
				tv_level_comment_item_name.setText(json.getString("MemberName"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
}
