package com.teltarex.www.other;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import com.teltarex.www.AppTest;
import com.teltarex.www.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchActivityTest extends AppTest {

    @Test
    public void launcherIntentShowsSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        ImageView splash = activity.findViewById(R.id.ivSplash);
        assertNotNull(splash);
    }
}
