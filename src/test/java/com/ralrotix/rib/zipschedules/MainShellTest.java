package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
import static com.ralrotix.rib.zipschedules.AppRunner.dialogShows;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.text;
import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static com.ralrotix.rib.zipschedules.AppRunner.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.foundation.factory.FNMenuFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNMenuItem;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWCustomerActivity;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.fragment.SiteSearchFragment;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** The main screen after login: its menu and pages, the drawer, a direct action, the clock, the site switch and the timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainShellTest {
    private static final String SEED = "src/test/resources/seed/main.json";
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Each page entry of the drawer's menu opens its pages; each tab shows its screen. */
    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        Activity main = logIn("mia@linden.example", "Linden#2024");
        FNMenuFactory menu = FNMenuFactory.factory();
        for (int i = 0; i < menu.menuCount(); i++) {
            FNMenuItem item = menu.menuItemAtIndex(i);
            if (item.isDirectAction()) continue;
            tapMenu(main, item.getTitle());
            assertEquals(item.getTitle(), text(main, R.id.headerTitle));
            ViewGroup tabs = main.findViewById(R.id.pagerSlidingTab);
            for (int t = 0; t < item.activeComponentArray.size(); t++) {
                FNMenuComp page = item.activeComponentArray.get(t);
                if (t > 0) tabs.getChildAt(t).performClick();
                AppRunner.idle();
                assertEquals(page.getId(), page.className, ((FNActivity) main).getCurrentFragment().getClass().getName());
            }
        }
    }

    /** The drawer shows who is logged in where; settings opens its pages; logout ends the session on the server. */
    @Test
    public void drawerSettingsAndLogout() throws Exception {
        Activity main = logIn("mia@linden.example", "Linden#2024");
        assertEquals("Mia Stone", text(main, R.id.loginUsrName));
        assertEquals("mia@linden.example", text(main, R.id.loginUserEmailId));
        assertEquals("Linden Cafe", text(main, R.id.orgName));

        main.findViewById(R.id.settingsContainer).performClick();
        AppRunner.idle();
        FNMenuItem settings = FNMenuFactory.factory().firstSetting();
        assertEquals(settings.getTitle(), text(main, R.id.headerTitle));
        ViewGroup tabs = main.findViewById(R.id.pagerSlidingTab);
        for (int t = 0; t < settings.activeComponentArray.size(); t++) {
            tabs.getChildAt(t).performClick();
            AppRunner.idle();
            assertEquals(settings.activeComponentArray.get(t).className, ((FNActivity) main).getCurrentFragment().getClass().getName());
        }

        main.findViewById(R.id.logoutContainer).performClick();
        confirm(main.getString(R.string.sureTologout));
        assertTrue(nextScreen(main) instanceof HWLoginActivity);
        assertTrue(server.calls.contains("RIBLoginBean_logoutUserMob"));
        assertTrue(server.store.find("sessions", s -> s.has("custUserPk")).isEmpty());
        assertTrue(server.store.find("tokens", t -> true).isEmpty());
    }

    /** Change Organization (a direct action of the menu) goes back to the organizations and logs in to the one picked. */
    @Test
    public void changeOrganizationFromMenu() throws Exception {
        Activity customers = logIn("ivy@aspen.example", "Aspen#2024");
        assertTrue(customers instanceof HWCustomerActivity);
        tapRow(customers.findViewById(R.id.gridview), "Aspen Grill");
        HWMainActivity main = (HWMainActivity) nextScreen(customers);
        assertEquals("Aspen Grill", main.currentUser().orgName);

        tapMenu(main, "Change Organization");
        customers = nextScreen(main);
        assertTrue(customers instanceof HWCustomerActivity);
        tapRow(customers.findViewById(R.id.gridview), "Linden Cafe");
        main = (HWMainActivity) nextScreen(customers);
        assertEquals("Linden Cafe", main.currentUser().orgName);
        assertEquals(3, main.currentUser().siteCount());
    }

    /** The app's clock is set from the server's time when the main screen shows, and again each time the user comes back to it. */
    @Test
    public void clockFollowsServerTime() throws Exception {
        Activity main = logIn("mia@linden.example", "Linden#2024");
        assertTrue(server.calls.contains("RIBClockBean_serverTime"));
        // the device counts an hour that the server's clock doesn't: the app's clock runs ahead
        AppRunner.idleFor(3_600_000);
        long ahead = FNClockTask.getInstance().currentTime().dateTime.getMillis();

        server.calls.clear();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        assertTrue(AppRunner.waitFor(() -> server.calls.contains("RIBClockBean_serverTime")
                && ahead - FNClockTask.getInstance().currentTime().dateTime.getMillis() > 3_000_000));
        long synced = FNClockTask.getInstance().currentTime().dateTime.getMillis();
        assertEquals(3600, (ahead - synced) / 1000, 60);
    }

    /** The header's site filter switches to another site of the organization, once the server says it is valid. */
    @Test
    public void headerSwitchesSite() throws Exception {
        HWMainActivity main = (HWMainActivity) logIn("mia@linden.example", "Linden#2024");
        assertEquals("Linden Cafe Market St", text(main, R.id.subTitle));
        pickSite(main, "Linden Cafe Pier 3");
        assertTrue(AppRunner.waitFor(() -> "Linden Cafe Pier 3".equals(text(main, R.id.subTitle))));
        assertTrue(server.calls.contains("EOSiteMain_checkValidityForApp"));
        assertEquals(202, main.selectedSite().primaryKey);
        assertEquals(2, main.currentUser().activeEmpCountForSelectedSite);
    }

    /** A supervisor picks a site of theirs whose setup isn't finished: a warning, and the site stays as it was. */
    @Test
    public void siteWithUnfinishedSetupIsRefused() throws Exception {
        HWMainActivity main = (HWMainActivity) logIn("sam@linden.example", "Linden#2025");
        long before = main.selectedSite().primaryKey;
        pickSite(main, "Linden Cafe Airport");
        assertTrue(AppRunner.waitFor(() -> dialogShows(main.getString(R.string.site_reg_not_complete))));
        assertTrue(server.calls.contains("EOSiteMain_checkValidityForApp"));
        assertEquals(before, main.selectedSite().primaryKey);
    }

    /**
     * The owner shares the device for a site picked from the site search; an employee who logs in there
     * and leaves the device alone past the organization's timeout is logged out.
     */
    @Test
    public void sharedDeviceSessionTimesOut() throws Exception {
        HWMainActivity main = (HWMainActivity) logIn("mia@linden.example", "Linden#2024");
        tapMenu(main, "Shared Device");
        confirm(main.getString(R.string.shared_device_enable));
        assertTrue(((FNActivity) main).getPageFragment() instanceof SiteSearchFragment);
        tapRow(main.findViewById(R.id.dataContainer), "Linden Cafe Market St");
        Activity login = nextScreen(main);
        assertTrue(login instanceof HWLoginActivity);

        AppRunner.waitFor(() -> login.findViewById(R.id.employeeIdLoginLayout).getVisibility() == View.VISIBLE);
        type(login, R.id.employeeIdView, "E100");
        type(login, R.id.empPinView, "4321");
        login.findViewById(R.id.loginButton).performClick();
        HWMainActivity employee = (HWMainActivity) nextScreen(login);
        assertEquals("Eli Park", employee.currentUser().getTitle());
        server.calls.clear();

        // no touch for longer than the organization's 5 seconds
        Activity back = nextScreen(employee);
        assertTrue(back instanceof HWLoginActivity);
        assertTrue(server.calls.contains("RIBLoginBean_logoutUserMob"));
        assertTrue(server.store.find("sessions", s -> s.get("userPk").getAsLong() == 3).isEmpty());
    }

    // ---- the user's steps ----

    /** Taps the site in the header's site filter. */
    private static void pickSite(Activity main, String site) {
        main.findViewById(R.id.filterIcon).performClick();
        AppRunner.idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (site.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                AppRunner.idle();
                return;
            }
        }
        throw new AssertionError("No site " + site);
    }

    private Activity logIn(String email, String password) throws Exception {
        server = AppRunner.useServer(SEED);
        return AppRunner.logIn(AppRunner.launch(), email, password);
    }
}
