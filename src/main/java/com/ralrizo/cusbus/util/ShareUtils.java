/*
 * Shares a web page link to WeChat chats or timeline, or to Qzone through the Tencent SDK. Each
 * method builds its request from the given title, text and URL and sends it at once. The WeChat
 * path stops with a toast when the app is not installed.
 */
package com.ralrizo.cusbus.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.wxapi.BaseUiListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/***
 * 微信分享功能类
 */
public class ShareUtils {
    /**
     * Selects the WeChat scene: CONTACT sends to a chat session, MOMENT to the timeline.
     */
    public enum WechatShareType {
        CONTACT,
        MOMENT
    }

    private static final String QQ_APPID = "YOUR_QQ_APP_ID";

    public static void shareWithWechat(Context ctx, String shareUrl, String shareTitle, String shareContent, WechatShareType type){
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID", false);
        if(!api.isWXAppInstalled()){
            Toast.makeText(ctx, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return ;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 设置标题、描叙
        if (type == WechatShareType.CONTACT) {
            msg.title = shareTitle;
            msg.description = shareContent;
        } else {
            msg.title = shareContent;
        }
        // 设置预览图
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.qrcode);
        msg.setThumbImage(bitmap);
        // 构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // 无意义，唯一即可
        req.message = msg;
        req.scene = (type == WechatShareType.MOMENT) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 发送请求
        api.sendReq(req);
    }

    public static Tencent shareToQzone(Activity activity, String shareTitle, String shareContent, String shareUrl){

        Tencent mTencent = Tencent.createInstance(QQ_APPID, activity.getApplicationContext());
        final Bundle params = new Bundle();
        // Besides the title, summary and link, the request always carries one fixed image URL
        // rather than anything from the caller.
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", shareUrl);
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add("http://www.share-host.example/appshare/appqrcode.png");
        params.putStringArrayList("imageUrl", imageList);
        mTencent.shareToQzone(activity, params, new BaseUiListener());

        // The created Tencent instance is returned to the caller, while the share result goes to
        // BaseUiListener.
        return mTencent;
    }
}
