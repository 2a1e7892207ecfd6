/*
 * Gives typed access to the views of the disapprove_reason_dialog layout. bind treats the root
 * LinearLayout itself as DialogNLayout. It then looks up the remaining three views by id and
 * throws at the first one missing. Both inflate methods build the tree and hand it to bind.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNEditText;

public final class DisapproveReasonDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; bind casts the root instead of searching for this view.
     */
    @NonNull
    public final LinearLayout DialogNLayout;

    @NonNull
    public final FNEditText disapproveReason;

    @NonNull
    public final View footerLayout;

    @NonNull
    public final LinearLayout popUpFooter;

    private DisapproveReasonDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout DialogNLayout,
            @NonNull FNEditText disapproveReason, @NonNull View footerLayout, @NonNull LinearLayout popUpFooter) {
        this.rootView = rootView;
        this.DialogNLayout = DialogNLayout;
        this.disapproveReason = disapproveReason;
        this.footerLayout = footerLayout;
        this.popUpFooter = popUpFooter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DisapproveReasonDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisapproveReasonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the returned view is the dialog's own root. When
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.disapprove_reason_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DisapproveReasonDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id keeps the last id tried, so a break reports that view. For example, if footer_layout
        // is missing, pop_up_footer is never looked up and the message names footer_layout.
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when every child exists.
            LinearLayout dialogNLayout = (LinearLayout) rootView;

            id = R.id.disapprove_reason;
            FNEditText disapproveReason = ViewBindings.findChildViewById(rootView, id);
            if (disapproveReason == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            // Declared as plain View, so any view class with this id is accepted.
            View footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.pop_up_footer;
            LinearLayout popUpFooter = ViewBindings.findChildViewById(rootView, id);
            if (popUpFooter == null) {
                break missingId;
            }

            return new DisapproveReasonDialogBinding((LinearLayout) rootView, dialogNLayout, disapproveReason,
                    footerLayout, popUpFooter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
