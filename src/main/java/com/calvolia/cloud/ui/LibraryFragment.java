/*
 * Shows the user's cloud document libraries as a list. getRequest posts a page-load request, and
 * onServerCommunicationComplete stores the returned BNELibraries, calls init on it and redraws
 * through dataToView, which rebuilds the adapter from libraryArray and updates the footer and
 * filter icon. Rows carry their EOLibrary as a view tag so execute can route download and delete
 * clicks; each checks the file's storage type against the user's cloud adaptor, and delete asks
 * for confirmation before performAction runs. The filter screen's onFinished callback writes type,
 * selectedLibCat and isAllUnchecked, which libraryArray and showFooter read on the next redraw.
 */
package com.calvolia.cloud.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNFrameIcon;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.cloud.bean.BNELibraries;
import com.calvolia.cloud.entity.EOLibCategory;
import com.calvolia.cloud.entity.EOLibrary;
import com.calvolia.cloud.handler.BNEFileHandler;
import com.calvolia.cloud.handler.BNEFileHandlerFactory;
import com.calvolia.cloud.handler.HWCloudService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.base.HWFragment;
import com.calvolia.foundation.util.HWEnums;
import com.calvolia.foundation.util.HWUtil;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends HWFragment {
    /**
     * Cached result of HWUtil.siteCorpList, filled lazily by categoryList and used as the items of
     * the filter's "type" section.
     */
    private List<FNUIEntity> categoryList;
    private View footerLayoutView;
    /**
     * Last server result; null until the first response arrives, and libraryArray and showFooter
     * treat null as nothing loaded.
     */
    private BNELibraries bneLibraries;
    private FNButton addNewLibBttn;
    private FNImageView filterBtn;
    /**
     * Categories checked in the filter's second section; null until a filter is first applied,
     * after which an empty list means every category was unchecked.
     */
    private ArrayList<EOLibCategory> selectedLibCat;
    /**
     * Type picked in the filter's first section; starts at ALL so the first list is unfiltered.
     */
    private HWEnums type = HWEnums.ALL;
    /**
     * Library hit by the last download or delete click, read later by downloadLibrary or
     * deleteLibrary, for delete only after the confirmation dialog.
     */
    private EOLibrary selectedLibrary;
    /**
     * True when the last applied filter left no category checked; lets showFooter tell that apart
     * from a filter never applied, where selectedLibCat is also empty.
     */
    private boolean isAllUnchecked;
    /**
     * Filter sections built by getList and reused on later openings while the list is non-empty.
     */
    private ArrayList<FilterPageFragment.FilterCategory> filterCategoryArrayList;

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {
        // The filter header is inflated into dateCompContainer before the lookup of R.id.filter,
        // which would otherwise find no button.
        LinearLayout filterHeaderView = findViewById(R.id.dateCompContainer);
        filterHeaderView.setVisibility(View.VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.filter_header, filterHeaderView, true);
        filterBtn = findViewById(R.id.filter);
        footerLayoutView = findViewById(R.id.footerLayout);

        filterBtn.setImageResource(R.drawable.filter_grey);

        // The shared footer's submit button is reused as the "add" button, and its cancel button
        // is hidden.
        addNewLibBttn = footerLayoutView.findViewById(R.id.submitButton);
        footerLayoutView.findViewById(R.id.cancelButton).setVisibility(View.GONE);

        FNUIUtil.setBackground(R.drawable.submit_button, addNewLibBttn);

        addNewLibBttn.setVisibility(View.VISIBLE);
        // Initial load; bneLibraries is still null here, so libraryArray returns an empty list
        // until the server answers.
        loadAltaListView(R.layout.attachment_row, libraryArray());
        addNewLibBttn.setText(R.string.add);
    }

    /**
     * @MethodName setClickListeners
     * @Description Set click lister and click events
     */
    @Override
    protected void setClickListeners() {
        addNewLibBttn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
    }

    /**
     * @MethodName loadAltaListView
     * @Description Load and set the ListAdapter with the given list.
     * @params rowLayoutId, latentArray
     */
    @Override
    public <T> void loadAltaListView(int rowLayoutId, ArrayList<T> latentArray) {
        // Forwards to the base loader with the flags true and false, then sets a transparent
        // divider.
        super.loadAltaListView(rowLayoutId, latentArray, true, false);
        setListViewDivider(android.R.color.transparent, 8);
    }

    private List<FNUIEntity> categoryList() {
        // Fetched once; a null result is fetched again on the next call.
        if (categoryList == null) categoryList = HWUtil.siteCorpList();
        return categoryList;
    }

    private ArrayList<Object> libraryArray() {
        // Clears the list view's search state, then returns filtered libraries only when data is
        // loaded and the cloud is connected; otherwise an empty list.
        resetListViewSearch();
        if (bneLibraries != null && currentUser().isCloudConnected())
            return bneLibraries.filterLibArray(selectedLibCat, type);
        else
            return new ArrayList<>();
    }

    @Override
    public String emptyPageText() {
        // A user whose cloud is not connected gets the connection message; no user or a connected
        // one gets the plain no-data text.
        return getString((currentUser() != null && !currentUser().isCloudConnected()) ? R.string.cloud_conn_not_conf : R.string.noData);
    }

    private void showFooter() {
        // The add footer needs loaded data and a connected cloud; the filter button also needs at
        // least one library.
        footerLayoutView.setVisibility((bneLibraries != null && currentUser().isCloudConnected()) ? View.VISIBLE : View.GONE);
        filterBtn.setVisibility((bneLibraries != null && bneLibraries.liabraryArray.size() > 0 && currentUser().isCloudConnected()) ? View.VISIBLE : View.GONE);

        // Picks the green icon when a filter narrows the list. Example: type ALL, 5 from
        // libraryCount, 3 categories selected gives 3 < 5, so green; all 5 selected gives grey.
        // With nothing selected, only a non-ALL type or isAllUnchecked turns it green.
        boolean isFilter = !isEmpty(bneLibraries) && (isEmpty(selectedLibCat) ?
                ((type != HWEnums.ALL) || this.isAllUnchecked) :
                ((type != HWEnums.ALL) || (selectedLibCat.size() < bneLibraries.libraryCount())));
        filterBtn.setImageResource(isFilter ? R.drawable.filter_green : R.drawable.filter_grey);
    }

    @Override
    protected void dataToView() {
        setListViewAdapter(R.layout.attachment_row, libraryArray());
        showFooter();
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse httpResponse) {
        // The cast matches setResultEntityType in getRequest; init is called before dataToView
        // reads the libraries.
        bneLibraries = (BNELibraries) httpResponse.resultObject();
        if (bneLibraries != null) bneLibraries.init();
        dataToView();
    }

    @Override
    public void createRow(View view, Object tObj) {
        EOLibrary eoLib = (EOLibrary) tObj;
        // The row layout holds both a header and a row section; rows show only the row part, and
        // createHeader does the reverse.
        view.findViewById(R.id.attachmentHdrLayout).setVisibility(View.GONE);
        view.findViewById(R.id.attachmentRowLayout).setVisibility(View.VISIBLE);

        final FNTextView fileNameView = view.findViewById(R.id.fileNameView);
        final FNTextView descriptionView = view.findViewById(R.id.displayString1);
        View downloadLayout = view.findViewById(R.id.downloadBttnLayout);
        View deleteLayout = view.findViewById(R.id.deleteBttnLayout);
        view.findViewById(R.id.fileTypeImage).setVisibility(View.GONE);
        FNFrameIcon icon = view.findViewById(R.id.fileTypeIcon);
        icon.setVisibility(View.VISIBLE);
        icon.setIcon(eoLib.typeIconString());
        icon.setIconColor(eoLib.typeIconColor());
        icon.setFrameColor(R.color.transparentWhite);
        fileNameView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        descriptionView.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        descriptionView.setTextColor(FNUIUtil.getColor(R.color.dark_gray));

        fileNameView.setText(eoLib.eoFile.fileName);
        // The description is trimmed for display, and its line is hidden when the description is
        // empty.
        descriptionView.setText(isNonEmptyStr(eoLib.description) ? eoLib.description.trim() : "");
        descriptionView.setVisibility(isNonEmptyStr(eoLib.description) ? View.VISIBLE : View.GONE);
        deleteLayout.setVisibility(eoLib.isDeleteEnable() ? View.VISIBLE : View.GONE);

        // The tags carry the row's library so execute can recover it; this fragment listens for
        // both buttons.
        deleteLayout.setTag(eoLib);
        deleteLayout.setOnClickListener(this);

        // The download button is handed to the library so changeDownloadView can update it when a
        // download completes.
        eoLib.setDownloadView(view.findViewById(R.id.downloadBttn));
        downloadLayout.setTag(eoLib);
        downloadLayout.setOnClickListener(this);

        // Row taps are checked in order. A storage type that differs from the user's cloud adaptor
        // shows an error, adding a contact-administrator hint for non-owners. A corporate-category
        // library needs an owner. Otherwise the detail page opens with the library and the full
        // category list.
        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                //Navigate to Library Detail page
                if (!((EOLibrary) tObj).eoFile.storageType.equals(currentUser().cloudAdaptor))
                    showErrorIndicator(R.string.cloud_account_different, ((EOLibrary) tObj).eoFile.storageType,
                            (!currentUser().isOwner()) ? getString(R.string.contactYourAdministrator) : "");
                else if (((EOLibrary) tObj).isCorpCategory() && !currentUser().isOwner()) {
                    showErrorIndicator(R.string.authorizedmsg);
                } else {
                    Bundle bundleLibDet = new Bundle();
                    bundleLibDet.putString("headerTxt", FNStringUtil.getStringForID(R.string.MENU_CLOUD));
                    bundleLibDet.putParcelable("eoLibrary", (EOLibrary) tObj);
                    bundleLibDet.putParcelableArrayList("eoLibCategoryArray", bneLibraries.libCategoryArray);
                    LibraryDetailFragment libraryDetailFragment = new LibraryDetailFragment();
                    updateFragment(libraryDetailFragment, bundleLibDet);
                }
            }
        });
        view.findViewById(R.id.exploreLayout).setVisibility(View.VISIBLE);
    }

    /**
     * @MethodName createHeader
     * @Description set the view for the header
     * @params view, tObj
     */
    @Override
    public void createHeader(View view, Object tObj) {
        // Header rows show only the header section, with detail1 rendered as HTML in the title.
        view.findViewById(R.id.attachmentHdrLayout).setVisibility(View.VISIBLE);
        View attachmentRowLayout = view.findViewById(R.id.attachmentRowLayout);
        attachmentRowLayout.setVisibility(View.GONE);

        FNUIEntityHeader uiEntityHeader = (FNUIEntityHeader) tObj;

        ((FNTextView) view.findViewById(R.id.headerTitle)).setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD);
        ((FNTextView) view.findViewById(R.id.headerTitle)).setText(FNUIUtil.fromHtml(uiEntityHeader.getDetail1()));
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    public FNHttpRequest getRequest() {
        // Posts a page-load request to the URL configured for RIBRedBookBean_getLibraries;
        // setResultEntityType makes the response parse into BNELibraries, which
        // onServerCommunicationComplete casts to.
        FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest(
                "RIBRedBookBean_getLibraries", new FNView("PAGE_LOAD", "PAGE_LOAD"),
                application().actionURLs("RIBRedBookBean_getLibraries"));
        fnHttpRequest.setResultEntityType(BNELibraries.class);
        return fnHttpRequest;
    }

    /**
     * @MethodName execute
     * @Description Implement OnClick events
     */
    @Override
    public void execute(View view) {
        // Dispatches by view id; delete and download act only when the view carries a library tag
        // set in createRow.
        if (view.getId() == R.id.submitButton) {
            addLibrary();
        } else if (view.getId() == R.id.filter) filterLibrary(view);
        else if (view.getId() == R.id.deleteBttnLayout && view.getTag() != null) {
            //Check whether the selected File belongs to the same storage Adaptor
            EOLibrary library = (EOLibrary) view.getTag();
            // Same storage-adaptor check as a row tap, so files from another cloud account are not
            // deleted through this one.
            if (!library.eoFile.storageType.equals(currentUser().cloudAdaptor)) {
                showErrorIndicator(R.string.cloud_account_different, library.eoFile.storageType,
                        (!currentUser().isOwner()) ? getString(R.string.contactYourAdministrator) : "");
            } else {
                // Stored before the dialog because deleteLibrary runs later from onConfirmation,
                // with no view at hand.
                selectedLibrary = (EOLibrary) view.getTag();
                new FNAlertDialog(FNAlertDialog.FNAlertDialogType.confirmation) {
                    @Override
                    public void onConfirmation() {
                        dismiss();
                        // 512 routes to deleteLibrary through performAction.
                        performAction(512);
                    }
                }.show(R.string.delete_file);
            }
        } else if (view.getId() == R.id.downloadBttnLayout && view.getTag() != null) {
            //Check whether the selected File belongs to the same storage Adaptor
            EOLibrary library = (EOLibrary) view.getTag();
            if (!library.eoFile.storageType.equals(currentUser().cloudAdaptor)) {
                showErrorIndicator(R.string.cloud_account_different, library.eoFile.storageType,
                        (!currentUser().isOwner()) ? getString(R.string.contactYourAdministrator) : "");
            } else {
                selectedLibrary = (EOLibrary) view.getTag();
                // 511 routes to downloadLibrary; downloads need no confirmation.
                performAction(511);
            }
        }
    }

    public void performAction(int actionCode) {
        // Only 511 (download) and 512 (delete) are handled; any other code does nothing.
        switch (actionCode) {
            case 511:
                downloadLibrary();
                break;
            case 512:
                deleteLibrary();
                break;
        }
    }

    private void addLibrary() {
        //Navigate to Library Detail page
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.MENU_CLOUD));
        // Unlike a row tap, no eoLibrary is put in the bundle, only the category list.
        bundle.putParcelableArrayList("eoLibCategoryArray", bneLibraries.libCategoryArray);
        updateFragment(new LibraryDetailFragment(), bundle);
    }

    private void deleteLibrary() {
        // Marks the handler as a library file keyed by the library's primary key and corporate
        // flag; the callback given to HWCloudService calls makeServerCommunication(true), fetching
        // the list again.
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.selectedFile = selectedLibrary.eoFile;
        fileHandler.isLibrary = true;
        fileHandler.headerId = selectedLibrary.primaryKey;
        fileHandler.isCorp = selectedLibrary.isCorpCategory();
        new HWCloudService(fileHandler, fnViewPage -> makeServerCommunication(true)).start(FNEnum.DELETE);
    }

    private void downloadLibrary() {
        BNEFileHandler fileHandler = BNEFileHandlerFactory.fileHandler();
        fileHandler.selectedFile = selectedLibrary.eoFile;
        // Held in a final local because another click can replace selectedLibrary before the
        // download ends; the override then updates the right row's button.
        final EOLibrary downloadingLibrary = selectedLibrary;
        new HWCloudService(fileHandler){
            @Override
            public void onDownloadComplete() {
                super.onDownloadComplete();
                downloadingLibrary.changeDownloadView();
            }
        }.start(FNEnum.DOWNLOAD);
    }

    public ArrayList<FilterPageFragment.FilterCategory> getList() {
        // Built only while the cached list is empty. The type section is single-select over
        // categoryList, with entries that have a primary key set checked.
        if (isEmpty(filterCategoryArrayList)) {
            filterCategoryArrayList = new ArrayList<>();
            FilterPageFragment.FilterCategory category = new FilterPageFragment.FilterCategory();
            filterCategoryArrayList.add(category);
            category.categoryName = getString(R.string.type);
            category.isSingleSelection = true;
            for (FNUIEntity uiEntity : categoryList()) {
                if (uiEntity.primaryKey != null) uiEntity.setChecked(true);
                category.items.add(uiEntity);
            }

            category = new FilterPageFragment.FilterCategory();
            // The category section is always built but added only when categories exist.
            if (bneLibraries.libCategoryArray.size() > 0) filterCategoryArrayList.add(category);
            category.categoryName = getString(R.string.category);
            for (EOLibCategory eoLibCategory : bneLibraries.libCategoryArray) {
                // A category with key 0L becomes a header entry with parent key 2; every other
                // category becomes a pre-checked item. Both keep the EOLibCategory in tag.
                if (eoLibCategory.primaryKey == 0L) {
                    FNUIEntityHeader uiEntityHeader = new FNUIEntityHeader();
                    uiEntityHeader.setTitle(eoLibCategory.textDescription);
                    uiEntityHeader.setPrimaryKey(eoLibCategory.primaryKey);
                    uiEntityHeader.tag = eoLibCategory;
                    uiEntityHeader.setParentPK(2L);
                    category.items.add(uiEntityHeader);
                } else {
                    FNUIEntity uiEntity = new FNUIEntity();
                    uiEntity.setChecked(true);
                    uiEntity.setDetail1(eoLibCategory.textDescription);
                    uiEntity.setPrimaryKey(eoLibCategory.primaryKey);
                    uiEntity.tag = eoLibCategory;
                    category.items.add(uiEntity);
                }
            }
        }
        return filterCategoryArrayList;
    }

    public void filterLibrary(View view) {
        FilterPageFragment filterOptions = new FilterPageFragment();
        filterOptions.setFinishedListener(new FilterPageFragment.FilterListener() {
            @Override
            public void onItemChanged(ArrayList<FilterPageFragment.FilterCategory> categoryArrayList, int pos) {
                // When pos is 1, the category items are rebuilt from getLibCategoryArray for the
                // type now chosen in section 0, passing the categories currently checked.
                if (pos == 1) {
                    ArrayList<FNUIEntity> categoryItems = categoryArrayList.get(0).items;
                    HWEnums eoSite = getSelectedCategory(categoryItems);
                    ArrayList<FNUIEntity> items = categoryArrayList.get(pos).items;
                    ArrayList<EOLibCategory> selectedItemArray = new ArrayList<>();
                    for (FNUIEntity uiEntity : items) {
                        if (uiEntity.isChecked()) selectedItemArray.add((EOLibCategory) uiEntity.tag);
                    }
                    items.clear();
                    items.addAll(bneLibraries.getLibCategoryArray(eoSite, selectedItemArray));
                }
            }

            @Override
            public void onFinished(ArrayList<FilterPageFragment.FilterCategory> categoryArrayList) {
                //Filter the list based on type & category
                FilterPageFragment.FilterCategory category = categoryArrayList.get(0);
                // getSelectedCategory also assigns the type field, and onItemChanged calls it too,
                // so changing sections already moves type before onFinished.
                type = getSelectedCategory(category.items);

                category = categoryArrayList.get(1);
                if (selectedLibCat == null) selectedLibCat = new ArrayList<>();
                else selectedLibCat.clear();
                for (FNUIEntity uiEntity : category.items) {
                    if (uiEntity.isChecked()) selectedLibCat.add((EOLibCategory) uiEntity.tag);
                }

                // An empty selection after applying means every category was unchecked; the flag
                // keeps that for showFooter.
                isAllUnchecked = isEmpty(selectedLibCat);
                setListViewAdapter(R.layout.attachment_row, libraryArray());
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", getString(R.string.filter));
        // The cached sections from getList go in as filterDataList; the same bundle is set as
        // arguments and passed to updateFragment.
        bundle.putParcelableArrayList("filterDataList", getList());
        filterOptions.setArguments(bundle);

        updateFragment(filterOptions, bundle);
    }

    private HWEnums getSelectedCategory(ArrayList<FNUIEntity> categoryItems) {
        // Walks items in order: a checked header sets ALL and stops, and each checked item sets
        // type from its tag, so the last checked one wins. Example: [header unchecked, A checked]
        // gives A. A null result returns ALL but leaves the field null.
        for (FNUIEntity uiEntity : categoryItems) {
            if (uiEntity.isChecked() && uiEntity instanceof FNUIEntityHeader) {
                type = HWEnums.ALL;
                break;
            }
            if (uiEntity.isChecked()) {
                type = (HWEnums) uiEntity.tag;
            }
        }
        return type != null ? type : HWEnums.ALL;
    }

    @Override
    public boolean isSearchEnable() {
        // Enables search over the library list.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return so they show the current state of their libraries.
        notifyListItemDateSetChanged();
    }
}
