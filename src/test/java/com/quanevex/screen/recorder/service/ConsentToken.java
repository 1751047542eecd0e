package com.quanevex.screen.recorder.service;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;

/**
 * Stands in for the system's screen-capture consent (the host part): the data Intent carries a
 * projection token that the platform's MediaProjectionManager accepts, a binder whose interface
 * answers the calls MediaProjection makes on it.
 */
final class ConsentToken {

    static Intent data() {
        Binder binder = new Binder();
        Object token = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    } else if (type == boolean.class) {
                        return false;
                    } else if (type == long.class) {
                        return 0L;
                    } else if (type == int.class) {
                        return 0;
                    }
                    return null;
                });
        binder.attachInterface((IMediaProjection) token, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }
}
