/*
 * Wraps the help-menu layout by inflating it or taking an existing view tree, then finding each
 * required child by id and keeping the views in public final fields so callers need no lookups of
 * their own. Both inflate methods end in bind, and bind is the only caller of the private
 * constructor, so an instance exists only once every lookup has succeeded. If any view is absent,
 * bind throws instead.
 */
package com.calvolia.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.calvolia.foundation.R;

public final class ActivityHelpMenuBinding implements ViewBinding {

    /**
     * Same object as mainLayout, since bind passes the root for both.
     */
    private final LinearLayout rootView;
    public final FNFontViewField closeErrorIndicator;

    public final LinearLayout dataContainer;

    public final LinearLayout errorIndicatorView;

    public final FNTextView errorMsg;

    public final LinearLayout headerFragment;

    public final LinearLayout mainLayout;

    private ActivityHelpMenuBinding(
            @NonNull
            LinearLayout rootView,

            FNFontViewField closeErrorIndicator,
            LinearLayout dataContainer,
            LinearLayout errorIndicatorView,
            FNTextView errorMsg,
            LinearLayout headerFragment,
            LinearLayout mainLayout) {
        this.rootView = rootView;
        this.closeErrorIndicator = closeErrorIndicator;
        this.dataContainer = dataContainer;
        this.errorIndicatorView = errorIndicatorView;
        this.errorMsg = errorMsg;
        this.headerFragment = headerFragment;
        this.mainLayout = mainLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityHelpMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to resolve the root's layout
        // attributes against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpMenuBinding inflate(
            @NonNull LayoutInflater inflater,

            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attachment false lets the inflater build layout
        // parameters that suit that parent. Attaching, if asked for, happens separately below.
        View root = inflater.inflate(R.layout.activity_help_menu, parent, false);
        if (attachToParent) {
            // A true flag with a null parent ends here in a NullPointerException, so callers that
            // attach must pass a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpMenuBinding bind(
            @NonNull
            View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so when a lookup returns null it still holds the id of
            // the missing view. Lookups run in a fixed order and stop at the first one that fails.
            id = R.id.closeErrorIndicator;
            FNFontViewField closeErrorIndicator = ViewBindings.findChildViewById(rootView, id);
            if (closeErrorIndicator != null) {
                id = R.id.dataContainer;
                LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
                if (dataContainer != null) {
                    id = R.id.errorIndicatorView;
                    LinearLayout errorIndicatorView = ViewBindings.findChildViewById(rootView, id);
                    if (errorIndicatorView != null) {
                        id = R.id.error_msg;
                        FNTextView errorMsg = ViewBindings.findChildViewById(rootView, id);
                        if (errorMsg != null) {
                            id = R.id.headerFragment;
                            LinearLayout headerFragment = ViewBindings.findChildViewById(rootView, id);
                            if (headerFragment != null) {
                                // the root layout itself is the main layout
                                LinearLayout mainLayout = (LinearLayout) rootView;
                                // Both casts throw ClassCastException if the layout's top element
                                // is not a LinearLayout.
                                return new ActivityHelpMenuBinding((LinearLayout) rootView, closeErrorIndicator, dataContainer, errorIndicatorView, errorMsg, headerFragment, mainLayout);
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; it leaves the block with id naming that
            // view.
            break missingId;
        }
        // Gives the exception a readable name such as "com.calvolia.foundation:id/error_msg"
        // instead of a bare integer.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
