/*
 * login ignores the activity and at once posts failure.
 */
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.entity.LoginEventEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for QQ sign-in, which can't be had here: it signs nobody in and posts a failed
 * LoginEventEntity.
 */
public class QqUtils {

    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        EventBus.getDefault().post(new LoginEventEntity("0"));
    }
}
