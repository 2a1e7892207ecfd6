/*
 * Each default method passes its argument unchanged to the FNObjectUtil method of the same name
 * and returns that result, so an implementing class can call these checks as its own members;
 * nothing is stored here.
 */
package com.android.foundation.helper;

import android.view.View;

import com.android.foundation.util.FNObjectUtil;

/**
 * Empty checks and view text for the classes that implement it, as in {@link FNObjectUtil}.
 */
public interface IObjectHelper {

    default boolean isEmpty(Object object) {
        return FNObjectUtil.isEmpty(object);
    }

    default boolean isNonEmpty(Object object) {
        return FNObjectUtil.isNonEmpty(object);
    }

    default boolean isEmptyStr(String str) {
        return FNObjectUtil.isEmptyStr(str);
    }

    default boolean isNonEmptyStr(String str) {
        return FNObjectUtil.isNonEmptyStr(str);
    }

    default boolean isEmptyView(View view) {
        return FNObjectUtil.isEmptyView(view);
    }

    default String getTextFromView(View view) {
        return FNObjectUtil.getTextFromView(view);
    }
}
