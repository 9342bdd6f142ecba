/*
 * Deletes one first-level comment of a video on the server, then updates the comment list on
 * screen to match. doInBackground posts the member, news and comment ids as a UTF-8 form to the
 * URL passed to execute. It returns the reply body, or null if the request throws. onPostExecute
 * runs on the UI thread. When the reply's state is "1", it removes the comment at the stored
 * position, refreshes the adapter and switches between the comment count and the empty
 * placeholder.
 */
package com.soldaria.catering.information.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.information.activity.VideoDetailsActivity;
import com.soldaria.catering.information.bean.LevelOneCommentInfo;
import com.soldaria.catering.utils.ToastUtils;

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
 * 短视频删除评论
 */
public class InformationVideoDeleteTask extends AsyncTask<String, Integer, String> {
	
	private Activity mActivity;
	private String memberId;
	private String newsId;
	private String newsDiscussId;
	/**
	 * Changed in onPostExecute, so position must still point at the deleted comment in this list
	 * when the reply arrives.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList;
	private VideoDetailsActivity.LevelOneAdapter levelOneAdapter;//一级评论的适配器
	private ImageView iv_details_null;
	private TextView tv_details_shafa;
	private TextView tv_video_red;
	private int position;
	
	public InformationVideoDeleteTask (Activity activity,String menberid,String newstid,String newsDiscussId,int position,ArrayList<LevelOneCommentInfo> levelOneList,VideoDetailsActivity.LevelOneAdapter levelOneAdapter,ImageView img_null ,TextView tv_null,TextView tv_red) {
		this.mActivity = activity;
		this.memberId = menberid;
		this.newsId = newstid;
		this.newsDiscussId = newsDiscussId;
		this.position = position;
		this.levelOneList = levelOneList;
		this.levelOneAdapter = levelOneAdapter;
		this.iv_details_null = img_null;
		this.tv_details_shafa = tv_null;
		this.tv_video_red = tv_red;
	}

	@Override
	protected String doInBackground(String... params) {
		// The endpoint URL is the first argument to execute. This line sits outside the try, so
		// calling execute with no arguments throws on the worker thread.
		String httpurl = params[0];
		String result = null;
		try {
			HttpPost httpRequest = new HttpPost(httpurl);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("MemberId",memberId));
			param.add(new BasicNameValuePair("NewsId",newsId));
			param.add(new BasicNameValuePair("NewsDiscussId",newsDiscussId));
			HttpEntity httpEntity = new UrlEncodedFormEntity(param,"utf-8");
			httpRequest.setEntity(httpEntity);
			HttpClient httpClient =  new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			result = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception ex) {
			// Network or encoding failures leave result null, and onPostExecute reports that as a
			// failed request with the retry toast.
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			try {
				JSONObject json = new JSONObject(result);
				String state = json.getString("state");
				if(state.equals("1")){
					ToastUtils.ToastShort(mActivity, "删除成功");
					// An out-of-range position throws here, after the success toast has already
					// shown. The catch below only prints the trace.
					levelOneList.remove(position);
					levelOneAdapter.notifyDataSetChanged();
					// Example: deleting one of three comments leaves size 2, so the count view
					// shows "2" and both placeholders hide. Deleting the last one hides the count
					// and shows the empty image and the prompt text.
					if(levelOneList.size() == 0){
						tv_video_red.setVisibility(View.GONE);
						iv_details_null.setVisibility(View.VISIBLE);
						iv_details_null.setBackgroundResource(R.drawable.img_content_null);
						tv_details_shafa.setVisibility(View.VISIBLE);
						tv_details_shafa.setText("抢沙发!");
					}else {
						tv_video_red.setVisibility(View.VISIBLE);
						tv_video_red.setText(levelOneList.size()+"");
						iv_details_null.setVisibility(View.GONE);
						tv_details_shafa.setVisibility(View.GONE);
					}
					
				} else {
					ToastUtils.ToastShort(mActivity, "删除失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			ToastUtils.ToastShort(mActivity, "请求服务失败，重新尝试！");
		}
	}
}
