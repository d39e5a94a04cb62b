package com.talrito.wnfanyi;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.fragement.TabFragement_3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestSupport {
    @Test
    public void launcherOpensMainAndTabsThreeAndFourSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(texts(main).contains("实时翻译"));

        main.findViewById(R.id.text_3).performClick();
        waitFor(() -> shown(main) instanceof TabFragement_2);
        assertTrue(texts(main).contains("点击输入要翻译的文字"));

        main.findViewById(R.id.text_root_4).performClick();
        waitFor(() -> shown(main) instanceof TabFragement_3);
        assertFalse(texts(main).contains("点击输入要翻译的文字"));
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }
}
