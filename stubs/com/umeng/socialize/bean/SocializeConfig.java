// Stand-in for Umeng's social SDK configuration (sharing is not rebuilt here): the platforms a
// service offers, and those that a handler was added for.
package com.umeng.socialize.bean;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    private static final Set<SHARE_MEDIA> sHandled = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> mPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);

    public static void addHandler(SHARE_MEDIA platform) {
        sHandled.add(platform);
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        mPlatforms.clear();
        Collections.addAll(mPlatforms, platforms);
    }

    public boolean canShareTo(SHARE_MEDIA platform) {
        return mPlatforms.contains(platform) && sHandled.contains(platform);
    }
}
