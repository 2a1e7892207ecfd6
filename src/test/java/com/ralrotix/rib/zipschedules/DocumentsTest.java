/*
 * Exercises the document library and the attachment screen under Robolectric against a StubServer
 * seeded from a JSON file. Each test logs in through documents(), which starts the server, opens
 * the Documents menu and waits for the seeded list; the attachments test then swaps in an
 * AttachmentFragment by hand. Files come in through pick, which answers the app's
 * ACTION_GET_CONTENT request with a content URI, and go out as downloads into FNFileUtil.mediaDir.
 * Assertions read the store's documents and files tables, and content decodes a stored file's
 * Base64 body.
 */
package com.ralrotix.rib.zipschedules;

import static com.ralrotix.rib.zipschedules.AppRunner.confirm;
import static com.ralrotix.rib.zipschedules.AppRunner.tapMenu;
import static com.ralrotix.rib.zipschedules.AppRunner.tapRow;
import static com.ralrotix.rib.zipschedules.AppRunner.texts;
import static com.ralrotix.rib.zipschedules.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.foundation.json.FNGson;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNFileUtil;
import com.calvolia.cloud.entity.EOFile;
import com.calvolia.cloud.ui.AttachmentFragment;
import com.calvolia.cloud.ui.LibraryDetailFragment;
import com.calvolia.cloud.ui.LibraryFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOSupportTicket;
import com.google.gson.JsonObject;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The document library (list, download, delete; add, edit, replace, view) and attachments, with the file picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocumentsTest {
    /**
     * Seed loaded into a new server by documents(). Keys such as document 501 with file 601 and
     * document 502 with file 602 come from it.
     */
    private static final String SEED = "src/test/resources/seed/documents.json";
    /**
     * Set by documents() and stopped after each test.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // Null when a test failed before the server started; stop is skipped then.
        if (server != null) server.stop();
    }

    /** The library lists the organization's documents by category; a download opens the file; the filter keeps site documents; a delete, once confirmed, removes one. */
    @Test
    public void libraryListDownloadDelete() throws Exception {
        Activity main = documents();
        View page = page(main);
        // Category headings and document names share one flattened text list.
        assertTrue(texts(page).containsAll(List.of("Policies", "Staff handbook", "Checklists", "opening.txt")));

        AppRunner.row(page, "handbook.pdf").findViewById(R.id.downloadBttnLayout).performClick();
        // Downloads are saved under the file's key and name joined by an underscore: file 601
        // named handbook.pdf becomes 601_handbook.pdf.
        File saved = new File(FNFileUtil.mediaDir(), "601_handbook.pdf");
        assertTrue(waitFor(saved::exists));
        assertEquals("%PDF-1.4 staff handbook", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // After saving, the app starts a chooser that wraps an ACTION_VIEW intent for the file.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Filter: site documents only
        page.findViewById(R.id.filter).performClick();
        AppRunner.idle();
        // page(main) is read again after each step because the filter may replace the fragment's
        // view.
        AppRunner.tapText(page(main), main.getString(R.string.site));
        page(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        assertTrue(listShows(main, "opening.txt"));
        assertFalse(texts(page(main)).contains("handbook.pdf"));

        // Delete asks delete_file first; only the confirmed delete reaches the server.
        AppRunner.row(page(main), "opening.txt").findViewById(R.id.deleteBttnLayout).performClick();
        confirm(main.getString(R.string.delete_file));
        assertTrue(waitFor(() -> !texts(page(main)).contains("opening.txt")));
        // Both the document record and its file record are removed.
        assertNull(server.store.byKey("documents", 502));
        assertNull(server.store.byKey("files", 602));
    }

    /** A new document needs a sub-category; with one and a picked file it is uploaded and listed. */
    @Test
    public void addDocumentWithPickedFile() throws Exception {
        Activity main = documents();
        // On the library, the submit button opens an empty entry form.
        page(main).findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        View detail = page(main);
        assertTrue(((FNActivity) main).getCurrentFragment() instanceof LibraryDetailFragment);
        detail.findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
        // Submitting without a sub-category shows the error indicator and uploads nothing.
        PopupWindow indicator = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(main.getString(R.string.select_sub_cat), ((TextView) indicator.getContentView().findViewById(R.id.error_msg)).getText().toString());
        assertFalse(server.calls.contains("HWCloudFileActionBean_uploadFile"));

        detail.findViewById(R.id.subCategoryView).performClick();
        // Opens the sub-category dialog, picks Policies and confirms the choice with the dialog's
        // own submit button.
        choose("Policies");
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        detail.findViewById(R.id.updateFile).performClick();
        pick(main, "menu.pdf", "%PDF winter menu");
        // The picked file's name shows before the upload.
        assertEquals("menu.pdf", AppRunner.text(main, R.id.uploadFileName));
        AppRunner.type(main, R.id.descriptionView, "Winter menu");
        detail.findViewById(R.id.submitButton).performClick();

        assertTrue(waitFor(() -> listShows(main, "menu.pdf")));
        JsonObject added = server.store.first("documents", d -> "Winter menu".equals(d.get("description").getAsString()));
        // The new entry is stored as a Corporate document under category key 11, and its file
        // holds the picked bytes.
        assertEquals("Corporate", added.get("type").getAsString());
        assertEquals(11, added.get("eoLkLibCategory").getAsLong());
        assertEquals("%PDF winter menu", content(added.getAsJsonObject("eoFile").get("primaryKey").getAsLong()));
    }

    /** An entry's file is downloaded (then viewed), replaced by a picked file, and its description saved. */
    @Test
    public void editDocumentReplaceFile() throws Exception {
        Activity main = documents();
        tapRow(page(main), "handbook.pdf");
        View detail = page(main);
        assertTrue(((FNActivity) main).getCurrentFragment() instanceof LibraryDetailFragment);
        // The form opens filled with the entry's description.
        assertEquals("Staff handbook", AppRunner.text(main, R.id.descriptionView));

        detail.findViewById(R.id.downloadFile).performClick();
        // Once the file is downloaded, the form offers view_file.
        assertTrue(waitFor(() -> texts(detail).contains(main.getString(R.string.view_file))));

        detail.findViewById(R.id.updateFile).performClick();
        pick(main, "handbook-2027.pdf", "%PDF-1.4 new handbook");
        // Replacing a file shows the new name in fileNameView, not in the new-entry form's
        // uploadFileName.
        assertEquals("handbook-2027.pdf", AppRunner.text(main, R.id.fileNameView));
        AppRunner.type(main, R.id.descriptionView, "Handbook 2027");
        detail.findViewById(R.id.submitButton).performClick();

        assertTrue(waitFor(() -> listShows(main, "handbook-2027.pdf")));
        JsonObject entry = server.store.byKey("documents", 501);
        assertEquals("Handbook 2027", entry.get("description").getAsString());
        assertEquals("handbook-2027.pdf", entry.getAsJsonObject("eoFile").get("fileName").getAsString());
        assertEquals("%PDF-1.4 new handbook", content(entry.getAsJsonObject("eoFile").get("primaryKey").getAsLong()));
        // The replaced file record 601 is removed from the store.
        assertNull(server.store.byKey("files", 601));
    }

    /**
     * An owner's attachments (here a support ticket's, opened as AttachmentMainFragment.openAttachmentFragment
     * does: no screen of the tree opens this path) list, take a picked file, download and delete.
     */
    @Test
    public void attachmentsUploadDownloadDelete() throws Exception {
        Activity main = documents();
        // deepCopy keeps the stored record intact while the copy loses its Base64 content and
        // gains canDeleteFile.
        JsonObject stored = server.store.byKey("files", 603).deepCopy();
        stored.remove("content");
        stored.addProperty("canDeleteFile", true);
        // The copy is parsed into an EOFile through FNGson and passed in the Bundle as the list's
        // starting content.
        ArrayList<EOFile> files = new ArrayList<>(List.of((EOFile) FNGson.store().fromJson(EOFile.class, stored.toString())));
        Bundle args = new Bundle();
        args.putString("headerTxt", main.getString(R.string.attach_files));
        args.putParcelableArrayList("eoFileArray", files);
        // headerPk and _entity say whose attachments these are. Uploads carry them as headerPK 900
        // and entityName EOSupportTicket.
        args.putLong("headerPk", 900L);
        AttachmentFragment attachments = new AttachmentFragment();
        attachments._entity = EOSupportTicket.class;
        ((FNActivity) main).getCurrentFragment().updateFragment(attachments, args);
        AppRunner.idle();
        assertTrue(texts(page(main)).contains("receipt.txt"));

        // The attachment screen's submit button starts adding a file.
        page(main).findViewById(R.id.submitButton).performClick();
        pick(main, "invoice.pdf", "%PDF invoice 17");
        assertTrue(waitFor(() -> texts(page(main)).contains("invoice.pdf")));
        JsonObject uploaded = server.store.first("files", f -> "invoice.pdf".equals(f.get("fileName").getAsString()));
        assertEquals("EOSupportTicket", uploaded.get("entityName").getAsString());
        assertEquals(900, uploaded.get("headerPK").getAsLong());
        assertEquals("%PDF invoice 17", content(uploaded.get("primaryKey").getAsLong()));

        AppRunner.row(page(main), "receipt.txt").findViewById(R.id.downloadBttnLayout).performClick();
        // Uses the same naming as library downloads: 603 and receipt.txt give 603_receipt.txt.
        File saved = new File(FNFileUtil.mediaDir(), "603_receipt.txt");
        assertTrue(waitFor(saved::exists));
        assertEquals("paid in full", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        AppRunner.row(page(main), "invoice.pdf").findViewById(R.id.deleteBttnLayout).performClick();
        confirm(main.getString(R.string.delete_file));
        assertTrue(waitFor(() -> !texts(page(main)).contains("invoice.pdf")));
        // Deleting an uploaded attachment removes its file record.
        assertNull(server.store.byKey("files", uploaded.get("primaryKey").getAsLong()));
    }

    // ---- steps ----

    /** Logs in as the owner and opens Documents once its list has loaded. */
    private Activity documents() throws Exception {
        server = AppRunner.useServer(SEED);
        Activity main = AppRunner.logIn(AppRunner.launch(), "mia@linden.example", "Linden#2024");
        tapMenu(main, "Documents");
        assertTrue(((FNActivity) main).getCurrentFragment() instanceof LibraryFragment);
        // Waits for the seeded handbook.pdf, so later steps start from a loaded list.
        assertTrue(waitFor(() -> listShows(main, "handbook.pdf")));
        return main;
    }

    /** The library is back on screen and lists the text. */
    private static boolean listShows(Activity main, String text) {
        // Checking the fragment type as well keeps a detail screen that shows the same text from
        // matching.
        return ((FNActivity) main).getCurrentFragment() instanceof LibraryFragment && texts(page(main)).contains(text);
    }

    private static View page(Activity main) {
        // Returns the current fragment's root view, whose contents change as the app navigates.
        return ((FNActivity) main).getCurrentFragment().getView();
    }

    /** Taps the entry of the list in the dialog shown last. */
    private static void choose(String label) throws Exception {
        // Waits for a dialog to be showing, then scans the first ListView in its window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = AppRunner.firstOf(dialog.getWindow().getDecorView(), ListView.class);
        // An entry matches by its adapter item's string or by the texts of its row view. The match
        // is clicked the way the list itself clicks an item.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i))) || texts(list.getChildAt(i)).contains(label)) {
                list.performItemClick(list.getChildAt(i), i, i);
                AppRunner.idle();
                return;
            }
        // Fails the test when no entry matches.
        throw new AssertionError("No entry " + label);
    }

    /** The user picks Images in the picker's sheet, then the file in the device's picker: the host hands back its content URI. */
    private static void pick(Activity main, String name, String content) throws Exception {
        // Chooses the sheet's Images entry, after which the app must have started
        // ACTION_GET_CONTENT for a result.
        choose(main.getString(R.string.picker_images));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The bytes are offered as a document the host serves. Its URI goes back as the result's
        // data with RESULT_OK.
        Uri file = FrameworkTest.HostDocuments.offer(name, content.getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        AppRunner.idle();
    }

    private String content(long filePk) {
        // Stored file content is Base64. It is decoded and read as UTF-8, so "%PDF winter menu"
        // comes back exactly as it was picked.
        return new String(Base64.getDecoder().decode(server.store.byKey("files", filePk).get("content").getAsString()), StandardCharsets.UTF_8);
    }
}
