package com.android.foundation.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.factory.FNSplashScreenFactory;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.fragment.FNCameraFragment;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNEmpNameComparator;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.model.FNUIEntityHeader;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Util class for re-usable code
 */
public final class FNUtil {

    /**
     * whether a string is an alphabet
     *
     * @param val
     *
     * @return
     */
    public static boolean isAlpha(final String val) {
        // Only ASCII letters pass, so accented letters, spaces and null or empty input all give
        // false.
        return FNObjectUtil.isNonEmptyStr(val) && val.matches("[a-zA-Z]+");
    }

    /**
     * Method to validate an email using {@linkplain Patterns#EMAIL_ADDRESS}
     *
     * @param email email to validate
     *
     * @return false if the email is null else if it matches the android email address pattern, else false
     */
    public static boolean isValidEmail(final String email) {
        // Null or empty input returns false before the pattern is checked.
        return FNObjectUtil.isNonEmptyStr(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * This method converts a {@link Bitmap} or {@link File} to base64 string
     *
     * @param object
     *
     * @return base64 bytes
     */
    public static String encodeToBase64(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // The type checks run in this order, and anything unmatched is encoded from its String
            // form using the platform default charset.
            if (object instanceof Bitmap) {
                return encodeImageToBase64((Bitmap) object);
            } else if (object instanceof File) {
                return encodeFileToBase64((File) object);
            } else if (object instanceof ByteArrayOutputStream) {
                return encodeStreamToBase64((ByteArrayOutputStream) object);
            } else {
                String imageDataBytes;

                if (object instanceof String) {
                    imageDataBytes = (String) object;
                } else {
                    imageDataBytes = object.toString();
                }

                // Base64.DEFAULT wraps the output with line breaks, so long results contain
                // newlines.
                return Base64.encodeToString(imageDataBytes.getBytes(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is printed and turns into a null result.
            e.printStackTrace(System.err);
        }

        return null;
    }

    /**
     * This method converts a {@link Bitmap} to base64 string
     *
     * @param bm
     *
     * @return base64 bytes of bitmap
     */
    private static String encodeImageToBase64(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * This method converts a {@code file} to base64 string
     *
     * @param file
     *
     * @return base64 bytes of file content
     */
    private static String encodeFileToBase64(File file) {
        return Base64.encodeToString(FNFileUtil.getFileBytes(file), Base64.DEFAULT);
    }

    /**
     * Converts an outputStream to base64 strings
     *
     * @param outputStream
     *
     * @return a base64 string from an outputStream
     */
    private static String encodeStreamToBase64(ByteArrayOutputStream outputStream) {
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * This method converts a base64 string to bytes using UTF-8 charset
     *
     * @param encodedStr the string to decode
     *
     * @return string from the decoded base64 string
     */
    public static String decodeToUTF8(String encodedStr) {
        try {
            // Invalid base64 makes Base64.decode throw IllegalArgumentException. In that case the
            // input itself is returned, so a caller cannot tell decoded text from text that failed
            // to decode.
            return new String(Base64.decode(encodedStr, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return encodedStr;
    }

    /**
     * This method get the bitmap equivalent of base64 string
     *
     * @param base64str
     *
     * @return Bitmap from the encoded base64 string.
     */
    public static Bitmap decodeBase64(String base64str) {
        // Nothing is caught here: invalid base64 throws, and bytes that are not an image make
        // BitmapFactory return null.
        byte[] decodedBytes = Base64.decode(base64str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Decode base64String to normal string
     *
     * @param base64String a base64 encapsulated string
     *
     * @return normal string from base64 string
     */
    public static String decodeStringFromBase64(String base64String) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            // This uses the platform default charset, unlike decodeToUTF8. As there, a decode
            // failure returns the input unchanged.
            return new String(decodedBytes);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return base64String;
    }

    /**
     * Convenience method to convert dpi to pixels
     *
     * @param dip a dpi measurement of a value
     *
     * @return equivalent pixels of the dpi passed
     */
    public static int getPixelFromDip(int dip) {
        Resources r = FNApplicationHelper.application().getResources();
        // Converts dp to pixels and truncates the result, so 10 dp at density 2.625 gives 26.25
        // and then 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }

    /**
     * Convenience methods to convert dp to pixels
     *
     * @param dp
     *
     * @return equivalent pixels of the dp passed
     */
    public static float convertDpToPixel(float dp) {
        Resources resources = FNApplicationHelper.application().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale from dp to pixels: 10 dp at 420 dpi gives 26.25. The value
        // is not rounded.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * remove all separators with the exception of '+' sign
     *
     * @param val
     *
     * @return a value stripped of all separators except +
     */
    public static String stripSeparators(String val) {
        StringBuilder buffer = new StringBuilder();
        if (FNObjectUtil.isEmptyStr(val)) {
            return buffer.toString();
        }
        // Only digits and '+' are kept, wherever they occur, so "+1 (555) 123-4567" becomes
        // "+15551234567". Character.isDigit also accepts non-ASCII digits. Null or empty input
        // gives "".
        for (Character ch : val.toCharArray()) {
            if (Character.isDigit(ch) || ch.toString().equals("+")) {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * Perform device data reset. This notifies the splash screen of an error when an initial app setup is incomplete
     */
    public static void resetDeviceData() {
        // Resets data and starts the splash screen factory's activity with the error flag set.
        FNUtil.resetDeviceData(true);
    }

    /**
     * This method notifies the splash screen of an error occurred for an initial app setup
     *
     * @param resetData true to reset session and preference data
     */
    public static void resetDeviceData(boolean resetData) {
        resetDeviceData(resetData, FNSplashScreenFactory.factory().activityClass());
    }

    /**
     * This method notifies the splash screen of an error occurred for an initial app setup
     *
     * @param resetData true to reset session and preference data
     * @param nextClss  activity to start when an activity instance of FNSplashScreen doesn't exist
     */
    public static <T> void resetDeviceData(boolean resetData, Class<T> nextClss) {
        FNUtil.resetDeviceData(resetData, nextClss, true);
    }

    /**
     * This method notifies the splash screen of an error occurred for an initial app setup
     *
     * @param resetData true to reset session and preference data
     * @param nextClss  activity to start when an activity instance of FNSplashScreen doesn't exist
     * @param onError   value passed as the error flag to the started activity
     */
    public static <T> void resetDeviceData(boolean resetData, Class<T> nextClss, boolean onError) {
        // The current activity is read before any reset so that the type checks below reflect the
        // screen that was showing.
        FNActivity currentActivity = FNApplicationHelper.application().getActivity();
        boolean isLoginActivity = currentActivity instanceof FNLoginActivity;
        boolean isSplash = currentActivity instanceof FNSplashScreen;
        // Session and preference data are cleared before the splash screen is notified or started,
        // so the next screen begins without them.
        if (resetData) {
            FNApplicationHelper.application().resetSessionData();
            FNApplicationHelper.application().removeSharedPrefData();
        }
        // Notifications are cancelled even when resetData is false.
        FNApplicationHelper.application().cancelAllNotifications();
        // An existing splash screen is told about the error in place rather than being started
        // again. The login screen is left alone, and any other screen starts nextClss.
        if (isSplash) {
            // notify splash screen of an error
            FNSplashScreen splash = (FNSplashScreen) currentActivity;
            splash.onErrorOccurred(null);
        } else if (!isLoginActivity) {
            // start splash screen
            Bundle bundle = new Bundle();
            // The started activity reads this flag under the key "isError".
            bundle.putBoolean("isError", onError);
            FNApplicationHelper.application().startActivity(nextClss, bundle, true);
        }
    }

    /**
     * @return the application's name without spaces
     */
    public static String appNameWithoutSpace() {
        // Only plain spaces are removed; other whitespace stays.
        return FNUtil.appName().replaceAll(" ", "");
    }

    /**
     * @return the application's name
     */
    public static String appName() {
        return FNStringUtil.getStringForID(R.string.app_name);
    }

    /**
     * This method applies string attributed to the text view passed.
     *
     * @param key      the String key be retrieved from the values
     * @param textView the text view to apply the string to.
     */
    public static void setTextFromResourceName(String key, TextView textView) {
        setTextFromResourceName(key, textView, key);
    }

    /**
     * This method applies string attributed to the text view passed. The default value is applied if key cannot be
     * resolved.
     *
     * @param key          the String key be retrieved from the values
     * @param textView     the text view to apply the string to.
     * @param defaultValue the default value to set if key doesn't exist
     */
    public static void setTextFromResourceName(String key, TextView textView, String defaultValue) {
        int id = FNStringUtil.getIdForName(key);
        // An id of 0 is treated as a missing resource, and the fallback text is shown as given.
        // The two-argument overload falls back to the key itself.
        if (id != 0) {
            textView.setText(id);
        } else {
            textView.setText(defaultValue);
        }
    }

    /**
     * Extract text from the unicode representation
     *
     * @param unicode an escape xml string
     *
     * @return the non unicode value of the passed value
     */
    public static String unicodeToString(String unicode) {
        // Only XML entities such as "&amp;" or "&#233;" are unescaped; any other text passes
        // through unchanged.
        return StringEscapeUtils.unescapeXml(unicode);
    }

    /**
     * formats a phone number
     *
     * @param phoneNumber
     *
     * @return the phone number formatted using the application's phone format
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (FNObjectUtil.isEmptyStr(phoneNumber)) {
            return phoneNumber;
        }
        StringBuilder builder = new StringBuilder();
        String phoneFormat = FNApplicationHelper.application().phoneFormat();
        int startIndex, endIndex;
        startIndex = endIndex = 0;
        for (Character ch : phoneFormat.toCharArray()) {
            if (startIndex >= phoneNumber.length()) {
                break;
            } else if (Character.isLetter(ch)) {
                endIndex = startIndex + 1;
                String splice = phoneNumber.substring(startIndex, endIndex);
                builder.append(splice);
                startIndex = endIndex;
            } else {
                String splice = phoneNumber.substring(startIndex, endIndex);
                builder.append(splice).append(ch);
            }
        }
        if (phoneNumber.length() > endIndex) {
            builder.append(phoneNumber.substring(endIndex));
        }
        return builder.toString();
    }

    /**
     * @return the default currency format for the application
     */
    public static NumberFormat currencyFormat() {
        // The locale is always English with the application's country code. Currency.getInstance
        // throws IllegalArgumentException for a country code that has no currency.
        Locale locale = new Locale("en", FNApplicationHelper.application().countryCode());
        Currency currency = Currency.getInstance(locale);
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(currency);
        String currencyCode = FNApplicationHelper.application().currencyCode();
        // When a currency code is configured it replaces the locale's symbol, which is what
        // remCurrencyCode depends on when it strips a prefix of that length.
        if (FNObjectUtil.isNonEmptyStr(currencyCode)) {
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencyCode);
            format.setDecimalFormatSymbols(symbols);
        }
        return format;
    }

    /**
     * Converts a string to currency represented as a number
     *
     * @param currencyString  The string to be coverted to a currency
     * @param roundToNextcent a boolean to indicate whether to convert the currency to Cents or smallest cent
     *
     * @return the value to convert currency string
     */
    public static Number stringToCurrency(final String currencyString, boolean roundToNextcent) {
        return stringToCurrency(currencyString, roundToNextcent, MathContext.DECIMAL32);
    }

    /**
     * Converts a string to currency represented as a number
     *
     * @param currencyString  The string to be coverted to a currency
     * @param roundToNextcent a boolean to indicate whether to convert the currency to Cents or smallest cent
     * @param context         the MathContext Option
     *
     * @return the value to convert currency string
     */
    public static Number stringToCurrency(final String currencyString, boolean roundToNextcent, MathContext context) {
        return toCurrency(FNObjectUtil.doubleValue(currencyString), roundToNextcent, context);
    }

    /**
     * Converts a number to currency represented as a number
     *
     * @param amount          the amount to currency
     * @param roundToNextcent a boolean to indicate whether to convert the currency to Cents or smallest cent
     *
     * @return the value to convert currency number
     */
    public static Number toCurrency(final Number amount, boolean roundToNextcent) {
        return toCurrency(amount, roundToNextcent, MathContext.DECIMAL32);
    }

    /**
     * Converts a number to currency represented as a number
     *
     * @param amount          the amount to currency
     * @param roundToNextcent a boolean to indicate whether to convert the currency to Cents or smallest cent
     * @param context         the MathContext Option
     *
     * @return the value to convert currency number
     */
    public static Number toCurrency(final Number amount, boolean roundToNextcent, MathContext context) {
        // When roundToNextcent is false the same Number instance is returned untouched and context
        // is not used.
        Number newAmount = amount;
        if (roundToNextcent) {
            // Going through the double value means any Number subclass is accepted, but amount
            // must not be null when rounding is requested.
            BigDecimal decimalAmount = BigDecimal.valueOf(amount.doubleValue());
            // The amount is scaled to cents inside the MathContext, and longValue() then drops any
            // fraction, so 12.345 becomes 1234.5 and then 1234. DECIMAL32 keeps 7 significant
            // digits, so 123456.789 becomes 12345680.
            BigDecimal rounded = decimalAmount.multiply(BigDecimal.valueOf(100), context);
            newAmount = Long.valueOf(rounded.longValue());
        }
        return newAmount;
    }

    /**
     * Formats the string passed as a currency amount
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     *
     * @return the string to apply the currency amount
     */
    public static String formatCurrency(String amount, boolean roundToNextCent, boolean showZeroAmount) {
        return FNUtil.formatCurrency(amount, roundToNextCent, showZeroAmount, false);
    }

    /**
     * Formats the string passed as a currency amount
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the amount even when it isn't positive
     *
     * @return the string to apply the currency amount
     */
    public static String formatCurrency(String amount, boolean roundToNextCent, boolean showZeroAmount,
                                        boolean showEmptyValues) {
        return FNUtil.formatCurrency(amount, roundToNextCent, showZeroAmount, showEmptyValues, RoundingMode.CEILING, 2);
    }

    /**
     * Formats the string passed as a currency amount
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the amount even when it isn't positive
     * @param roundingMode    the rounding operation choice to use
     * @param scale           number of decimal place to round to
     *
     * @return the string to apply the currency amount
     */
    public static String formatCurrency(String amount, boolean roundToNextCent, boolean showZeroAmount,
                                        boolean showEmptyValues, RoundingMode roundingMode, int scale) {
        if (FNObjectUtil.isEmptyStr(amount)) {
            amount = "0";
        }
        BigDecimal bigDecimal = new BigDecimal(0);

        try {
            // When roundToNextCent is true the input is taken as cents. "12345.5" is set to
            // 12345.50 and divided by 100; the result keeps scale 2 and is rounded up with
            // CEILING, giving 123.46.
            bigDecimal = new BigDecimal(amount).setScale(scale, roundingMode);
            if (roundToNextCent) {
                // divide(BigDecimal, RoundingMode) keeps the dividend's scale, so the scale set
                // above also controls how many cent digits survive.
                bigDecimal = bigDecimal.divide(new BigDecimal(100), roundingMode);
            }
        } catch (Exception nf) {
            // Unparseable text is logged and replaced by 0. Whether the result is "" or a
            // formatted zero then depends only on the show flags.
            FNExceptionUtil.logException(nf);
        }
        // With the default CEILING mode, 1.231 becomes 1.24 and -1.231 becomes -1.23. Zero and
        // negative results are formatted only when showZeroAmount or showEmptyValues is true;
        // otherwise "" is returned.
        boolean showZero = showZeroAmount || bigDecimal.doubleValue() > 0 || showEmptyValues;
        if (showZero) {
            return currencyFormat().format(bigDecimal);
        }

        return "";
    }

    /**
     * Changes the string passed to currency number value
     *
     * @param amount the string to convert
     *
     * @return zero if number conversion fails else it changes the string value to currency number
     */
    public static Number currencyToNumber(String amount) {
        try {
            // Parsing with the currency format expects the same symbol or code prefix that
            // formatCurrency writes. Integral results come back as Long and others as Double.
            return currencyFormat().parse(amount);
        } catch (ParseException n) {
            n.printStackTrace(System.err);
            // Text without the currency prefix falls back to a plain numeric parse. If that also
            // fails the result is 0, so a caller cannot tell a failure from a real zero.
            try {
                return FNObjectUtil.doubleValue(amount);
            } catch (Exception n1) {
                n1.printStackTrace(System.err);
            }
        }
        return 0;
    }

    /**
     * removed the currency code from the currency amount
     *
     * @param currencyAmount
     *
     * @return a currency amount
     */
    public static String remCurrencyCode(String currencyAmount) {
        if (FNObjectUtil.isEmptyStr(currencyAmount)) {
            return currencyAmount;
        }
        // This assumes the formatted text starts with the configured currency code. With no code
        // configured the index is 0 and the text is returned unchanged. An empty input, including
        // the "" from a hidden amount, is returned as is.
        int index = FNApplicationHelper.application().currencyCode().length();
        return currencyAmount.substring(index);
    }

    /**
     * Formats the string passed as a currency amount
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     *
     * @return a formatted currency value
     */
    public static String formatCurrency(String amount, boolean roundToNextCent) {
        return FNUtil.formatCurrency(amount, roundToNextCent, false);
    }

    /**
     * Formats the string passed as a currency amount that excludes the currency symbol
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     *
     * @return a formatted currency value without the currency code
     */
    public static String formatCurrencyWithoutSymbol(String amount, boolean roundToNextCent) {
        return FNUtil.formatCurrencyWithoutSymbol(amount, roundToNextCent, false);
    }

    /**
     * Formats the string passed as a currency amount that excludes the currency symbol
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     *
     * @return a formatted currency value without the currency code
     */
    public static String formatCurrencyWithoutSymbol(String amount, boolean roundToNextCent, boolean showZeroAmount) {
        return formatCurrencyWithoutSymbol(amount, roundToNextCent, showZeroAmount, false);
    }

    /**
     * Formats the string passed as a currency amount that excludes the currency symbol
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the amount even when it isn't positive
     *
     * @return a formatted currency value without the currency code
     */
    public static String formatCurrencyWithoutSymbol(String amount, boolean roundToNextCent, boolean showZeroAmount,
                                                     boolean showEmptyValues) {
        return formatCurrencyWithoutSymbol(amount, roundToNextCent, showZeroAmount, showEmptyValues, RoundingMode.CEILING);
    }

    /**
     * Formats the string passed as a currency amount that excludes the currency symbol
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the amount even when it isn't positive
     * @param roundingMode    the rounding operation choice to use
     *
     * @return a formatted currency value without the currency code
     */
    public static String formatCurrencyWithoutSymbol(String amount, boolean roundToNextCent, boolean showZeroAmount,
                                                     boolean showEmptyValues, RoundingMode roundingMode) {
        return formatCurrencyWithoutSymbol(amount, roundToNextCent, showZeroAmount, showEmptyValues, roundingMode, 2);
    }

    /**
     * Formats the string passed as a currency amount that excludes the currency symbol
     *
     * @param amount          the amount to convert
     * @param roundToNextCent whether to convert to next cent
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the amount even when it isn't positive
     * @param roundingMode    the rounding operation choice to use
     * @param scale           number of decimal place to round to
     *
     * @return a formatted currency value without the currency code
     */
    public static String formatCurrencyWithoutSymbol(String amount, boolean roundToNextCent, boolean showZeroAmount,
                                                     boolean showEmptyValues, RoundingMode roundingMode,
                                                     int scale) {
        String result = formatCurrency(amount, roundToNextCent, showZeroAmount, showEmptyValues, roundingMode, scale);
        return remCurrencyCode(result);
    }

    /**
     * Add a new calendar event to the default calendar
     *
     * @param beginTime  the event begin time
     * @param endTime    the event end time
     * @param eventTitle the event title
     */
    public static void addCalendarEvent(final FNTimestamp beginTime, final FNTimestamp endTime, String eventTitle) {
        // Start and end times are passed to the calendar insert screen as epoch milliseconds, and
        // the user confirms the event there.
        long startMillis = new FNTimestamp(beginTime.getTime()).getTime();
        long endMillis = new FNTimestamp(endTime.getTime()).getTime();

        final Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
        intent.putExtra(CalendarContract.Events.TITLE, eventTitle);
        FNApplicationHelper.application().startActivity(intent, false, false);
    }

    /**
     * Call the provided number
     *
     * @param mobile the number to call
     */
    public static void doCall(long mobile) {
        // A long cannot hold a leading '+' or leading zeros, so such numbers lose them here.
        String mobileNum = FNObjectUtil.stringValue(mobile);
        doCall(mobileNum);
    }

    /**
     * make a call to the new number
     *
     * @param mobile number to make a call
     */
    public static void doCall(String mobile) {
        if (FNObjectUtil.isNonEmptyStr(mobile)) {
            // ACTION_CALL places the call at once, without a dialer step, and needs the CALL_PHONE
            // permission. Empty numbers are ignored.
            Intent myIntent = new Intent(Intent.ACTION_CALL);
            myIntent.setData(Uri.parse("tel:" + mobile));
            FNApplicationHelper.application().startActivity(myIntent, false, false);
        }
    }

    /**
     * Send a sms message to a phone number
     *
     * @param mobile the phone number to send the message
     */
    public static void sendSMSMessage(String mobile) {
        // Unlike doCall, there is no check for an empty number here, and the intent is started in
        // a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FNApplicationHelper.application().startActivity(intent, false, false);
    }

    /**
     * Send an email to the provided email address
     *
     * @param email the email address to send to
     */
    public static void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        FNApplicationHelper.application().startActivity(intent, false, false);
    }

    /**
     * Capitalizes the first character of the text
     *
     * @param text the text to be manipulated
     *
     * @return the text with the first letter in upper case
     */
    public static String capitalize(String text) {
        // Null or empty input gives "" rather than null. Only the first character is changed.
        if (FNObjectUtil.isEmptyStr(text)) {
            return "";
        }
        char c[] = text.toCharArray();
        if (Character.isUpperCase(c[0])) {
            return text;
        }
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    /**
     * Creates a string made of the given character repeated limit times
     *
     * @param limit the length of the string to create
     * @param ch    the character to repeat
     *
     * @return the string of limit characters, empty if limit is negative
     */
    public static String charToNthString(char ch, int limit) {
        if (limit < 0) {
            return "";
        }
        // A freshly allocated CharBuffer holds limit '\0' characters, and these are swapped for
        // ch: ('0', 3) gives "000". A limit of 0 gives "". Negative limits are caught above
        // because allocate would throw.
        String cond = CharBuffer.allocate(limit).toString();
        return cond.replace('\0', ch);
    }

    private static String expandString(String existingString, char ch, int limit, boolean expandBefore) {
        if (!FNObjectUtil.isEmptyStr(existingString)) {
            // Padding is added only when the string is shorter than limit. Longer strings are
            // never truncated, and null or empty strings are returned as they are rather than
            // being padded. preExpandString("42", '0', 5) gives "00042".
            int holdLimit = limit - existingString.length();
            if (holdLimit > 0) {
                String fix = FNUtil.charToNthString(ch, holdLimit);
                if (expandBefore) {
                    return String.format("%1$s%2$s", fix, existingString);
                }
                return String.format("%1$s%2$s", existingString, fix);
            }
        }
        return existingString;
    }

    /**
     * Pre Expand the value to the limits specified
     *
     * @param existingString the string to pre pad with ch
     * @param ch             the character to pad
     * @param limit          the limit to pad to
     *
     * @return the string with left padding by the character specified
     */
    public static String preExpandString(String existingString, char ch, int limit) {
        return expandString(existingString, ch, limit, true);
    }

    /**
     * Post Expand the value to the limits specified
     *
     * @param existingString the string to pre pad with ch
     * @param ch             the character to pad
     * @param limit          the limit to pad to
     *
     * @return the string with right padding by the character specified
     */
    public static String postExpandString(String existingString, char ch, int limit) {
        return expandString(existingString, ch, limit, false);
    }

    /**
     * Checks for a valid email
     *
     * @param indicatorView the text view to update validity
     *
     * @return {@linkplain TextWatcher}
     */
    public static TextWatcher validEmailChecker(final FNFontViewField indicatorView) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null indicator makes the watcher do nothing. Empty text hides the indicator,
                // and otherwise it shows a check or a delete icon in green or dark red.
                if (indicatorView == null) {
                    // do nothing the indicator view is null
                    return;
                }
                String completeEmail = FNObjectUtil.stringValue(editable);
                if (FNObjectUtil.isNonEmptyStr(completeEmail)) {
                    boolean validEmail = FNUtil.isValidEmail(completeEmail);
                    indicatorView.setText(validEmail ? R.string.icon_check_cricle : R.string.icon_delete_circle);
                    indicatorView.setTextColor(FNUIUtil.getColor(validEmail ? R.color.green1 : R.color.darkRed));
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Start the FNCamera
     */
    public static void startCamera() {
        // All picker entry points start with request code 510, so their results arrive at the same
        // result handler.
        FNFilePicker.options().addMedia(FNFilePicker.MEDIA_CAMERA).returnAfterFirst(true).single().setCameraOnly(true).imageDirectory(
                FNUtil.appNameWithoutSpace()).start(510);
    }

    /**
     * Start the FNImagePicker
     */
    public static void startImagePicker() {
        FNUtil.startImagePicker(true);
    }

    /**
     * Start the FNImagePicker
     *
     * @param returnAfterFirst whether to return after first selection
     */
    public static void startImagePicker(boolean returnAfterFirst) {
        FNFilePicker.options().addMedia(FNFilePicker.MEDIA_CAMERA).addMedia(FNFilePicker.MEDIA_IMAGE).returnAfterFirst(returnAfterFirst)
                .single().showCamera(false).imageDirectory(appNameWithoutSpace()).start(510);
    }


    /**
     * start the file picker
     *
     * @param limit     the limit of items to select
     * @param sizeLimit the max file size that can be selected
     */
    public static void startFilePicker(int limit, long sizeLimit) {
        FNFilePicker.options().addMedia(FNFilePicker.MEDIA_CAMERA).addMedia(FNFilePicker.MEDIA_IMAGE).addMedia(FNFilePicker.MEDIA_AUDIO).addMedia(
                FNFilePicker.MEDIA_VIDEO).addMedia(FNFilePicker.MEDIA_DOCUMENT).returnAfterFirst(false).limit(limit).showCamera(
                false).sizeLimit(sizeLimit).imageDirectory(appNameWithoutSpace()).start(510);
    }

    /**
     * Start the FNMultiImagePicker
     *
     * @param limit     the max number of items to select
     * @param sizeLimit the max file size that can be selected
     */
    public static void startMultiImagePicker(int limit, long sizeLimit) {
        FNUtil.startMultiImagePicker(limit, sizeLimit, false, false);
    }

    /**
     * Start the FNMultiImagePicker
     *
     * @param limit      the max number of items to selection
     * @param sizeLimit  the max file size that can be selected
     * @param showCamera true if user wishes to activate his camera to take pictures
     */
    public static void startMultiImagePicker(int limit, long sizeLimit, boolean showCamera) {
        FNFilePicker.options().addMedia(FNFilePicker.MEDIA_CAMERA).addMedia(FNFilePicker.MEDIA_IMAGE).returnAfterFirst(false).showCamera(showCamera).limit(limit)
                .sizeLimit(sizeLimit).imageDirectory(appNameWithoutSpace()).start(510);
    }

    /**
     * Start the FNMultiImagePicker
     *
     * @param limit      the max number of items to selection
     * @param sizeLimit  the max file size that can be selected
     * @param showCamera true if user wishes to activate his camera to take pictures
     * @param hideCamera true if you wish to hide the camera options completely
     */
    public static void startMultiImagePicker(int limit, long sizeLimit, boolean showCamera, boolean hideCamera) {
        FNFilePicker.BottomDialog dialog = FNFilePicker.options();
        // The first media option is added only when the camera is neither shown nor hidden.
        if (!hideCamera && !showCamera) {
            dialog.addMedia(FNFilePicker.MEDIA_CAMERA);
        }
        dialog.addMedia(FNFilePicker.MEDIA_IMAGE).returnAfterFirst(false).showCamera(showCamera).limit(limit).sizeLimit(sizeLimit).imageDirectory(
                appNameWithoutSpace()).start(510);
    }

    public static void startImageDocumentPicker(int limit, long sizeLimit, int singleOrMulti) {
        FNFilePicker picker = FNFilePicker.options().addMedia(FNFilePicker.MEDIA_CAMERA).addMedia(FNFilePicker.MEDIA_IMAGE).addMedia(
                FNFilePicker.MEDIA_DOCUMENT).returnAfterFirst(false).limit(limit).showCamera(false).sizeLimit(sizeLimit).imageDirectory(
                appNameWithoutSpace());
        // Only the value 1 selects single mode; any other value selects multi mode.
        if (singleOrMulti == 1) {
            picker.single();
        } else {
            picker.multi();
        }
        picker.start(510);
    }

    /**
     * Start the camera scanner fragment
     *
     * @param pdfCreator true f this is a request to generate a PDF
     */
    public static void startFNCamScanner(int limit, long sizeLimit, boolean pdfCreator) {
        // These bundle keys are what the camera fragment reads its settings from.
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", "Camera");
        bundle.putInt("limit", limit);
        bundle.putLong("sizeLimit", sizeLimit);
        bundle.putBoolean("isPDFCreator", pdfCreator);
        FNCameraFragment fragment = new FNCameraFragment();
        FNActivity activity = FNApplicationHelper.application().getActivity();
        // The current activity must exist and have a page fragment, which receives the result
        // under request code 101.
        fragment.setTargetFragment(activity.getPageFragment(), 101);
        activity.updateFragment(fragment, bundle);
    }

    /**
     * Start the PDF Scanner
     *
     * @param launcher lauches the activity to scan documents
     * @param maxPages the maximum number of pages that can be scanned
     */
    public static void startPDFScanner(ActivityResultLauncher<IntentSenderRequest> launcher, int maxPages) {
        // Gallery import is turned off and only PDF output is requested, so createMediaFileForPDF
        // can read the PDF from the result.
        GmsDocumentScannerOptions options = new GmsDocumentScannerOptions.Builder().setGalleryImportAllowed(
                false).setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_PDF).setScannerMode(
                GmsDocumentScannerOptions.SCANNER_MODE_FULL).setPageLimit(maxPages).build();
        GmsDocumentScanner scanner = GmsDocumentScanning.getClient(options);
        // The launcher must already be registered on the activity. If the scanner fails to start,
        // the error is only logged and the launcher is never called.
        scanner.getStartScanIntent(FNApplicationHelper.application().getActivity()).addOnSuccessListener(intentSender -> {
            launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
        }).addOnFailureListener(FNExceptionUtil::logException);
    }

    /**
     * This method creates a media file from the newly created PDF document
     *
     * @param resultIntent The file data intent
     */
    public static MediaFile createMediaFileForPDF(Intent resultIntent) {
        GmsDocumentScanningResult result = GmsDocumentScanningResult.fromActivityResultIntent(
                resultIntent);
        // A missing result, PDF or path at any step makes the method return null.
        GmsDocumentScanningResult.Pdf pdf = result == null ? null : result.getPdf();
        Uri pdfUri = pdf != null ? pdf.getUri() : null;
        String pdfPath = pdfUri != null ? pdfUri.getPath() : null;
        if (FNObjectUtil.isEmpty(pdfPath)) {
            return null;
        }
        File file = new File(pdfPath);
        // The media id is a random value from 0 to 499.
        MediaFile mediaFile = new MediaFile(new Random().nextInt(500), file.getName(), file.getAbsolutePath());
        // set file property
        mediaFile.setWillDeleteAfterUpload(true);
        mediaFile.setMimeType(FNFileUtil.mimeType(file.getName()));
        mediaFile.setSize(FNFileUtil.getFileSize(file));
        return mediaFile;
    }

    /**
     * Sort objects that can be converted to strings alphabetically
     *
     * @param objectList the list of objects to sort
     *
     * @return the sorted list of list
     */
    public static ArrayList<Object> getSortedObjectArray(final List<?> objectList) {
        return FNUtil.getSortedObjectArray(objectList, true);
    }

    /**
     * Sort objects that can be converted to strings alphabetically
     *
     * @param objectList the list of objects to sort
     * @param addHeaders true to add headers that differentiate based on the first value in the sorted list
     *
     * @return the sorted list of list
     */
    public static ArrayList<Object> getSortedObjectArray(final List<?> objectList, boolean addHeaders) {
        return getSortedObjectArray(objectList, addHeaders, "^[àçÉèêéô.,'`~-]*$");
    }

    /**
     * Sort objects that can be converted to strings alphabetically
     *
     * @param objectList       the list of objects to sort
     * @param addHeaders       true to add headers that differentiate based on the first value in the sorted list
     * @param specialCharRegex the special character regex to check against during sorting
     *
     * @return the sorted list of list
     */
    public static ArrayList<Object> getSortedObjectArray(final List<?> objectList,
                                                         boolean addHeaders, String specialCharRegex) {
        // Each element's toString() must be non-empty, because its first character picks the
        // header.
        ArrayList<Object> sortedList = new ArrayList<>();
        if (FNObjectUtil.isEmpty(objectList)) {
            return sortedList;
        }
        // Sorts the caller's list in place. When headers are not wanted the same list instance is
        // returned, cast to ArrayList.
        objectList.sort(new FNEmpNameComparator());
        if (!addHeaders) {
            return (ArrayList<Object>) objectList;
        }
        String header = null;
        for (Object obj : objectList) {
            String letter;
            // First characters that match specialCharRegex are grouped under "#". With the default
            // regex only the listed accented letters and punctuation qualify, and digits get their
            // own headers.
            if (obj.toString().substring(0, 1).toLowerCase(Locale.US).matches(specialCharRegex)) {
                letter = "#";
            } else {
                letter = obj.toString().substring(0, 1).toUpperCase(Locale.US);
            }
            // A header is added each time the first letter changes, so the comparator must keep
            // equal letters next to each other. An already sorted ["Al", "Ann", "Ben"] gives [A,
            // Al, Ann, B, Ben].
            if (FNObjectUtil.isEmptyStr(header) || !header.equals(letter)) {
                header = letter;
                FNUIEntityHeader entityHeader = new FNUIEntityHeader();
                entityHeader.setTitle(header);
                sortedList.add(entityHeader);
            }
            // add the element
            sortedList.add(obj);
        }
        return sortedList;
    }

    /**
     * @return the default number format for the application
     */
    public static NumberFormat numberFormat() {
        // A new NumberFormat is returned on every call, so callers may change its digit settings
        // without affecting others.
        return NumberFormat.getNumberInstance(new Locale("en", FNApplicationHelper.application().countryCode()));
    }

    /**
     * Formats a number using the default format
     *
     * @param numberValue     the amount to convert
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the value even when it isn't positive
     *
     * @return the formatted number value
     */
    public static String formatNumber(String numberValue, boolean showZeroAmount, boolean showEmptyValues) {
        return FNUtil.formatNumber(numberValue, showZeroAmount, showEmptyValues, 2);
    }

    /**
     * Formats a number using the default format
     *
     * @param numberValue     the amount to convert
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the value even when it isn't positive
     * @param decimalPlaces   the number of decimal places to round to
     *
     * @return the formatted number value
     */
    public static String formatNumber(String numberValue, boolean showZeroAmount, boolean showEmptyValues,
                                      int decimalPlaces) {
        return formatNumber(numberValue, showZeroAmount, showEmptyValues, decimalPlaces, RoundingMode.CEILING);
    }

    /**
     * Formats a number using the default format
     *
     * @param numberValue     the amount to convert
     * @param showZeroAmount  whether to show an amount == 0
     * @param showEmptyValues whether to format the value even when it isn't positive
     * @param decimalPlaces   the number of decimal places to round to
     * @param roundingMode    the round option to select
     *
     * @return the formatted number value
     */
    public static String formatNumber(String numberValue, boolean showZeroAmount, boolean showEmptyValues,
                                      int decimalPlaces, RoundingMode roundingMode) {
        if (FNObjectUtil.isEmptyStr(numberValue)) {
            numberValue = "0";
        }
        BigDecimal bigDecimal = new BigDecimal(0);

        try {
            // The default CEILING mode rounds 2.341 to 2.35 at two decimal places.
            bigDecimal = new BigDecimal(numberValue).setScale(decimalPlaces, roundingMode);
        } catch (Exception nf) {
            FNExceptionUtil.logException(nf);
        }
        // The rules match formatCurrency. Negative and zero values are shown only when one of the
        // two flags is set, and unparseable text is formatted as 0 when shown.
        boolean showZero = showZeroAmount || bigDecimal.doubleValue() > 0 || showEmptyValues;
        if (showZero) {
            NumberFormat format = FNUtil.numberFormat();
            format.setMinimumFractionDigits(decimalPlaces);
            format.setMinimumFractionDigits(decimalPlaces);
            return format.format(bigDecimal);
        }

        return "";
    }

    /**
     * check if the current device has a flash light
     *
     * @return true if flash light exists
     */
    public static boolean hasCameraFlashHardware() {
        PackageManager pm = FNApplicationHelper.application().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * If negative it is enclosed in parentheses
     *
     * @param values the values to check
     *
     * @return string value inside parenthesis , empty string if the values is null or empty
     */
    public static String encloseNegativeValue(Object values) {
        if (FNObjectUtil.isEmpty(values)) {
            return "";
        }
        String val = FNObjectUtil.stringValue(values);
        if (FNObjectUtil.isEmptyStr(val) || !val.startsWith("-")) {
            return val;
        }
        // Only a leading minus is turned into parentheses: "-12.50" becomes "(12.50)". Other
        // values are returned as their string form.
        String actualVal = val.substring(1);
        return String.format("(%s)", actualVal);
    }

    /**
     * Get if the specified index over night
     *
     * @param indexCompare the index compare
     *
     * @return true, if is over night, false otherwise
     */
    public static boolean isOverNightShift(int indexCompare) {
        return isOverNightShift(indexCompare, null);
    }

    /**
     * Checks if the open index is over night base upon the open index and
     * close index
     *
     * @param indexCompare comparing this index to open close index
     * @param openIndex    the open store index
     *
     * @return true, if is over night from open to close index
     */
    public static boolean isOverNightShift(int indexCompare, Integer openIndex) {
        // True when indexCompare is at least 96 minus end_index_increment plus the open index.
        // With an increment of 4 and an open index of 8, the threshold is 100. A null openIndex
        // falls back to the application's store open index.
        return (indexCompare >= 96 - FNApplicationHelper.application().getResources().getInteger(
                R.integer.end_index_increment) + (openIndex != null ? openIndex : FNApplicationHelper
                .application()
                .storeOpenIndex()));
    }

    /**
     * Combine an array of string paths using '/' as slashes
     *
     * @param protocol the beginning of the URL
     * @param paths    an array of string paths to join together
     *
     * @return the string to combine
     */
    public static String combineUrl(String protocol, String... paths) {
        if (FNObjectUtil.isEmpty(protocol)) {
            return null;
        }
        // With no paths the protocol is returned as given. Otherwise each piece is joined with "/"
        // after trimming "/" from both sides of the join, and a null or empty protocol yields
        // null.
        if (FNObjectUtil.isEmpty(paths)) {
            return protocol;
        }
        String toMerge = "";
        for (String item : paths) {
            toMerge = String.format("%1$s/%2$s", FNObjectUtil.trimEnd(toMerge, "/"),
                                    FNObjectUtil.trimStart(item, "/"));
        }
        return String.format("%1$s/%2$s", FNObjectUtil.trimEnd(protocol, "/"),
                             FNObjectUtil.trimStart(toMerge, "/"));
    }

    /**
     * Checks if using enter on keyboard should implicitly perform a done action
     *
     * @param keyEvent the key event associated to this check
     * @param actionId the id of the action associated to the request
     *
     * @return true if the enter or done button is pressed
     */
    public static boolean isDoneOnEnter(KeyEvent keyEvent, int actionId) {
        // An ENTER key press matches on its down event only, and so does the IME done action.
        // keyEvent may be null when the action comes from the soft keyboard.
        return (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE;
    }

    /**
     * Gets the property from the file specified
     *
     * @param fileName the file name to load the properties from
     *
     * @return the loaded property of the file
     */
    public static Properties getAssetProperties(String fileName) {
        AssetManager assetManager = FNApplicationHelper.application().getAssets();
        Properties properties = new Properties();
        try {
            // A missing or unreadable asset is logged and an empty Properties is returned.
            // Properties.load reads the stream as ISO-8859-1.
            try (InputStream hybridInputStream = assetManager.open(fileName)) {
                properties.load(hybridInputStream);
            }
        } catch (IOException ioException) {
            FNExceptionUtil.logException(ioException);
        }
        return properties;
    }

    /**
     * Checks if the service is running
     *
     * @param serviceClass the class of the service to check
     *
     * @return true if the service is running
     */
    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) FNApplicationHelper.application().getSystemService(
                Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since Android 8.0 getRunningServices only reports the calling app's own services. The
        // name is compared against the service's class name, so only services of this application
        // can match reliably.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new background service and can stop the service gracefully by
     * calling stop service. The service should also invoke stopSelf when its
     * operations are completed
     *
     * @param context      the context to start the service with
     * @param serviceClass the service class to start
     */
    public static void startService(Context context, Class<?> serviceClass) {
        startService(context, serviceClass, null);
    }

    /**
     * Starts a new background service and can stop the service gracefully by
     * calling stop service. The service should also invoke stopSelf when its
     * operations are completed
     *
     * @param context      the context to start the service with
     * @param serviceClass the service class to start
     * @param action       the action to associated to the service request
     */
    public static void startService(Context context, Class<?> serviceClass, String action) {
        if (isServiceRunning(serviceClass)) {
            return; // return. the service is already started
        }
        Intent serviceIntent = new Intent(context, serviceClass);
        if (FNObjectUtil.isNonEmptyStr(action)) {
            serviceIntent.setAction(action);
        }

        startService(context, serviceIntent, serviceClass);
    }

    /**
     * Starts the intent service request with the passed {@code serviceIntent}. Note that the {@code
     * serviceClass} is still needed to confirm the service is running
     *
     * @param context       the context to start the service with
     * @param serviceIntent the custom intent to start the service with
     * @param serviceClass  the service class to start
     */
    public static void startService(Context context, Intent serviceIntent, Class<?> serviceClass) {
        // The running check is repeated here because this overload can be called directly with a
        // custom intent.
        if (isServiceRunning(serviceClass)) {
            return; // return. the service is already started
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later the service is started as a foreground service, so it
                // must call startForeground() soon after starting or the system stops it. Failures
                // such as background-start restrictions are logged instead of thrown.
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception x) {
            FNExceptionUtil.logException(x, true);
        }
    }

    /**
     * Stops the service that currently runs in the background
     *
     * @param context      the context to start the service with
     * @param serviceClass the service class to stop
     */
    public static void stopService(Context context, Class<?> serviceClass) {
        // stopService is only called when the service is reported as running, and failures are
        // logged.
        if (isServiceRunning(serviceClass)) {
            try {
                Intent serviceIntent = new Intent(context, serviceClass);
                context.stopService(serviceIntent);
            } catch (Exception x) {
                FNExceptionUtil.logException(x, true);
            }
        }
    }

    /**
     * Checks if the application has permissions for the given configuration
     *
     * @param permissionsValue the permission value to check
     *
     * @return true if the permission is available to the application
     */
    public static boolean hasPermission(String permissionsValue) {
        try {
            PackageInfo packageInfo = FNApplicationHelper.application().packageInfoForPermissions();
            // This checks the permissions requested in the manifest, not whether the user has
            // granted them at runtime. Any failure yields false.
            if (packageInfo.requestedPermissions != null) {
                for (String requestedPermission : packageInfo.requestedPermissions) {
                    if (requestedPermission.equals(permissionsValue)) {
                        return true;
                    }
                }
            }
        } catch (Exception n) {
            n.printStackTrace(System.err);
        }
        return false;
    }

    /**
     * Gets the diagonal screen size of the device in inches
     *
     * @return the diagonal size rounded to one decimal place
     */
    public static double screenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) FNApplicationHelper.application().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeightPixels = dm.heightPixels;
        int getScreenWidthPixels = dm.widthPixels;
        // Pixels are divided by dpi to get inches, and the diagonal is the square root of the sum
        // of both squares. At 1080 x 2400 and 400 dpi that is 2.7 and 6.0 inches, giving about
        // 6.58.
        double screenHeightInches = (screenHeightPixels / dm.ydpi);
        double screenWidthInches = (getScreenWidthPixels / dm.xdpi);
        double ySquare = Math.pow(screenHeightInches, 2);
        double xSquare = Math.pow(screenWidthInches, 2);
        double diagonalInches = Math.sqrt(xSquare + ySquare);
        // Rounded to one decimal place, so 6.58 becomes 6.6.
        return Math.round(diagonalInches * 10.0) / 10.0;

    }
}
