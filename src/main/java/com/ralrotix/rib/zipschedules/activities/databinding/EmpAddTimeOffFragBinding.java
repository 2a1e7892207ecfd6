/*
 * Gives typed access to twelve named child views of the emp_add_time_off_frag layout, whose root
 * is a LinearLayout. Both inflate methods build the tree and pass it to bind. bind looks up each
 * child by id in a fixed order, throws at the first one missing, and otherwise hands all of them
 * to the private constructor. A binding does not change after construction.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNDateTimePicker;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNTextView;

public final class EmpAddTimeOffFragBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the inflated root to LinearLayout only after every child has
     * been found.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor and is non-null, since bind throws
     * before construction when any lookup fails.
     */
    @NonNull
    public final FNButton allDayToggle;

    @NonNull
    public final LinearLayout bottonSaveLayout;

    @NonNull
    public final FNTextView checkTime;

    @NonNull
    public final LinearLayout checkTimeCountContainer;

    @NonNull
    public final FNDateTimePicker dateTimePicker;

    @NonNull
    public final LinearLayout disapproveContainer;

    @NonNull
    public final FNTextView disapprovel;

    @NonNull
    public final FNEditText disaprroveReason;

    @NonNull
    public final FNEditText leaveReason;

    @NonNull
    public final LinearLayout outerBorder;

    @NonNull
    public final FNButton partialDayToggle;

    /**
     * This view is an androidx CardView rather than an FN component, so the layout entry must be
     * that class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final CardView reaquestReasonCard;

    private EmpAddTimeOffFragBinding(@NonNull LinearLayout rootView, @NonNull FNButton allDayToggle,
            @NonNull LinearLayout bottonSaveLayout, @NonNull FNTextView checkTime,
            @NonNull LinearLayout checkTimeCountContainer, @NonNull FNDateTimePicker dateTimePicker,
            @NonNull LinearLayout disapproveContainer, @NonNull FNTextView disapprovel,
            @NonNull FNEditText disaprroveReason, @NonNull FNEditText leaveReason, @NonNull LinearLayout outerBorder,
            @NonNull FNButton partialDayToggle, @NonNull CardView reaquestReasonCard) {
        this.rootView = rootView;
        this.allDayToggle = allDayToggle;
        this.bottonSaveLayout = bottonSaveLayout;
        this.checkTime = checkTime;
        this.checkTimeCountContainer = checkTimeCountContainer;
        this.dateTimePicker = dateTimePicker;
        this.disapproveContainer = disapproveContainer;
        this.disapprovel = disapprovel;
        this.disaprroveReason = disaprroveReason;
        this.leaveReason = leaveReason;
        this.outerBorder = outerBorder;
        this.partialDayToggle = partialDayToggle;
        this.reaquestReasonCard = reaquestReasonCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmpAddTimeOffFragBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no container layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmpAddTimeOffFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root; the parent only
        // supplies layout parameters, and attaching is done by the addView below.
        View root = inflater.inflate(R.layout.emp_add_time_off_frag, parent, false);
        // Requires a non-null parent when attachToParent is true, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmpAddTimeOffFragBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any null lookup breaks to the error path with id holding that view's id. For example, if
        // leaveReason is missing, the break comes with id equal to R.id.leaveReason, outerBorder
        // and the later views are never searched, and the message names leaveReason.
        missingId: {
            id = R.id.allDayToggle;
            // The declared type of the variable is the class the result is cast to, so a view with
            // this id but of another class throws ClassCastException instead of returning null.
            FNButton allDayToggle = ViewBindings.findChildViewById(rootView, id);
            if (allDayToggle == null) {
                break missingId;
            }

            id = R.id.bottonSaveLayout;
            LinearLayout bottonSaveLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottonSaveLayout == null) {
                break missingId;
            }

            // The error message shows the layout id as written there, such as check_time or
            // check_time_Count_container, not the field name.
            id = R.id.check_time;
            FNTextView checkTime = ViewBindings.findChildViewById(rootView, id);
            if (checkTime == null) {
                break missingId;
            }

            id = R.id.check_time_Count_container;
            LinearLayout checkTimeCountContainer = ViewBindings.findChildViewById(rootView, id);
            if (checkTimeCountContainer == null) {
                break missingId;
            }

            id = R.id.dateTimePicker;
            FNDateTimePicker dateTimePicker = ViewBindings.findChildViewById(rootView, id);
            if (dateTimePicker == null) {
                break missingId;
            }

            id = R.id.disapprove_container;
            LinearLayout disapproveContainer = ViewBindings.findChildViewById(rootView, id);
            if (disapproveContainer == null) {
                break missingId;
            }

            id = R.id.disapprovel;
            FNTextView disapprovel = ViewBindings.findChildViewById(rootView, id);
            if (disapprovel == null) {
                break missingId;
            }

            id = R.id.disaprroveReason;
            FNEditText disaprroveReason = ViewBindings.findChildViewById(rootView, id);
            if (disaprroveReason == null) {
                break missingId;
            }

            id = R.id.leaveReason;
            FNEditText leaveReason = ViewBindings.findChildViewById(rootView, id);
            if (leaveReason == null) {
                break missingId;
            }

            id = R.id.outerBorder;
            LinearLayout outerBorder = ViewBindings.findChildViewById(rootView, id);
            if (outerBorder == null) {
                break missingId;
            }

            id = R.id.partialDayToggle;
            FNButton partialDayToggle = ViewBindings.findChildViewById(rootView, id);
            if (partialDayToggle == null) {
                break missingId;
            }

            id = R.id.reaquest_reason_card;
            CardView reaquestReasonCard = ViewBindings.findChildViewById(rootView, id);
            if (reaquestReasonCard == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout here, so a root of another type is reported only
            // after all twelve children have been found.
            return new EmpAddTimeOffFragBinding((LinearLayout) rootView, allDayToggle, bottonSaveLayout, checkTime,
                    checkTimeCountContainer, dateTimePicker, disapproveContainer, disapprovel, disaprroveReason,
                    leaveReason, outerBorder, partialDayToggle, reaquestReasonCard);
        }
        // getResourceName gives the failing id in package:id/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
