/*
 * Drives the login exchange on background threads, each step reporting to the caller's Handler
 * with one Message. doGET fetches a company key; doPOST trades it for a masterkey and then starts
 * PlaintextPOST, which posts phone and password, fetches a new key, decrypts the caller-supplied
 * ciphertext with it and saves the memberId it contains under "userid" in the "config"
 * preferences. That stored id is what EditorilMaterialRequest later reads, so this flow has to
 * succeed first.
 */
package com.soldaria.catering.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.soldaria.catering.utils.EncryotDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestGetPost
{

	private Context context;
	private Handler handler;
	private String firstKey = "YOUR_FIRST_KEY";
	private String md5Key = "YOUR_MD5_KEY";
	private String key = null;
	private String masterkey = null;
	private SharedPreferences sp;
	
	public RequestGetPost(final Context context,final Handler handler)
	{
		this.context = context;
		this.handler = handler;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	/**
	 * 发送GET请求
	 * 获取网络通信的公司key
	 */
	@SuppressLint("ShowToast")
	public void doGET(final String url,final int KEY)
	{
		new Thread()
		{
			// Created per call; on any exception it is still sent in finally with what 0 and obj
			// null.
			Message msg = Message.obtain();
			public void run()
			{
				try
				{
					JSONObject obj = NetUtil.getResponseForGet(url);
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
	 * 然后提交用户手机号和密码，
	 * 解密数据后将用户id储存在本地
	 * 
	 * @param key  公司key
	 * @param data  待解密的密文
	 * @param phone  用户手机号
	 * @param pwd  用户登录密码
	 * @param url  获取masterkey的url
	 * @param MASTER_KEY
	 * @param url1  第二次获取key的url
	 * @param url2  验证MD5加密秘钥的url
	 * @param REGISTER_KEY
	 */
	@SuppressLint("ShowToast")
	public void doPOST(final String key,final String data,final String phone,final String pwd,final String url,final int MASTER_KEY,final String url1,final String url2,
						final int REGISTER_KEY)
	{
		new Thread()
		{
			Message msg = Message.obtain();
			public void run()
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key",key));
				try
				{
					JSONObject obj = NetUtil.getResponseForPost(url,params,context);
					// If the response lacks a string masterkey, PlaintextPOST is never started and
					// only the empty message is sent.
					masterkey = (String) obj.get("masterkey");

					// PlaintextPOST runs on its own thread, so MASTER_KEY is sent without waiting
					// for the REGISTER_KEY result.
					PlaintextPOST(masterkey, key,data,phone,pwd, url1, url2, REGISTER_KEY);
					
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
	 * 并根据秘钥解密得到用户信息
	 * @param masterkey  服务器秘钥
	 * @param key   公司key
	 * @param data  待解密的密文
	 * @param phone  用户手机号
	 * @param pwd  用户登录密码
	 * @param url1  第二次获取key的url
	 * @param url2  验证MD5加密秘钥的url
	 * @param REGISTER_KEY
	 */
	@SuppressLint("ShowToast")
	public void PlaintextPOST(final String masterkey,final String key,final String data,final String phone,final String pwd,final String url1,final String url2,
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
					//提交用户手机号和密码
					params.add(new BasicNameValuePair("phone", phone));
					params.add(new BasicNameValuePair("pwd", pwd));

					// The url1 response is only printed; nothing from it feeds the later steps.
					JSONObject jsonObject = NetUtil.getResponseForPost(url1, params,context);
					System.out.println("[jsonObject]="+jsonObject);
					// 获得服务器新的秘钥
					String newmaskey = (String) NetUtil.getResponseForPost(url2, params,context).get("masterkey");
					//根据此秘钥解密得到明文字符串，并转化为json对象
					String name = EncryotDecryptUtils.getDecrypt(data, newmaskey, firstKey);
					JSONObject fanhuiname = new JSONObject(name);
					System.out.println("[fanhuiname]="+name);
					String phoneNumber = (String) fanhuiname.get("MemberPhone");
					//最后获取储存在服务器里的信息（如用户对象）
					System.out.println("[phoneNumber]="+phoneNumber);
					// memberId must be a JSON string; a number here fails the cast and nothing is
					// stored.
					String userid = (String) fanhuiname.get("memberId");
					System.out.println("[userid]="+userid);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userid", userid);
					// commit writes synchronously on this worker thread, so the id is stored
					// before REGISTER_KEY is sent.
					editor.commit();
					// Read after the id is saved, so a reply without an integer state still leaves
					// the id stored but sends the empty message.
					int state = (Integer) fanhuiname.get("state");
					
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
