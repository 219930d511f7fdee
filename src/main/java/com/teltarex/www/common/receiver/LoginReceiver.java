package com.teltarex.www.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltarex.www.common.CoApp;

/**
 * Receives "com.teltarex.www.event.login", sent whenever the user logs in or out, and tells the
 * listener the new state.
 */
public class LoginReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.teltarex.www.event.login";
    private static final String EXTRA_LOGIN = "login";

    public interface LoginEvent {
        void onLogin(boolean login);
    }

    private LoginEvent event;

    public LoginReceiver(LoginEvent event) {
        this.event = event;
    }

    /**
     * Broadcasts the current login state from CoApp.
     */
    public static void sendLoginChange(Context context) {
        Intent i = new Intent(ACTION);
        i.putExtra(EXTRA_LOGIN, CoApp.getCoApp().isLogin());
        context.sendBroadcast(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean login = intent.getBooleanExtra(EXTRA_LOGIN, CoApp.getCoApp().isLogin());
        if (event != null) {
            event.onLogin(login);
        }
    }
}
