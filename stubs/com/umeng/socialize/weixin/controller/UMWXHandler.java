// Stand-in for Umeng's WeChat handler (sharing is not rebuilt here, and WeChat is not on this
// machine): adding one set to circle makes WEIXIN_CIRCLE a platform that can be shared to.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
    private boolean mToCircle;

    /**
     * Drops appId and appSecret, which Umeng's handler needs to reach WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    public void addToSocialSDK() {
        if (mToCircle) {
            SocializeConfig.addHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
}
