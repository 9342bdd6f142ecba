/*
 * Wraps the news service's column, news, comment, search, favourite and work-ring endpoints as
 * form-encoded POST requests, each built from a list of name-value pairs. The two doFind methods
 * run their request on the calling thread and turn the reply into a list of ChannelInfo. Every
 * other method starts its own thread, posts the request there, and reports back by sending exactly
 * one Message to the Handler given at construction. That Message carries a fixed what code per
 * endpoint and the reply in obj: a JSONObject for the three getIndex methods, a String for the
 * rest. The member id that many requests send comes from the UserInfo loaded in the constructor.
 */
package com.soldaria.catering.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soldaria.catering.bean.ChannelInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专栏相关获取
 */
public class SpeciaColumnRequest {
	/**
	 * Passed to each network helper call; kept for the life of this object.
	 */
	private Context mContext;
	/**
	 * Receives the result Message of every thread-based method; only the two-argument constructor
	 * sets it.
	 */
	private Handler handler;
	/**
	 * Filled from stored data in the constructor; getUserIdTemp supplies the MemberId value that
	 * several requests send.
	 */
	private UserInfo user;
	
	/**
	 * Use this form whenever a thread-based method will be called, since those methods post their
	 * result to handler.
	 */
	public SpeciaColumnRequest(Context context,Handler handler) {
		super();
		this.mContext = context;
		this.handler = handler;
		user = new UserInfo();
		user.readData(mContext);
	}
	
	/**
	 * Leaves handler unset, so pair this form only with doFindRecommendChannel and
	 * doFindUserChannel, which return their result directly instead of messaging.
	 */
	public SpeciaColumnRequest(Context context) {
		super();
		this.mContext = context;
		user = new UserInfo();
		user.readData(mContext);
	}
	
	/***
	 * 获取推荐栏目
	 */
	  public ArrayList<ChannelInfo> doFindRecommendChannel() {
			// Created up front so every path, including a null reply or a parse error, returns a
			// list and never null.
			ArrayList<ChannelInfo> lists = new ArrayList<ChannelInfo>();
			 
			 List<NameValuePair> list = new ArrayList<NameValuePair>();
			 String url = "http://api.news.example/News/GetNewList";
			 // 不传number，直接传空
			 list.add(new BasicNameValuePair("Number", ""));
			 // The request runs on the calling thread and this method waits for its reply, so
			 // callers must already be off the main thread.
			 String str = NetBaseUtils.getResponseForPost(url, list, mContext);
			 if(str!=null){
				 LogUtils.i("Channal", "-推荐-------->"+str.toString());
				 try {
					JSONObject jsonObj = new JSONObject(str);
					String code = jsonObj.getString("state");
					// Only state "1" is read as success; any other state leaves the list empty,
					// and a reply without a state key throws and is caught below.
					if(code.equals("1")){
						lists.clear();
						// 返回对象中除 state 外，以序号 "0"、"1"… 为键存放各栏目
						for(int i = 0; i<jsonObj.length()-1; i++){
							// With state plus keys "0", "1" and "2", length() is 4, so i runs from
							// 0 to 2; a missing index key throws JSONException, and the list keeps
							// only the entries added before that point.
							JSONObject jj = jsonObj.getJSONObject(""+i);
							ChannelInfo info = new ChannelInfo();
							info.setId(jj.getInt("ProjectId"));
							
							info.setName(jj.getString("ProjectName"));
						     lists.add(info);	
						}
					} 
				} catch (JSONException e) {
					// Parse failures are only logged; the caller cannot tell an error from an
					// empty reply.
					e.printStackTrace();
				}
			 }
			  
			 return lists;
		}
	  /**
	   * 获取我的栏目
	   */
	 public ArrayList<ChannelInfo> doFindUserChannel() {
		 ArrayList<ChannelInfo> lists = new ArrayList<ChannelInfo>();
		 
		 List<NameValuePair> list = new ArrayList<NameValuePair>();
		 String url ="http://api.news.example/News/GetMemberColumn";
		 // The member id is read from the UserInfo loaded at construction time.
		 list.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
		 String str = NetBaseUtils.getResponseForPost(url, list, mContext);
		 // Besides null, the literal text "null" and the empty string also count as no reply here,
		 // a check the recommend method does not make.
		 if(str!=null&&!str.equals("null")&&!str.equals("")){
			 LogUtils.i("Channal", "-我的-------->"+str.toString());
			 try {
				JSONObject jsonObj = new JSONObject(str);
				String code = jsonObj.getString("state");
				if(code.equals("1")){
					lists.clear();
					// Same reply layout as the recommend list: every key except state is an index
					// from "0" upward, so the count is length() minus one.
					for(int i = 0; i<jsonObj.length()-1; i++){
						JSONObject jj = jsonObj.getJSONObject(""+i);
						ChannelInfo info = new ChannelInfo();
						info.setId(jj.getInt("ProjectId"));
						info.setName(jj.getString("ProjectName"));
					     lists.add(info);	
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		  
		 return lists;
	}
	 
	
    /**
     * 添加我的栏目
     * @param ProjectId 编号
     * @param KEY 相对应的key
     */
	public void AddMemberColumn(final String ProjectId, final int KEY){
		 // Returns at once; the outcome arrives later as a Message on handler's thread.
		 new Thread() {
				// Obtained when the thread object is built, on the caller's thread, and filled in
				// later by run.
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/AddMemberColumn";
					 valuePairs.add(new BasicNameValuePair("ProjectId",ProjectId));
					 valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
					
					try {
						Log.e("params",valuePairs.toString());
						// The raw reply string is passed through unparsed, so obj may be null if
						// the helper returns null.
						String str = NetBaseUtils.getResponseForPost(url, valuePairs,
								mContext);
						
						LogUtils.i("Channal", "-添加我的-------->"+str);
						// KEY is chosen by the caller, so the same handler can tell this reply
						// apart from others.
						msg.what = KEY;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Runs even after an exception, so the handler hears back exactly once;
						// after a failure, what is not set to KEY and obj stays empty.
						handler.sendMessage(msg);
					}
				}
			}.start();
	}
	
	
	/**
     * 删除我的栏目
     * @param ProjectId 编号
     * @param KEY 相对应的key
     */
	public void DelMemberColumn(final String ProjectId, final int KEY){
		 // Mirrors AddMemberColumn with the delete endpoint: same parameters, same caller-chosen
		 // KEY, same reply-as-string handling.
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url = "http://api.news.example/News/DelMemberColumn";
					 valuePairs.add(new BasicNameValuePair("ProjectId",ProjectId));
					 valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
					
					try {
						Log.e("params",valuePairs.toString());
						String str = NetBaseUtils.getResponseForPost(url, valuePairs,
								mContext);
						
						LogUtils.i("Channal", "-删除我的-------->"+str);
						msg.what = KEY;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			}.start();
	}
	
	  /**
	   * 获取推荐新闻
	   * @param newsClass 栏目
	   * @param cityId 城市
	   * @param newsId 新闻编号
	   */
	public void getIndexPushNewsList(final String newsClass,final String cityId,final String newsId){
		// Unlike most methods below, obj here holds the JSONObject itself rather than its string
		// form.
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url = "http://api.news.example/News/GetIndexPushNewsList";
				valuePairs.add(new BasicNameValuePair("NewsProject",newsClass));
				valuePairs.add(new BasicNameValuePair("CityId", cityId));
				valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
				valuePairs.add(new BasicNameValuePair("NewsId",newsId));
				try {
					// If this call throws, what and obj are never set, yet the message is still
					// sent from finally.
					JSONObject json = NetUtil.getResponseForPost(url,valuePairs,mContext);
					// Code 15 identifies the push-list reply to the handler.
					msg.what = 15;
					msg.obj = json;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
	/**
	 * 获取新闻资讯
	 * @param newsClass 栏目
	 * @param cityId 城市
	 * @param startPage 起始页
	 * @param endPage 终止页
	 * @param newsId 新闻编号
	 */
	public void getIndexNewsList(final String newsClass,final String cityId,final String startPage,final String endPage,final String newsId){
		// The paging values are sent exactly as given; nothing here checks that startPage is not
		// after endPage.
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url = "http://api.news.example/News/GetIndexNewsList";
                // 新闻类别
				valuePairs.add(new BasicNameValuePair("NewsProject",newsClass));
				valuePairs.add(new BasicNameValuePair("CityId", cityId));
				valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
				// 起始页
				valuePairs.add(new BasicNameValuePair("StartPage",startPage));
				// 终止页
				valuePairs.add(new BasicNameValuePair("EndPage", endPage));
				valuePairs.add(new BasicNameValuePair("NewsId",newsId));
				try {
					JSONObject json = NetUtil.getResponseForPost(url,valuePairs,mContext);
					// Code 57 identifies the paged news list reply; obj is the JSONObject.
					msg.what = 57;
					msg.obj = json;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 推荐幻灯片
	 * @param newsClass 栏目
	 * @param cityId 城市
	 * @param newsId 新闻编号
	 */
	public void getIndexSlideNewsList(final String newsClass,final String cityId,final String newsId){
		new Thread(){
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url = "http://api.news.example/News/GetIndexSlideNewsList";
				valuePairs.add(new BasicNameValuePair("NewsProject",newsClass));
				valuePairs.add(new BasicNameValuePair("CityId", cityId));
				valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
				valuePairs.add(new BasicNameValuePair("NewsId",newsId));
				try {
					JSONObject json = NetUtil.getResponseForPost(url,valuePairs,mContext);
					// Code 53 identifies the slide list reply; obj is the JSONObject.
					msg.what = 53;
					msg.obj = json;
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}	
	
	/**
	 * 取得新闻信息
	 * @param newsId 新闻编号
	 */
	public void getNewsMetter(final String newsId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url = "http://api.news.example/News/GetNewsMetter";
					 valuePairs.add(new BasicNameValuePair("NewsId",newsId));
					 // Set first, so that a failed request still reaches the caller as 13 with no data.
					 msg.what = 13;
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						// A null json makes toString throw; the catch logs it and the handler
						// still receives code 13, set above, with no obj.
						String str = json.toString();
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	
	/**
	 *  相关推荐
	 * @param newsId 新闻编号
	 */
	public void getNewsRelated(final String newsId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/GetNewsRelated";
					 valuePairs.add(new BasicNameValuePair("NewsId",newsId));
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						// what is set after toString, so a null json or a failed call reaches the
						// handler without code 14.
						String str = json.toString();
						msg.what = 14;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	
    /**
     * 获取专栏
     * @param newsId 新闻编号
     */
	public void getColumn(final String newsId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/GetColumn";
					 valuePairs.add(new BasicNameValuePair("NewsId",newsId));
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						String str = json.toString();
						// Code 65 identifies the column reply, sent as the JSON text.
						msg.what = 65;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	/**
	 *  新闻评论
	 * @param newsBindId 评论新闻编号
	 * @param newsBindMemberId 评论的用户编号
	 * @param newsBindUnMember 未注册用户名称
	 * @param newsDiscussMatter 评论内容
	 */
	public void newsDiscuss(final String newsBindId,final String newsBindMemberId,final String newsBindUnMember,final String newsDiscussMatter){
		 // Posts a top-level comment; the overload below sends the same fields plus NewsUnId to
		 // the same endpoint.
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/NewsDiscuss";
					 valuePairs.add(new BasicNameValuePair("NewsBindId",newsBindId));
					 valuePairs.add(new BasicNameValuePair("NewsBindMemberId",newsBindMemberId));
					 valuePairs.add(new BasicNameValuePair("NewsBindUnMember", newsBindUnMember));
					 valuePairs.add(new BasicNameValuePair("NewsDiscussMatter", newsDiscussMatter));
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						String str = json.toString();
						// Both overloads answer with code 54, so the handler cannot tell a comment
						// reply from a reply-to-comment reply by code alone.
						msg.what = 54;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	

	/**
	 *  新闻评论
	 * @param newsBindId 评论新闻编号
	 * @param newsBindMemberId 评论的用户编号
	 * @param newsBindUnMember 未注册用户名称
	 * @param newsDiscussMatter 评论内容
	 * @param newsUnId 回复编号
	 */
	public void newsDiscuss(final String newsBindId,final String newsBindMemberId,
		final String newsBindUnMember,final String newsDiscussMatter, final String newsUnId){
		 // Adds NewsUnId to the comment fields; otherwise identical to the four-argument form.
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/NewsDiscuss";
					 valuePairs.add(new BasicNameValuePair("NewsBindId",newsBindId));
					 valuePairs.add(new BasicNameValuePair("NewsBindMemberId",newsBindMemberId));
					 valuePairs.add(new BasicNameValuePair("NewsBindUnMember", newsBindUnMember));
					 valuePairs.add(new BasicNameValuePair("NewsDiscussMatter", newsDiscussMatter));
					 valuePairs.add(new BasicNameValuePair("NewsUnId", newsUnId));
					 
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						String str = json.toString();
						msg.what = 54;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	
	/**
	 * 获取评论列表
	 * @param newsId 新闻编号
	 */
	public void getDiscussList(final String newsId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/News/GetDiscussList";
					 valuePairs.add(new BasicNameValuePair("NewsId", newsId));
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						String str = json.toString();
						// Code 55 identifies the comment list reply, sent as the JSON text.
						msg.what = 55;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	/**
	 * 获取评论工作圈
	 * @param NewsDiscussId 新闻评论编号
	 * @param DiscussId 评论编号
	 * @param NewsId 新闻编号
	 */
	public void getWorkDiscuss(final String NewsDiscussId,final String DiscussId,final String NewsId){
		// All three ids are sent as given; none is taken from the stored user.
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/GetWorkDiscuss";
				 valuePairs.add(new BasicNameValuePair("NewsDiscussId", NewsDiscussId));
				 valuePairs.add(new BasicNameValuePair("DiscussId", DiscussId));
				 valuePairs.add(new BasicNameValuePair("NewsId",NewsId));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				// Code 69 identifies the work-discussion reply.
				msg.what = 69;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	
	/**
	 *    通过用户编号获取用户数据
	 * @param userId 用户编号
	 */
	public void getUserDate(final String userId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 // Uses the User path, not News, and sends the member id under a lowercase
					 // key.
					 String url ="http://api.news.example/User/UserSet/GetUserData";
					 valuePairs.add(new BasicNameValuePair("memberId", userId));
					 try {
						JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
						String str = json.toString();
						// Code 56 identifies the user data reply.
						msg.what = 56;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
	
	   
	
	/**
	 * 首页-搜索
	 * @param searchContent 需要查询的字段
	 */
	public void getSearch(final String searchContent){
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/search";
				 // The search text is sent exactly as passed; it is not trimmed or checked for
				 // empty.
				 valuePairs.add(new BasicNameValuePair("searchContent", searchContent));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				// Code 64 identifies the search reply.
				msg.what = 64;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	/**
	 * 新闻收藏
	 * @param collerBindNewsId 新闻编号
	 * @param collerBindMemberId 收藏用户编号
	 */
	public void getNewCollect(final String  collerBindNewsId, final String collerBindMemberId){
		// Posts to NewCollect with both ids given by the caller; the no-argument getNewCollect
		// below reads a member's favourites from a different endpoint.
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/NewCollect";
				 valuePairs.add(new BasicNameValuePair("CollerBindNewsId", collerBindNewsId));
				 valuePairs.add(new BasicNameValuePair("CollerBindMemberId", collerBindMemberId));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				// Code 67 identifies the add-favourite reply.
				msg.what = 67;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	
	/**
	 * 所有专栏号获取
	 */
	public void getColumnLike(){
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/ColumnLike";
				 // Sends the stored user's member id; code 66 below identifies this reply.
				 valuePairs.add(new BasicNameValuePair("MemberId", user.getUserIdTemp()));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				msg.what = 66;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	
	
	/**
	 * 获取我的新闻收藏
	 */
	public void getNewCollect(){
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/GetNewCollect";
				 // Reads favourites of the stored user; getHimNewCollect calls the same endpoint
				 // with any member id.
				 valuePairs.add(new BasicNameValuePair("CollerBindMemberId", user.getUserIdTemp()));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				// Code 68 for the user's own list, versus 81 in getHimNewCollect, lets one handler
				// tell the two lists apart.
				msg.what = 68;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	/**
	 * 他的新闻收藏
	 */
	public void getHimNewCollect(final String memberId){
		new Thread() {
			Message msg = Message.obtain();
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				String url ="http://api.news.example/News/GetNewCollect";
				 valuePairs.add(new BasicNameValuePair("CollerBindMemberId", memberId));
				 try {
				JSONObject json = NetUtil.getResponseForPost(url, valuePairs, mContext);
				String str = json.toString();
				// Code 81 marks another member's favourites list.
				msg.what = 81;
				msg.obj = str;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				handler.sendMessage(msg);
			   }
		    }
		 }.start();
    }
	
	
	/**
	 * 添加工作圈
	 * @param workMatter 工作讨论
	 * @param newsId  新闻编号
	 */
	public void getAddWorkRing(final String workMatter,final String workRadio,final String newsId){
		 new Thread() {
				Message msg = Message.obtain();
				public void run() {
					List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
					 String url ="http://api.news.example/User/UserSet/AddWorkRing";
					 valuePairs.add(new BasicNameValuePair("WorkMatter",workMatter));
					 valuePairs.add(new BasicNameValuePair("WorkRadio",workRadio));
					 // The member id comes from the stored user, not from a parameter.
					 valuePairs.add(new BasicNameValuePair("memberId", user.getUserIdTemp()));
					 valuePairs.add(new BasicNameValuePair("NewsId",newsId));
					 
					 try {
						 // Pauses this worker thread for two seconds before the request, so the
						 // handler hears back no sooner than that.
						 Thread.sleep(2000);
						// Returns the raw reply string rather than a JSONObject, so obj may be
						// null and is not reformatted.
						String str = NetBaseUtils.getResponseForPost(url, valuePairs, mContext);
						msg.what =70;
						msg.obj = str;
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Sent whether or not the request succeeded; after a failure, what is not
						// set to 70 and obj stays empty.
						handler.sendMessage(msg);
					}
				}
			 }.start();
	}
}
