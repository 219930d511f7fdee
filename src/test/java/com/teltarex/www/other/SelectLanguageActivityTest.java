package com.teltarex.www.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.AppTest;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.util.SharePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SelectLanguageActivityTest extends AppTest {

    @Test
    public void pickStoresLanguageAndOpensCityChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class)
                .putExtra("guide", true);
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lvLanguages);
        assertEquals(4, list.getAdapter().getCount());
        TextView french = list.getChildAt(2).findViewById(R.id.tvLangItem);
        assertEquals("Français", french.getText().toString());

        shadowOf(list).performItemClick(2);
        assertEquals("fr", CoApp.getCoApp().getLanguage());
        assertEquals("fr", SharePrefs.newInstance().getString("language", ""));
        assertTrue(SharePrefs.newInstance().getBool("languageShown", false));
        SelectCityActivity city = next(SelectCityActivity.class);
        assertTrue(city.getIntent().getBooleanExtra("guide", false));
        assertTrue(screen.isFinishing());
    }
}
