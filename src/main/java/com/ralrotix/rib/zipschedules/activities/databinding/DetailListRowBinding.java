/*
 * Holds typed references to the views of the detail_list_row layout, whose root is a LinearLayout.
 * Both inflate methods end in bind. bind looks up twelve required children by id in a fixed order,
 * stops and throws at the first one that is missing, and otherwise passes all of them to the
 * private constructor. Every field is final and set once, so a binding always describes a single
 * inflated row tree.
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
import com.android.foundation.ui.component.FNCheckedTextView;
import com.android.foundation.ui.component.FNCircularImageLayout;
import com.android.foundation.ui.component.FNCurrencyField;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;

public final class DetailListRowBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind requires the inflated root to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field is non-null on a built binding, because bind throws before it reaches
     * the constructor if any lookup returns null.
     */
    @NonNull
    public final FNImageView ImageView0;

    @NonNull
    public final FNCircularImageLayout ImageView01;

    @NonNull
    public final FNFontViewField extraIcon;

    @NonNull
    public final LinearLayout extraRowLayout;

    @NonNull
    public final FNTextView headerTitleView;

    @NonNull
    public final FNEditText incPayField;

    @NonNull
    public final FNTextView incPayLbl;

    @NonNull
    public final FNTextView potentialTakerAfterApproval;

    /**
     * Declared as plain View, so a view of any class that carries this id satisfies the lookup.
     */
    @NonNull
    public final View rowColor;

    @NonNull
    public final LinearLayout rowSelectionLayout;

    @NonNull
    public final FNCheckedTextView selectionView;

    @NonNull
    public final FNCurrencyField stdPayField;

    private DetailListRowBinding(@NonNull LinearLayout rootView, @NonNull FNImageView ImageView0,
            @NonNull FNCircularImageLayout ImageView01, @NonNull FNFontViewField extraIcon,
            @NonNull LinearLayout extraRowLayout, @NonNull FNTextView headerTitleView,
            @NonNull FNEditText incPayField, @NonNull FNTextView incPayLbl,
            @NonNull FNTextView potentialTakerAfterApproval, @NonNull View rowColor,
            @NonNull LinearLayout rowSelectionLayout, @NonNull FNCheckedTextView selectionView,
            @NonNull FNCurrencyField stdPayField) {
        this.rootView = rootView;
        this.ImageView0 = ImageView0;
        this.ImageView01 = ImageView01;
        this.extraIcon = extraIcon;
        this.extraRowLayout = extraRowLayout;
        this.headerTitleView = headerTitleView;
        this.incPayField = incPayField;
        this.incPayLbl = incPayLbl;
        this.potentialTakerAfterApproval = potentialTakerAfterApproval;
        this.rowColor = rowColor;
        this.rowSelectionLayout = rowSelectionLayout;
        this.selectionView = selectionView;
        this.stdPayField = stdPayField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailListRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so the root carries no layout parameters from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the row's own root, which bind needs; the
        // parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.detail_list_row, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailListRowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out of this block to the error path, with id still holding the id
        // just tried. For example, if incPayField is missing, id equals R.id.incPayField at the
        // break, and the lookups from incPayLbl onward are skipped.
        missingId: {
            id = R.id.ImageView0;
            // The declared type of the local variable sets the class of the cast, so a view with
            // this id but of another class throws ClassCastException.
            FNImageView ImageView0 = ViewBindings.findChildViewById(rootView, id);
            if (ImageView0 == null) {
                break missingId;
            }

            id = R.id.ImageView01;
            FNCircularImageLayout ImageView01 = ViewBindings.findChildViewById(rootView, id);
            if (ImageView01 == null) {
                break missingId;
            }

            id = R.id.extraIcon;
            FNFontViewField extraIcon = ViewBindings.findChildViewById(rootView, id);
            if (extraIcon == null) {
                break missingId;
            }

            id = R.id.extraRowLayout;
            LinearLayout extraRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraRowLayout == null) {
                break missingId;
            }

            id = R.id.headerTitleView;
            FNTextView headerTitleView = ViewBindings.findChildViewById(rootView, id);
            if (headerTitleView == null) {
                break missingId;
            }

            id = R.id.incPayField;
            FNEditText incPayField = ViewBindings.findChildViewById(rootView, id);
            if (incPayField == null) {
                break missingId;
            }

            id = R.id.incPayLbl;
            FNTextView incPayLbl = ViewBindings.findChildViewById(rootView, id);
            if (incPayLbl == null) {
                break missingId;
            }

            // The layout id is potential_taker_after_approval, so an error message for this view
            // shows that name, not the field name.
            id = R.id.potential_taker_after_approval;
            FNTextView potentialTakerAfterApproval = ViewBindings.findChildViewById(rootView, id);
            if (potentialTakerAfterApproval == null) {
                break missingId;
            }

            id = R.id.rowColor;
            View rowColor = ViewBindings.findChildViewById(rootView, id);
            if (rowColor == null) {
                break missingId;
            }

            id = R.id.rowSelectionLayout;
            LinearLayout rowSelectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowSelectionLayout == null) {
                break missingId;
            }

            id = R.id.selectionView;
            FNCheckedTextView selectionView = ViewBindings.findChildViewById(rootView, id);
            if (selectionView == null) {
                break missingId;
            }

            id = R.id.stdPayField;
            FNCurrencyField stdPayField = ViewBindings.findChildViewById(rootView, id);
            if (stdPayField == null) {
                break missingId;
            }

            // The root is cast only after all twelve lookups succeed, so a missing child is
            // reported before a wrong root type would be.
            return new DetailListRowBinding((LinearLayout) rootView, ImageView0, ImageView01, extraIcon,
                    extraRowLayout, headerTitleView, incPayField, incPayLbl, potentialTakerAfterApproval, rowColor,
                    rowSelectionLayout, selectionView, stdPayField);
        }
        // Converts the numeric id to its package:id/name form, so the NullPointerException names
        // the missing view, for example with a name ending in id/incPayField.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
