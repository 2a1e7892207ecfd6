/*
 * Holds one row of a new-employee entry form: references to the row's edit texts and labels plus
 * display flags, all marked transient, while the annotated accessor methods read the current field
 * text as the values sent. The name, email and employee ID accessors return null for empty text,
 * and the isError methods check email, then name, then employee ID, showing the first failure as
 * an error indicator. eoEmpSiteMainArray attaches the row to the selected site.
 */
package com.calvolia.foundation.ui.fragment;

import android.view.View;

import com.android.foundation.base.FNClassPpt;
import com.android.foundation.base.FNTransient;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.calvolia.foundation.HWEntityObject;
import com.calvolia.foundation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Class to monitor new Employee summarys states
 * */

class NewEmpObj extends HWEntityObject {
    @FNTransient
    public int sequence;

    @FNTransient
    public FNEditText nameEditText;

    @FNTransient
    public transient FNEditText emailEditText;

    @FNTransient
    public FNEditText empIDEditText;

    @FNTransient
    public FNTextView empSummaryTextView;

    @FNTransient
    public FNFontViewField empRowValidator;

    @FNTransient
    public FNTextView empRowLabel;

    @FNTransient
    public boolean showDelete;

    @FNTransient
    public boolean hideLastOpenRow;

    public int payRate = 800;

    public NewEmpObj(int sequence) {
        this(sequence, false, false);
    }

    public NewEmpObj(int sequence, boolean showDelete, boolean isKeepLastRowOpen) {
        // Stores a 1-based number: new NewEmpObj(0) has sequence 1.
        this.sequence = sequence + 1;
        this.showDelete = showDelete;
        this.hideLastOpenRow = isKeepLastRowOpen;
    }

    @FNClassPpt
    public String name() {
        String nameStr = getTextFromView(nameEditText);
        if (isNonEmptyStr(nameStr)) {
            return nameStr;
        } else {
            return null;
        }
    }

    @FNClassPpt
    public String emailID() {
        String email = getTextFromView(emailEditText);
        if (isNonEmptyStr(email)) {
            return email;
        } else {
            return null;
        }
    }

    @FNClassPpt
    public String employeeId() {
        String empID = getTextFromView(empIDEditText);
        if (isNonEmptyStr(empID)) {
            return empID;
        } else {
            return null;
        }
    }

    @FNClassPpt
    public Map<String, ArrayList<Map<String, Long>>> eoEmpSiteMainArray() {
        Map<String, ArrayList<Map<String, Long>>> insertedObject = new HashMap<>();
        ArrayList<Map<String, Long>> eoEmpSiteMainArray = new ArrayList<>();
        Map<String, Long> map = new HashMap<>();
        map.put("eoSiteMain", selectedObject().ssPK);
        eoEmpSiteMainArray.add(map);
        insertedObject.put("insertedObject", eoEmpSiteMainArray);
        return insertedObject;
    }

    public String toString() {
        return getTextFromView(nameEditText);
    }

    /**
     * A blank email counts as valid because email is optional; only entered text is checked for
     * format.
     */
    public boolean isValidEmail() {
        if (isEmptyView(emailEditText)) {
            return true;
        } else {
            return FNUtil.isValidEmail(getTextFromView(emailEditText));
        }
    }

    public boolean isValidName() {
        return !isEmptyView(nameEditText);
    }

    /**
     * Employee ID is required only when the current user's isEmpIdMand is set.
     */
    public boolean isValidEmpID() {
        return !(currentUser().isEmpIdMand && isEmptyView(empIDEditText));
    }

    public void setEmpDetail(FNTextView empLabel, FNFontViewField empRowValidator) {
        String empDetail = toString();
        empLabel.setText(empDetail);
        // The validator icon shows only once the name field has text.
        empRowValidator.setVisibility(isNonEmptyStr(empDetail) ? View.VISIBLE : View.GONE);
    }

    public boolean isError() {
        return isError(true);
    }

    /**
     * Returns the first failure in the order email, name, employee ID. With isErrorToast true, a
     * row with both name and email empty is skipped as not an error; with false the same row fails
     * the name check silently and returns true.
     */
    public boolean isError(boolean isErrorToast) {
        if (isErrorToast && isEmptyStr(name()) && isEmptyStr(emailID())) {
            return false;
        } else if (!isValidEmail()) {
            if (isErrorToast) {
                FNUIUtil.showErrorIndicator(R.string.enterValidMail);
            }

            return true;
        } else if (!isValidName()) {
            if (isErrorToast) {
                FNUIUtil.showErrorIndicator(R.string.fullname_cant_blank);
            }

            return true;
        } else if (!isValidEmpID()) {
            if (isErrorToast) {
                FNUIUtil.showErrorIndicator(R.string.empID_cant_blank);
            }

            return true;
        } else {
            return false;
        }

    }
}
