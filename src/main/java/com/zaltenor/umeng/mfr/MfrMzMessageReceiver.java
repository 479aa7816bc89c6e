package com.zaltenor.umeng.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族消息接收类，只需要继承 MeizuPushReceiver 即可
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {}
