// Stand-in for Umeng's social SDK image (sharing is not rebuilt here): a file's path, or a
// drawable's resource entry name.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String mImage;

    public UMImage(Context context, File file) {
        mImage = file.getPath();
    }

    public UMImage(Context context, int resId) {
        mImage = context.getResources().getResourceEntryName(resId);
    }

    @Override
    public String toString() {
        return mImage;
    }
}
