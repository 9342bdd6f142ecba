package com.soldaria.catering.utils;

import com.soldaria.catering.temp.Aess;
import com.soldaria.catering.temp.Md5;

public class EncryotDecryptUtils {


	/**
	 * 不做加密，直接返回原数据
	 * @param firstKey
	 * @param mesterKey
	 * @param data 数据
	 * @return data
	 */
	public static String getEncrypt(String firstKey,String mesterKey,String data){
		String clientEncryptSencond = data;
		return clientEncryptSencond;
	}
	
	
	/**
	 * 加密方法
	 * @param key  AES密钥
	 * @param strTrading 需要加密的明文信息
	 * @return 加密后的密文
	 */
	public static String getEncrypt(String key,String strTrading){
		String dataEncrypt = Aess.encrypt(strTrading, key);
		return dataEncrypt;
	}
	
	
	/**
	 * 不做解密，直接返回原数据
	 * @param data 密文
	 * @param key
	 * @return data
	 */
	public static String getDecrypt(String data, String key,String aTMcity){
		String clearTextSencond=data;

		return clearTextSencond;
		
	}
	
	/**
	 * 
	 * @param data 需要解密的密文
	 * @param key 密钥
	 * @return
	 */
	public static String getDecrypt(String data, String key){
		String clearTextSencond ;
		clearTextSencond = Aess.decrypt(data,key);

		return clearTextSencond;
		
	}
	
	/**
	 * Returns messageDigest only when it equals the MD5 of clientEncrypt; otherwise a fixed
	 * failure string, never null.
	 */
	public static String getMD5(String messageDigest,String clientEncrypt){
		String really = Md5.getMd5(clientEncrypt);
		
		if (messageDigest != null && messageDigest.equals(really)) {
			return messageDigest;
		}
		return "加密失败";
	}
}
