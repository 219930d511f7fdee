/*
 * ARouter interceptor that stops navigation to a route whose extras set checkLogin to true while
 * the user is logged out, and opens the login route instead; every other navigation continues
 * unchanged.
 */
package com.teltarex.www.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

@Interceptor(priority = 1)
public class RouteInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback interceptorCallback) {
        boolean checkLogin = postcard.getExtras().getBoolean("checkLogin", false);
        if (checkLogin && !CoApp.getCoApp().isLogin()) {
            ARouter.getInstance().build(RoutePath.LOGIN).navigation();
            // Aborts the original navigation once the login screen has been launched.
            interceptorCallback.onInterrupt(null);
        } else {
            interceptorCallback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }
}
