/*
 * Shows a screen that either adds a new library file or edits an existing one, depending on
 * whether an EOLibrary record arrives in the arguments. With no record, the user picks corporate
 * or site scope, a sub-category, a description and a file to upload. With a record, the user can
 * download or view the file, replace it, change its details or delete it. getArgs must set
 * eoLibrary, isCorp and the category list before the views are built, because loadView,
 * populateTileView and addFooter branch on them. Every click is routed through execute, which
 * either changes the shared selection state (isCorp, selectedSubCat and the cached
 * subCategoryList) or passes a BNEFileHandler to an HWCloudService. Upload, update and delete all
 * finish by returning to the previous screen through reloadBackScreen.
 */
package com.calvolia.cloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.LongSparseArray;
import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNChoiceN;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNSelectionPopup;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.cloud.entity.EOFile;
import com.calvolia.cloud.entity.EOLibCategory;
import com.calvolia.cloud.entity.EOLibrary;
import com.calvolia.cloud.handler.BNEFileHandler;
import com.calvolia.cloud.handler.BNEFileHandlerFactory;
import com.calvolia.cloud.handler.HWCloudService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LibraryDetailFragment extends HWFragment {

    /**
     * The record being edited. When it is null the screen is in add mode, and that null check is
     * all that isEdit tests.
     */
    private EOLibrary eoLibrary;
    private FNTileView updateFileTile, downloadFileTile;

    /**
     * Holds the file picked for a new entry, and execute will not submit a new entry until it is
     * set. updateFileOnCloud also stores its argument here.
     */
    private MediaFile uploadFile;
    private FNTextView categoryView, fileNameView;
    /**
     * Holds the categories passed in the arguments. It feeds both the popup entries built by
     * loadLibCategory and the key lookup in libCategory.
     */
    private ArrayList<EOLibCategory> libCategoryArray;

    /**
     * Built by libCategory on its first call and keyed by category primary key. Nothing rebuilds
     * it, so it reflects libCategoryArray as it stood at that first call.
     */
    private LongSparseArray<EOLibCategory> libCategoryHash;
    /**
     * Stays null until the user switches scope through changeCorpSelection. After that, loadView
     * uses it instead of the owner-based default, so a rebuilt view keeps the user's choice.
     */
    private Boolean isCorpSelected;
    private FNChoiceN corpChoice, siteChoice;
    /**
     * Caches the popup entries, and setting it to null makes subCategoryList() rebuild them. After
     * a popup closes it holds the entries that popup displayed.
     */
    private List<FNUIEntity> subCategoryList;
    /**
     * When true, only corporate categories are offered; when false, only site categories. The
     * value is also sent with a new upload, and in edit mode it helps decide read-only state.
     */
    private boolean isCorp = true;
    private FNDropDown subCatView;
    private EOLibCategory selectedSubCat;
    private FNEditText descriptionView;

    @Override
    protected void loadView() {
        fileNameView = (FNTextView) findViewById(R.id.fileNameView);
        categoryView = (FNTextView) findViewById(R.id.categoryView);
        subCatView = (FNDropDown) findViewById(R.id.subCategoryView);
        descriptionView = (FNEditText) findViewById(R.id.descriptionView);
        corpChoice = (FNChoiceN) findViewById(R.id.corpChoice);
        siteChoice = (FNChoiceN) findViewById(R.id.siteChoice);
        View corpSiteChoiceLayout = findViewById(R.id.categoryChoiceLayout);
        View categoryViewLayout = findViewById(R.id.categoryViewLayout);
        View corpChoiceLayout = findViewById(R.id.corpChoiceLayout);
        View fileNameLayout = findViewById(R.id.fileNameLayout);
        // Add mode shows the corporate/site chooser in place of the fixed category text. It also
        // hides the file name row, because only an existing record has a name.
        if (!isEdit()) {
            fileNameLayout.setVisibility(View.GONE);
            corpSiteChoiceLayout.setVisibility(View.VISIBLE);
            categoryViewLayout.setVisibility(View.GONE);
            categoryView.setVisibility(View.GONE);

            corpChoice.setTitle(FNStringUtil.getStringForID(R.string.corporate));
            siteChoice.setTitle(FNStringUtil.getStringForID(R.string.site));

            siteChoice.setIcon(R.string.icon_store);
            corpChoice.setIcon(R.string.icon_corp);

            corpChoice.setIconColor(FNUIUtil.getColor(R.color.status_submitted));
            siteChoice.setIconColor(FNUIUtil.getColor(R.color.orange));

            corpChoice.setIconFontSize(R.dimen._20dp);
            siteChoice.setIconFontSize(R.dimen._25dp);
            siteChoice.setOnClickListener(this);
            corpChoice.setOnClickListener(this);

            // Non-owners never see the corporate option, so for them site starts out selected.
            if (!currentUser().isOwner()) {
                corpChoice.setVisibility(View.GONE);
                corpChoiceLayout.setVisibility(View.GONE);
                siteChoice.setSelected(true);
            } else {
                corpChoice.setSelected(true);
            }

            // With no earlier user choice, the scope defaults to corporate for owners and to site
            // for everyone else. Once a choice exists it wins: an owner who tapped Site keeps
            // isCorp false when the view is rebuilt.
            if (isCorpSelected == null) {
                isCorp = currentUser().isOwner();
                corpChoice.setSelected(currentUser().isOwner());
                siteChoice.setSelected(!currentUser().isOwner());

            } else if (isCorpSelected) {
                isCorp = true;
                corpChoice.setSelected(true);
                siteChoice.setSelected(false);
            } else {
                isCorp = false;
                siteChoice.setSelected(true);
                corpChoice.setSelected(false);
            }

        } else {
            corpSiteChoiceLayout.setVisibility(View.GONE);
            categoryViewLayout.setVisibility(View.VISIBLE);
            categoryView.setVisibility(View.VISIBLE);
        }
        // Both calls read isEdit() and, in edit mode, isCorp and the record's delete flag, so they
        // run after the scope has been settled above.
        populateTileView();
        addFooter();
    }

    @Override
    protected void setClickListeners() {
        // A tap on the dropdown reaches execute, which opens the sub-category popup.
        subCatView.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // In add mode there is no record to read from, so any sub-category picked earlier is shown
        // again here.
        if (!isEdit()) {
            if (selectedSubCat != null)
                subCatView.setSelectedObject(selectedSubCat, selectedSubCat.textDescription);
        }
        // Everything below reads the record, so add mode stops here.
        if (eoLibrary == null) return;
        fileNameView.setText(eoLibrary.eoFile.fileName);
        categoryView.setText(eoLibrary.type);
        descriptionView.setText(eoLibrary.description);
        // The record's category key is resolved through libCategory only when nothing has been
        // picked yet, so a user's choice survives a refresh of the views.
        if (selectedSubCat == null) selectedSubCat = libCategory(eoLibrary.eoLkLibCategory);
        subCatView.setSelectedObject(selectedSubCat, selectedSubCat.textDescription);
        isCorp = eoLibrary.isCorpCategory();
    }

    private void populateTileView() {
        updateFileTile = (FNTileView) findViewById(R.id.updateFile);
        downloadFileTile = (FNTileView) findViewById(R.id.downloadFile);
        downloadFileTile.hideCountField();
        downloadFileTile.changeDirection(0);
        updateFileTile.hideCountField();
        updateFileTile.changeDirection(0);
        updateFileTile.setImageResource(R.drawable.updatefile);
        downloadFileTile.setTitle(R.string.download_file);
        downloadFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
        updateFileTile.setOnClickListener(this);
        downloadFileTile.setOnClickListener(this);
        // For an existing record, the download tile is handed to the record. The tile reads View
        // File when the record reports that its file is already on the device.
        if (eoLibrary != null) {
            eoLibrary.setDownloadView(downloadFileTile);
            if (eoLibrary.isFileExistOnDevice()) {
                downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.view_file));
                downloadFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
            }
        }

        // Add mode has nothing stored yet, so the update tile becomes an upload tile and the
        // download row is hidden.
        if (!isEdit()) {
            updateFileTile.setTitle(FNStringUtil.getStringForID(R.string.upload_filen));
            updateFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
            updateFileTile.setImageResource(R.drawable.uploadfile);
            findViewById(R.id.downloadFileLayout).setVisibility(View.GONE);

        } else {
            // The update tile is hidden when the record is not deletable, or when a non-owner
            // views a corporate entry. An owner on a deletable corporate entry gives false ||
            // false and sees the tile; a non-owner on the same entry gives true and does not.
            if (!(currentUser().isOwner()) && isCorp || !eoLibrary.isDeleteEnable()) {
                findViewById(R.id.updateFileLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.updateFileLayout).setVisibility(View.VISIBLE);
                updateFileTile.setTitle(FNStringUtil.getStringForID(R.string.update_file));
                updateFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
                findViewById(R.id.downloadFileLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isEdit() {
        return eoLibrary != null;
    }

    @Override
    protected void getArgs() {
        // isCorp follows the record's scope here, so the edit-mode checks in loadView already see
        // the right value.
        eoLibrary = (EOLibrary) getParcelable("eoLibrary");
        if (eoLibrary != null)
            isCorp = eoLibrary.isCorpCategory();
        libCategoryArray = getParcelableArrayList("eoLibCategoryArray");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.library_detail;
    }

    @Override
    protected void setAccessibility() {

    }

    private void addFooter() {
        FNButton cancelButton = (FNButton) findViewById(R.id.cancelButton);
        FNButton submitButton = (FNButton) findViewById(R.id.submitButton);
        submitButton.setText(R.string.save);
        // The second button acts as Delete, and isConfirmationAction makes a tap on it ask for
        // confirmation before execute runs.
        cancelButton.setText(R.string.delete);

        // A new entry can only be saved, never deleted.
        if (!isEdit()) {
            cancelButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);

        } else {
            // This uses the same rule as the update tile. When it holds, the fields become
            // read-only and no submit button is shown.
            if (!(currentUser().isOwner()) && isCorp || !eoLibrary.isDeleteEnable()) {
                setReadOnlyViews(updateFileTile, fileNameView, categoryView, subCatView, descriptionView);
                submitButton.setVisibility(View.GONE);

            } else {
                submitButton.setText(R.string.update);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setOnClickListener(this);
            }
            // Delete depends only on the record's delete flag. A non-owner on a deletable
            // corporate entry therefore sees Delete but no Update.
            if (!eoLibrary.isDeleteEnable()) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Opens a selection popup over the cached entries. On dismiss, the displayed entries replace
     * the cache so the next popup reuses them, and the first chosen entry becomes the
     * sub-category.
     */
    private void showSubCategory() {
        FNSelectionPopup selectionPopup = new FNSelectionPopup(subCategoryList(), true) {
            @Override
            public void onDismiss(List<FNUIEntity> uiEntityList, List<FNUIEntity> unSelectedEntities, List<FNUIEntity> displayEntities) {
                LibraryDetailFragment.this.subCategoryList = displayEntities;
                LibraryDetailFragment.this.setSubCategory(uiEntityList);
            }
        };
        selectionPopup.setHeaderTitle(FNStringUtil.getStringForID(R.string.select_sub_cat));
        selectionPopup.show();
    }

    /**
     * Keeps categories that have a nonzero key, are active and match the scope. When isCorp is
     * true the condition reduces to isCorpCategory(), and when false to isSiteCategory(); an
     * active site category with key 7 is therefore dropped while isCorp is true. The current
     * selection is prechecked, and the list is sorted by its description text (detail1).
     */
    private void loadLibCategory() {
        subCategoryList = new ArrayList<>();
        for (EOLibCategory libCategory : libCategoryArray) {
            if (libCategory.primaryKey != 0 && libCategory.isActive &&
                    (!isCorp || libCategory.isCorpCategory()) &&
                    (isCorp || libCategory.isSiteCategory())) {
                FNUIEntity uiEntity = new FNUIEntity();
                uiEntity.setPrimaryKey(libCategory.primaryKey);
                uiEntity.setDetail1(libCategory.textDescription);
                uiEntity.tag = libCategory;
                if (selectedSubCat != null && selectedSubCat.primaryKey == libCategory.primaryKey) {
                    uiEntity.setChecked(true);
                }
                subCategoryList.add(uiEntity);
            }
        }
        FNListSort.sort(subCategoryList, "detail1");
    }

    /**
     * Builds the entries only on first use or after the cache has been cleared.
     */
    private List<FNUIEntity> subCategoryList() {
        if (subCategoryList == null) {
            loadLibCategory();
        }
        return subCategoryList;
    }

    /**
     * An empty selection leaves the previous sub-category in place. Otherwise only the first
     * selected entry is used.
     */
    private void setSubCategory(List<FNUIEntity> uiEntities) {
        if (isEmpty(uiEntities)) return;
        selectedSubCat = (EOLibCategory) uiEntities.get(0).tag;
        subCatView.setSelectedObject(selectedSubCat, selectedSubCat.textDescription);
    }

    /**
     * Switching scope clears the sub-category, since the other scope's categories differ.
     * subCategoryList is set to null after loadLibCategory runs, so the next popup rebuilds the
     * list under the new scope with nothing checked.
     */
    private void changeCorpSelection(boolean corp) {
        corpChoice.setSelected(corp);
        siteChoice.setSelected(!corp);
        isCorp = corp;
        // Records the explicit choice so that loadView keeps it instead of the owner default.
        isCorpSelected = corp;
        loadLibCategory();
        selectedSubCat = null;
        subCategoryList = null;
        subCatView.resetDropDown();
    }

    @Override
    public void execute(View anchorView) {
        // Tapping the scope that is already selected does nothing, so the sub-category is cleared
        // only on a real change.
        if (anchorView.getId() == R.id.corpChoice) {
            if (!corpChoice.isSelected()) {
                changeCorpSelection(true);
            }
        } else if (anchorView.getId() == R.id.siteChoice) {
            if (!siteChoice.isSelected()) {
                changeCorpSelection(false);
            }
        } else if (anchorView.getId() == R.id.subCategoryView) {
            showSubCategory();
        } else if (anchorView.getId() == R.id.updateFile) {
            // Picked files are handled in updateOnResult.
            FNUtil.startImagePicker(false);

        } else if (anchorView.getId() == R.id.submitButton) {

            // If the record has no device file, only the details are saved. If it has one, the
            // file is uploaded first and updateFileOnCloud then saves the details.
            if (isEdit()) {
                if (isEmpty(eoLibrary.eoFile.deviceFile)) {
                    uploadDetailsOnServer();
                } else {
                    updateFileOnCloud(eoLibrary.eoFile.deviceFile);
                }
            } else {

                // Checks a new entry in order: first a sub-category, with a different message when
                // no categories were passed at all, then a picked file.
                if (selectedSubCat == null) {
                    if (isEmpty(libCategoryArray)) {
                        showErrorIndicator(R.string.addCategory);
                    } else {
                        showErrorIndicator(R.string.select_sub_cat);
                    }
                } else if (uploadFile == null) {
                    showErrorIndicator(R.string.file_not_selected);
                } else {
                    // The upload carries the chosen category key, the scope and the description,
                    // and the screen returns to the previous one once the service finishes.
                    EOFile eoFile = new EOFile(uploadFile, false);
                    BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
                    fileHandler.initLibUpload(selectedSubCat.primaryKey, isCorp, getTextFromView(descriptionView));
                    fileHandler.setMessageIdOnPostUpload(R.string.fileUploaded);
                    fileHandler.addFile(eoFile);
                    new HWCloudService(fileHandler, response -> reloadBackScreen()).start(FNEnum.UPLOAD);
                }
            }

        } else if (anchorView.getId() == R.id.cancelButton) {
            if (eoLibrary == null) return;
            // Delete runs only when the file's storage type equals the user's current cloud
            // adaptor. Otherwise the error names the file's storage and adds the
            // contact-administrator text for non-owners, or an empty string for owners.
            if (!(eoLibrary.eoFile.storageType.equals(currentUser().cloudAdaptor))) {
                String baadMessage = (!(currentUser().isOwner())) ? getString(R.string.contactYourAdministrator) : "";
                showErrorIndicator(R.string.cloud_account_different, eoLibrary.eoFile.storageType, baadMessage);
            } else {
                performAction(512);
            }
        } else if (anchorView.getId() == R.id.downloadFile) {
            if (eoLibrary == null) return;
            // Download follows the same storage check as delete before running performAction with
            // the download code.
            if (!(eoLibrary.eoFile.storageType.equals(currentUser().cloudAdaptor))) {
                String baadMessage = (!(currentUser().isOwner())) ? getString(R.string.contactYourAdministrator) : "";
                showErrorIndicator(R.string.cloud_account_different, eoLibrary.eoFile.storageType, baadMessage);
            } else {
                performAction(511);
            }
        }
    }

    /**
     * Maps code 511 to download and 512 to delete. Any other code is ignored.
     */
    public void performAction(int actionId) {
        switch (actionId) {
            case 511:
                downloadFile();
                break;
            case 512:
                deleteFile();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the handler as a library delete for this record's key and scope, then returns to the
     * previous screen when the service finishes.
     */
    private void deleteFile() {
        BNEFileHandler fileActionHandler = BNEFileHandlerFactory.fileHandler();
        fileActionHandler.selectedFile = eoLibrary.eoFile;
        fileActionHandler.isLibrary = true;
        fileActionHandler.headerId = eoLibrary.primaryKey;
        fileActionHandler.isCorp = eoLibrary.isCorpCategory();
        new HWCloudService(fileActionHandler, response -> reloadBackScreen()).start(FNEnum.DELETE);
    }

    private void downloadFile() {
        BNEFileHandler downloadHandler = BNEFileHandlerFactory.fileHandler();
        downloadHandler.selectedFile = eoLibrary.eoFile;
        // When the download completes, the record refreshes its download view and the tile is
        // retitled View File, the same label populateTileView uses for a file already on the
        // device.
        new HWCloudService(downloadHandler) {
            @Override
            public void onDownloadComplete() {
                super.onDownloadComplete();
                LibraryDetailFragment.this.eoLibrary.changeDownloadView();
                LibraryDetailFragment.this.downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.view_file));
            }
        }.start(FNEnum.DOWNLOAD);
    }

    @Override
    public boolean isConfirmationAction(View anchorView) {
        // Only Delete needs confirmation.
        return anchorView.getId() == R.id.cancelButton;
    }

    @Override
    public String confirmationMessage(View view) {
        return getString(R.string.delete_file);
    }

    /**
     * Builds the key-to-category map on the first call. A key that is not found returns null, and
     * when keys are duplicated the later category in the array wins.
     */
    public EOLibCategory libCategory(long key) {
        if (libCategoryHash == null) {
            libCategoryHash = new LongSparseArray<>();
            for (EOLibCategory category : libCategoryArray) {
                libCategoryHash.put(category.primaryKey, category);
            }
        }
        return libCategoryHash.get(key);
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK or 102 is ignored. onActivityResult forwards only 102
        // results that carry data.
        if (resultCode != Activity.RESULT_OK && resultCode != 102) return;
        FNFilePicker.getPickedFiles(intent, new FilePickerCallback() {
            @Override
            public void onSuccess(ArrayList<MediaFile> arrayList) {
                // Only the first picked file is used, and an empty result changes nothing.
                MediaFile mediaFile = isEmpty(arrayList) ? null : arrayList.get(0);
                if (mediaFile == null)
                    return;
                // In add mode the file is kept for submit. In edit mode the record's file is
                // replaced and marked as changed content, and fileNameView gets the new name,
                // which uploadDetailsOnServer later reads and validates.
                if (!isEdit()) {
                    findViewById(R.id.uploadFileDetail).setVisibility(View.VISIBLE);
                    updateFileTile.setTitle(R.string.replace_file);
                    updateFileTile.setImageResource(R.drawable.uploadfile);
                    ((FNTextView) findViewById(R.id.uploadFileName)).setText(mediaFile.getFileName());
                    uploadFile = mediaFile;

                } else {
                    eoLibrary.eoFile.updateFile(mediaFile);
                    eoLibrary.eoFile.updateContent = true;
                    updateFileTile.setTitle(R.string.replace_file);
                    findViewById(R.id.uploadFileDetail).setVisibility(View.VISIBLE);
                    updateFileTile.setImageResource(R.drawable.uploadfile);
                    ((FNTextView) findViewById(R.id.uploadFileName)).setText(mediaFile.getFileName());
                    ((FNTextView) findViewById(R.id.fileNameView)).setText(mediaFile.getFileName());
                }
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 102 && intent != null) {
            updateOnResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Uploads the record's file as an update of the existing entry (headerId), using the category,
     * scope and description already stored on the record. Edited details are sent afterwards by
     * uploadDetailsOnServer. Once the upload finishes, eoLibrary.deleteFile() is called, the
     * download tile goes back to Download File, and then the details are saved.
     */
    public void updateFileOnCloud(MediaFile mediaFile) {
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.initLibUpload(eoLibrary.eoLkLibCategory, eoLibrary.isCorpCategory(), eoLibrary.description);
        fileHandler.isUpdate = true;
        fileHandler.setMessageIdOnPostUpload(R.string.fileUploaded);
        uploadFile = mediaFile;
        fileHandler.headerId = eoLibrary.primaryKey;
        fileHandler.addFile(eoLibrary.eoFile);
        new HWCloudService(fileHandler, response -> {
            eoLibrary.deleteFile();
            eoLibrary.setDownloadView(downloadFileTile);
            downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.download_file));
            uploadDetailsOnServer();
        }).start(FNEnum.UPLOAD);
    }

    public void uploadDetailsOnServer() {
        // The name must be non-empty and use none of \ / : * ? " < > |, since the character class
        // intersects any character with the negation of that set. For example, report.pdf passes,
        // while a/b.pdf is rejected and the message lists the same characters.
        String fileName = getTextFromView(fileNameView);
        if (isEmptyStr(fileName) || !fileName.matches("^[\\d\\D&&[^\\\\/:*?\"<>|]]+$")) {
            showErrorIndicator(R.string.incorrectFileNameFormat, "\\/:*?\"<>|");
            return;
        }
        // A new sub-category choice is written into the record before the record is serialized
        // below.
        if (selectedSubCat != null)
            eoLibrary.eoLkLibCategory = selectedSubCat.primaryKey;

        eoLibrary.description = getTextFromView(descriptionView);
        eoLibrary.eoFile.fileName = eoLibrary.fileName();
        // Corporate and site entries use different server actions, and the action name also picks
        // the URL from application().actionURLs.
        String action = eoLibrary.isCorpCategory() ?
                "EOCustConceptLibrary_updateObject" :
                "EOSiteLibrary_updateObject";
        FNHttpRequest request = FNHttpUtil.initPostRequest(action,
                new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(action));
        // headerID identifies the record. The body holds description, eoLkLibCategory and the
        // eoFile map, each copied into the object hash.
        request.addToQueryParamHash("headerID", eoLibrary.primaryKey);
        Map<String, Object> map = eoLibrary.objectMapForKeys("description~eoLkLibCategory");
        map.put("eoFile", eoLibrary.eoFileMap());
        for (String key : map.keySet()) {
            request.addToObjectHash(key, map.get(key));
        }
        // A completed request returns to the previous screen.
        startHttpWorker(
                (req, resp) -> reloadBackScreen(),
                request);
    }

    @Override
    public boolean onBackPressed() {
        return reloadBackScreen();
    }
}
