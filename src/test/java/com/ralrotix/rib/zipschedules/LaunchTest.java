/*
 * Boots the app under Robolectric, launches it through AppRunner and checks that the resulting
 * screen is the login activity showing the email, password and login texts.
 */
package com.ralrotix.rib.zipschedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The program boots, the splash hands on and the email login page shows its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    @Test
    public void launcherHandsOnToEmailLoginPage() throws Exception {
        // Checks the application class first, so a wrong app setup fails here rather than later
        // during launch.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZSApplication);
        Activity screen = AppRunner.launch();
        assertEquals(HWLoginActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        List<String> texts = AppRunner.visibleTexts(root);
        // The email and password strings are matched only wrapped in square brackets, while the
        // login string is matched bare; the whole text list is the failure message, so a miss
        // shows what was visible.
        assertTrue(texts.toString(), texts.contains("[" + screen.getString(R.string.email_id) + "]"));
        assertTrue(texts.toString(), texts.contains("[" + screen.getString(R.string.password) + "]"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.login)));
    }
}
