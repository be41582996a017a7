/*
 * Builds signed query URLs for the translation handler and hands the text-to-speech and text
 * translation ones to OkHttpManager, whose HttpCallBack delivers the response to the caller. Each
 * URL carries sign, the MD5 of the key text plus the current millisecond time, together with that
 * same time value. Translation requests also record the text's byte length with StatisticsManager
 * when a device IMEI is known.
 */
package com.philips.translator.http;

import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.StatisticsManager;
import com.philips.translator.util.Tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Handler;

public class GoogleVoiceControl {
	private static final String _KEY = "YOUR_SIGN_KEY";
	private static final String _URL = "http://translate.example/Translate/Handler.ashx?";

	/**
	 * 拼接语音识别请求地址（不发送请求）
	 * 
	 * @param handler
	 * @param lan
	 * @param sHandle
	 */
	public static void googleSttControl(String handler, String lan, Handler sHandle) {
		long time = Tool.getCurrentTimeMillis();
		String sign = Tool.signByMD5(_KEY + time);
		String url = _URL + "action=getSTT" + "&sign=" + sign + "&time="
				+ time + "&sLang=" + lan + "&rate=" + 16000;
	}

	/**
	 * 向google发送文字转化语音请求
	 * 
	 * @param lan
	 * @param msg
	 * @param CallBack
	 */
	public static void googleTtsControl(String lan, String msg, OkHttpManager.HttpCallBack CallBack) {
		long time = Tool.getCurrentTimeMillis();
		String sign = Tool.signByMD5(_KEY + time);
		String url = "";
		try {
			// URLEncoder turns spaces into "+" and multibyte text into UTF-8 percent escapes, so
			// "a b" goes out as text=a+b; the float 0.5f is appended as speed=0.5.
			url = MyApp.isFreeType ? _URL + "action=getTTS" + "&sign=" + sign
					+ "&time=" + time + "&sLang=" + lan + "&text="
					+ URLEncoder.encode(msg, "UTF-8") + "&speed="
					+ 0.5f : _URL + "action=getTTS_CG" + "&sign=" + sign + "&time="
					+ time + "&sLang=" + lan + "&text="
					+ URLEncoder.encode(msg, "UTF-8") + "&speed=" + 0.5f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("trans_debug", "tts path = " + url + " - " + MyApp.isFreeType);
        OkHttpManager.getInstance().getUrl(url,CallBack);
	}

	/**
	 * 向google发送文字翻译请求
	 * 
	 * @param sLang
	 *            原语系
	 * @param aLang
	 *            结果语系
	 * @param msg
	 *            待翻译文字
	 * @param CallBack
	 */
	public static void googleTranslateControl(String sLang, String aLang, String msg, OkHttpManager.HttpCallBack CallBack) {
		long time = Tool.getCurrentTimeMillis();
		String sign = Tool.signByMD5(_KEY + time);
		String url;
		try {
			// isFreeType picks getTransRes or getTransRes_CG as the action.
			url  = _URL + "action=" + (MyApp.isFreeType ? "getTransRes" : "getTransRes_CG") + "&sign=" + sign + "&time="
					+ time + "&sLang=" + sLang + "&aLang=" + aLang + "&text="
					+ URLEncoder.encode(msg, "UTF-8");
			Log.e("trans_debug", "getTransRes url : "+url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// The fallback keeps the plain getTransRes action and puts msg into the URL unencoded.
			url =  _URL + "action=getTransRes" + "&sign=" + sign + "&time="
					+ time + "&sLang=" + sLang + "&aLang=" + aLang + "&text="
					+ msg;
		}
		OkHttpManager.getInstance().getUrl(url,CallBack);
		// getBytes uses the platform default charset, UTF-8 on Android, so "hi" counts 2 and "你好"
		// counts 6.
		int len = msg.getBytes().length;
		// Statistics are skipped when DeviceManager.mdevice is null or its dimei is empty; the
		// request has already been dispatched either way.
		if(DeviceManager.mdevice != null && !TextUtils.isEmpty(DeviceManager.mdevice.dimei)){
			StatisticsManager.statisData(DeviceManager.mdevice.dimei, "setTextAndPhotos", len, 0);
		}
	}
}
