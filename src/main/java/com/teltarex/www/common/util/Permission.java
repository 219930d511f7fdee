package com.teltarex.www.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Permissions already granted answer at once; otherwise the system
 * asks the user and the answer arrives when the user has chosen.
 */
public class Permission {

    private static final String TAG = "com.teltarex.www.common.util.Permission";
    private static final int REQUEST_CODE = 0x5e;

    /**
     * Runs onGranted once every permission is granted. Nothing runs when one is refused.
     */
    public static void check(Activity activity, final Runnable onGranted, String... permissions) {
        check(activity, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    onGranted.run();
                }
            }
        }, permissions);
    }

    /**
     * Always answers: true when every permission is granted, false when one is refused or the
     * request cannot be made.
     */
    public static void check(Activity activity, Consumer<Boolean> consumer, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answer(consumer, true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            answer(consumer, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.consumer = consumer;
        fragment.permissions = missing.toArray(new String[missing.size()]);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static void answer(Consumer<Boolean> consumer, boolean granted) {
        try {
            consumer.accept(granted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invisible fragment that makes one request and removes itself when the answer comes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {
        Consumer<Boolean> consumer;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (consumer == null || permissions == null) {
                // Re-created by the system without a caller waiting for the answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            Consumer<Boolean> c = consumer;
            consumer = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (c != null) {
                answer(c, granted);
            }
        }
    }
}
