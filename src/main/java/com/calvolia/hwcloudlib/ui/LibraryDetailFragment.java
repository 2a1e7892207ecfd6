/*
 * Runs one screen that creates or edits a library file entry; a library entry passed in the
 * arguments selects edit mode, and its absence selects create mode. In create mode the user picks
 * corporate or site scope, a sub-category and a file, and submit sends the file through
 * HWCloudService together with the category, scope and description. In edit mode the screen shows
 * the entry's details; submit either posts only the edited metadata, or first uploads a
 * replacement file and then posts the metadata once that upload completes. Delete and download
 * check that the file's storage type matches the user's cloud adaptor, then ask the host activity
 * for a permission, and they run only when permissionGranted receives the matching code. The scope
 * flag isCorp is shared by the buttons, the sub-category filter and the create upload, so changing
 * it clears the chosen sub-category.
 */
package com.calvolia.hwcloudlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.LongSparseArray;
import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNChoiceN;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNSelectionPopup;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.hwcloudlib.R;
import com.calvolia.hwcloudlib.entity.EOFile;
import com.calvolia.hwcloudlib.entity.EOLibCategory;
import com.calvolia.hwcloudlib.entity.EOLibrary;
import com.calvolia.hwcloudlib.handler.BNEFileHandler;
import com.calvolia.hwcloudlib.handler.BNEFileHandlerFactory;
import com.calvolia.hwcloudlib.handler.HWCloudService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LibraryDetailFragment extends HWFragment {

    /**
     * Null in create mode and non-null in edit mode; isEdit tests only this field, so the screen's
     * mode is fixed once getArgs has run.
     */
    private EOLibrary eoLibrary;
    /**
     * Every category passed in, read by getArgs; both the popup list and the key lookup in
     * libCategory are built from it.
     */
    private ArrayList<EOLibCategory> libCategoryArray;

    /**
     * Built lazily by subCategoryList() and set to null to force a rebuild; after the popup closes
     * it holds the popup's full list, so check marks carry over to the next opening.
     */
    private List<FNUIEntity> subCategoryList;
    private FNTextView fileNameView;
    private FNTextView categoryView;
    private FNDropDown subcatView;
    private FNEditText descriptionView;
    private EOLibCategory selectedSubCat;
    private FNChoiceN corpChoice;
    /**
     * True for corporate scope, false for site scope; getArgs, loadView, dataToView and
     * changeCorpSelection each set it, and it decides which categories the popup offers and who
     * may edit.
     */
    private boolean isCorp = true;
    private FNTileView updateFileTile;
    private FNChoiceN siteChoice;
    private FNTileView downloadFileTile;
    /**
     * The file picked in create mode; submit refuses to upload while it is null.
     */
    private MediaFile uploadFile;
    /**
     * Index of libCategoryArray by primary key, built on the first call to libCategory.
     */
    private LongSparseArray<EOLibCategory> libCategoryHash;

    @Override
    protected int fragmentLayout() {
        return R.layout.library_detail;
    }

    @Override
    protected void loadView() {
        fileNameView = findViewById(R.id.fileNameView);
        categoryView = findViewById(R.id.categoryView);
        subcatView = findViewById(R.id.subCategoryView);
        descriptionView = findViewById(R.id.descriptionView);
        corpChoice = findViewById(R.id.corpChoice);
        siteChoice = findViewById(R.id.siteChoice);
        View choiceLayout = findViewById(R.id.categoryChoiceLayout);
        View categoryLayout = findViewById(R.id.categoryViewLayout);
        View corpLayout = findViewById(R.id.corpChoiceLayout);
        View fileNameLayout = findViewById(R.id.fileNameLayout);

        // Create mode shows the scope choice instead of the read-only file name and category rows.
        if (!isEdit()) {
            fileNameLayout.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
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

            // Non-owners may create site entries only, so the corporate choice is hidden.
            if (!currentUser().isOwner) {
                corpChoice.setVisibility(View.GONE);
                corpLayout.setVisibility(View.GONE);
                siteChoice.setSelected(true);
            }

            // Selection and scope follow the owner flag, so owners start in corporate scope and
            // everyone else in site scope.
            corpChoice.setSelected(currentUser().isOwner);
            siteChoice.setSelected(!currentUser().isOwner);
            isCorp = currentUser().isOwner;
        } else {
            choiceLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
            categoryView.setVisibility(View.VISIBLE);
        }

        populateTileView();
        addFooter();
    }

    @Override
    protected void setClickListeners() {
        subcatView.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
        // Nothing to show in create mode.
        if (eoLibrary == null) {
            return;
        }

        fileNameView.setText(eoLibrary.eoFile.fileName);
        categoryView.setText(eoLibrary.type);
        descriptionView.setText(eoLibrary.description);
        // Null when the stored key is not among the passed categories; the dropdown is then left
        // empty.
        selectedSubCat = libCategory(eoLibrary.eoLkLibCategory);
        if (selectedSubCat != null) {
            subcatView.setSelectedObject(selectedSubCat, selectedSubCat.textDescription);
        }

        isCorp = eoLibrary.isCorpCategory();
    }

    private void populateTileView() {
        updateFileTile = findViewById(R.id.updateFile);
        downloadFileTile = findViewById(R.id.downloadFile);
        downloadFileTile.hideCountField();
        downloadFileTile.changeDirection(0);
        updateFileTile.hideCountField();
        updateFileTile.changeDirection(0);
        updateFileTile.setImageResource(R.drawable.updatefile);
        downloadFileTile.setTitle(R.string.download_file);
        downloadFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
        updateFileTile.setOnClickListener(this);
        downloadFileTile.setOnClickListener(this);
        // The download tile is tied to the entry so it can reflect whether the file is already on
        // the device.
        if (eoLibrary != null) {
            eoLibrary.setDownloadView(downloadFileTile);
            if (eoLibrary.isFileExistOnDevice()) {
                downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.view_file));
                downloadFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
            }
        }

        // In create mode the same tile serves to pick the file to upload, and the download row is
        // hidden.
        if (!isEdit()) {
            updateFileTile.setTitle(FNStringUtil.getStringForID(R.string.upload_filen));
            updateFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
            updateFileTile.setImageResource(R.drawable.uploadfile);
            findViewById(R.id.downloadFileLayout).setVisibility(View.GONE);
        } else if ((currentUser().isOwner || !isCorp) && eoLibrary.isDeleteEnable()) {
            findViewById(R.id.updateFileLayout).setVisibility(View.VISIBLE);
            updateFileTile.setTitle(FNStringUtil.getStringForID(R.string.update_file));
            updateFileTile.setTitleColor(FNUIUtil.getColor(R.color.text_color));
            findViewById(R.id.downloadFileLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.updateFileLayout).setVisibility(View.GONE);
        }


    }

    private boolean isEdit() {
        return eoLibrary != null;
    }

    /**
     * Reads the optional library entry and sets the scope from it before loadView runs its mode
     * checks.
     */
    @Override
    protected void getArgs() {
        if (getArguments().containsKey("eoLibrary")) {
            eoLibrary = getParcelable("eoLibrary");
            isCorp = eoLibrary.isCorpCategory();
        }

        libCategoryArray = getParcelableArrayList("eoLibCategoryArray");

    }

    /**
     * The cancel button is used as the delete button; submit reads "Save" in create mode and
     * "Update" in edit mode.
     */
    private void addFooter() {
        FNButton cancelButton = findViewById(R.id.cancelButton);
        FNButton submitButton = findViewById(R.id.submitButton);
        submitButton.setText(R.string.save);
        cancelButton.setText(R.string.delete);

        if (!isEdit()) {
            cancelButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);
        } else {
            // Same permission test as in populateTileView; when it fails, every field turns
            // read-only and submit is hidden.
            if (!(currentUser().isOwner || !isCorp) || !eoLibrary.isDeleteEnable()) {
                setReadOnlyViews(updateFileTile, fileNameView, categoryView, subcatView, descriptionView);
                submitButton.setVisibility(View.GONE);
            } else {
                submitButton.setText(R.string.update);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setOnClickListener(this);
            }

            // Delete visibility depends only on whether the entry allows deletion, not on
            // ownership or scope.
            if (!(eoLibrary.isDeleteEnable())) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(this);
            }

        }

    }

    private void showSubCategory() {
        FNSelectionPopup selectionPopup = new FNSelectionPopup(getActivity(),
                subCategoryList(), true) {
            @Override
            public void onDismiss(List<FNUIEntity> selectedLs,
                                  List<FNUIEntity> lastPickedLs,
                                  List<FNUIEntity> fullLs) {
                // Keeps the popup's full list, with its check states, for the next time it opens.
                subCategoryList = fullLs;
                setSubCategory(selectedLs);
            }
        };
        selectionPopup.setHeaderTitle(FNStringUtil.getStringForID(R.string.select_sub_cat));
        selectionPopup.show();
    }

    /**
     * Keeps only categories with a nonzero key that are active and that match the current scope;
     * for example, with isCorp true, a category for which isCorpCategory() is false is skipped.
     */
    private void loadLibCategory() {
        subCategoryList = new ArrayList<>();
        for (EOLibCategory cat : libCategoryArray) {
            if (cat.primaryKey == 0 || !cat.isActive || (isCorp && !cat.isCorpCategory()) || (!isCorp && !cat.isSiteCategory())) {
                continue;
            }
            FNUIEntity u = new FNUIEntity();
            u.setPrimaryKey(cat.primaryKey);
            u.setDetail1(cat.textDescription);
            u.tag = cat;
            // Pre-checks the current selection so the popup opens showing it.
            if (selectedSubCat != null
                    && selectedSubCat.primaryKey == cat.primaryKey) {
                u.setChecked(true);
            }
            subCategoryList.add(u);
        }
        // Sorts by the field that holds the category's text description.
        FNListSort.sort(subCategoryList, "detail1");
    }

    private List<FNUIEntity> subCategoryList() {
        if (subCategoryList == null) {
            loadLibCategory();
        }
        return subCategoryList;
    }

    /**
     * Takes the first selected entry; an empty selection leaves the current choice unchanged.
     */
    private void setSubCategory(List<FNUIEntity> selectedLs) {
        if (selectedLs.size() == 0) {
            return;
        }
        selectedSubCat = (EOLibCategory) selectedLs.get(0).tag;
        subcatView.setSelectedObject(selectedSubCat,
                selectedSubCat.textDescription);
    }

    /**
     * Clears the chosen sub-category and the dropdown so a category from the other scope cannot
     * stay selected; because the list is set to null, the next popup rebuilds it for the new
     * scope.
     */
    private void changeCorpSelection(boolean isCorp) {
        corpChoice.setSelected(isCorp);
        siteChoice.setSelected(!isCorp);
        this.isCorp = isCorp;
        loadLibCategory();
        selectedSubCat = null;
        subCategoryList = null;
        subcatView.resetDropDown();
    }

    @Override
    public void execute(View component) {
        if (component.getId() == R.id.corpChoice) {
            // Tapping the choice that is already selected does nothing, so the current
            // sub-category is kept.
            if (!corpChoice.isSelected()) {
                changeCorpSelection(true);
            }
        } else if (component.getId() == R.id.siteChoice) {
            if (!siteChoice.isSelected()) {
                changeCorpSelection(false);
            }
        } else if (component.getId() == R.id.subCategoryView) {
            showSubCategory();
        } else if (component.getId() == R.id.updateFile) {
            // updateOnResult reads picked files only for request code 510.
            FNUtil.startImagePicker(getHostActivity(), false);
        } else if (component.getId() == R.id.submitButton) {
            // An empty deviceFile means no replacement was picked, so only the metadata is posted;
            // otherwise the file is uploaded first and updateFileOnCloud posts the metadata
            // afterwards.
            if (isEdit()) {
                if (isEmpty(eoLibrary.eoFile.deviceFile)) {
                    uploadDetailsOnServer();
                } else {
                    updateFileOnCloud(eoLibrary.eoFile.deviceFile);
                }
            } else {
                // Checks the sub-category before the file, and reports a missing category list
                // apart from a missing choice.
                if (selectedSubCat == null) {
                    if (isEmpty(libCategoryArray)) {
                        showErrorIndicator(R.string.addCategory);
                    } else {
                        showErrorIndicator(R.string.select_sub_cat);
                    }
                    return;
                }
                if (uploadFile == null) {
                    showErrorIndicator(R.string.file_not_selected);
                    return;
                }
                EOFile eoFile = new EOFile(uploadFile, false);
                BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
                // Upload settings come from the current screen state: chosen category key, scope
                // flag and typed description.
                fileHandler.initLibUpload(selectedSubCat.primaryKey, isCorp, descriptionView.getText().toString());
                fileHandler.setMessageIdOnPostUpload(R.string.fileUploaded);
                fileHandler.addFile(eoFile);
                new HWCloudService(fileHandler, o -> reloadBackScreen()).start(FNEnum.UPLOAD);
            }

        } else if (component.getId() == R.id.cancelButton) {
            if (eoLibrary == null) {
                return;
            }
            // Deleting requires the file's storage type to match the user's cloud adaptor; only
            // non-owners are told to contact their administrator.
            if (!eoLibrary.eoFile.storageType.equals(currentUser().cloudAdaptor)) {
                showErrorIndicator(R.string.cloud_account_different, eoLibrary.eoFile.storageType,
                        !currentUser().isOwner ? getString(R.string.contactYourAdministrator) : "");
                return;
            }
            // 512 requests a delete once permission is granted
            getHostActivity().requestPermission(500, 512);
        } else if (component.getId() == R.id.downloadFile) {
            if (eoLibrary == null) {
                return;
            }
            if (!eoLibrary.eoFile.storageType.equals(currentUser().cloudAdaptor)) {
                showErrorIndicator(R.string.cloud_account_different, eoLibrary.eoFile.storageType,
                        !currentUser().isOwner ? getString(R.string.contactYourAdministrator) : "");
                return;
            }
            // 511 requests a download once permission is granted
            getHostActivity().requestPermission(500, 511);
        }
    }

    /**
     * Runs the action whose code was passed to requestPermission in execute.
     */
    @Override
    public void permissionGranted(int permissionCode) {
        if (permissionCode == 511) {
            downloadFile();
        } else if (permissionCode == 512) {
            deleteFile();
        }
    }

    /**
     * Deletes by the entry's header key and scope, then reloads the previous screen.
     */
    private void deleteFile() {
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.selectedFile = eoLibrary.eoFile;
        fileHandler.isLibrary = true;
        fileHandler.headerId = eoLibrary.primaryKey;
        fileHandler.isCorp = eoLibrary.isCorpCategory();
        new HWCloudService(fileHandler, o -> reloadBackScreen()).start(FNEnum.DELETE);
    }

    /**
     * Once the download finishes, the entry updates its download view and the tile switches to the
     * view-file title.
     */
    private void downloadFile() {
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.selectedFile = eoLibrary.eoFile;
        new HWCloudService(fileHandler) {
            @Override
            public void onDownloadComplete() {
                super.onDownloadComplete();
                eoLibrary.changeDownloadView();
                downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.view_file));
            }
        }.start(FNEnum.DOWNLOAD);
    }

    /**
     * Only the delete button needs confirmation, and confirmationMessage supplies the delete text
     * for it.
     */
    @Override
    public boolean isConfirmationAction(View component) {
        return (component.getId() == R.id.cancelButton);
    }

    @Override
    public String confirmationMessage(View component) {
        return getString(R.string.delete_file);
    }

    /**
     * Builds the key index once from libCategoryArray and returns null for unknown keys; if two
     * categories share a key, the later one wins.
     */
    public EOLibCategory libCategory(long primaryKey) {
        if (libCategoryHash == null) {
            libCategoryHash = new LongSparseArray<>();
            for (EOLibCategory category : libCategoryArray) {
                libCategoryHash.put(category.primaryKey, category);
            }
        }
        return libCategoryHash.get(primaryKey);
    }

    @Override
    public void updateOnResult(int requestCode, int resultCode, Intent data) {
        // Uses only the first picked file and ignores an empty result.
        if (requestCode == 510 && resultCode == Activity.RESULT_OK) {
            FNFilePicker.getPickedFiles(getContext(), data, new FilePickerCallback() {
                @Override
                public void onSuccess(ArrayList<MediaFile> files) {
                    MediaFile file = !isEmpty(files) ? files.get(0) : null;
                    if (file == null)
                        return;

                    // In create mode the file is only kept and its name shown; nothing is sent
                    // until submit.
                    if (!isEdit()) {
                        findViewById(R.id.uploadFileDetail).setVisibility(View.VISIBLE);
                        updateFileTile.setTitle(R.string.replace_file);
                        updateFileTile.setImageResource(R.drawable.uploadfile);
                        FNTextView fileName = findViewById(R.id.uploadFileName);
                        fileName.setText(file.getFileName());
                        uploadFile = file;

                    } else {
                        // In edit mode the entry's file is replaced in place and flagged for
                        // content update; the submit branch that uploads it depends on the entry's
                        // deviceFile being non-empty.
                        eoLibrary.eoFile.updateFile(file);
                        eoLibrary.eoFile.updateContent = true;
                        updateFileTile.setTitle(R.string.replace_file);
                        findViewById(R.id.uploadFileDetail).setVisibility(View.VISIBLE);
                        updateFileTile.setImageResource(R.drawable.uploadfile);
                        FNTextView fileName = findViewById(R.id.uploadFileName);
                        fileName.setText(file.getFileName());

                        FNTextView fileNameView = findViewById(R.id.fileNameView);
                        fileNameView.setText(file.getFileName());
                    }
                }

                @Override
                public void onError() {

                }
            }, true);
        }
    }

    /**
     * Upload settings come from the stored entry, not from the edited fields; those fields reach
     * the server only through uploadDetailsOnServer, which the completion callback calls.
     */
    public void updateFileOnCloud(MediaFile file) {
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.initLibUpload(eoLibrary.eoLkLibCategory, eoLibrary.isCorpCategory(), eoLibrary.description);
        fileHandler.isUpdate = true;
        fileHandler.setMessageIdOnPostUpload(R.string.fileUploaded);
        uploadFile = file;
        fileHandler.headerId = eoLibrary.primaryKey;
        fileHandler.addFile(eoLibrary.eoFile);
        // After the upload completes, the entry's deleteFile is called, the tile goes back to its
        // download state, and the metadata is posted.
        new HWCloudService(fileHandler, o -> {
            eoLibrary.deleteFile();
            eoLibrary.setDownloadView(downloadFileTile);
            downloadFileTile.setTitle(FNStringUtil.getStringForID(R.string.download_file));
            uploadDetailsOnServer();
        }).start(FNEnum.UPLOAD);

    }

    public void uploadDetailsOnServer() {
        String fileName = getTextFromView(fileNameView);
        // The name must hold at least one character and none of \ / : * ? " < > |; [\d\D] matches
        // any character, and the && intersection removes those nine. For example "report.pdf"
        // passes, while "a/b" and the empty string fail.
        if (isEmptyStr(fileName) || !fileName.matches("^[\\d\\D&&[^\\\\/:*?\"<>|]]+$")) {
            showErrorIndicator(R.string.incorrectFileNameFormat, "\\/:*?\"<>|");
            return;
        }
        // Without a new choice the entry keeps its stored category.
        if (selectedSubCat != null) {
            eoLibrary.eoLkLibCategory = selectedSubCat.primaryKey;
        }
        eoLibrary.description = getTextFromView(descriptionView);
        eoLibrary.eoFile.fileName = eoLibrary.fileName();

        // The action ID depends on the entry's own scope and decides which endpoint the post goes
        // to; onHttpSuccess matches on the same two IDs.
        String actionId = eoLibrary.isCorpCategory() ? "EOCustConceptLibrary_updateObject" : "EOSiteLibrary_updateObject";
        FNHttpRequest request = FNHttpUtil.initPostRequest(actionId, new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs(actionId));
        request.addToQueryParamHash("headerID", eoLibrary.primaryKey);
        // The body holds the description, the category key and the file map, with each map entry
        // sent as one object field.
        Map<String, Object> map = eoLibrary.objectMapForKeys("description~eoLkLibCategory");
        map.put("eoFile", eoLibrary.eoFileMap());
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            request.addToObjectHash(entry.getKey(), entry.getValue());
        }
        startHttpWorker(this, request);

    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse resp) {
        // Any other action ID is ignored.
        switch (req.actionId()) {
            case "EOCustConceptLibrary_updateObject":
            case "EOSiteLibrary_updateObject":
                reloadBackScreen();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Going back reloads the previous screen, and the return value of that reload is passed on
        // to the caller.
        return reloadBackScreen();
    }
}
