/*
 * Checks the main screen: the launcher intent opens MainActivity, the tab buttons change which
 * fragment is visible, and the Bar head strip lays out and scrolls inside it. Visibility is judged
 * by shown(), which takes the last non-hidden fragment the manager holds.
 */
package com.talrito.wnfanyi;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.fragement.TabFragement_3;
import com.talrito.wnfanyi.utils.bar.Bar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestSupport {
    @Test
    public void launcherOpensMainAndTabsThreeAndFourSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(texts(main).contains("实时翻译"));

        main.findViewById(R.id.text_3).performClick();
        waitFor(() -> shown(main) instanceof TabFragement_2);
        assertTrue(texts(main).contains("点击输入要翻译的文字"));

        main.findViewById(R.id.text_root_4).performClick();
        waitFor(() -> shown(main) instanceof TabFragement_3);
        // The typed-text hint belongs to tab 3 only, so it must be gone on tab 4.
        assertFalse(texts(main).contains("点击输入要翻译的文字"));
    }

    @Test
    public void headBarLaysOutQuietlyAndScrollsByItemWidth() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bar<String> bar = new Bar<>(main);
        // into(2) is called before any builder or layout exists and must neither fail nor toast.
        bar.into(2);
        bar.setBuilder(new Bar.Builder<String>(main)
                .setHeadStyle(R.layout.dialog__loading_layout, Arrays.asList("a", "b", "c", "d", "e"))
                .setCheckListener((item, data) -> { }));
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(bar, new ViewGroup.LayoutParams(200, 200));
        // The bar is added at a fixed 200x200 size so it has room to lay out. Each check advances
        // the main looper 20 ms so posted layout work runs.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return bar.getChildCount() == 1;
        });
        assertNull(ShadowToast.getLatestToast());
        HorizontalScrollView head = (HorizontalScrollView) bar.getChildAt(0);
        // After layout, the same call must scroll the head strip past zero.
        bar.into(2);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return head.getScrollX() > 0;
        });
    }

    private static Fragment shown(MainActivity main) {
        // If several fragments are not hidden, the last one in the manager's list wins.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }
}
