/*
 * Wraps the application-wide key-value store reached through MyApp.getInstance() in typed static
 * getters and setters for settings such as install and guide flags, screen size, volume, user name
 * and per-feature left/right language indices. Each setter passes a fixed string key and a value
 * to saveData. Each getter calls getData with the same key plus a default, then casts the returned
 * Object to Boolean, Integer or String. The key literal is the only link between a setter and its
 * getter, so both must change together. The class keeps no state of its own.
 */
package com.philips.translator.util;

import android.util.Log;

import com.philips.translator.MyApp;

public class SharedPerManager {

	private static final String TAG = "SharedPerManager";

	/**
	 * 设置程序是否安装
	 * 
	 * @param isInstall
	 */
	public static void setInstallSteup(boolean isInstall) {
		MyApp.getInstance().saveData("InstallSteup", isInstall);
	}

	/**
	 * 获取程序是否已经安装了
	 * 
	 * @return
	 */
	public static boolean getInstallSteup() {
		// The cast to Boolean and the auto-unboxing rely on this key having been saved as a
		// boolean; a value of another type stored under the same key would fail the cast.
		return (Boolean) MyApp.getInstance().getData("InstallSteup", false);
	}

	/**
	 * 获取主页面，是否要显示
	 * 
	 * @return
	 */
	public static boolean getMainViewShow() {
		return (Boolean) MyApp.getInstance().getData("isShow", false);
	}

	/**
	 * 设置用户名字
	 * 
	 * @param userName
	 */
	public static void setUserName(String userName) {
		// The user name is written to the Android log both when it is saved and when it is read.
		Log.i(TAG, "当前保存的用户名字=" + userName);
		MyApp.getInstance().saveData("username", userName);
	}

	/**
	 * 获取用户名字
	 * 
	 * @return
	 */
	public static String getUserName() {
		String userName = (String) MyApp.getInstance().getData("username", "");
		Log.i(TAG, "当前获取的用户名字=" + userName);
		return userName;
	}

	/**
	 * 获取当前的音量
	 * 
	 * @return
	 */
	public static boolean getVoiceNum() {

		// Unlike most boolean getters here, this one passes true as the default.
		return (Boolean) MyApp.getInstance().getData("isLargestVoice", true);
	}

	/**
	 * 保存当前的音量大小
	 * 
	 * @param num
	 */
	public static void setVoiceNum(boolean num) {

		MyApp.getInstance().saveData("isLargestVoice", num);
	}

	/**
	 * 保存当保存的像素的高度
	 * 
	 * @param height
	 */
	public static void setHeight(int height) {
		MyApp.getInstance().saveData("height", height);
	}

	/**
	 * 获取到的像素的高度
	 * 
	 * @return
	 */
	public static int getHeight() {

		// 1280 is the default passed when asking for the height; getWidth passes 800.
		return (Integer) MyApp.getInstance().getData("height", 1280);
	}

	/**
	 * 保存当保存的像素的长度
	 * 
	 * @param width
	 */
	public static void setWidth(int width) {
		MyApp.getInstance().saveData("width", width);
	}

	/**
	 * 获取到的像素的长度
	 * 
	 * @return
	 */
	public static int getWidth() {

		return (Integer) MyApp.getInstance().getData("width", 800);
	}

	/**
	 * 是否还需要显示引导界面
	 * 
	 * @return
	 */
	public static boolean getGuide() {

		return (Boolean) MyApp.getInstance().getData("Guide", false);
	}

	/**
	 * 设置引导界面的显示状态
	 * 
	 * @param isShow
	 */
	public static void setGuide(boolean isShow) {

		MyApp.getInstance().saveData("Guide", isShow);
	}

	/**
	 * 屏幕常亮状态的保存
	 * 
	 * @param wakeLock
	 */
	public static void setWakeLock(boolean wakeLock) {
		// The key is spelled WakeLoack, and any code that reads this flag must use that exact
		// spelling.
		MyApp.getInstance().saveData("WakeLoack", wakeLock);
	}
	
	/**
	 * 图片识别的左语言的保存
	 * @param left
	 */
	public static void setOcrLeft(int left){
		MyApp.getInstance().saveData("OcrLeft", left);
	}
	
	/**
	 * 图片识别，获取保存的左语言
	 * @return
	 */
	public static int getOcrLeft(){
		// The OCR, Lite and Talk left/right pairs each pass 0 as the left default and 1 as the
		// right, so the two sides start on different indices.
		return (Integer) MyApp.getInstance().getData("OcrLeft", 0);
	}
	
	/**
	 * 图片识别的右语言的保存
	 * @param right
	 */
	public static void setOcrRight(int right){
		MyApp.getInstance().saveData("OcrRight", right);
	}
	
	/**
	 * 图片识别，获取保存的右语言
	 * @return
	 */
	public static int getOcrRight(){
		return (Integer) MyApp.getInstance().getData("OcrRight", 1);
	}
	
	/**
	 * 文本语音的左语言的设置
	 * @param right
	 */
	public static void setLiteLeft(int right){
		MyApp.getInstance().saveData("LiteLeft", right);
	}
	/**
	 * 文本，获取保存的左语言
	 * @return
	 */
	public static int getLiteLeft(){
		return (Integer) MyApp.getInstance().getData("LiteLeft", 0);
	}
	
	/**
	 * 文本语音的右语言的设置
	 * @param right
	 */
	public static void setLiteRight(int right){
		MyApp.getInstance().saveData("LiteRight", right);
	}
	/**
	 * 文本，获取保存的右语言
	 * @return
	 */
	public static int getLiteRight(){
		return (Integer) MyApp.getInstance().getData("LiteRight", 1);
	}
	
	/**
	 * 双向对话的左语言的设置
	 * @param left
	 */
	public static void setTalkLeft(int left){
		MyApp.getInstance().saveData("TalkLeft", left);
	}
	/**
	 * 双向对话的，获取保存的左语言
	 * @return
	 */
	public static int getTalkLeft(){
		return (Integer) MyApp.getInstance().getData("TalkLeft", 0);
	}
	
	/**
	 * 双向对话的右语言的设置
	 * @param right
	 */
	public static void setTalkRight(int right){
		MyApp.getInstance().saveData("TalkRight", right);
	}
	/**
	 * 双向对话的，获取保存的右语言
	 * @return
	 */
	public static int getTalkRight(){
		return (Integer) MyApp.getInstance().getData("TalkRight", 1);
	}
	
	/**
	 * 保存口语管家的语言的类型
	 * @param langType
	 */
	public static void saveOralData(int langType){
		// Stored under the key oralLanager, which getOralData reads back with a default of 0.
		MyApp.getInstance().saveData("oralLanager", langType);
	}
	
	/**
	 * 获取口语管家的语言的类型
	 * @return
	 */
	public static int getOralData(){
		return (Integer) MyApp.getInstance().getData("oralLanager", 0);
	}
	
	/**
	 * 提供双向对话的语言的类型
	 * @param talkType
	 */
	public static void setTalkType(int talkType){
		MyApp.getInstance().saveData("talktype", talkType);
	}
	
	/**
	 * Reads the value written by setTalkType, with 0 as the default.
	 */
	public static int getTalkType(){
		return (Integer) MyApp.getInstance().getData("talktype", 0);
	}
	
	public static void saveFavorLng(String favorLng) {
		MyApp.getInstance().saveData("favorLng", favorLng);
	}

	/**
	 * Passes an empty string as the default, so callers should handle a blank value as well as a
	 * saved one.
	 */
	public static String getFavorLng() {
		return (String) MyApp.getInstance().getData("favorLng", "");
	}

	/**
	 * 收藏语错使用
	 * 
	 * @param favorLngUse
	 */
	public static void saveFavorLngUse(int favorLngUse) {
		MyApp.getInstance().saveData("favorLngUse", favorLngUse);
	}

	/**
	 * 收藏语错推荐
	 * 
	 * @return
	 */
	public static Integer getFavorLngUse() {
		// Returns the boxed Integer instead of an int, which leaves unboxing to the caller.
		return (Integer) MyApp.getInstance().getData("favorLngUse", 0);
	}
	/**
	 * 保存
	 * 
	 * @param deviceInfo
	 */
	public static void setDeviceInfo(String deviceInfo) {
		// Stored under the short key device, which getDeviceInfo reads back with an empty-string
		// default.
		MyApp.getInstance().saveData("device", deviceInfo);
	}
	public static String getDeviceInfo() {
		return (String) MyApp.getInstance().getData("device", "");
	}
}
