/*
 * Holds the keys and secrets passed to the Umeng push SDK and its vendor push registrars, plus a
 * helper that picks a notification channel id from the device brand.
 */
package com.zaltenor.umeng.helper;

import android.os.Build;

public class PushConstants {
  // 消息推送密钥
  public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";


  // 【常用设置项】
  // Appkey
  public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
  // App Master Secret
  public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";
  // 默认渠道名
  public static final String CHANNEL = "upush_default";

  // ************** 以下是第三方厂商配置项 ***********************
  // 小米
  public static final String MI_ID = "YOUR_MI_APP_ID";
  public static final String MI_KEY = "YOUR_MI_APP_KEY";

  // oppo
  public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
  public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

  // 魅族
  public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
  public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

  // 根据设备品牌返回通知渠道，oppo 使用 "message"，其余使用默认渠道
  public static String getChannelId(){
    String channelId = "";
    String brand = Build.BRAND;

    // Lowercasing lets "OPPO" and "oppo" reach the same case below.
    brand = brand.toLowerCase();

    int channelIndex = -1;
    // Arrow cases do not fall through, and a brand with no case leaves channelIndex at -1.
    switch (brand) {
      case "oppo" -> channelIndex = 0;
      case "xiaomi" -> channelIndex = 1;
      case "redmi" -> channelIndex = 2;
      case "huawei" -> channelIndex = 3;
      case "honor" -> channelIndex = 4;
      case "samsung" -> channelIndex = 5;
      case "vivo" -> channelIndex = 6;
      case "lenovo" -> channelIndex = 7;
      case "htc" -> channelIndex = 8;
      case "sony" -> channelIndex = 9;
    }

    // Only index 0 gets its own id. For example, BRAND "OPPO" becomes "oppo", then index 0, so the
    // result is "message". "Xiaomi" becomes index 1 and falls to default, giving CHANNEL. An
    // unlisted brand stays at -1 and also gets CHANNEL.
    switch (channelIndex){
      case 0:
        channelId = "message";
        break;
      default:
        channelId = CHANNEL;
        break;
    }

    return channelId;
  }

}
