package com.zaltenor.umeng;

import com.heytap.msp.push.service.DataMessageCallbackService;

//这里是支持OPPO消息，处理相关数据
public class MyPushService extends DataMessageCallbackService {
}
