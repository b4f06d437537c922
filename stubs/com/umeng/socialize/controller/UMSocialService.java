// Stand-in for Umeng's social SDK service (sharing is not rebuilt here, and WeChat is not on this
// machine): a post is one log line, tag "UMSocialService", naming the platform and the media.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class UMSocialService {
    /** The code onComplete gets when nothing can be posted to the platform: not authorised. */
    public static final int NOT_AUTHORISED = -101;
    private final SocializeConfig mConfig = new SocializeConfig();
    private CircleShareContent mMedia;

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(CircleShareContent media) {
        mMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform,
            SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        int eCode = NOT_AUTHORISED;
        if (mConfig.canShareTo(platform) && mMedia != null) {
            Log.i("UMSocialService", platform + " " + mMedia);
            eCode = 200;
        }
        listener.onComplete(platform, eCode, new SocializeEntity());
    }
}
