/*
 * Base activity that lets its window show over the lock screen, wake the screen and keep it on. It
 * attaches slide-to-close handling when enSlidActivity allows it and records the screen density in
 * MyApp statics on each creation. On every resume it shows a toast if no network is available.
 */
package com.philips.translator.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.util.NetUtil;
import com.philips.translator.view.MyToastView;
import com.philips.translator.view.slideview.SlidFrameLayout;

public class BaseActivity extends AppCompatActivity {

	private static final String TAG = "MainActivity";

	private static final int RC_SETTINGS_SCREEN = 125;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (enSlidActivity()){
			// Subclasses turn this off by overriding enSlidActivity to return false.
			new SlidFrameLayout(this).bindActivity(this);
		}
		//获取屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in static fields so other code can read the density without a Context; each new
		// activity overwrites them.
		MyApp.density = dm.density;
		MyApp.densityDpi = dm.densityDpi;
		int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels; // 屏幕高（像素，如：800p）
		Log.e(TAG,"density:"+MyApp.density + ";densityDpi:" + MyApp.densityDpi + ";width:"+screenWidth+";height:"+screenHeight);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!NetUtil.isNetworkAvailable(this)){
			MyToastView.getInstance().Toast(this, getResources().getString(R.string.no_notwork));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	//是否支持侧滑
	public boolean enSlidActivity() {
		return true;
	}
}
