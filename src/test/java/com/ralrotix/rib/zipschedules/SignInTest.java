package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.nextScreen;
import static com.ralrotix.rib.zipschedules.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvolia.foundation.HWApplication;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWCustomerActivity;
import com.calvolia.foundation.ui.activities.HWFranchiseActivity;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.fragment.HWOtpVarifyFragment;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Sign-in from the program's start, the shared device, logout and the silent re-login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {
    private static final String SEED = "src/test/resources/seed/signin.json";
    /** The app's offer of biometric login after a password or OTP login. */
    private static final String BIOMETRIC_OFFER = "Do you want to use Biometric Login ?";
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** After a login with biometrics chosen, the next start logs in with the saved token once the biometric check passes. */
    @Test
    public void savedLoginAfterBiometricCheckOnNextStart() throws Exception {
        Activity login = start();
        Activity main = emailLogin(login, "owen@maple.example", "Maple#2024", true);
        assertTrue(main instanceof HWMainActivity);
        server.calls.clear();

        Activity splash = AppRunner.launch();
        AppRunner.waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertTrue(server.calls.isEmpty());
        // the host: the user's fingerprint matches
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        main = nextScreen(splash);
        assertTrue(main instanceof HWMainActivity);
        assertEquals(Arrays.asList("AjaxBean_emailAccessToken", "AjaxBean_customerData", "HWLoginBean_authenticateEmailLogin"),
                signInCalls());
    }

    /** A user of two organizations picks one, then one of its franchises, and works at that franchise's site. */
    @Test
    public void emailLoginPicksOrganizationAndFranchise() throws Exception {
        Activity login = start();
        Activity customers = emailLogin(login, "rita@cedar.example", "Cedar#2024", false);
        assertTrue(customers instanceof HWCustomerActivity);
        tap(customers, R.id.gridview, "Cedar Diner Group");
        Activity franchises = nextScreen(customers);
        assertTrue(franchises instanceof HWFranchiseActivity);
        tap(franchises, R.id.gridview, "Cedar South");
        Activity main = nextScreen(franchises);
        assertTrue(main instanceof HWMainActivity);
        assertEquals("Cedar Diner Southpark", ((HWMainActivity) main).selectedSite().title);
    }

    /** A login by phone: the OTP the server sends to the number logs the user in. */
    @Test
    public void phoneLoginWithOtp() throws Exception {
        Activity login = otpPageFor(start(), "5550100100");
        type(onPage(login, R.id.otp_field), sentOtp("15550100100"));
        onPage(login, R.id.loginButton).performClick();
        answer(BIOMETRIC_OFFER, R.id.cancelButton);
        assertTrue(nextScreen(login) instanceof HWMainActivity);
        assertTrue(server.calls.contains("HWLoginBean_authenticateMobLogin"));
    }

    /** A wrong OTP is refused and the OTP page stays. */
    @Test
    public void wrongOtpIsRefused() throws Exception {
        Activity login = otpPageFor(start(), "5550100100");
        String otp = sentOtp("15550100100");
        type(onPage(login, R.id.otp_field), otp.equals("000000") ? "111111" : "000000");
        onPage(login, R.id.loginButton).performClick();
        answer(BIOMETRIC_OFFER, R.id.cancelButton);
        assertNotNull(dialogShowing("Invalid OTP"));
        assertTrue(((HWLoginActivity) login).getCurrentPage() instanceof HWOtpVarifyFragment);
        assertFalse(server.calls.contains("HWLoginBean_authenticateMobLogin"));
    }

    /** A blank password is caught on the device; a wrong one is refused by the server and the login page stays. */
    @Test
    public void blankAndWrongPasswordAreRefused() throws Exception {
        Activity login = start();
        type(login, R.id.emailIdView, "owen@maple.example");
        login.findViewById(R.id.loginButton).performClick();
        answer(login.getString(R.string.password_cannot_be_blank), R.id.submitButton);
        assertTrue(server.calls.isEmpty());

        type(login, R.id.passwordView, "maple2024");
        login.findViewById(R.id.loginButton).performClick();
        answer(BIOMETRIC_OFFER, R.id.cancelButton);
        assertNotNull(dialogShowing("Invalid email or password"));
        assertEquals(Arrays.asList("AjaxBean_emailMobLogin"), server.calls);
        assertFalse(login.isFinishing());
    }

    /**
     * The owner shares the device for the site (kept by the content provider) and is logged out; an employee
     * then logs in there with employee ID and PIN.
     */
    @Test
    public void sharedDeviceEmployeeLogin() throws Exception {
        Activity login = sharedDevice();
        assertTrue(server.calls.contains("RIBLoginBean_logoutUserMob"));
        assertEquals("Maple Bakery Main St", ((TextView) login.findViewById(R.id.siteNameView)).getText().toString());

        employeeLogin(login);
        Activity employee = nextScreen(login);
        assertTrue(employee instanceof HWMainActivity);
        assertEquals("Eli Park", ((HWMainActivity) employee).currentUser().getTitle());
        assertTrue(server.calls.contains("EOCustomer_loginViaEmpID"));
    }

    /** Once the organization is no longer subscribed, the employee's ID and PIN are refused (FN500) and the login stays. */
    @Test
    public void sharedDeviceLoginRefusedWithoutSubscription() throws Exception {
        Activity login = sharedDevice();
        server.store.byKey("customers", 10).addProperty("subscribed", false);
        employeeLogin(login);
        assertNotNull(dialogShowing("Maple Bakery is not subscribed"));
        assertFalse(login.isFinishing());
        assertTrue(server.store.find("sessions", s -> s.has("custUserPk")).isEmpty());
    }

    /** Logging out after the session expired logs in again silently first, then ends the session and the saved login. */
    @Test
    public void logoutAfterExpiredSessionLogsInAgainFirst() throws Exception {
        Activity main = emailLogin(start(), "owen@maple.example", "Maple#2024", false);
        // the session times out on the server
        server.store.find("sessions", s -> true).forEach(s -> s.addProperty("expiresAt", 0));
        server.calls.clear();

        openDrawer(main);
        main.findViewById(R.id.logoutContainer).performClick();
        answer(main.getString(R.string.sureTologout), R.id.submitButton);
        Activity login = nextScreen(main);
        assertTrue(login instanceof HWLoginActivity);
        assertEquals(Arrays.asList("RIBLoginBean_logoutUserMob", "AjaxBean_emailAccessToken",
                "HWLoginBean_authenticateEmailLogin", "RIBLoginBean_logoutUserMob"), signInCalls());
        assertTrue(server.store.find("tokens", t -> true).isEmpty());
        assertNull(((HWApplication) RuntimeEnvironment.getApplication()).savedLoginInfo());
    }

    // ---- the user's steps ----

    private Activity start() throws Exception {
        server = AppRunner.useServer(SEED);
        return AppRunner.launch();
    }

    /** Logs in on the email tab and answers the offer of biometric login. */
    private static Activity emailLogin(Activity login, String email, String password, boolean useBiometrics) throws Exception {
        type(login, R.id.emailIdView, email);
        type(login, R.id.passwordView, password);
        login.findViewById(R.id.loginButton).performClick();
        answer(BIOMETRIC_OFFER, useBiometrics ? R.id.submitButton : R.id.cancelButton);
        return nextScreen(login);
    }

    /** The owner shares the device for the site and is logged out; the employee login of the site shows. */
    private Activity sharedDevice() throws Exception {
        Activity main = emailLogin(start(), "owen@maple.example", "Maple#2024", false);
        openDrawer(main);
        tap(main, R.id.searchList, "Shared Device");
        answer(main.getString(R.string.shared_device_enable), R.id.submitButton);
        Activity login = nextScreen(main);
        assertTrue(login instanceof HWLoginActivity);
        AppRunner.waitFor(() -> login.findViewById(R.id.employeeIdLoginLayout).getVisibility() == View.VISIBLE);
        return login;
    }

    private static void employeeLogin(Activity login) {
        type(login, R.id.employeeIdView, "E100");
        type(login, R.id.empPinView, "4321");
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Asks for an OTP on the phone tab; the OTP page opens. */
    private static Activity otpPageFor(Activity login, String phoneNumber) throws Exception {
        login.findViewById(R.id.mobileTab).performClick();
        type(login, R.id.phoneNumberView, phoneNumber);
        login.findViewById(R.id.loginButton).performClick();
        AppRunner.waitFor(() -> ((HWLoginActivity) login).getCurrentPage() instanceof HWOtpVarifyFragment);
        assertTrue(((HWLoginActivity) login).getCurrentPage() instanceof HWOtpVarifyFragment);
        return login;
    }

    /** The server's sign-in and logout calls, in order (the screens' own data calls left out). */
    private List<String> signInCalls() {
        return server.calls.stream().filter(c -> c.startsWith("AjaxBean_") || c.startsWith("HWLoginBean_")
                || c.startsWith("RIBLoginBean_") || c.startsWith("EOCustomer_login")).collect(Collectors.toList());
    }

    /** The OTP as the user receives it (the server's outbox). */
    private String sentOtp(String loginID) {
        JsonObject otp = server.store.first("otps", o -> loginID.equals(o.get("loginID").getAsString()));
        return otp.get("otp").getAsString();
    }

    /** Answers the dialog that shows the message with one of its buttons. */
    private static void answer(String message, int button) throws Exception {
        Dialog dialog = dialogShowing(message);
        assertNotNull("no dialog: " + message, dialog);
        dialog.findViewById(button).performClick();
        AppRunner.idle();
    }

    /** The dialog on screen that shows the message, once it shows; null when none does. */
    private static Dialog dialogShowing(String message) throws Exception {
        Dialog[] found = new Dialog[1];
        AppRunner.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.isShowing() ? dialog.findViewById(R.id.alertMessageView) : null;
                if (text != null && message.contentEquals(text.getText())) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the side menu with the header's menu button; no frames are drawn here, so its slide is ended at once. */
    private static void openDrawer(Activity main) {
        main.findViewById(R.id.sliderBtn).performClick();
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        AppRunner.idle();
    }

    /** Taps the row or tile of a list or grid that shows the text, scrolling the list on until it shows. */
    private static void tap(Activity screen, int listId, String text) {
        AdapterView<?> list = adapterView(screen.findViewById(listId));
        for (int position = 0; position <= list.getCount(); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppRunner.visibleTexts(row).contains(text)) {
                    row.performClick();
                    AppRunner.idle();
                    return;
                }
            }
            list.setSelection(position);
            AppRunner.idle();
        }
        throw new AssertionError("No row " + text + " in " + AppRunner.visibleTexts(list));
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) return (AdapterView<?>) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A view of the auth page on screen (the pages share view ids). */
    private static View onPage(Activity login, int id) {
        return ((HWLoginActivity) login).getCurrentPage().getView().findViewById(id);
    }
}
