/*
 * Robolectric UI tests for the drawer's settings pages, started from support.json: the profile
 * (privacy switches, photo upload, email OTP), the password change and the language choice.
 * openSettingsTab logs in, opens settings and taps a tab by its index, setting the shared server
 * field first. The tests then drive the current fragment's view and check the stub server's store.
 * Account fields (password, langID, isEmailVerified) sit in the "users" record 1, while the
 * profile's switches and photo sit in "custUsers" record 101.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.answer;
import static com.ralrotix.rib.zipschedules.AppRunner.dialogShows;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNTextSwitch;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.fragment.ChangePasswordFragment;
import com.calvolia.foundation.ui.fragment.ProfileFragment;
import com.calvolia.foundation.ui.fragment.UserProfileVerificationFragment;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

/** The profile (its fields, photo and email verification), the change of password and the language, from the drawer's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    /**
     * This class uses a different seed from the other UI tests; the login below must exist in it.
     */
    private static final String SEED = "src/test/resources/seed/support.json";
    private StubServer server;

    @After
    public void stopServer() {
        // Null when the test failed before openSettingsTab started a server.
        if (server != null) server.stop();
    }

    /** The profile shows the user; a privacy switch is saved, and a photo picked on the device becomes the user's. */
    @Test
    public void profileSavedWithPhoto() throws Exception {
        // Tab 1 is the profile; the name appears only after the profile's data has loaded.
        Activity main = openSettingsTab(1);
        assertTrue(AppRunner.waitFor(() -> "Zoe Hart".equals(AppRunner.text(main, R.id.loginUserName))));
        assertEquals("zoe@quill.example", AppRunner.text(main, R.id.userMailAdd));

        // The privacy switches start off; one tap turns on allowToViewSchedule, and
        // showContactInfo must stay false after the save.
        assertEquals(View.VISIBLE, main.findViewById(R.id.privecyContainerview).getVisibility());
        FNTextSwitch schedule = main.findViewById(R.id.allowToViewSch);
        assertFalse(schedule.isChecked());
        schedule.performClick();
        // Submit is looked up in the current page's view, so the profile's own footer button is
        // clicked.
        view(main).findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> dialogShows(main.getString(R.string.profileSaved))));
        JsonObject custUser = server.store.byKey("custUsers", 101);
        assertTrue(custUser.get("allowToViewSchedule").getAsBoolean());
        assertFalse(custUser.get("showContactInfo").getAsBoolean());
        // Closes the profileSaved dialog before the photo step, so its dialog isn't mistaken for a
        // later one.
        answer(R.id.submitButton);

        // Tapping the photo opens a chooser; pick selects the picker_images entry and hands back
        // the offered document.
        main.findViewById(R.id.profileImg).performClick();
        AppRunner.idle();
        // Only the round trip matters: the stored detail must decode back to these same seven
        // bytes.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        AppRunner.pick(main, R.string.picker_images, FrameworkTest.HostDocuments.offer("zoe.png", photo));
        // The record fetched before the upload is polled, since the test expects the store's
        // update to show on it.
        assertTrue(AppRunner.waitFor(() -> custUser.has("objLogoDetail")));
        JsonObject image = server.store.byKey("images", custUser.get("objLogoDetail").getAsLong());
        // The regex strips a leading data-URI header, everything from "data:" up to the first
        // comma, and the MIME decoder reads the Base64 that is left.
        assertArrayEquals(photo, Base64.getMimeDecoder().decode(image.get("detail").getAsString().replaceFirst("^data:[^,]*,", "")));
        // The profile's objUrl must point at the stored image's imgUrl.
        assertEquals(image.get("imgUrl").getAsString(), custUser.get("objUrl").getAsString());
    }

    /** The unverified email gets an OTP; a wrong one is refused, the one sent verifies it. */
    @Test
    public void emailVerifiedWithOtp() throws Exception {
        Activity main = openSettingsTab(1);
        // The verify button exists only after the profile loads, hence the null check; the wait's
        // result isn't asserted.
        AppRunner.waitFor(() -> main.findViewById(R.id.emailVerifyButton) != null && main.findViewById(R.id.emailVerifyButton).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.emailVerifyButton).performClick();
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof UserProfileVerificationFragment));
        // Reads the OTP that the server stored for the login id, so the test doesn't depend on any
        // fixed code.
        String otp = server.store.first("otps", o -> "zoe@quill.example".equals(o.get("loginID").getAsString())).get("otp").getAsString();

        // A wrong code is any six digits other than the real one: "000000", or "111111" when the
        // real one is "000000".
        type(main, R.id.otp_field, otp.equals("000000") ? "111111" : "000000");
        main.findViewById(R.id.loginButton).performClick();
        assertTrue(AppRunner.waitFor(() -> dialogShows("Invalid OTP")));
        answer(R.id.submitButton);
        // After the refusal the account is still unverified.
        assertFalse(user().get("isEmailVerified").getAsBoolean());

        type(main, R.id.otp_field, otp);
        main.findViewById(R.id.loginButton).performClick();
        // A correct code returns to the profile, where the verify button is now GONE.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof ProfileFragment
                && main.findViewById(R.id.emailVerifyButton).getVisibility() == View.GONE));
        assertTrue(user().get("isEmailVerified").getAsBoolean());
    }

    /** Change password: a confirmation that differs is refused on the device; the change logs the user out. */
    @Test
    public void passwordChangedThenLogout() throws Exception {
        Activity main = openSettingsTab(1);
        AppRunner.waitFor(() -> main.findViewById(R.id.changePasswordLayout) != null && main.findViewById(R.id.changePasswordLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.changePasswordLayout).performClick();
        AppRunner.idle();
        assertTrue(page(main) instanceof ChangePasswordFragment);

        type(main, R.id.oldPassword, "Quill#2024");
        type(main, R.id.newPassword, "Quill#2025");
        // "Quill#2052" doesn't match the new password, so the app refuses before calling the
        // server, as the next two lines check.
        type(main, R.id.confirmPassword, "Quill#2052");
        view(main).findViewById(R.id.submitButton).performClick();
        assertTrue(AppRunner.waitFor(() -> dialogShows(main.getString(R.string.password_does_not_match_error))));
        assertFalse(server.calls.contains("RIBLoginBean_changePassword"));
        answer(R.id.submitButton);

        // Only the confirmation is retyped; the old and new fields keep their text.
        type(main, R.id.confirmPassword, "Quill#2025");
        view(main).findViewById(R.id.submitButton).performClick();
        // After the change the app shows a dialog whose text includes the logout string; the
        // stored password has already changed by then.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.MENU_LOGOUT))));
        assertEquals("Quill#2025", user().get("password").getAsString());
        answer(R.id.submitButton);
        // Confirming that dialog leaves the main activity for the login screen.
        assertTrue(AppRunner.nextScreen(main) instanceof HWLoginActivity);
    }

    /** Language: another language picked and saved becomes the user's. */
    @Test
    public void languageSaved() throws Exception {
        Activity main = openSettingsTab(2);
        // Waits until the language list holds more than one entry; the result isn't asserted.
        AppRunner.waitFor(() -> AppRunner.firstOf(view(main), AdapterView.class) != null
                && AppRunner.firstOf(view(main), AdapterView.class).getCount() > 1);
        View save = view(main).findViewById(R.id.submitButton);
        // Save stays disabled until a different language is chosen.
        assertFalse(save.isEnabled());
        AppRunner.tapRow(view(main), "Español");
        assertTrue(save.isEnabled());
        save.performClick();
        // has() guards against a record with no langID yet, which counts as not yet saved.
        assertTrue(AppRunner.waitFor(() -> "es".equals(user().has("langID") ? user().get("langID").getAsString() : null)));
        // The app's own current user must also switch, not only the server's record.
        assertTrue(AppRunner.waitFor(() -> "es".equals(((HWMainActivity) main).currentUser().getLangId())));
    }

    // ---- the user's steps ----

    /** Logs in and opens the drawer's settings on the tab (0 notifications, 1 profile, 2 language). */
    private Activity openSettingsTab(int tab) throws Exception {
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "zoe@quill.example", "Quill#2024");
        // Opens settings, then taps the tab at that index in the tab strip; the index order is in
        // the comment above.
        main.findViewById(R.id.settingsContainer).performClick();
        AppRunner.idle();
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(tab).performClick();
        AppRunner.idle();
        return main;
    }

    private JsonObject user() {
        // Record 1 of "users" is the account that logs in; its password, langID and
        // isEmailVerified fields are what the tests read.
        return server.store.byKey("users", 1);
    }

    /** The view of the page on screen (a tab's page, or a page opened over the tabs). */
    private static View view(Activity main) {
        // This is the current fragment's view, so a page opened over the tabs replaces the tab's
        // page here.
        return ((FNActivity) main).getCurrentFragment().getView();
    }

    private static Object page(Activity main) {
        return ((FNActivity) main).getCurrentFragment();
    }
}
