/*
 * Drives the first-login setup wizard and the notification preferences under Robolectric, against
 * a StubServer seeded from shell.json. Each test logs in through logIn, which starts a fresh
 * server. It then acts on the screen and checks the records written to the server's store. Wizard
 * steps reach the fragment in the dataContainer through dataPage and its child pages through
 * wizardPage. pickBusiness feeds the business page a Places result built from place and component.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.fragment.HWGlbWizardPage;
import com.calvolia.foundation.ui.fragment.wizard.HWWizardFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The setup wizard after an owner's first login and the notification preferences (a notification's tap: ChatTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellTest {
    /**
     * Relative path of the seed file that each logIn loads into a new server.
     */
    private static final String SEED = "src/test/resources/seed/shell.json";
    private StubServer server;

    @After
    public void stopServer() {
        // A test may fail before logIn starts a server, hence the null check.
        if (server != null) server.stop();
    }

    /** An owner whose organization isn't set up logs in, names the business, adds an employee and finishes. */
    @Test
    public void wizardStepsThroughToDone() throws Exception {
        Activity main = logIn("nora@birch.example", "Birch#2024");
        // An owner whose organization is not set up lands on the wizard instead of the normal data
        // page.
        assertTrue(dataPage(main) instanceof HWWizardFragment);
        // The wizard's country list must have been fetched before a place's country can be matched
        // against it; this wait's result is not asserted.
        AppRunner.waitFor(() -> server.calls.contains("RIBWizardBean_getGlbCountries"));

        pickBusiness(main);
        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(1);
        AppRunner.idle();
        main.findViewById(R.id.next_button).performClick();
        ViewPager pager = main.findViewById(R.id.wizardPageView);
        // Next moves the pager from the business page (item 0) to the employee page (item 1).
        AppRunner.waitFor(() -> pager.getCurrentItem() == 1);

        // The first row of the employee table receives the new employee's name and email.
        TableLayout rows = main.findViewById(R.id.tableLayout);
        ((TextView) rows.getChildAt(0).findViewById(R.id.empNameView)).setText("Ava Lin");
        ((TextView) rows.getChildAt(0).findViewById(R.id.empEmailView)).setText("ava@birch.example");
        main.findViewById(R.id.finish_button).performClick();
        AppRunner.waitFor(() -> !(dataPage(main) instanceof HWWizardFragment));

        // After the wizard finishes, the data container holds FNFragmentLoader; the fragment is
        // passed as the failure message.
        assertTrue(String.valueOf(dataPage(main)), dataPage(main) instanceof FNFragmentLoader);
        JsonObject customer = server.store.byKey("customers", 10);
        assertEquals(10, customer.get("wIndex").getAsInt());
        assertEquals("Nora Hale's Organization", customer.get("orgName").getAsString());
        assertEquals(1, customer.get("lbrStartOfDay").getAsInt());
        // The site is found by customer 10, and its zone is asserted for the Portland, Oregon
        // address picked in pickBusiness.
        JsonObject site = server.store.first("sites", r -> r.get("customerPk").getAsLong() == 10);
        assertEquals("Birch Street Cafe", site.get("title").getAsString());
        assertEquals("America/Los_Angeles", site.get("fullTimeZone").getAsString());
        JsonObject employee = server.store.first("employees", r -> r.get("customerPk").getAsLong() == 10);
        assertEquals("ava@birch.example", employee.get("emailID").getAsString());
        // The new employee is linked to the site created in the same step.
        assertEquals(site.get("primaryKey"), employee.getAsJsonArray("sitePks").get(0));
    }

    /** Next without a business picked from the suggestions keeps the owner on the page with a message. */
    @Test
    public void wizardNeedsAPickedBusiness() throws Exception {
        Activity main = logIn("nora@birch.example", "Birch#2024");
        // Only types the name; without a place from checkPlaceAvailability the business counts as
        // not picked.
        type(main, R.id.storeSelectionView, "Birch Street Cafe");
        main.findViewById(R.id.next_button).performClick();
        AppRunner.idle();

        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.please_select_valid_business_name),
                ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());
        // The pager stays on item 0, and the customer and site update call is never made.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.wizardPageView)).getCurrentItem());
        assertFalse(server.calls.contains("RIBWizardBean_updateCustomerAndAddSite"));
    }

    /** The notification preferences from the drawer's settings: a switch turned on is saved. */
    @Test
    public void notificationPreferenceSaved() throws Exception {
        Activity main = logIn("theo@juniper.example", "Juniper#2024");
        main.findViewById(R.id.settingsContainer).performClick();
        // The null check on notifPrefList comes before the cast, so the list must exist and hold
        // rows before the wait ends.
        AppRunner.waitFor(() -> server.calls.contains("FNPageLoadBean_getData") && main.findViewById(R.id.notifPrefList) != null
                && ((ViewGroup) main.findViewById(R.id.notifPrefList)).getChildCount() > 0);

        CheckBox shiftChanged = prefRow(main, R.string.notif_shift_changed).findViewById(R.id.notifCheckBox);
        // The shift-changed switch starts off in the seed.
        assertFalse(shiftChanged.isChecked());
        shiftChanged.performClick();
        main.findViewById(R.id.submitButton).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.notifSaved)));

        JsonObject custUser = server.store.byKey("custUsers", 201);
        // Only the clicked switch changed; the other two checks show the saved record keeps the
        // remaining preferences as they were loaded.
        assertTrue(custUser.get("shiftChangeNotif").getAsBoolean());
        assertTrue(custUser.get("schPublishNotif").getAsBoolean());
        assertFalse(custUser.get("timeOffNotif").getAsBoolean());
    }

    // ---- the user's steps ----

    /** Business found through Google Places: the SDK fetched the picked suggestion (its country is in the server's list). */
    private static void pickBusiness(Activity main) throws Exception {
        type(main, R.id.storeSelectionView, "Birch Street Cafe");
        // The page receives a Place built here with a country of US, as the Places SDK would
        // return it for the picked suggestion.
        wizardPage(main, HWGlbWizardPage.class).checkPlaceAvailability(place("place-birch-cafe", "Birch Street Cafe",
                "12 Birch St, Portland, OR 97201", component("97201", "97201", "postal_code"), component("Portland", "Portland", "locality"),
                component("Oregon", "OR", "administrative_area_level_1"), component("United States", "US", "country")));
    }

    /** The row of the notification preferences that describes the event. */
    private static View prefRow(Activity main, int description) {
        // Searches each group's rows for the label matching the string resource, and fails with
        // the text if no row has it.
        ViewGroup list = main.findViewById(R.id.notifPrefList);
        String text = main.getString(description);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup group = list.getChildAt(i).findViewById(R.id.notifPrefContainer);
            for (int j = 0; j < group.getChildCount(); j++) {
                TextView label = group.getChildAt(j).findViewById(R.id.notifDescriptionView);
                if (text.contentEquals(label.getText())) return group.getChildAt(j);
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Answers the dialog on screen with one of its buttons. */

    /** The wizard's page of that class, once the pager has made it. */
    private static <T extends Fragment> T wizardPage(Activity main, Class<T> type) {
        // Only pages the pager has already created are found among the data page's child
        // fragments; otherwise this fails with the class name.
        for (Fragment page : dataPage(main).getChildFragmentManager().getFragments())
            if (type.isInstance(page)) return type.cast(page);
        throw new AssertionError("No wizard page " + type.getSimpleName());
    }

    // ---- the host: Google Places ----

    /** A place as the Places SDK fetches it for a picked suggestion. */
    private static Place place(String id, String name, String address, AddressComponent... components) {
        // Each place is given the same fixed coordinates; only its id, name, address and
        // components change.
        return new Place(id, name, address, new LatLng(45.52, -122.68), AddressComponents.newInstance(Arrays.asList(components)));
    }

    private static AddressComponent component(String name, String shortName, String type) {
        // Each component carries a single type, such as "locality" or "country".
        return new AddressComponent(name, shortName, Collections.singletonList(type));
    }

    private static Fragment dataPage(Activity main) {
        // The fragment in dataContainer is either the wizard or the normal data page.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.dataContainer);
    }


    private Activity logIn(String email, String password) throws Exception {
        // A new server is started on every login, replacing the field's previous value.
        server = AppRunner.useServer(SEED);
        return AppRunner.logIn(AppRunner.launch(), email, password);
    }
}
