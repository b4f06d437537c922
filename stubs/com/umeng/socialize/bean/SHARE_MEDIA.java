// Stand-in for Umeng's social SDK platforms (sharing is not rebuilt here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE
}
