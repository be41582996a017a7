/*
 * Posts a recorded audio file to the handler's combined recognition-and-translation action, with
 * source language sLang and target language aLang. It reports to a Handler from its own thread. On
 * a 200 response the body text goes out as what=3 with item in arg1, while a non-200 status or an
 * exception sends an empty what=4 message. After isStop, a successful response is dropped and no
 * message is sent, so callers see 3, 4 or nothing.
 */
package com.philips.translator.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.util.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class GoogleTrinityThread extends Thread {

	private static final String _KEY = "YOUR_SIGN_KEY";
	private static final String _URL = "http://translate.example/Translate/Handler.ashx?";

	private String sLang;
	private String aLang;
	private String path;
	private int item;
	private Handler mHandler;
	public static String SD_PATH = Environment.getExternalStorageDirectory()
			.toString();
	public final int AUDIO_SAMPLE_RATE = 16000;

	/**
	 * Consulted only on the success path; failures still send what=4 even after isStop.
	 */
	private boolean stop = false;

	public GoogleTrinityThread(String sLang, String aLang, String path,
			int item, Handler mHandler) {

		this.sLang = sLang;
		this.aLang = aLang;
		this.path = path;
		this.item = item;
		this.mHandler = mHandler;
		stop = false;
	}

	public void isStop() {
		this.stop = true;
	}

	@Override
	public void run() {


		long time = Tool.getCurrentTimeMillis();
		String sign = Tool.signByMD5(_KEY + time);
		// MyApp.isFreeType picks itgTrl or its _CG variant. The query uses lowercase slang and
		// alang, unlike the sLang sent by the speech-to-text thread.
		String action = MyApp.isFreeType ? "itgTrl" : "itgTrl_CG";
		String url = _URL + "action=" + action + "&sign=" + sign + "&time="
				+ time + "&slang=" + sLang + "&alang=" + aLang + "&rate="
				+ AUDIO_SAMPLE_RATE;
		Log.e("trans_debug", "itgTrl url : "+url);
		try {
			HttpPost httpRequest = new HttpPost(url);
			final BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 18000); 
			HttpConnectionParams.setSoTimeout(httpParameters, 18000);

			httpRequest.setParams(httpParameters);

			File file = new File(path);

			FileInputStream fis = new FileInputStream(file);

			// available() sizes the buffer for a single read of the whole file, which becomes the
			// POST body.
			byte[] data = new byte[fis.available()];

			fis.read(data);
			fis.close();

			httpRequest.setEntity(new ByteArrayEntity(data));
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 18000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream responseData = httpResponse.getEntity()
						.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseData));

				StringBuilder sBuilder = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with "\n", so a one-line response arrives with a trailing
					// newline.
					sBuilder.append(line + "\n");
				}

				Log.d("trans_debug", "识别结果 =" + sBuilder.toString());
				if (stop == false) {
					Message msg = new Message();

					msg.what = 3;

					msg.arg1 = item;

					msg.obj = sBuilder.toString();

					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(4);

		}
	}

}
