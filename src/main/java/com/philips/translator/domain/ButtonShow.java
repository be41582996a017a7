package com.philips.translator.domain;

/**
 * 事件：对话页按键显示设置改变。
 */
public class ButtonShow {
}
