package com.quanevex.screen.recorder.application;

import app.cache.CacheConfig;
import app.context.AppContext;

import com.blankj.utilcode.util.Utils;
import com.bradalio.newvideo.creator.VideoApplication;

/**
 * The manifest's application: the editor's VideoApplication with the recorder's set-up on top.
 */
public class RecorderApplication extends VideoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppContext.context = this;
        cacheManager = new CacheConfig(this);
    }
}
