/*
 * Wraps the issue-entry layout. A view tree is inflated or handed over, then bind finds the
 * required children by id and stores them in public final fields. bind nests each lookup inside
 * the null check of the one before and calls the private constructor only when all succeed.
 * Otherwise it breaks out with the failing id and throws. ticketRowContainer is not looked up: it
 * is the root itself, cast to LinearLayout, and the same object is also stored as rootView.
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

import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNCustomButton;
import com.android.foundation.ui.component.FNDropDown;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class AddIssueLayoutBinding implements ViewBinding {

    /**
     * Same object as ticketRowContainer; both are set from the view passed to bind.
     */
    private final LinearLayout rootView;

    public final LinearLayout attachmentRow;

    public final FNCustomButton attachmentView;

    public final FNCellNumberField contactNumber;

    public final FNEditText descriptionView;

    public final LinearLayout fontFooterLayout;

    public final LinearLayout footerLayout;

    public final ScrollView genInfoLayout;

    public final FNTextView numberHeader;

    public final FNDropDown productDropdown;

    public final FNTextView productTitle;

    public final FNEditText siteNameView;

    public final FNEditText subjectView;

    /**
     * Holds the root, not a child. Assigning it by cast rather than by lookup means a layout
     * without a child of this id still binds.
     */
    public final LinearLayout ticketRowContainer;

    private AddIssueLayoutBinding(
            @NonNull
            LinearLayout rootView,

            LinearLayout attachmentRow,
            FNCustomButton attachmentView,
            FNCellNumberField contactNumber,
            FNEditText descriptionView,
            LinearLayout fontFooterLayout,
            LinearLayout footerLayout,
            ScrollView genInfoLayout,
            FNTextView numberHeader,
            FNDropDown productDropdown,
            FNTextView productTitle,
            FNEditText siteNameView,
            FNEditText subjectView,
            LinearLayout ticketRowContainer) {
        this.rootView = rootView;
        this.attachmentRow = attachmentRow;
        this.attachmentView = attachmentView;
        this.contactNumber = contactNumber;
        this.descriptionView = descriptionView;
        this.fontFooterLayout = fontFooterLayout;
        this.footerLayout = footerLayout;
        this.genInfoLayout = genInfoLayout;
        this.numberHeader = numberHeader;
        this.productDropdown = productDropdown;
        this.productTitle = productTitle;
        this.siteNameView = siteNameView;
        this.subjectView = subjectView;
        this.ticketRowContainer = ticketRowContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AddIssueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes have nothing to be resolved against,
        // and no attachment happens.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddIssueLayoutBinding inflate(
            @NonNull LayoutInflater inflater,

            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters; attachment is left to the explicit
        // addView below, so root is always the inflated view.
        View root = inflater.inflate(R.layout.add_issue_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddIssueLayoutBinding bind(
            @NonNull
            View rootView) {
        int id;
        missingId:
        {
            // id is set before every lookup. On a null result it keeps that view's constant for
            // the error message, and later lookups are skipped, so only the first missing view in
            // this order is reported.
            id = R.id.attachmentRow;
            LinearLayout attachmentRow = ViewBindings.findChildViewById(rootView, id);
            if (attachmentRow != null) {
                id = R.id.attachmentView;
                FNCustomButton attachmentView = ViewBindings.findChildViewById(rootView, id);
                if (attachmentView != null) {
                    id = R.id.contactNumber;
                    FNCellNumberField contactNumber = ViewBindings.findChildViewById(rootView, id);
                    if (contactNumber != null) {
                        id = R.id.descriptionView;
                        FNEditText descriptionView = ViewBindings.findChildViewById(rootView, id);
                        if (descriptionView != null) {
                            id = R.id.fontFooterLayout;
                            LinearLayout fontFooterLayout = ViewBindings.findChildViewById(rootView, id);
                            if (fontFooterLayout != null) {
                                // The field names follow the id constants with underscores removed
                                // and the next letter capitalised, as in footer_Layout to
                                // footerLayout and product_dropdown to productDropdown. The lookup
                                // must use the constant as spelled in the layout.
                                id = R.id.footer_Layout;
                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                if (footerLayout != null) {
                                    id = R.id.genInfoLayout;
                                    // Assigned to a ScrollView, so a different class under
                                    // R.id.genInfoLayout throws ClassCastException here instead of
                                    // reaching the missing-view exception.
                                    ScrollView genInfoLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (genInfoLayout != null) {
                                        id = R.id.numberHeader;
                                        FNTextView numberHeader = ViewBindings.findChildViewById(rootView, id);
                                        if (numberHeader != null) {
                                            id = R.id.product_dropdown;
                                            FNDropDown productDropdown = ViewBindings.findChildViewById(rootView, id);
                                            if (productDropdown != null) {
                                                id = R.id.product_title;
                                                FNTextView productTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (productTitle != null) {
                                                    id = R.id.siteName_view;
                                                    FNEditText siteNameView = ViewBindings.findChildViewById(rootView, id);
                                                    if (siteNameView != null) {
                                                        id = R.id.subject_view;
                                                        FNEditText subjectView = ViewBindings.findChildViewById(rootView, id);
                                                        if (subjectView != null) {
                                                            // the root layout itself is the ticket row container
                                                            LinearLayout ticketRowContainer = (LinearLayout) rootView;
                                                            // The root cast happens twice here, once for
                                                            // rootView and once above for ticketRowContainer.
                                                            // Either cast throws ClassCastException if the
                                                            // layout's top element is not a LinearLayout.
                                                            return new AddIssueLayoutBinding((LinearLayout) rootView, attachmentRow, attachmentView, contactNumber, descriptionView, fontFooterLayout, footerLayout, genInfoLayout, numberHeader, productDropdown, productTitle, siteNameView, subjectView, ticketRowContainer);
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
            // Reached only when a lookup returned null. It leaves the labeled block with id naming
            // the view that was absent.
            break missingId;
        }
        // Gives a readable name such as "com.calvolia.foundation:id/subject_view" for the
        // exception message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
