package com.teltarex.www.common.util.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.teltarex.www.common.coco.CoDialog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an activity's queued dialogs one at a time, in the order they were added. The next one is
 * shown when the current one sends the "action_dialog_dismiss" local broadcast. A dialog whose
 * show() decides not to appear is passed over at once.
 */
public class DialogManger {

    public static final String ACTION_DISMISS = "action_dialog_dismiss";

    private static final Map<Activity, DialogManger> INSTANCES = new WeakHashMap<>();

    // Weak, so the map entry does not keep its own key alive once no dialog is waiting.
    private final WeakReference<Activity> activity;
    private final Context appContext;
    private final LinkedList<CoDialog> queue = new LinkedList<>();
    private CoDialog current;
    private boolean listening;

    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A late broadcast from a dialog dismissed earlier must not skip the one now on screen.
            if (current != null && current.isShowing()) {
                return;
            }
            current = null;
            show();
        }
    };

    private DialogManger(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
    }

    /**
     * One manager per activity.
     */
    public static DialogManger getInstance(Activity activity) {
        DialogManger manager = INSTANCES.get(activity);
        if (manager == null) {
            manager = new DialogManger(activity);
            INSTANCES.put(activity, manager);
        }
        return manager;
    }

    /**
     * Drops the waiting dialogs and closes the one on screen.
     */
    public void clear() {
        queue.clear();
        if (current != null) {
            CoDialog showing = current;
            current = null;
            if (showing.isShowing()) {
                showing.dismiss();
            }
        }
    }

    public DialogManger addDialog(CoDialog dialog) {
        if (dialog != null) {
            queue.add(dialog);
        }
        return this;
    }

    /**
     * Shows the next waiting dialog unless one is already on screen.
     */
    public void show() {
        if (current != null && current.isShowing()) {
            return;
        }
        current = null;
        while (!queue.isEmpty()) {
            Activity host = activity.get();
            if (host == null || host.isFinishing()) {
                queue.clear();
                break;
            }
            CoDialog next = queue.removeFirst();
            next.show();
            if (next.isShowing()) {
                current = next;
                listen(true);
                return;
            }
        }
        listen(false);
    }

    private void listen(boolean on) {
        if (on == listening) {
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
        if (on) {
            lbm.registerReceiver(dismissReceiver, new IntentFilter(ACTION_DISMISS));
        } else {
            lbm.unregisterReceiver(dismissReceiver);
        }
        listening = on;
    }
}
