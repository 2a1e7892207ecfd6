package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.FragmentActivity;

import com.android.foundation.FNApplication;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.ui.activities.FNSAMLLoginActivity;
import com.android.foundation.ui.component.FNNoInternetDialog;
import com.android.foundation.ui.dialog.FNLogViewDialog;
import com.android.foundation.util.FNNetworkUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.activities.HWAppUgradeDlgActivity;
import com.calvolia.foundation.ui.activities.HWIpAuthActivity;
import com.calvolia.foundation.ui.activities.HWLoginActivity;
import com.calvolia.foundation.ui.activities.HWMainActivity;
import com.calvolia.foundation.ui.activities.HWResetPwdActivity;
import com.calvolia.foundation.ui.dialog.ChangePasswordDialog;
import com.calvolia.foundation.ui.dialog.HWDownTimeDialog;
import com.calvolia.foundation.ui.fragment.HWAuthFragment;
import com.calvolia.foundation.ui.fragment.HWForgotPwdFragment;
import com.calvolia.foundation.ui.fragment.HWLoginFragment;
import com.calvolia.foundation.ui.fragment.HWOtpVarifyFragment;
import com.calvolia.foundation.ui.fragment.HWSignupOtpFragment;
import com.calvolia.foundation.ui.fragment.HWTermsConditionsDialog;
import com.calvolia.foundation.ui.fragment.ResetPassword;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Support, SSO and Google sign-in, signup, password reset and change, the login screen's extras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    private static final String SEED = "src/test/resources/seed/account.json";
    private static final String DEVELOPER_PIN = "4821";
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The logo tapped 11 times asks for the developer PIN (a wrong one is refused), then offers the servers and switches. */
    @Test
    public void developerSettingsAfterPin() throws Exception {
        Activity login = start();
        Dialog settings = openDeveloperSettings(login, "0000");
        assertEquals(login.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        enterDeveloperPin(settings, DEVELOPER_PIN);
        ListView servers = settings.findViewById(R.id.ssoList);
        AppConfigObj listed = (AppConfigObj) servers.getAdapter().getItem(0);
        assertEquals(server.url(), listed.envUrl);

        pickFirstServer(settings);
        FNApplication app = (FNApplication) RuntimeEnvironment.getApplication();
        boolean logging = app.isLoggingEnabled();
        settings.findViewById(R.id.enableLogging).performClick();
        click(settings, R.id.submitButton);
        assertEquals(!logging, app.isLoggingEnabled());
        assertEquals(server.url(), app.appConfigObj().envUrl);
        assertFalse(settings.isShowing());

        settings = openDeveloperSettings(login, DEVELOPER_PIN);
        settings.findViewById(R.id.btn_view_logs).performClick();
        AppRunner.idle();
        assertNotNull(shownDialog(FNLogViewDialog.class));
    }

    /** With support login switched on in the developer settings, an agent logs in as a customer's user. */
    @Test
    public void supportAgentLogsInAsCustomerUser() throws Exception {
        Activity login = start();
        enableSupportLogin(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.customerEmailLayout).getVisibility());

        type(login, R.id.emailIdView, "agent@support.example");
        type(login, R.id.passwordView, "Agent#2024");
        type(login, R.id.customerEmailView, "owner@harbor.example");
        server.calls.clear();
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(nextScreen(login) instanceof HWMainActivity);
        assertEquals(List.of("AjaxBean_loginAsSupportForMob", "HWLoginBean_authenticateEmailLogin"), server.calls.subList(0, 2));
    }

    /** A support agent of an IdP signs in at the IdP's page (FNSAMLLoginActivity), then logs in as the customer's user. */
    @Test
    public void idpSupportAgentSignsInThroughIdpPage() throws Exception {
        Activity login = start();
        enableSupportLogin(login);
        type(login, R.id.emailIdView, "idp.agent@support.example");
        type(login, R.id.passwordView, "not-checked-here");
        type(login, R.id.customerEmailView, "owner@harbor.example");
        login.findViewById(R.id.loginButton).performClick();
        Activity idp = nextScreen(login);
        assertTrue(idp instanceof FNSAMLLoginActivity);

        browserLoads(idp);
        assertTrue(nextScreen(idp) instanceof HWMainActivity);
        assertTrue(server.calls.toString(), server.calls.contains("AjaxBean_idpLoginViaMob"));
    }

    /** The Google button starts the sign-in; the account chooser hands back the account's ID token; the server checks it and the login goes on. */
    @Test
    @Config(shadows = PlayServicesSignIn.class)
    public void googleSignInWithIdToken() throws Exception {
        Activity login = start();
        // the button's own button takes the tap
        ((ViewGroup) login.findViewById(R.id.google_sign_in_btn)).getChildAt(0).performClick();
        AppRunner.idle();
        // the account chooser started; it answers as below
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int chooser = shadowOf(login).getLastIntentSenderRequest().requestCode;
        shadowOf(login).callOnActivityResult(chooser, Activity.RESULT_OK, googleAccount("owner@harbor.example", "google-id-token-olivia"));
        assertTrue(nextScreen(login) instanceof HWMainActivity);
        assertEquals("AjaxBean_loginViaGSI", server.calls.get(0));
    }

    /** During a downtime the server's notice shows before the organization's data is loaded; proceed goes on. */
    @Test
    public void downtimeNoticeBeforeCustomerData() throws Exception {
        Activity login = start();
        scheduleDowntime("<p>Maintenance until 22:00 UTC</p>", false);
        int chooser = googleAccountChooserStarted(login);
        shadowOf(login).callOnActivityResult(chooser, Activity.RESULT_OK, googleAccount("owner@harbor.example", "google-id-token-olivia"));
        Dialog notice = dialog(HWDownTimeDialog.class);
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Maintenance until 22:00 UTC"));
        assertFalse(server.calls.contains("HWLoginBean_authenticateEmailLogin"));
        notice.findViewById(R.id.okButton).performClick();
        assertTrue(nextScreen(login) instanceof HWMainActivity);
    }

    /** While the downtime disables login, the notice only closes, back to the start. */
    @Test
    public void downtimeWithLoginDisabledOnlyCloses() throws Exception {
        Activity login = start();
        scheduleDowntime("<p>Upgrade in progress</p>", true);
        int chooser = googleAccountChooserStarted(login);
        shadowOf(login).callOnActivityResult(chooser, Activity.RESULT_OK, googleAccount("owner@harbor.example", "google-id-token-olivia"));
        Dialog notice = dialog(HWDownTimeDialog.class);
        TextView button = notice.findViewById(R.id.okButton);
        assertEquals(login.getString(R.string.close), button.getText().toString());
        button.performClick();
        assertTrue(nextScreen(login) instanceof HWLoginActivity);
        assertFalse(server.calls.contains("HWLoginBean_authenticateEmailLogin"));
    }

    /** A login without a connection shows the no-internet notice and sends nothing. */
    @Test
    public void noInternetNoticeOnLogin() throws Exception {
        Activity login = start();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        type(login, R.id.emailIdView, "owner@harbor.example");
        type(login, R.id.passwordView, "Harbor#2024");
        login.findViewById(R.id.loginButton).performClick();
        noBiometricLogin();
        assertTrue(dialogShows(dialog(FNNoInternetDialog.class), login.getString(R.string.noInternetConnection)));
        assertTrue(server.calls.isEmpty());
    }

    /** Started without a connection, the splash shows the no-internet notice and the app keeps when the outage began. */
    @Test
    public void offlineStartKeepsOutageStart() throws Exception {
        // a new process has no network state and no user yet
        Field internetInfo = FNNetworkUtil.class.getDeclaredField("mInternetInfo");
        internetInfo.setAccessible(true);
        internetInfo.set(null, null);
        FNUserFactory.factory().reset();
        FNApplication app = (FNApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        AppRunner.installedFromStore();
        Activity splash = AppRunner.follow(AppRunner.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertTrue(dialogShows(dialog(FNNoInternetDialog.class), splash.getString(R.string.noInternetConnection)));
        assertNotNull(app.getPersistedString("networkUnavailableTimestamp", null));
    }

    /** The login screen asks to post notifications; a refusal explains why the app needs it. */
    @Test
    public void notificationPermissionRefusedIsExplained() throws Exception {
        Activity login = start();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRunner.idle();
        android.app.AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.allow_notifications_request), shadowOf(explain).getMessage().toString());
    }

    /** An owner signs up (terms shown), verifies email and mobile with OTPs and sets a password; the new organization is not subscribed. */
    @Test
    public void ownerSignsUpWithEmailAndMobileOtp() throws Exception {
        Activity login = start();
        login.findViewById(R.id.bottomLayout).performClick();
        onPage(login, R.id.signupDisclaimerView).performClick();
        Dialog terms = dialog(HWTermsConditionsDialog.class);
        assertEquals(login.getString(R.string.terms_and_conditions), ((TextView) terms.findViewById(R.id.tncTitleView)).getText().toString());
        terms.findViewById(R.id.submitButton).performClick();

        type(onPage(login, R.id.fullNameView), "Dana Whitfield");
        type(onPage(login, R.id.emailIdView), "dana@bayside.example");
        type(onPage(login, R.id.phoneNumberView), "5550100077");
        onPage(login, R.id.signupButton).performClick();
        AppRunner.waitFor(() -> page(login) instanceof HWSignupOtpFragment);
        assertTrue(server.calls.toString(), page(login) instanceof HWSignupOtpFragment);

        verifyOtp(login, R.id.emailOtpBtn, R.id.emailOtpField, "dana@bayside.example", R.string.otp_sent_email);
        verifyOtp(login, R.id.mobileOtpBtn, R.id.mobileOtpField, "15550100077", R.string.otp_sent_num);
        onPage(login, R.id.loginButton).performClick();
        assertTrue(page(login) instanceof ResetPassword);

        type(onPage(login, R.id.newPassword), "Bayside#2024");
        type(onPage(login, R.id.confirmPassword), "Bayside#2024");
        onPage(login, R.id.done).performClick();
        // the new organization is not subscribed: the signup is refused as its login is (FN500), and the login comes back
        Activity again = nextScreen(login);
        assertTrue(again instanceof HWLoginActivity);
        JsonObject owner = server.store.first("users", u -> "dana@bayside.example".equals(u.get("emailID").getAsString()));
        assertEquals("Bayside#2024", owner.get("password").getAsString());

        type(again, R.id.emailIdView, "dana@bayside.example");
        type(again, R.id.passwordView, "Bayside#2024");
        again.findViewById(R.id.loginButton).performClick();
        AppRunner.answer(R.id.cancelButton);
        String notSubscribed = again.getString(R.string.app_not_subscribed, ((FNApplication) again.getApplication()).appName());
        // asking to subscribe answers unpaid: refused again
        AppRunner.confirm(notSubscribed);
        assertTrue(AppRunner.waitFor(() -> server.calls.stream().filter("HWLoginBean_authenticateEmailLogin"::equals).count() == 2));
        assertTrue(AppRunner.waitFor(() -> AppRunner.dialogShows(notSubscribed)));
    }

    /** A new employee finds no site (Places gives nothing here), asks the manager by email (none given is refused); the request is sent. */
    @Test
    public void employeeAsksManagerToJoin() throws Exception {
        Activity login = start();
        login.findViewById(R.id.newEmployeeView).performClick();
        type(onPage(login, R.id.fullNameView), "Rafael Ortiz");
        type(onPage(login, R.id.emailIdView), "rafael@mail.example");
        onPage(login, R.id.signupButton).performClick();
        AppRunner.waitFor(() -> onPage(login, R.id.siteSelectionLayout).getVisibility() == View.VISIBLE);
        type(onPage(login, R.id.siteSearchBox), "Harbor Cafe");
        AppRunner.idle();
        assertFalse(((AutoCompleteTextView) onPage(login, R.id.siteSearchBox)).isPopupShowing());

        onPage(login, R.id.signupManagerMailBtn).performClick();
        onPage(login, R.id.managerInviteBtn).performClick();
        dialogShowing(login.getString(R.string.enter_blank_mgr_email)).dismiss();
        type(onPage(login, R.id.managerEmailId), "owner@harbor.example");
        onPage(login, R.id.managerInviteBtn).performClick();
        AppRunner.waitFor(() -> onPage(login, R.id.successMsgLayout).getVisibility() == View.VISIBLE);
        JsonObject request = server.store.first("joinRequests", r -> true);
        assertEquals("rafael@mail.example", request.get("emailID").getAsString());
        assertEquals(1, request.get("managerPk").getAsLong());
    }

    /** A forgotten password: OTP to the email (a wrong one is refused), new password (a mismatch is refused), back to login. */
    @Test
    public void forgotPasswordResetWithEmailOtp() throws Exception {
        Activity login = start();
        login.findViewById(R.id.forgotPwdView).performClick();
        assertTrue(page(login) instanceof HWForgotPwdFragment);
        type(onPage(login, R.id.resetpass), "owner@harbor.example");
        onPage(login, R.id.forgotPwdBttn).performClick();
        AppRunner.waitFor(() -> page(login) instanceof HWOtpVarifyFragment);

        type(onPage(login, R.id.otp_field), "000000".equals(sentOtp("owner@harbor.example")) ? "111111" : "000000");
        onPage(login, R.id.loginButton).performClick();
        dialogShowing("Invalid OTP").dismiss();
        assertTrue(page(login) instanceof HWOtpVarifyFragment);

        type(onPage(login, R.id.otp_field), sentOtp("owner@harbor.example"));
        onPage(login, R.id.loginButton).performClick();
        AppRunner.waitFor(() -> page(login) instanceof ResetPassword);
        type(onPage(login, R.id.newPassword), "Harbor#2025");
        type(onPage(login, R.id.confirmPassword), "Harbor#2052");
        onPage(login, R.id.done).performClick();
        AppRunner.idle();
        assertFalse(server.calls.contains("AjaxBean_resetPassword"));
        type(onPage(login, R.id.confirmPassword), "Harbor#2025");
        onPage(login, R.id.done).performClick();
        AppRunner.waitFor(() -> page(login) instanceof HWLoginFragment);
        assertNotNull(shownDialog(login.getString(R.string.password_reset_success)));
        assertEquals("Harbor#2025", server.store.byKey("users", 1).get("password").getAsString());
    }

    /** A login from an unknown device asks for the passcode the server sends (a wrong one is refused), then goes on. */
    @Test
    public void secondLevelAuthWithPasscode() throws Exception {
        Activity login = start();
        Activity ipAuth = passwordLogin(login, "lee@harbor.example", "Lee#2024");
        assertTrue(ipAuth instanceof HWIpAuthActivity);
        ipAuth.findViewById(R.id.resendPassCodeView).performClick();
        dialogShowing(ipAuth.getString(R.string.resend_passcode_msg)).dismiss();

        type(ipAuth, R.id.passCode, "x" + passCode(4));
        ipAuth.findViewById(R.id.authenticateBttn).performClick();
        dialogShowing("Invalid passcode").dismiss();

        type(ipAuth, R.id.passCode, passCode(4));
        ipAuth.findViewById(R.id.authenticateBttn).performClick();
        assertTrue(nextScreen(ipAuth) instanceof HWMainActivity);
        assertTrue(server.store.byKey("users", 4).getAsJsonArray("trustedDevices").size() == 1);
    }

    /** A user who must change the password sets a new one (a mismatch is refused), then is logged out. */
    @Test
    public void forcedPasswordChangeThenLogout() throws Exception {
        Activity login = start();
        Activity change = passwordLogin(login, "new.manager@harbor.example", "Welcome1");
        assertTrue(change instanceof HWResetPwdActivity);
        assertEquals(View.GONE, change.findViewById(R.id.oldPasswordContainer).getVisibility());
        type(change, R.id.newPassword, "Manager#2024");
        type(change, R.id.confirmPassword, "Manager#2042");
        change.findViewById(R.id.submitButton).performClick();
        dialogShowing(change.getString(R.string.password_does_not_match_error)).dismiss();

        type(change, R.id.confirmPassword, "Manager#2024");
        change.findViewById(R.id.submitButton).performClick();
        dialog(ChangePasswordDialog.class).findViewById(R.id.submitButton).performClick();
        assertTrue(nextScreen(change) instanceof HWLoginActivity);
        assertEquals("Manager#2024", server.store.byKey("users", 5).get("password").getAsString());
        assertFalse(server.store.byKey("users", 5).get("mustChangePassword").getAsBoolean());
    }

    /** An expired password: the warning, then the old and a new password; the user is logged out. */
    @Test
    public void expiredPasswordRenewed() throws Exception {
        Activity login = start();
        type(login, R.id.emailIdView, "max@harbor.example");
        type(login, R.id.passwordView, "Spring#2023");
        login.findViewById(R.id.loginButton).performClick();
        noBiometricLogin();
        dialogShowing(login.getString(R.string.password_expired_msg)).findViewById(R.id.submitButton).performClick();
        Activity change = nextScreen(login);
        assertTrue(change instanceof HWResetPwdActivity);
        type(change, R.id.oldPassword, "Spring#2023");
        type(change, R.id.newPassword, "Summer#2024");
        type(change, R.id.confirmPassword, "Summer#2024");
        change.findViewById(R.id.submitButton).performClick();
        dialog(ChangePasswordDialog.class);
        assertEquals("Summer#2024", server.store.byKey("users", 6).get("password").getAsString());
    }

    /** The server has a newer version of the app: the upgrade dialog; skip goes on to the main screen. */
    @Test
    public void upgradeOfferedAndSkipped() throws Exception {
        Activity login = start();
        server.store.byKey("apps", 1).addProperty("latestVersion", "1.1");
        passwordLogin(login, "owner@harbor.example", "Harbor#2024");
        Dialog upgrade = dialog(HWAppUgradeDlgActivity.class);
        assertTrue(dialogShows(upgrade, login.getString(R.string.app_upgrade_msg)));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.cancelButton).getVisibility());
        upgrade.findViewById(R.id.cancelButton).performClick();
        assertTrue(nextScreen(login) instanceof HWMainActivity);
    }

    // ---- the user's steps ----

    /** Asks for an OTP, reads it where the user gets it (the server's outbox) and enters it. */
    private void verifyOtp(Activity login, int button, int field, String sentTo, int sentMessage) throws Exception {
        onPage(login, button).performClick();
        dialogShowing(login.getString(sentMessage)).dismiss();
        type(onPage(login, field), sentOtp(sentTo));
        onPage(login, button).performClick();
        String verified = login.getString(R.string.verified);
        AppRunner.waitFor(() -> verified.contentEquals(((TextView) onPage(login, button)).getText()));
        assertEquals(verified, ((TextView) onPage(login, button)).getText().toString());
    }

    /** Logs in with email and password (no biometric login), then follows the screen the login leads to. */
    private Activity passwordLogin(Activity login, String email, String password) throws Exception {
        type(login, R.id.emailIdView, email);
        type(login, R.id.passwordView, password);
        login.findViewById(R.id.loginButton).performClick();
        noBiometricLogin();
        return nextScreen(login);
    }

    /** The passcode the server sent to the user (its passCodes record). */
    private String passCode(long userPk) {
        JsonObject code = server.store.first("passCodes", p -> p.get("userPk").getAsLong() == userPk);
        return code == null ? null : code.get("passCode").getAsString();
    }

    /** The OTP the server sent to the email or phone (its otps record). */
    private String sentOtp(String loginID) {
        JsonObject otp = server.store.first("otps", o -> loginID.equals(o.get("loginID").getAsString()));
        return otp == null ? null : otp.get("otp").getAsString();
    }

    private static HWAuthFragment<?> page(Activity login) {
        return ((HWLoginActivity) login).getCurrentPage();
    }

    /** A view of the auth page on screen (the pages share view ids). */
    private static View onPage(Activity login, int id) {
        return page(login).getView().findViewById(id);
    }

    /** The dialog on screen that has the view. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        return null;
    }

    /** The app offers biometric login before a password login: "no". */
    private static void noBiometricLogin() throws Exception {
        dialogShowing("Do you want to use Biometric Login ?").findViewById(R.id.cancelButton).performClick();
    }

    /** Waits for a dialog of the type on screen. */
    private static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        AppRunner.waitFor(() -> shownDialog(type) != null);
        return shownDialog(type);
    }

    private static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && type.isInstance(dialog)) return type.cast(dialog);
        return null;
    }

    /** Waits for a dialog on screen that shows the text. */
    private static Dialog dialogShowing(String text) throws Exception {
        AppRunner.waitFor(() -> shownDialog(text) != null);
        if (shownDialog(text) == null) {
            StringBuilder shown = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing()) shown.append(AppRunner.visibleTexts(dialog.getWindow().getDecorView()));
            throw new AssertionError(text + " not in " + shown);
        }
        return shownDialog(text);
    }

    private static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialogShows(dialog, text)) return dialog;
        return null;
    }

    private static boolean dialogShows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && AppRunner.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The operator schedules a downtime around now. */
    private void scheduleDowntime(String notice, boolean loginDisabled) {
        JsonObject downtime = new JsonObject();
        downtime.addProperty("from", System.currentTimeMillis() - 3600_000L);
        downtime.addProperty("to", System.currentTimeMillis() + 3600_000L);
        downtime.addProperty("notice", notice);
        downtime.addProperty("loginDisabled", loginDisabled);
        server.store.insert("downtimes", downtime);
    }

    private void enableSupportLogin(Activity login) throws Exception {
        Dialog settings = openDeveloperSettings(login, DEVELOPER_PIN);
        pickFirstServer(settings);
        settings.findViewById(R.id.enableSupportLogin).performClick();
        click(settings, R.id.submitButton);
    }

    private Activity start() throws Exception {
        server = AppRunner.useServer(SEED);
        // the developer file the device keeps (FNAppConfigLoadTask.loadMobDeveloperFile)
        FNApplication app = (FNApplication) RuntimeEnvironment.getApplication();
        Files.write(app.mobDeveloperFile().toPath(), ("[{\"developerCode\":\"" + DEVELOPER_PIN + "\"}]").getBytes(StandardCharsets.UTF_8));
        return AppRunner.launch();
    }

    private Dialog openDeveloperSettings(Activity login, String pin) throws Exception {
        View logo = login.findViewById(R.id.appLogoLayout);
        for (int i = 0; i < 11; i++) logo.performClick();
        AppRunner.waitFor(() -> dialogWith(R.id.ssoPin) != null);
        Dialog settings = dialogWith(R.id.ssoPin);
        enterDeveloperPin(settings, pin);
        return settings;
    }

    /** Submits the PIN; a right one shows the server list once it is loaded. */
    private void enterDeveloperPin(Dialog settings, String pin) throws Exception {
        ShadowToast.reset();
        type(settings, R.id.ssoPin, pin);
        ListView servers = settings.findViewById(R.id.ssoList);
        settings.findViewById(R.id.submitButton).performClick();
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || servers.getAdapter() != null);
    }

    private void pickFirstServer(Dialog settings) throws Exception {
        ListView servers = settings.findViewById(R.id.ssoList);
        AppRunner.waitFor(() -> servers.getChildCount() > 0);
        servers.getChildAt(0).performClick();
        AppRunner.idle();
    }

    // ---- the hosts: the WebView's engine and Google Play services ----

    /**
     * Robolectric's WebView loads nothing: as the engine would, post the page's form data (or get its page),
     * keep the cookies it sets and report the page finished.
     */
    private static void browserLoads(Activity page) throws Exception {
        WebView webView = page.findViewById(R.id.webView);
        SAMLConfig config = page.getIntent().getParcelableExtra(FNSAMLLoginActivity.ARG_SAML_CONFIG);
        HttpURLConnection http = (HttpURLConnection) new URL(config.url).openConnection();
        if (config.autoLoginInfo != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(config.autoLoginInfo());
        }
        assertEquals(200, http.getResponseCode());
        for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
                for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(config.url, cookie);
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, config.url);
        AppRunner.idle();
    }

    /** Play services' sign-in client, as the service answers a sign-in request: with its account chooser. */
    @Implements(className = "com.google.android.gms.internal.auth-api.zbbg", isInAndroidSdk = false)
    public static class PlayServicesSignIn {
        @Implementation
        protected Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
            Context app = RuntimeEnvironment.getApplication();
            return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(app, 0, new Intent("com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN"), PendingIntent.FLAG_IMMUTABLE)));
        }
    }

    /**
     * Play services isn't on this device, so its sign-in request never answers: as its success does, the
     * login page's launcher starts Google's account chooser. Returns the request code of that start.
     */
    @SuppressWarnings("unchecked")
    private static int googleAccountChooserStarted(Activity login) throws Exception {
        HWLoginFragment page = (HWLoginFragment) ((HWLoginActivity) login).getCurrentPage();
        Field field = HWLoginFragment.class.getDeclaredField("signInRequestLauncher");
        field.setAccessible(true);
        PendingIntent chooser = PendingIntent.getActivity(login, 0, new Intent("com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN"), PendingIntent.FLAG_IMMUTABLE);
        ((ActivityResultLauncher<IntentSenderRequest>) field.get(page)).launch(new IntentSenderRequest.Builder(chooser).build());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(login).getLastIntentSenderRequest().requestCode;
    }

    /** What the account chooser returns: a success status and the account's credential with its ID token. */
    private static Intent googleAccount(String email, String idToken) {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, email, false);
        SafeParcelWriter.writeString(parcel, 7, idToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        SignInCredential credential = SignInCredential.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Intent data = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        SafeParcelableSerializer.serializeToIntentExtra(credential, data, "sign_in_credential");
        return data;
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppRunner.idle();
    }
}
