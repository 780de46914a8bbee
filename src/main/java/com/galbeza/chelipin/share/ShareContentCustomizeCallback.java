/*
 * Callback that receives a ShareSDK Platform together with its ShareParams object.
 */
package com.galbeza.chelipin.share;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容回调
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
