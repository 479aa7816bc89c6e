package com.zaltenor.umeng;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

//这里是支持OPPO消息，处理相关数据
public class MyPushService2 extends CompatibleDataMessageCallbackService {
}
