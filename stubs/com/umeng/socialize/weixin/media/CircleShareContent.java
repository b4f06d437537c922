// Stand-in for Umeng's WeChat Moments share content (sharing is not rebuilt here).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

/**
 * Holds a post's title, text, image and link, and toString joins all four.
 */
public class CircleShareContent {
    private String mTitle;
    private String mText;
    private UMImage mImage;
    private String mTargetUrl;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareContent(String text) {
        mText = text;
    }

    public void setShareImage(UMImage image) {
        mImage = image;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "title=" + mTitle + " text=" + mText + " image=" + mImage + " url=" + mTargetUrl;
    }
}
