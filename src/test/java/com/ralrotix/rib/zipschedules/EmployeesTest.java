/*
 * Tests the employee screens end to end under Robolectric against a StubServer seeded from a JSON
 * file. It covers the list, the add and edit form, rehiring and sharing, the ignored tab, contact
 * import, the employee sync, invitations, availability and the employee ID filter. Most tests
 * enter through employees(), which starts the server, logs in, opens the Employees menu and waits
 * until the list's footer shows, the sign that the lookups have loaded. Form input goes straight
 * into the views with setText, and each submit is followed by confirm or assertError; results are
 * checked in the store's employees, images and invites tables. HostContacts is a ContentProvider
 * registered under the contacts authority, so the import screen reads fixed people.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.foundation.ui.base.FNActivity;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.component.HWCountryCodeSelectionSheet;
import com.calvolia.foundation.ui.fragment.AddEmployeeFragment;
import com.calvolia.foundation.ui.fragment.DeviceContactsFragment;
import com.calvolia.foundation.ui.fragment.IgnoredEmpFragment;
import com.calvolia.foundation.ui.dialog.HWEmpInvitationDialog;
import com.calvolia.foundation.ui.dialog.SyncEmpCloverDataDialog;
import com.calvolia.foundation.ui.fragment.StrEmployeeFragment;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.fragment.EmpAvailabilityFragment;
import com.ralrotix.rib.zipschedules.fragment.EmployeeAvailableListFragment;
import com.ralrotix.rib.zipschedules.server.Store;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.List;

/** The organization's employees: the list, adding and editing, partners' employees set aside, contacts, Clover, invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployeesTest {
    /**
     * Seed loaded by each test's server. Keys such as employees 501 to 506 and job codes 51 and 52
     * come from it.
     */
    private static final String SEED = "src/test/resources/seed/employees.json";
    /**
     * Set when a test starts the server and stopped after it.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // Skipped when the test failed before any server was started.
        if (server != null) server.stop();
    }

    /**
     * The menu's Employees lists the site's active employees. Add Employee: an empty first name or a phone number
     * too short for its country is refused on the device; a new one is saved at the site and listed.
     */
    @Test
    public void addEmployee() throws Exception {
        Activity main = employees("mia@linden.example", "Linden#2024");
        // Names and job types come back as one flattened text list.
        assertTrue(texts(page(main).getView()).containsAll(List.of("Ben Hart", "Staff", "Mia Stone", "Manager")));
        openAddForm(main);
        View form = page(main).getView();
        assertTrue(page(main) instanceof AddEmployeeFragment);
        form.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // assertError also closes the indicator, so the next refusal shows in a fresh one.
        assertError(main.getString(R.string.enterFirstName));
        // Nothing was sent for the refused form.
        assertFalse(server.calls.contains("RIBAdminBean_createEmployee"));

        ((TextView) form.findViewById(R.id.firstName)).setText("Eve");
        ((TextView) form.findViewById(R.id.lastName)).setText("Lamb");
        ((TextView) form.findViewById(R.id.empEmailAddress)).setText("eve@linden.example");
        // the phone's country from the sheet of countries; a number too short for it is refused on the device
        form.findViewById(R.id.regionDetail).performClick();
        AppRunner.idle();
        // The country sheet is a fragment found by its TAG, and a row in it is tapped by its full
        // text.
        Fragment sheet = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(HWCountryCodeSelectionSheet.TAG);
        tapRow(sheet.getView(), "GB United Kingdom +44");
        // The chosen country sets the dialing code shown next to the number.
        assertEquals("+44", ((TextView) form.findViewById(R.id.regionISDCode)).getText().toString());
        ((TextView) form.findViewById(R.id.phoneNumberView)).setText("207946000");
        // Nine digits are too short for this country and are refused on the device; ten digits are
        // accepted on the next try.
        form.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertError(main.getString(R.string.empty_phone_number));
        assertFalse(server.calls.contains("RIBAdminBean_createEmployee"));
        ((TextView) form.findViewById(R.id.phoneNumberView)).setText("2079460001");
        form.findViewById(R.id.submitButton).performClick();
        // The save is reported in a dialog, which confirm closes.
        confirm("Employee added");
        // Waits for the list to come back showing the new name.
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment && texts(page(main).getView()).contains("Eve Lamb"));
        assertTrue(texts(page(main).getView()).contains("Eve Lamb"));
        JsonObject eve = server.store.first("employees", e -> "eve@linden.example".equals(Store.text(e, "emailID")));
        assertEquals("Lamb", Store.text(eve, "lastName"));
        // The employee is saved at site 201, the first of sitePks, with the country GB chosen in
        // the sheet.
        assertEquals(201, eve.getAsJsonArray("sitePks").get(0).getAsLong());
        assertEquals("2079460001", Store.text(eve, "cellNumber"));
        assertEquals("GB", Store.text(eve, "country"));
    }

    /** A tap on an employee opens the form with the employee's details; a photo picked is the employee's at once; Update saves the changes. */
    @Test
    public void editEmployee() throws Exception {
        Activity main = employees("mia@linden.example", "Linden#2024");
        // A tap on the row's innerRow opens the form in edit mode, where the submit button reads
        // update.
        AppRunner.row(page(main).getView(), "Ben Hart").findViewById(R.id.innerRow).performClick();
        AppRunner.idle();
        View form = page(main).getView();
        assertTrue(page(main) instanceof AddEmployeeFragment);
        assertEquals("Hart", ((TextView) form.findViewById(R.id.lastName)).getText().toString());
        assertEquals(main.getString(R.string.update), ((TextView) form.findViewById(R.id.submitButton)).getText().toString());
        // a photo picked on the device becomes the employee's at once
        form.findViewById(R.id.profileImg).performClick();
        AppRunner.idle();
        // The picked file's content; the store must end up with exactly these bytes.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        AppRunner.pick(main, R.string.picker_images, FrameworkTest.HostDocuments.offer("ben.png", photo));
        JsonObject ben = server.store.byKey("employees", 502);
        // The photo is saved before Update is pressed. The wait ends once employee 502 points at
        // an image record.
        assertTrue(AppRunner.waitFor(() -> ben.has("objLogoDetail") && ben.get("objLogoDetail").getAsLong() > 0));
        JsonObject image = server.store.byKey("images", ben.get("objLogoDetail").getAsLong());
        // The image's detail is a data URI. The regex removes the "data:...," prefix, and the rest
        // is MIME Base64 that decodes back to the picked bytes.
        assertArrayEquals(photo, Base64.getMimeDecoder().decode(image.get("detail").getAsString().replaceFirst("^data:[^,]*,", "")));
        // The employee's objUrl is the image record's URL.
        assertEquals(image.get("imgUrl").getAsString(), Store.text(ben, "objUrl"));

        ((TextView) form.findViewById(R.id.lastName)).setText("Hartley");
        form.findViewById(R.id.submitButton).performClick();
        confirm("Employee updated");
        // Update saves the last name at once, before the list is back.
        assertEquals("Hartley", Store.text(server.store.byKey("employees", 502), "lastName"));
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment && texts(page(main).getView()).contains("Ben Hartley"));
        assertTrue(texts(page(main).getView()).contains("Ben Hartley"));
    }

    /** An email of an inactive employee: the app asks to rehire; of another organization's: to share. Confirmed, the server does it. */
    @Test
    public void rehireOrShareExistingEmployee() throws Exception {
        Activity main = employees("mia@linden.example", "Linden#2024");
        // The inactive employee is not listed before the rehire.
        assertFalse(texts(page(main).getView()).contains("Cal Moss"));
        openAddForm(main);
        View form = page(main).getView();
        ((TextView) form.findViewById(R.id.firstName)).setText("Cal");
        ((TextView) form.findViewById(R.id.lastName)).setText("Moss");
        ((TextView) form.findViewById(R.id.empEmailAddress)).setText("cal@linden.example");
        form.findViewById(R.id.submitButton).performClick();
        // Submitting the email of an inactive employee asks inactive_emp_exist, filled in with the
        // email and the organization's name. Confirming rehires the employee, and a second dialog
        // reports it.
        confirm(main.getString(R.string.inactive_emp_exist, "cal@linden.example", "Linden Cafe"));
        confirm("Employee rehired");
        // The rehire turns employee 503 active.
        assertTrue(server.store.byKey("employees", 503).get("isActive").getAsBoolean());
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment && texts(page(main).getView()).contains("Cal Moss"));
        assertTrue(texts(page(main).getView()).contains("Cal Moss"));

        // the email of another organization's employee: shared with this one once confirmed
        openAddForm(main);
        form = page(main).getView();
        ((TextView) form.findViewById(R.id.firstName)).setText("Rae");
        ((TextView) form.findViewById(R.id.lastName)).setText("Fox");
        ((TextView) form.findViewById(R.id.empEmailAddress)).setText("rae@birch.example");
        form.findViewById(R.id.submitButton).performClick();
        // The share prompt joins empWithID, the email and exist_inother_wantshare with spaces.
        confirm(main.getString(R.string.empWithID) + " rae@birch.example " + main.getString(R.string.exist_inother_wantshare));
        confirm("Employee shared");
        // The shared record is the one at customer key 10, the logged-in organization, and it is
        // flagged isShared.
        JsonObject shared = server.store.first("employees", e -> e.get("customerPk").getAsLong() == 10 && "rae@birch.example".equals(Store.text(e, "emailID")));
        assertTrue(shared.get("isShared").getAsBoolean());
    }

    /** The Ignored tab lists the partners' employees set aside; one moved back to pending leaves the list. */
    @Test
    public void moveIgnoredEmployeeToPending() throws Exception {
        Activity main = employees("mia@linden.example", "Linden#2024");
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        // After the tab at index 1 is tapped, waits for IgnoredEmpFragment to list the set-aside
        // employee.
        AppRunner.waitFor(() -> page(main) instanceof IgnoredEmpFragment && texts(page(main).getView()).contains("Dee Wong"));
        List<String> shown = texts(page(main).getView());
        // Rows also show where the employee comes from and the employee's ID there.
        assertTrue(shown.contains("Square"));
        assertTrue(shown.contains("SQ-77"));
        // acceptEmpIcon moves the employee: move_to_pending is asked first, and the result is
        // reported after.
        AppRunner.row(page(main).getView(), "Dee Wong").findViewById(R.id.acceptEmpIcon).performClick();
        AppRunner.idle();
        confirm(main.getString(R.string.move_to_pending));
        confirm("Employee moved to pending");
        // The move clears isIgnored on record 504.
        assertFalse(server.store.byKey("employees", 504).get("isIgnored").getAsBoolean());
        AppRunner.waitFor(() -> !texts(page(main).getView()).contains("Dee Wong"));
        assertFalse(texts(page(main).getView()).contains("Dee Wong"));
    }

    /** Import: the device's contacts (from the host's contacts provider) picked become employees of the site and are invited. */
    @Test
    public void importDeviceContacts() throws Exception {
        // Registers HostContacts under the contacts authority and grants the contacts permission
        // before launch, so the import screen reads these people without a prompt.
        Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = employees("mia@linden.example", "Linden#2024");
        // On the employee list, the cancel button opens the device's contacts.
        page(main).getView().findViewById(R.id.cancelButton).performClick();
        AppRunner.waitFor(() -> page(main) instanceof DeviceContactsFragment && texts(page(main).getView()).contains("Zoe Quinn"));
        View contacts = page(main).getView();
        assertTrue(texts(contacts).contains("zoe@example.org"));

        // nothing picked: nothing to import
        contacts.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // With nothing picked, submit shows selectAnyContact.
        assertError(main.getString(R.string.selectAnyContact));

        tapRow(contacts, "Zoe Quinn");
        contacts.findViewById(R.id.submitButton).performClick();
        // importAndInvite imports the picked contacts and invites them; the report counts 1 of
        // each.
        AppRunner.answer(R.id.importAndInvite);
        confirm("1 employee(s) imported, 1 invited");
        JsonObject zoe = server.store.first("employees", e -> "zoe@example.org".equals(Store.text(e, "emailID")));
        assertEquals("Quinn", Store.text(zoe, "lastName"));
        assertEquals(201, zoe.getAsJsonArray("sitePks").get(0).getAsLong());
        // The contact who was not picked is not imported.
        assertTrue(server.store.find("employees", e -> "Abe".equals(Store.text(e, "firstName"))).isEmpty());
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment && texts(page(main).getView()).contains("Zoe Quinn"));
        assertTrue(texts(page(main).getView()).contains("Zoe Quinn"));
    }

    /** An organization with Clover syncs its employees from there: the app shows what changes, confirmed the server saves it. */
    @Test
    public void syncFromClover() throws Exception {
        // Logs into the organization that has the sync, whose list's submit button reads
        // syncEmployee.
        Activity main = employees("rae@birch.example", "Birch#2024");
        View list = page(main).getView();
        assertEquals(main.getString(R.string.syncEmployee), ((TextView) list.findViewById(R.id.submitButton)).getText().toString());
        assertTrue(texts(list).contains("Hal Diaz"));
        list.findViewById(R.id.submitButton).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SyncEmpCloverDataDialog);
        Dialog sync = ShadowDialog.getLatestDialog();
        // The sync dialog previews the changes before anything is saved: one added, one deleted,
        // none updated.
        assertEquals("1", ((TextView) sync.findViewById(R.id.numberOfAddedEmp)).getText().toString());
        assertEquals("1", ((TextView) sync.findViewById(R.id.numberOfDeletedEmp)).getText().toString());
        assertEquals("0", ((TextView) sync.findViewById(R.id.numberOfUpdatedEmp)).getText().toString());
        sync.findViewById(R.id.submitButton).performClick();
        AppRunner.waitFor(() -> texts(page(main).getView()).contains("Gus Lee"));
        assertTrue(texts(page(main).getView()).contains("Gus Lee"));
        // After confirming, the added employee is listed, and the removed one is gone and stored
        // inactive under key 506.
        assertFalse(texts(page(main).getView()).contains("Hal Diaz"));
        assertFalse(server.store.byKey("employees", 506).get("isActive").getAsBoolean());
        // The added employee's PIN comes from the sync, found by its external employee ID CLV-1.
        assertEquals("1122", Store.text(server.store.first("employees", e -> "CLV-1".equals(Store.text(e, "cloverEmployeeID"))), "pinNumber"));
    }

    /** Invite on the home page: the organization's invitation link shows, can be copied and is shared through the device. */
    @Test
    public void inviteEmployees() throws Exception {
        // Logs in without opening Employees, because the invite view is on the home page.
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        // The view id comes from the app module's R, not the foundation library's.
        View invite = main.findViewById(com.ralrotix.rib.zipschedules.activities.R.id.inviteEmpView);
        AppRunner.waitFor(() -> invite.getVisibility() == View.VISIBLE);
        invite.performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HWEmpInvitationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String link = ((TextView) dialog.findViewById(R.id.invitationLinkView)).getText().toString();
        String token = Store.text(server.store.first("invites", i -> i.get("customerPk").getAsLong() == 10), "token");
        // The link text is "Join " plus the organization's name and a colon, then the server's
        // URL, "join/" and the invite token stored for customer 10.
        assertEquals("Join Linden Cafe: " + server.url() + "join/" + token, link);
        dialog.findViewById(R.id.copyToClipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.submitButton).performClick();
        // Sharing starts an ACTION_CHOOSER whose wrapped intent carries the link as EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An employee ID typed with a character it may not have into the empty field is taken back: the field stays empty. */
    @Test
    public void refusedEmployeeIdIsTakenBack() throws Exception {
        Activity main = employees("mia@linden.example", "Linden#2024");
        openAddForm(main);
        TextView empId = page(main).getView().findViewById(R.id.employeeID);
        // A space is not allowed, so "E 12" typed into the empty field leaves it empty, while
        // "E12" is kept.
        AppRunner.type(empId, "E 12");
        AppRunner.idle();
        assertEquals("", empId.getText().toString());
        AppRunner.type(empId, "E12");
        assertEquals("E12", empId.getText().toString());
    }

    /** From the availability list the manager opens an employee with no availability yet and marks Monday available. */
    @Test
    public void availabilityOfEmployeeWithoutAny() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        tapMenu(main, "Availability");
        ((ViewGroup) main.findViewById(R.id.pagerSlidingTab)).getChildAt(1).performClick();
        // After the tab at index 1 of Availability is tapped, waits for the list of employees.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmployeeAvailableListFragment && texts(page(main).getView()).contains("Fay Ross")));
        tapRow(page(main).getView(), "Fay Ross");
        // Also waits for the footer to show before any day is tapped.
        assertTrue(AppRunner.waitFor(() -> page(main) instanceof EmpAvailabilityFragment && "Fay Ross".equals(AppRunner.text(main, R.id.emp_name))
                && main.findViewById(R.id.availFooterLayout).getVisibility() == View.VISIBLE));
        TextView monday = main.findViewById(R.id.allDayLayout).findViewById(R.id.monAvail);
        // A day with no availability shows in the approvedUnAvailability colour; a tap turns it to
        // requestedAvailability.
        assertEquals(main.getColor(R.color.approvedUnAvailability), monday.getCurrentTextColor());
        monday.performClick();
        AppRunner.idle();
        assertEquals(main.getColor(R.color.requestedAvailability), monday.getCurrentTextColor());
    }

    /** At an organization with one employee type, Add Employee opens with that type. */
    @Test
    public void addEmployeeWithTheOnlyEmployeeType() throws Exception {
        server = AppRunner.useServer(SEED);
        // Deletes job code 51 so one type remains, and points employee 501 at the remaining code
        // 52 before the app loads.
        server.store.delete("jobCodes", server.store.byKey("jobCodes", 51));
        server.store.byKey("employees", 501).addProperty("eoCustJobCode", 52);
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        tapMenu(main, "Employees");
        openAddForm(main);
        assertTrue(page(main) instanceof AddEmployeeFragment);
        // The form shows Staff, the remaining type.
        assertTrue(texts(page(main).getView()).contains("Staff"));
    }

    /** The host's contacts: two people, one with an email. */
    public static class HostContacts extends ContentProvider {
        /**
         * Columns are contact ID, display name, lookup key and email; the first person has no
         * email.
         */
        private static final Object[][] PEOPLE = {{1L, "Abe Ortiz", "abe-key", null}, {2L, "Zoe Quinn", "zoe-key", "zoe@example.org"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows follow the requested projection, and any column the switch does not know is
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // An email query is told apart by its path, /data/emails; any other URI returns
            // everyone.
            boolean emails = uri.getPath().startsWith("/data/emails");
            for (Object[] person : PEOPLE) {
                // Email rows need an email and a lookup key equal to the first selection argument.
                // The null test comes first, so args is read only for people with an email. For
                // example, args {"zoe-key"} give the second person's row alone, and {"abe-key"}
                // give none.
                if (emails && (person[3] == null || !person[2].equals(args[0]))) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.Contacts._ID: row[i] = person[0]; break;
                        case ContactsContract.Contacts.DISPLAY_NAME: row[i] = person[1]; break;
                        case ContactsContract.Contacts.LOOKUP_KEY: row[i] = person[2]; break;
                        case ContactsContract.CommonDataKinds.Email.DATA1: row[i] = person[3]; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        // the host's other operations: not used by the app
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The error indicator shows the message; the user closes it. */
    private static void assertError(String message) {
        // The indicator is the latest popup window. It must be showing, and its first text must be
        // the message.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(indicator != null && indicator.isShowing());
        assertEquals(message, texts(indicator.getContentView()).get(0));
        // Closes it as the user would, so it stays out of the following steps.
        indicator.getContentView().findViewById(R.id.closeErrorIndicator).performClick();
        AppRunner.idle();
    }

    /** Taps Add Employee once the list and its lookups show (the footer with the button shows then). */
    private static void openAddForm(Activity main) throws Exception {
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment
                && page(main).getView().findViewById(R.id.footerLayout).getVisibility() == View.VISIBLE);
        // On the list, the submit button is Add Employee.
        page(main).getView().findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
    }

    private static Fragment page(Activity main) {
        // Returns the current fragment, which tests check by type and read views from.
        return ((FNActivity) main).getCurrentFragment();
    }

    private Activity employees(String email, String password) throws Exception {
        // Starts a fresh seeded server for this test.
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), email, password);
        tapMenu(main, "Employees");
        // the list and its lookups show (the footer shows with the lookups)
        AppRunner.waitFor(() -> page(main) instanceof StrEmployeeFragment
                && page(main).getView().findViewById(R.id.footerLayout).getVisibility() == View.VISIBLE);
        // After the footer shows, a further second of idle time lets delayed work settle before
        // the test acts.
        AppRunner.idleFor(1000);
        return main;
    }
}
