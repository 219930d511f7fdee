package com.teltarex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.http.NetUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: a fresh backend stand-in on 127.0.0.1 for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend().start(Backend.PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * ARouter initialises once per process and keeps the first application as the context it
     * starts activities from; each test has an application of its own.
     */
    @Before
    public void pointRouterAtThisApplication() throws Exception {
        for (Class<?> c : new Class<?>[]{Class.forName("com.alibaba.android.arouter.launcher._ARouter"), LogisticsCenter.class}) {
            Field f = c.getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, RuntimeEnvironment.getApplication());
        }
        // ButterKnife takes no tap until the looper has run after the last one; a test that ended
        // right after a tap would leave the next one's first tap ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes the screens a test opened, so that none keeps polling into the next test. */
    @After
    public void closeStartedActivities() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the test itself paused or destroyed
            }
        }
        started.clear();
    }

    /** Closes a screen that next() started, as the system does when the user leaves it. */
    public static void destroy(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                started.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity the app starts next, checks its class and runs it. */
    public static <A extends Activity> A next(Class<A> expected) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(expected, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Logs in with the backend's seeded account through the app's own login call. */
    public static void login() {
        final AtomicBoolean done = new AtomicBoolean();
        NetUtil.newInstance().execute(api -> api.login("13800000001", "demo123"), new NetUtil.Callback<Data>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }
        }, false);
        waitFor(done::get);
    }
}
