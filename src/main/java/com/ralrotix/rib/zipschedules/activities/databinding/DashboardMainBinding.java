/*
 * Holds typed references to the views of the dashboard_main layout, so callers can reach them
 * without their own lookups. Both inflate methods build the tree and end in bind, and bind can
 * also be called on a tree the caller already has. bind looks up each required child by id in a
 * fixed order and throws at the first one it cannot find; otherwise it builds the binding through
 * the private constructor. The root must be an FNSwipeRefreshLayout, and that same object is
 * exposed both by getRoot() and as swipeRefreshLayout.
 */
package com.ralrotix.rib.zipschedules.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralrotix.rib.zipschedules.activities.R;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNSwipeRefreshLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;

public final class DashboardMainBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; it is the same object as the swipeRefreshLayout
     * field.
     */
    @NonNull
    private final FNSwipeRefreshLayout rootView;

    /**
     * Each public view field is set once in the constructor, and the constructor runs only after
     * bind has found every view, so none of them is null on a built binding.
     */
    @NonNull
    public final FNTextView actionName1;

    @NonNull
    public final FNTextView actionName2;

    @NonNull
    public final LinearLayout awaitActionContainer;

    @NonNull
    public final RelativeLayout inviteEmpView;

    @NonNull
    public final FNFontViewField linkIconView;

    @NonNull
    public final LinearLayout needingActionContainer;

    @NonNull
    public final FNSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final FNTileView tile1;

    @NonNull
    public final FNTileView tile2;

    @NonNull
    public final FNTileView tile3;

    @NonNull
    public final FNTileView tile4;

    @NonNull
    public final FNTileView tile5;

    @NonNull
    public final FNTileView tile6;

    @NonNull
    public final FNTileView tile7;

    @NonNull
    public final FNTileView tile8;

    private DashboardMainBinding(@NonNull FNSwipeRefreshLayout rootView, @NonNull FNTextView actionName1,
            @NonNull FNTextView actionName2, @NonNull LinearLayout awaitActionContainer,
            @NonNull RelativeLayout inviteEmpView, @NonNull FNFontViewField linkIconView,
            @NonNull LinearLayout needingActionContainer, @NonNull FNSwipeRefreshLayout swipeRefreshLayout,
            @NonNull FNTileView tile1, @NonNull FNTileView tile2, @NonNull FNTileView tile3,
            @NonNull FNTileView tile4, @NonNull FNTileView tile5, @NonNull FNTileView tile6,
            @NonNull FNTileView tile7, @NonNull FNTileView tile8) {
        this.rootView = rootView;
        this.actionName1 = actionName1;
        this.actionName2 = actionName2;
        this.awaitActionContainer = awaitActionContainer;
        this.inviteEmpView = inviteEmpView;
        this.linkIconView = linkIconView;
        this.needingActionContainer = needingActionContainer;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tile1 = tile1;
        this.tile2 = tile2;
        this.tile3 = tile3;
        this.tile4 = tile4;
        this.tile5 = tile5;
        this.tile6 = tile6;
        this.tile7 = tile7;
        this.tile8 = tile8;
    }

    @Override
    @NonNull
    public FNSwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static DashboardMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false for attachToRoot makes inflate return the layout's own root rather than
        // the parent, which is the view bind needs; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.dashboard_main, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup breaks out of this block to the error path below, with id still
        // holding the id just tried. For example, if tile5 is absent, the break happens with id
        // equal to R.id.tile5, tiles 6 to 8 are never searched, and the message names tile5.
        missingId: {
            id = R.id.actionName1;
            // The declared type of the local variable sets the class the found view is cast to, so
            // a view with this id but of another class throws ClassCastException instead of
            // yielding null.
            FNTextView actionName1 = ViewBindings.findChildViewById(rootView, id);
            if (actionName1 == null) {
                break missingId;
            }

            id = R.id.actionName2;
            FNTextView actionName2 = ViewBindings.findChildViewById(rootView, id);
            if (actionName2 == null) {
                break missingId;
            }

            id = R.id.awaitActionContainer;
            LinearLayout awaitActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (awaitActionContainer == null) {
                break missingId;
            }

            id = R.id.inviteEmpView;
            RelativeLayout inviteEmpView = ViewBindings.findChildViewById(rootView, id);
            if (inviteEmpView == null) {
                break missingId;
            }

            id = R.id.linkIconView;
            FNFontViewField linkIconView = ViewBindings.findChildViewById(rootView, id);
            if (linkIconView == null) {
                break missingId;
            }

            id = R.id.needingActionContainer;
            LinearLayout needingActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (needingActionContainer == null) {
                break missingId;
            }

            // This view is not looked up: it is the root itself, cast. id is left unchanged here,
            // and a root of any other type fails at this line with ClassCastException.
            FNSwipeRefreshLayout swipeRefreshLayout = (FNSwipeRefreshLayout) rootView;

            id = R.id.tile1;
            FNTileView tile1 = ViewBindings.findChildViewById(rootView, id);
            if (tile1 == null) {
                break missingId;
            }

            id = R.id.tile2;
            FNTileView tile2 = ViewBindings.findChildViewById(rootView, id);
            if (tile2 == null) {
                break missingId;
            }

            id = R.id.tile3;
            FNTileView tile3 = ViewBindings.findChildViewById(rootView, id);
            if (tile3 == null) {
                break missingId;
            }

            id = R.id.tile4;
            FNTileView tile4 = ViewBindings.findChildViewById(rootView, id);
            if (tile4 == null) {
                break missingId;
            }

            id = R.id.tile5;
            FNTileView tile5 = ViewBindings.findChildViewById(rootView, id);
            if (tile5 == null) {
                break missingId;
            }

            id = R.id.tile6;
            FNTileView tile6 = ViewBindings.findChildViewById(rootView, id);
            if (tile6 == null) {
                break missingId;
            }

            id = R.id.tile7;
            FNTileView tile7 = ViewBindings.findChildViewById(rootView, id);
            if (tile7 == null) {
                break missingId;
            }

            id = R.id.tile8;
            FNTileView tile8 = ViewBindings.findChildViewById(rootView, id);
            if (tile8 == null) {
                break missingId;
            }

            // Reaching this line means all fourteen lookups succeeded; rootView and
            // swipeRefreshLayout receive the same object.
            return new DashboardMainBinding((FNSwipeRefreshLayout) rootView, actionName1, actionName2,
                    awaitActionContainer, inviteEmpView, linkIconView, needingActionContainer, swipeRefreshLayout,
                    tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8);
        }
        // getResourceName turns the numeric id into its package:id/name form, so the message names
        // the missing view instead of giving a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
