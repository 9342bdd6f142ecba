/*
 * Runs a chain of HTTP calls on background threads and reports each step to the caller's Handler
 * as one Message. doGET fetches a company key; doPOST trades that key for a masterkey and then
 * starts PlaintextPOST, which encrypts the stored user id and member name, posts them, fetches a
 * final key and decrypts the reply to get an integer state. The user id comes from the "config"
 * preferences entry "userid", which RequestGetPost writes after login, so without that an empty id
 * is sent. The key, masterkey and data fields are overwritten from worker threads.
 */
package com.soldaria.catering.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.md5.Md5;
import com.soldaria.catering.utils.EncryotDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EditorilMaterialRequest
{

	private Context context;
	private Handler handler;
	/**
	 * firstKey is passed to both the encrypt and decrypt calls; md5Key is only hashed to build the
	 * "paper" parameter.
	 */
	private String firstKey = "YOUR_FIRST_KEY";
	private String md5Key = "YOUR_MD5_KEY";
	private String key = null;
	private String masterkey = null;
	private String data = null;
	private SharedPreferences sp;
	
	public EditorilMaterialRequest(final Context context,final Handler handler)
	{
		this.context = context;
		this.handler = handler;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	/**
	 * 发送GET请求
	 * 获取网络通信的公司key
	 */
	public void doGET(final String url,final int KEY)
	{
		new Thread()
		{
			// Obtained when the thread object is built, so each call gets its own Message; if
			// anything in run throws, this message is still sent in finally with what 0 and obj
			// null instead of KEY.
			Message msg = Message.obtain();
			public void run()
			{
				try
				{
					JSONObject obj = NetUtil.getResponseForGet(url);
					// A missing "key" entry throws JSONException and a non-string value throws
					// ClassCastException; both are caught below.
					key = (String) obj.get("key");
					System.out.println("[key]="+key);
					msg.what = KEY;
					msg.obj = key;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 发送POST请求
	 * 获取服务器秘钥masterkey，
	 * 然后提交加密后的用户id和会员名称
	 * 
	 * @param key  公司key
	 * @param MemberName  会员名称
	 * @param url  获取masterkey的url
	 * @param MASTER_KEY
	 * @param url1  第二次获取key的url
	 * @param url2  验证MD5加密秘钥的url
	 * @param REGISTER_KEY
	 */
	public void doPOST(final String key,final String MemberName,final String url,final int MASTER_KEY,final String url1,final String url2,
						final int REGISTER_KEY)
	{
		new Thread()
		{
			Message msg = Message.obtain();
			public void run()
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The first POST carries only the key the caller passes in, not the field doGET
				// set.
				params.add(new BasicNameValuePair("key",key));
				try
				{
					JSONObject obj = NetUtil.getResponseForPost(url,params,context);
					masterkey = (String) obj.get("masterkey");

					// PlaintextPOST starts its own thread and returns at once, so MASTER_KEY is
					// sent without waiting and the handler later gets a separate REGISTER_KEY
					// message; this code fixes no order between the two.
					PlaintextPOST(masterkey, key,MemberName, url1, url2, REGISTER_KEY);
					
					msg.what = MASTER_KEY;
					msg.obj = masterkey;

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 发送POST请求
	 * 获取下个服务器的秘钥
	 * 并根据秘钥解密返回结果，获取其中的state
	 * @param masterkey  服务器秘钥
	 * @param key   公司key
	 * @param MemberName  会员名称
	 * @param url1  第二次获取key的url
	 * @param url2  验证MD5加密秘钥的url
	 * @param REGISTER_KEY
	 */
	public void PlaintextPOST(final String masterkey,final String key,final String MemberName,final String url1,final String url2,
							  final int REGISTER_KEY)
	{
		new Thread()
		{
			Message msg = Message.obtain();
			public void run()
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				try
				{
					//首先获得当前用户id
					String userid = sp.getString("userid", "");
					System.out.println("[userid]="+userid);
					
					// For user id 42 and name Ann this gives memberId=42&MemberName=Ann, which is
					// also kept in the data field.
					data = "memberId="+userid+"&MemberName="+MemberName;
					System.out.println("[MemberName]="+MemberName);
					System.out.println("[data]="+data);
					
					//根据key，获得AES加密后的密文
					String aesData = EncryotDecryptUtils.getEncrypt(firstKey, masterkey, data);
					//根据key，用MD5加密，获得param
					String param = Md5.getMd5(md5Key);

					params.add(new BasicNameValuePair("data", aesData));
					params.add(new BasicNameValuePair("paper", param));
					params.add(new BasicNameValuePair("main", key));

					JSONObject jsonObject = NetUtil.getResponseForPost(url1, params,context);
					System.out.println("[jsonObject]="+jsonObject);
					// This local shadows the data field; it is the ciphertext decrypted at the
					// end.
					String data = (String) jsonObject.get("data");// 获取返回密文
					String newmaskey = (String) jsonObject.get("main");// 获取返回密钥
					
					// params still holds data, paper and main, so the url2 request sends all four
					// pairs.
					params.add(new BasicNameValuePair("key", newmaskey));
					JSONObject obj = NetUtil.getResponseForPost(url2,params,context);// 获取最终秘钥
					System.out.println("[obj]="+obj);
					//获得最终秘钥
					String lastKey = (String) obj.get("masterkey");
					//根据最终秘钥解密返回密文，得到明文字符串
					String decrypt = EncryotDecryptUtils.getDecrypt(data, lastKey, firstKey);
					//将明文字符串转化为JsonObject
					JSONObject plaintext = new JSONObject(decrypt);
					System.out.println("[plaintext]="+plaintext);
					//最后获取返回状态
					int state = (Integer) plaintext.get("state");
					
					msg.what = REGISTER_KEY;
					msg.obj = state;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				finally{
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
