/*
 * Gives typed access to seven named child views of the emp_broadcast_view layout, which sit under
 * a LinearLayout root. Both inflate methods end in bind. bind finds each child by id in a fixed
 * order, throws at the first one missing, and otherwise builds the binding through the private
 * constructor.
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
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;

public final class EmpBroadcastViewBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout only when it builds the binding,
     * after all lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is non-null on a built binding, since bind throws before it reaches the
     * constructor if any lookup returns null.
     */
    @NonNull
    public final FNTextView broadcastAddedBy;

    @NonNull
    public final LinearLayout broadcastDetailView;

    @NonNull
    public final FNTextView broadcastMsg;

    @NonNull
    public final FNCardView broadcastRow;

    @NonNull
    public final FNTextView broadcastRowMsg;

    @NonNull
    public final FNFontViewField explore;

    /**
     * Declared as plain View, so any view class with the rowColor id is accepted.
     */
    @NonNull
    public final View rowColor;

    private EmpBroadcastViewBinding(@NonNull LinearLayout rootView, @NonNull FNTextView broadcastAddedBy,
            @NonNull LinearLayout broadcastDetailView, @NonNull FNTextView broadcastMsg,
            @NonNull FNCardView broadcastRow, @NonNull FNTextView broadcastRowMsg,
            @NonNull FNFontViewField explore, @NonNull View rowColor) {
        this.rootView = rootView;
        this.broadcastAddedBy = broadcastAddedBy;
        this.broadcastDetailView = broadcastDetailView;
        this.broadcastMsg = broadcastMsg;
        this.broadcastRow = broadcastRow;
        this.broadcastRowMsg = broadcastRowMsg;
        this.explore = explore;
        this.rowColor = rowColor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmpBroadcastViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root has no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmpBroadcastViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind needs. parent
        // must be non-null when attachToParent is true, because of the addView below.
        View root = inflater.inflate(R.layout.emp_broadcast_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmpBroadcastViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A null lookup breaks out of this block with id still set to the id just tried. For
        // example, if broadcastRow is missing, broadcastRowMsg, explore and rowColor are skipped
        // and the message names broadcastRow.
        missingId: {
            id = R.id.broadcastAddedBy;
            // The declared type of the variable decides the cast, so a view with this id but of
            // another class throws ClassCastException.
            FNTextView broadcastAddedBy = ViewBindings.findChildViewById(rootView, id);
            if (broadcastAddedBy == null) {
                break missingId;
            }

            id = R.id.broadcastDetailView;
            LinearLayout broadcastDetailView = ViewBindings.findChildViewById(rootView, id);
            if (broadcastDetailView == null) {
                break missingId;
            }

            id = R.id.broadcastMsg;
            FNTextView broadcastMsg = ViewBindings.findChildViewById(rootView, id);
            if (broadcastMsg == null) {
                break missingId;
            }

            id = R.id.broadcastRow;
            FNCardView broadcastRow = ViewBindings.findChildViewById(rootView, id);
            if (broadcastRow == null) {
                break missingId;
            }

            id = R.id.broadcastRowMsg;
            FNTextView broadcastRowMsg = ViewBindings.findChildViewById(rootView, id);
            if (broadcastRowMsg == null) {
                break missingId;
            }

            id = R.id.explore;
            FNFontViewField explore = ViewBindings.findChildViewById(rootView, id);
            if (explore == null) {
                break missingId;
            }

            id = R.id.rowColor;
            View rowColor = ViewBindings.findChildViewById(rootView, id);
            if (rowColor == null) {
                break missingId;
            }

            return new EmpBroadcastViewBinding((LinearLayout) rootView, broadcastAddedBy, broadcastDetailView,
                    broadcastMsg, broadcastRow, broadcastRowMsg, explore, rowColor);
        }
        // The numeric id becomes its package:id/name form, so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
