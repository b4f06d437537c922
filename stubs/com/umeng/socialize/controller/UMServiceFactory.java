// Stand-in for Umeng's social SDK service factory (sharing is not rebuilt here).
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
