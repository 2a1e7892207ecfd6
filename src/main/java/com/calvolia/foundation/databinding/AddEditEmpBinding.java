/*
 * Wraps the employee add/edit layout. Callers either inflate it or hand over an existing tree, and
 * then read thirty-five child views plus the root through public final fields. bind finds each
 * child by its id in a fixed order, nesting each lookup inside the null check of the one before.
 * Only when all are found does it call the private constructor, which just stores them. The
 * inflate methods create the view tree and then delegate to bind, so every route to an instance
 * passes through the same checks. On the first missing view, bind throws with that view's resource
 * name.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCurrencyField;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextSwitch;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.calvolia.foundation.R;
import com.calvolia.foundation.ui.component.HWCellNumberField;

public final class AddEditEmpBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the passed view to LinearLayout, so a layout whose top
     * element is any other class fails with ClassCastException before construction.
     */
    private final LinearLayout rootView;

    /**
     * Like every public field below, this is assigned once in the constructor. It receives a view
     * that bind has already checked for null, so readers never see null here. The declared class
     * must match the view class in the layout, or the typed assignment in bind throws
     * ClassCastException.
     */
    public final FNTextView acaLbl;

    /**
     * One of five FNDropDown fields, together with addPosition, addSites, employeeType and
     * maxHoursPerWeek. Each is found under its own id constant.
     */
    public final FNDropDown addJobCode;

    public final FNDropDown addPosition;

    public final FNDropDown addSites;

    /**
     * The field name follows the id constant R.id.bottonSaveLayout as spelled. Renaming the id in
     * the layout changes that constant, and the lookup in bind no longer compiles until it is
     * updated to match.
     */
    public final LinearLayout bottonSaveLayout;

    /**
     * An FNEditText matched against R.id.dateOfBirthEt. It sits next to the FNTextView
     * dateOfBirthText, and both must be present for bind to succeed.
     */
    public final FNEditText dateOfBirthEt;

    public final FNTextView dateOfBirthText;

    public final FNTextView emailAddressLbl;

    public final FNEditText empEmailAddress;

    public final FNTextView empIdLblAsterisk;

    /**
     * Declared as FNCurrencyField, so the element under R.id.empPayRate must be that class or a
     * subclass of it.
     */
    public final FNCurrencyField empPayRate;

    /**
     * The only field whose class comes from this app's own ui.component package rather than the
     * com.android.foundation library. The layout element under R.id.empPhoneNo must be that same
     * class.
     */
    public final HWCellNumberField empPhoneNo;

    public final FNTextView empTypeLbl;

    public final FNTextView employeeFeedsCount;

    /**
     * A LinearLayout found by id, unlike the root, which is never looked up and is taken directly
     * from the view passed to bind.
     */
    public final LinearLayout employeeFeedsView;

    public final FNEditText employeeID;

    public final FNTextView employeeIdLbl;

    public final FNDropDown employeeType;

    /**
     * An FNTextSwitch, the only switch-type view in the set. Its id is R.id.enableACASwitch.
     */
    public final FNTextSwitch enableACASwitch;

    public final FNEditText firstName;

    public final FNTextView firstNameLbl;

    public final FNTextView firstNameLblAsterisk;

    /**
     * Declared as plain View, so any view class under R.id.footer satisfies the lookup. Code that
     * needs a narrower type must cast it.
     */
    public final View footer;

    /**
     * The lookup result is assigned to a ScrollView, so the layout element with this id must be a
     * ScrollView or one of its subclasses.
     */
    public final ScrollView genInfoLayout;

    public final LinearLayout jobCodeContainer;

    public final FNEditText lastName;

    public final FNTextView lastNameLbl;

    /**
     * An FNFontViewField found by R.id.loadMoreView. It is checked in bind like any other child,
     * so it must exist even when it is not shown.
     */
    public final FNFontViewField loadMoreView;

    public final FNDropDown maxHoursPerWeek;

    public final FNTextView maxHrsPerWeekLbl;

    public final FNTextView payRateLbl;

    public final FNTextView phoneNoLbl;

    /**
     * profileImg and profileImgCard are separate lookups with separate ids. Each must exist on its
     * own for bind to return.
     */
    public final FNUserImage profileImg;

    public final FNCardView profileImgCard;

    /**
     * Last in lookup order, so its absence is reported only when every earlier view was found.
     */
    public final FNImageView sharedEmployee;

    /**
     * Private, so its one caller, bind, guarantees each argument has passed a null check.
     * Parameter order must match the argument order in bind's return statement. Many parameters
     * share a type, so swapping two FNTextView arguments would still compile and silently cross
     * the fields.
     */
    private AddEditEmpBinding(
            @NonNull
            LinearLayout rootView,

            FNTextView acaLbl,
            FNDropDown addJobCode,
            FNDropDown addPosition,
            FNDropDown addSites,
            LinearLayout bottonSaveLayout,
            FNEditText dateOfBirthEt,
            FNTextView dateOfBirthText,
            FNTextView emailAddressLbl,
            FNEditText empEmailAddress,
            FNTextView empIdLblAsterisk,
            FNCurrencyField empPayRate,
            HWCellNumberField empPhoneNo,
            FNTextView empTypeLbl,
            FNTextView employeeFeedsCount,
            LinearLayout employeeFeedsView,
            FNEditText employeeID,
            FNTextView employeeIdLbl,
            FNDropDown employeeType,
            FNTextSwitch enableACASwitch,
            FNEditText firstName,
            FNTextView firstNameLbl,
            FNTextView firstNameLblAsterisk,
            View footer,
            ScrollView genInfoLayout,
            LinearLayout jobCodeContainer,
            FNEditText lastName,
            FNTextView lastNameLbl,
            FNFontViewField loadMoreView,
            FNDropDown maxHoursPerWeek,
            FNTextView maxHrsPerWeekLbl,
            FNTextView payRateLbl,
            FNTextView phoneNoLbl,
            FNUserImage profileImg,
            FNCardView profileImgCard,
            FNImageView sharedEmployee) {
        this.rootView = rootView;
        this.acaLbl = acaLbl;
        this.addJobCode = addJobCode;
        this.addPosition = addPosition;
        this.addSites = addSites;
        this.bottonSaveLayout = bottonSaveLayout;
        this.dateOfBirthEt = dateOfBirthEt;
        this.dateOfBirthText = dateOfBirthText;
        this.emailAddressLbl = emailAddressLbl;
        this.empEmailAddress = empEmailAddress;
        this.empIdLblAsterisk = empIdLblAsterisk;
        this.empPayRate = empPayRate;
        this.empPhoneNo = empPhoneNo;
        this.empTypeLbl = empTypeLbl;
        this.employeeFeedsCount = employeeFeedsCount;
        this.employeeFeedsView = employeeFeedsView;
        this.employeeID = employeeID;
        this.employeeIdLbl = employeeIdLbl;
        this.employeeType = employeeType;
        this.enableACASwitch = enableACASwitch;
        this.firstName = firstName;
        this.firstNameLbl = firstNameLbl;
        this.firstNameLblAsterisk = firstNameLblAsterisk;
        this.footer = footer;
        this.genInfoLayout = genInfoLayout;
        this.jobCodeContainer = jobCodeContainer;
        this.lastName = lastName;
        this.lastNameLbl = lastNameLbl;
        this.loadMoreView = loadMoreView;
        this.maxHoursPerWeek = maxHoursPerWeek;
        this.maxHrsPerWeekLbl = maxHrsPerWeekLbl;
        this.payRateLbl = payRateLbl;
        this.phoneNoLbl = phoneNoLbl;
        this.profileImg = profileImg;
        this.profileImgCard = profileImgCard;
        this.sharedEmployee = sharedEmployee;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AddEditEmpBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with no parent and no attachment. Layout attributes on the
        // root element then have no container to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddEditEmpBinding inflate(
            @NonNull LayoutInflater inflater,

            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for building suitable layout parameters;
        // attachment is always false here. Attaching is done by the explicit addView below, so
        // root is the inflated view itself and bind receives that view.
        View root = inflater.inflate(R.layout.add_edit_emp, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null. Callers
            // that want attachment must supply a container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddEditEmpBinding bind(
            @NonNull
            View rootView) {
        int id;
        missingId:
        {
            // id is overwritten before each lookup so that it names the view being sought. When a
            // lookup returns null, control falls out of every enclosing if to the break, with id
            // still holding that view's constant. For example, if both acaLbl and sharedEmployee
            // were missing, only acaLbl's name would appear, because the later lookups never run.
            id = R.id.acaLbl;
            FNTextView acaLbl = ViewBindings.findChildViewById(rootView, id);
            if (acaLbl != null) {
                id = R.id.addJobCode;
                FNDropDown addJobCode = ViewBindings.findChildViewById(rootView, id);
                if (addJobCode != null) {
                    id = R.id.addPosition;
                    FNDropDown addPosition = ViewBindings.findChildViewById(rootView, id);
                    if (addPosition != null) {
                        id = R.id.addSites;
                        FNDropDown addSites = ViewBindings.findChildViewById(rootView, id);
                        if (addSites != null) {
                            id = R.id.bottonSaveLayout;
                            LinearLayout bottonSaveLayout = ViewBindings.findChildViewById(rootView, id);
                            if (bottonSaveLayout != null) {
                                id = R.id.dateOfBirthEt;
                                FNEditText dateOfBirthEt = ViewBindings.findChildViewById(rootView, id);
                                if (dateOfBirthEt != null) {
                                    id = R.id.dateOfBirthText;
                                    FNTextView dateOfBirthText = ViewBindings.findChildViewById(rootView, id);
                                    if (dateOfBirthText != null) {
                                        id = R.id.emailAddressLbl;
                                        FNTextView emailAddressLbl = ViewBindings.findChildViewById(rootView, id);
                                        if (emailAddressLbl != null) {
                                            id = R.id.empEmailAddress;
                                            FNEditText empEmailAddress = ViewBindings.findChildViewById(rootView, id);
                                            if (empEmailAddress != null) {
                                                id = R.id.empIdLblAsterisk;
                                                FNTextView empIdLblAsterisk = ViewBindings.findChildViewById(rootView, id);
                                                if (empIdLblAsterisk != null) {
                                                    id = R.id.empPayRate;
                                                    FNCurrencyField empPayRate = ViewBindings.findChildViewById(rootView, id);
                                                    if (empPayRate != null) {
                                                        id = R.id.empPhoneNo;
                                                        // The generic lookup returns whatever view is found,
                                                        // and the assignment to HWCellNumberField checks its
                                                        // class. A plain edit field under this id would
                                                        // throw ClassCastException here rather than the
                                                        // missing-view exception.
                                                        HWCellNumberField empPhoneNo = ViewBindings.findChildViewById(rootView, id);
                                                        if (empPhoneNo != null) {
                                                            id = R.id.empTypeLbl;
                                                            FNTextView empTypeLbl = ViewBindings.findChildViewById(rootView, id);
                                                            if (empTypeLbl != null) {
                                                                id = R.id.employeeFeedsCount;
                                                                FNTextView employeeFeedsCount = ViewBindings.findChildViewById(rootView, id);
                                                                if (employeeFeedsCount != null) {
                                                                    id = R.id.employeeFeedsView;
                                                                    LinearLayout employeeFeedsView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (employeeFeedsView != null) {
                                                                        id = R.id.employeeID;
                                                                        FNEditText employeeID = ViewBindings.findChildViewById(rootView, id);
                                                                        if (employeeID != null) {
                                                                            id = R.id.employeeIdLbl;
                                                                            FNTextView employeeIdLbl = ViewBindings.findChildViewById(rootView, id);
                                                                            if (employeeIdLbl != null) {
                                                                                id = R.id.employeeType;
                                                                                FNDropDown employeeType = ViewBindings.findChildViewById(rootView, id);
                                                                                if (employeeType != null) {
                                                                                    id = R.id.enableACASwitch;
                                                                                    FNTextSwitch enableACASwitch = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (enableACASwitch != null) {
                                                                                        id = R.id.firstName;
                                                                                        FNEditText firstName = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (firstName != null) {
                                                                                            id = R.id.firstNameLbl;
                                                                                            FNTextView firstNameLbl = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (firstNameLbl != null) {
                                                                                                id = R.id.firstNameLblAsterisk;
                                                                                                FNTextView firstNameLblAsterisk = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (firstNameLblAsterisk != null) {
                                                                                                    id = R.id.footer;
                                                                                                    // Because the target type is View, this lookup can
                                                                                                    // fail only through absence, never through a class
                                                                                                    // mismatch.
                                                                                                    View footer = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (footer != null) {
                                                                                                        id = R.id.genInfoLayout;
                                                                                                        // genInfoLayout is searched from the root like every
                                                                                                        // other child. It does not matter how deeply it or
                                                                                                        // its children are nested, as long as they are
                                                                                                        // somewhere below rootView.
                                                                                                        ScrollView genInfoLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (genInfoLayout != null) {
                                                                                                            id = R.id.jobCodeContainer;
                                                                                                            LinearLayout jobCodeContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (jobCodeContainer != null) {
                                                                                                                id = R.id.lastName;
                                                                                                                FNEditText lastName = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (lastName != null) {
                                                                                                                    id = R.id.lastNameLbl;
                                                                                                                    FNTextView lastNameLbl = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (lastNameLbl != null) {
                                                                                                                        id = R.id.loadMoreView;
                                                                                                                        FNFontViewField loadMoreView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (loadMoreView != null) {
                                                                                                                            id = R.id.maxHoursPerWeek;
                                                                                                                            FNDropDown maxHoursPerWeek = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (maxHoursPerWeek != null) {
                                                                                                                                id = R.id.maxHrsPerWeekLbl;
                                                                                                                                FNTextView maxHrsPerWeekLbl = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (maxHrsPerWeekLbl != null) {
                                                                                                                                    id = R.id.payRateLbl;
                                                                                                                                    FNTextView payRateLbl = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (payRateLbl != null) {
                                                                                                                                        id = R.id.phoneNoLbl;
                                                                                                                                        FNTextView phoneNoLbl = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (phoneNoLbl != null) {
                                                                                                                                            id = R.id.profileImg;
                                                                                                                                            FNUserImage profileImg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (profileImg != null) {
                                                                                                                                                id = R.id.profileImgCard;
                                                                                                                                                FNCardView profileImgCard = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (profileImgCard != null) {
                                                                                                                                                    id = R.id.sharedEmployee;
                                                                                                                                                    FNImageView sharedEmployee = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (sharedEmployee != null) {
                                                                                                                                                        // Reached only after all thirty-five lookups have
                                                                                                                                                        // returned non-null. The root is cast here rather
                                                                                                                                                        // than looked up, since it is the view passed in.
                                                                                                                                                        return new AddEditEmpBinding((LinearLayout) rootView, acaLbl, addJobCode, addPosition, addSites, bottonSaveLayout, dateOfBirthEt, dateOfBirthText, emailAddressLbl, empEmailAddress, empIdLblAsterisk, empPayRate, empPhoneNo, empTypeLbl, employeeFeedsCount, employeeFeedsView, employeeID, employeeIdLbl, employeeType, enableACASwitch, firstName, firstNameLbl, firstNameLblAsterisk, footer, genInfoLayout, jobCodeContainer, lastName, lastNameLbl, loadMoreView, maxHoursPerWeek, maxHrsPerWeekLbl, payRateLbl, phoneNoLbl, profileImg, profileImgCard, sharedEmployee);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Jumps past the end of the labeled block to the error path. The successful path never
            // reaches this line, because it returns from inside the innermost if.
            break missingId;
        }
        // Converts the id to its full name, for example "com.calvolia.foundation:id/acaLbl", so
        // the message says which view is missing.
        String missingId2 = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException even though the cause is a layout that lacks
        // a view. The concatenated message carries the resource name of the first view that was
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
