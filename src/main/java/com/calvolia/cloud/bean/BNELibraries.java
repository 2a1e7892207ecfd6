/*
 * Holds the library categories, libraries and tag setups loaded for the cloud library screen, and
 * builds grouped UI lists from them. init copies the storage adaptor, access token and file counts
 * onto the current user, sorts categories by description and inserts an "all" category at index 0.
 * Category and library lookups go through lazy caches keyed by primary key. Each cache is built
 * once, on first access, from libCategoryArray or liabraryArray and is never rebuilt, so it should
 * be built after init and after the lists are filled. filterLibArray and getLibCategoryArray turn
 * this data into rows, with header entries grouping the items.
 */
package com.calvolia.cloud.bean;

import android.util.LongSparseArray;

import com.android.foundation.sorting.FNListSort;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.cloud.entity.EOLibCategory;
import com.calvolia.cloud.entity.EOLibrary;
import com.calvolia.cloud.entity.EOTagSetup;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;
import com.calvolia.foundation.util.HWEnums;

import java.util.ArrayList;

public class BNELibraries extends HWEntityObject
{
    public ArrayList<EOLibCategory> libCategoryArray = new ArrayList<>();
    public ArrayList<EOLibrary> liabraryArray = new ArrayList<>();
    public ArrayList<EOTagSetup> tagsArray = new ArrayList<>();
    public int nonArchiveFilesCount;
    public int archiveFilesCount;
    public String cloudAdaptor;
    public String accessToken;

    /**
     * The single "all" entry, kept so that addDummyCategory reuses the same object instead of
     * allocating a new one.
     */
    private EOLibCategory libCat;
    /**
     * Cache of libraries grouped by their eoLkLibCategory value, filled on the first call to
     * getLibHashByCat.
     */
    private LongSparseArray<ArrayList<EOLibrary>> libHashByCat;
    /**
     * Cache of categories keyed by primaryKey, filled on the first call to getLibCatHash.
     */
    private LongSparseArray<EOLibCategory> libCatHash;

    @Override
    public void init()
    {
        currentUser().cloudAdaptor = cloudAdaptor;
        currentUser().cloudStorageAccessToken = accessToken;
        currentUser().archiveFilesCount = archiveFilesCount;
        currentUser().nonArchiveFilesCount = nonArchiveFilesCount;
        FNListSort.sort(libCategoryArray, "textDescription");
        addDummyCategory();
    }

    /**
     * An empty libCategories means every cached category, sorted by description; otherwise the
     * given categories are used in their given order. Each category gets a header row followed by
     * its libraries that match libType, sorted by file name, and a category with no match adds
     * nothing. For example, category A with two matching files and category B with none give
     * [header A, file1, file2].
     */
    public ArrayList<Object> filterLibArray(ArrayList<EOLibCategory> libCategories, HWEnums libType)
    {
        ArrayList<Object> libraryArray = new ArrayList<>();
        ArrayList<EOLibCategory> libCatArray = new ArrayList<>();

        for (int si = 0; si < getLibCatHash().size(); si++)
        {
            EOLibCategory value = getLibCatHash().valueAt(si);
            libCatArray.add(value);
        }
        FNListSort.sort(libCatArray, "textDescription");

        for (EOLibCategory libCategory : isEmpty(libCategories) ? libCatArray : libCategories)
        {
            ArrayList<EOLibrary> libraries = new ArrayList<>();
            for (EOLibrary library : librariesForCategory(libCategory.primaryKey))
            {
                if (library.isSameType(libType))
                    libraries.add(library);
            }
            if (libraries.size() > 0)
            {
                FNListSort.sort(libraries, "fileName");
                FNUIEntityHeader header = new FNUIEntityHeader();
                header.setDetail1(libCategory.textDescription);
                header.primaryKey = libCategory.primaryKey;
                libraryArray.add(header);
                libraryArray.addAll(libraries);
            }
        }

        return libraryArray;
    }

    /**
     * Each call resets the shared entry's label, active flag and ALL type, then inserts it at
     * index 0 again.
     */
    public void addDummyCategory()
    {
        if (libCat == null)
        {
            libCat = new EOLibCategory();
        }
        libCat.textDescription = FNStringUtil.getStringForID(R.string.all);
        libCat.isActive = true;
        libCat.type = HWEnums.ALL.toString();
        libCategoryArray.add(0,libCat);
    }

    public LongSparseArray<ArrayList<EOLibrary>> getLibHashByCat()
    {
        if (libHashByCat == null)
        {
            libHashByCat = FNObjectUtil.arrayToLongSparseArrayList(liabraryArray, "eoLkLibCategory");
        }
        return libHashByCat;
    }

    public LongSparseArray<EOLibCategory> getLibCatHash()
    {
        if (libCatHash == null)
        {
            libCatHash = FNObjectUtil.arrayToLongSparseArray(libCategoryArray, "primaryKey", "isActive");
        }
        return libCatHash;
    }

    /**
     * An unknown key yields an empty list, so callers can loop without a null check.
     */
    public ArrayList<EOLibrary> librariesForCategory(Long primaryKey)
    {
        ArrayList<EOLibrary> libsForCat = getLibHashByCat().get(primaryKey);
        return libsForCat != null ? libsForCat : new ArrayList<EOLibrary>();
    }

    /**
     * Active categories of the requested type become rows. A category with key 0 becomes a header
     * under parent 2 when the list holds more than one category; every other category becomes a
     * checkable row, checked when it is in selectedLibCategories. If every non-header row ends up
     * checked, the first row is also marked checked.
     */
    public ArrayList<FNUIEntity> getLibCategoryArray(HWEnums libType, ArrayList<EOLibCategory> selectedLibCategories)
    {
        ArrayList<FNUIEntity> entities = new ArrayList<>();

        for (EOLibCategory category : libCategoryArray)
        {
            if (category.isActive && category.isSameType(libType))
            {
                if (category.primaryKey == 0 && libCategoryArray.size() > 1)
                {
                    FNUIEntityHeader header = new FNUIEntityHeader();
                    header.setParentPK(2L);
                    header.setPrimaryKey(category.primaryKey);
                    header.setTitle(category.textDescription);
                    header.tag = category;
                    entities.add(header);
                }
                else
                {
                    FNUIEntity entity = new FNUIEntity();
                    entity.setPrimaryKey(category.primaryKey);
                    entity.setDetail1(category.textDescription);
                    entity.tag = category;
                    entity.setChecked(selectedLibCategories != null && selectedLibCategories.contains(category));
                    entities.add(entity);
                }
            }
        }
        boolean isAllChecked = true;
        for (int i = 0; i < entities.size(); i++)
        {
            if (!(entities.get(i) instanceof FNUIEntityHeader) && !entities.get(i).isChecked())
            {
                isAllChecked = false;
            }
        }
        if (isAllChecked)
        {
            entities.get(0).setChecked(true);
        }

        return entities;
    }

    /**
     * The minus one allows for the entry that addDummyCategory places at index 0, so four entries
     * give 3.
     */
    public int libraryCount()
    {
        return !isEmpty(libCategoryArray) ? libCategoryArray.size() - 1 : 0;
    }

}
