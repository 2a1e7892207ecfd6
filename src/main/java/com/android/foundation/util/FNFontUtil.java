/*
 * Loads the app's font files from assets and applies them to TextViews, caching each style's
 * Typeface in a static field after its first load. initFont builds the path from "fonts/", the
 * fontName string resource and a per-style file name. getFontTypeFace maps each FontType to its
 * cache field and loader. The public setters translate an integer style code, or the view's
 * current typeface style, into a FontType before applying it. The icon font is loaded from its own
 * fixed path and cached separately.
 */
package com.android.foundation.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.exception.FNExceptionUtil;

/**
 * Helper class to manage font operations
 */
public final class FNFontUtil {
    /**
     * Unlike the style files, the icon font sits at a fixed asset path and not under the fontName
     * folder.
     */
    private static final String ICON_FILE = "fonts/fontawesome-webfont.ttf";
    /**
     * The style file names are appended by initFont to "fonts/<fontName>/".
     */
    private static final String FONT_Regular = "Regular.ttf";
    private static final String FONT_Bold = "Bold.ttf";
    private static final String FONT_Italic = "Italic.ttf";
    private static final String FONT_Bold_Italic = "BoldItalic.ttf";
    private static final String FONT_Semi_Bold = "Semibold.ttf";
    private static final String FONT_Semi_Bold_Italic = "SemiboldItalic.ttf";
    private static final String FONT_Light_Italic = "LightItalic.ttf";
    private static final String FONT_ExtraLight_Italic = "ExtraLightItalic.ttf";
    private static final String FONT_BLACK = "Black.ttf";
    private static final String FONT_BLACK_ITALIC = "BlackItalic.ttf";
    private static final String FONT_EXTRA_LIGHT = "ExtraLight.ttf";
    private static final String FONT_LIGHT = "Light.ttf";
    /**
     * Holds the icon font cache. The fields below hold one cache per FontType, each null until
     * first requested.
     */
    private static Typeface mFontTypeface;
    private static Typeface mFontRegular;
    private static Typeface mFontBold;
    private static Typeface mFontItalic;
    private static Typeface mFontBoldItalic;
    private static Typeface mFontSemiBold;
    private static Typeface mFontSemiBoldItalic;
    private static Typeface mFontLightItalic;
    private static Typeface mFontExtraLightItalic;
    private static Typeface mFontBlack;
    private static Typeface mFontBlackItalic;
    private static Typeface mFontExtraLight;
    private static Typeface mFontLight;


    /**
     * For FONT_BOLD the path is "fonts/" + fontName string + "/Bold.ttf". If the file cannot be
     * created, the error is logged with the folder path and null is returned instead of throwing.
     */
    public static Typeface initFont(String fontStyle) {
        AssetManager assets = FNApplicationHelper.application().getAssets();
        String baseFontPath = "fonts/" + FNStringUtil.getStringForID(R.string.fontName) + "/";
        Typeface tempFont = null;
        try {
            tempFont = Typeface.createFromAsset(assets, baseFontPath + fontStyle);
        } catch (Exception ex) {
            FNExceptionUtil.logException("Error while loading fonts from path: " + baseFontPath + ". Error: " + ex.getMessage(), false);
        }
        return tempFont;
    }

    /**
     * Enum order matches the integer codes 0 to 11 accepted by setFontTypeFace(TextView, int).
     */
    public enum FontType {
        FONT_REGULAR, FONT_BOLD, FONT_ITALIC, FONT_BOLD_ITALIC, FONT_SEMIBOLD, FONT_SEMIBOLD_ITALIC, FONT_LIGHT_ITALIC, FONT_EXTRALIGHT_ITALIC, FONT_BLACK, FONT_BLACK_ITALIC, FONT_EXTRA_LIGHT, FONT_LIGHT
    }


    /**
     * A failed load leaves the cache field null, so the next request tries the asset again. A null
     * fontType throws from the switch, and setFontTypeFace catches that.
     */
    private static Typeface getFontTypeFace(FontType fontType) {
        switch (fontType) {
            case FONT_REGULAR:
                if (mFontRegular == null) {
                    mFontRegular = initFont(FONT_Regular);
                }
                return mFontRegular;
            case FONT_BOLD:
                if (mFontBold == null) {
                    mFontBold = initFont(FONT_Bold);
                }
                return mFontBold;
            case FONT_ITALIC:
                if (mFontItalic == null) {
                    mFontItalic = initFont(FONT_Italic);
                }
                return mFontItalic;
            case FONT_BOLD_ITALIC:
                if (mFontBoldItalic == null) {
                    mFontBoldItalic = initFont(FONT_Bold_Italic);
                }
                return mFontBoldItalic;
            case FONT_SEMIBOLD:
                if (mFontSemiBold == null) {
                    mFontSemiBold = initFont(FONT_Semi_Bold);
                }
                return mFontSemiBold;
            case FONT_SEMIBOLD_ITALIC:
                if (mFontSemiBoldItalic == null) {
                    mFontSemiBoldItalic = initFont(FONT_Semi_Bold_Italic);
                }
                return mFontSemiBoldItalic;
            case FONT_LIGHT_ITALIC:
                if (mFontLightItalic == null) {
                    mFontLightItalic = initFont(FONT_Light_Italic);
                }
                return mFontLightItalic;
            case FONT_EXTRALIGHT_ITALIC:
                if (mFontExtraLightItalic == null) {
                    mFontExtraLightItalic = initFont(FONT_ExtraLight_Italic);
                }
                return mFontExtraLightItalic;
            case FONT_BLACK:
                if (mFontBlack == null) {
                    mFontBlack = initFont(FONT_BLACK);
                }
                return mFontBlack;
            case FONT_BLACK_ITALIC:
                if (mFontBlackItalic == null) {
                    mFontBlackItalic = initFont(FONT_BLACK_ITALIC);
                }
                return mFontBlackItalic;
            case FONT_EXTRA_LIGHT:
                if (mFontExtraLight == null) {
                    mFontExtraLight = initFont(FONT_EXTRA_LIGHT);
                }
                return mFontExtraLight;
            case FONT_LIGHT:
                if (mFontLight == null) {
                    mFontLight = initFont(FONT_LIGHT);
                }
                return mFontLight;
        }
        // Every FontType has a case, so this is reached only by an enum value without a case.
        return null;
    }

    /**
     * Codes 0 to 3 line up with Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, which setAppFont
     * passes. Codes 4 to 11 follow the enum order, and any other code falls back to regular.
     */
    public static void setFontTypeFace(TextView tv, int type) {
        switch (type) {
            case 0:
                setFontTypeFace(tv, FontType.FONT_REGULAR);
                break;
            case 1:
                setFontTypeFace(tv, FontType.FONT_BOLD);
                break;
            case 2:
                setFontTypeFace(tv, FontType.FONT_ITALIC);
                break;
            case 3:
                setFontTypeFace(tv, FontType.FONT_BOLD_ITALIC);
                break;
            case 4:
                setFontTypeFace(tv, FontType.FONT_SEMIBOLD);
                break;
            case 5:
                setFontTypeFace(tv, FontType.FONT_SEMIBOLD_ITALIC);
                break;
            case 6:
                setFontTypeFace(tv, FontType.FONT_LIGHT_ITALIC);
                break;
            case 7:
                setFontTypeFace(tv, FontType.FONT_EXTRALIGHT_ITALIC);
                break;
            case 8:
                setFontTypeFace(tv, FontType.FONT_BLACK);
                break;
            case 9:
                setFontTypeFace(tv, FontType.FONT_BLACK_ITALIC);
                break;
            case 10:
                setFontTypeFace(tv, FontType.FONT_EXTRA_LIGHT);
                break;
            case 11:
                setFontTypeFace(tv, FontType.FONT_LIGHT);
                break;
            default:
                setFontTypeFace(tv, FontType.FONT_REGULAR);
                break;
        }
    }

    /** The app font in the style (bold, italic) of the view's typeface, regular without one. */
    public static void setAppFont(TextView tv) {
        if (tv.getTypeface() != null) {
            // For example, a view whose typeface is bold reports style 1, which maps to FONT_BOLD
            // and Bold.ttf.
            setFontTypeFace(tv, tv.getTypeface().getStyle());
        } else {
            setFontTypeFace(tv, FontType.FONT_REGULAR);
        }
    }

    /**
     * If the typeface cannot be loaded, the view keeps its current typeface. Exceptions are
     * printed to standard error instead of being thrown.
     */
    public static void setFontTypeFace(TextView tv, FontType fontType) {
        try {
            Typeface typeFace = getFontTypeFace(fontType);
            if (typeFace != null) {
                tv.setTypeface(typeFace);
            }
        } catch (Exception re) {
            re.printStackTrace(System.err);
        }
    }

    public static Typeface getIconTypeFace() {
        if (mFontTypeface == null) {
            // This load has no try block, so a createFromAsset failure reaches the caller and the
            // cache stays null for the next call.
            mFontTypeface = Typeface.createFromAsset(FNApplicationHelper.application().getAssets(), ICON_FILE);
        }
        return mFontTypeface;
    }
}
