/*
 * Static helpers for the app's UI layer: user messages (dialog, toast, error banner), soft
 * keyboard and window control, view animations, and resource lookups for drawables, colors and
 * dimensions that fall back instead of throwing. Many methods reach the foreground screen through
 * FNApplicationHelper.application().getActivity() instead of taking a context, so they act on
 * whatever activity is current at call time. The background helpers form one chain: the
 * setBackground* variants resolve colors through getColor, build a GradientDrawable through
 * getShape, and hand it to setBackground(Drawable, View), which ignores a null drawable. The only
 * shared mutable state is isShowingErrorIndicator, which stops a second popup error indicator from
 * opening while one is up. Callers should be on the main thread, since several helpers create
 * Handlers and touch views.
 */
package com.android.foundation.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.resource.FNResources;
import com.android.foundation.ui.activities.FNImageTransitionActivity;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNErrorIndicator;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;

import java.util.Random;

@SuppressWarnings( "unused" )
public class FNUIUtil {

  /**
   * Set before a popup FNErrorIndicator is shown and cleared only by the callback handed to it, so
   * while it is true further popup requests are ignored; volatile so the reset from the callback
   * is seen by the next caller.
   */
  private static volatile boolean isShowingErrorIndicator = false;

  /**
   * Resolves the string resource through FNStringUtil and reuses the text overload, so both paths
   * show the same kind of FNAlertDialog.
   */
  public static void showDialog( int msgID ) {
    showDialog(FNStringUtil.getStringForID(msgID));
  }

  public static void showDialog( String message ) {
    FNAlertDialog dialog = new FNAlertDialog();
    dialog.show(message);
  }


  public static void showToast( int msgID ) {
    showToast(FNStringUtil.getStringForID(msgID));
  }

  /**
   * Anchored to the current activity and centred on screen.
   */
  public static void showToast( String message ) {
    Toast toast = Toast.makeText(FNApplicationHelper.application().getActivity(), message, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    // A Handler built with no arguments binds to the calling thread's Looper, so this must run on
    // a thread that has one; the toast is cancelled after 1500 ms, shorter than LENGTH_SHORT would
    // keep it.
    Handler handler = new Handler();
    handler.postDelayed(toast::cancel, 1500);
  }

  public static void showErrorIndicator( int msgID ) {
    showErrorIndicator(FNStringUtil.getStringForID(msgID));
  }

  /**
   * Only FNMainActivity gets an indicator through this overload, with its headerFragment view as
   * the popup anchor; on any other activity the message is dropped without notice.
   */
  public static void showErrorIndicator( String message ) {
    FNActivity fnActivity = FNApplicationHelper.application().getActivity();
    if ( fnActivity instanceof FNMainActivity ) {
      FNUIUtil.showErrorIndicator(message, fnActivity.findViewById(R.id.headerFragment));
    }
  }

  /**
   * Prefers an inline banner already in the activity layout (errorIndicatorView); only when the
   * layout lacks one does it fall back to a popup FNErrorIndicator anchored on parentLayout.
   */
  public static void showErrorIndicator( String message, View parentLayout ) {
    FNActivity fnActivity = FNApplicationHelper.application().getActivity();
    View indicatorView = null;
    if ( fnActivity != null ) {
      indicatorView = fnActivity.findViewById(R.id.errorIndicatorView);
    }
    // The banner is treated as a LinearLayout, and error_msg and closeErrorIndicator are looked up
    // in the same activity, so layouts that include the banner must provide all three ids.
    if ( indicatorView != null ) {
      LinearLayout layout = (LinearLayout) indicatorView;
      FNTextView textView = fnActivity.findViewById(R.id.error_msg);
      FNFontViewField icon = fnActivity.findViewById(R.id.closeErrorIndicator);
      // A banner that is already visible keeps its current message and timer, so repeated errors
      // while it is open are not shown.
      if ( layout.getVisibility() != View.VISIBLE ) {
        layout.setVisibility(View.VISIBLE);
        textView.setText(message);
        // Expands from 0 to WRAP_CONTENT over 150 ms; see resizingView for how the negative target
        // is handled.
        resizingView(layout, 150, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        Handler handler = new Handler();
        // The same runnable serves as the timed auto-collapse and the close-button action, so both
        // collapse the banner the same way and end with it GONE.
        Runnable runnable = () -> resizingView(layout, 150, 0, true);
        handler.postDelayed(runnable, FNApplicationHelper.application().errorIndicatorDelayMillis());
        // Tapping close collapses at once and removes the pending timed collapse so it does not
        // run a second time on a hidden banner.
        icon.setOnClickListener( (FNOnClickListener) view -> {
          runnable.run();
          handler.removeCallbacks(runnable);
        });
      }
    } else {
      // Needs a non-null anchor, and the flag makes a second request a no-op until the first
      // indicator calls back.
      if (parentLayout != null && ! isShowingErrorIndicator ) {
        isShowingErrorIndicator = true;
        FNErrorIndicator fnErrorIndicator = new FNErrorIndicator(fnActivity, () -> isShowingErrorIndicator = false);
        fnErrorIndicator.show(parentLayout, message);
      }
    }
  }

  /**
   * Animates a view's layout height; expanding starts from 0 and collapsing starts from the
   * currently measured height, and a collapse ends with the view GONE so it takes no space.
   */
  public static void resizingView( View view, int duration, int outputSize, boolean isCollapse ) {
    // Example: expanding to WRAP_CONTENT runs ofInt(0, -2), so the animated values are 0, -1 and
    // -2 rather than pixel heights.
    ValueAnimator animator = ValueAnimator.ofInt((isCollapse? view.getMeasuredHeight() : 0), outputSize);
    animator.addUpdateListener( valueAnimator -> {
      int tempValue = (Integer) valueAnimator.getAnimatedValue();
      double tempValue2 = Integer.valueOf(tempValue).doubleValue();
      // Only the int -1 falls in this open range; it is MATCH_PARENT, so skipping it stops a
      // wrap-content expansion from briefly filling the parent on the way to -2.
      if ( ! (-2 < tempValue2 && tempValue2 < -0.99) ) {
        view.getLayoutParams().height = tempValue;
        view.requestLayout();
      }
    });
    animator.addListener( new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Expansions leave visibility alone, so callers must make the view VISIBLE before
        // expanding.
        if ( isCollapse) view.setVisibility(View.GONE);
      }
    });
    animator.setInterpolator( new DecelerateInterpolator() );
    animator.setDuration(duration);
    animator.start();
  }

  /**
   * Hides the soft keyboard shown for the given view.
   */
  public static void hideKeyBoard( Context activityContext, View view ) {
    // Both the context and the view must be non-null, or nothing is hidden.
    if ( view == null || activityContext == null ) return;
    // The window comes from the current activity, not from activityContext, so the soft input mode
    // is changed on whichever screen is in front.
    Window window = FNUIUtil.getWindow();
    if ( window == null ) return;
    // Setting the mode keeps the keyboard hidden when focus returns, while the call below
    // dismisses one already open for the view's window.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    InputMethodManager imm = (InputMethodManager) activityContext.getSystemService( Context.INPUT_METHOD_SERVICE );
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void hideKeyBoard( View view ) {
    hideKeyBoard(FNApplicationHelper.application().getActivity(), view);
  }

  public static void hideKeyboard( Activity activity ) {
    // Uses the focused view, and a null focus makes hideKeyBoard return without doing anything.
    hideKeyBoard(activity, activity.getCurrentFocus());
  }

  public static void hideKeyboard() {
    FNActivity fnActivity = FNApplicationHelper.application().getActivity();
    hideKeyBoard(fnActivity, fnActivity.getCurrentFocus());
  }


  public static void hideSoftKeyboard( Activity activity ) {
    hideSoftKeyboard(activity, activity.getCurrentFocus());
  }

  /**
   * Unlike hideKeyBoard, a null view still has an effect: the activity's own window is set to pan
   * and keep the keyboard hidden.
   */
  public static void hideSoftKeyboard( Activity activity, View view ) {
    if ( view != null ) {
      hideKeyBoard(activity, view);
    } else {
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                                      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
  }

  /**
   * Uses the dialog's focused view, whose token belongs to the dialog window rather than the
   * activity window.
   */
  public static void hideKeyBoardFromDialog( Context activityContext, Dialog dialog ) {
    hideKeyBoard(activityContext, dialog.getCurrentFocus());
  }

  /**
   * Loads a fresh blink animation from the current activity on each call.
   */
  public static Animation animBlink() {
    FNActivity fnActivity = FNApplicationHelper.application().getActivity();
    return AnimationUtils.loadAnimation(fnActivity, R.anim.blink_anim);
  }


  /**
   * Converts dp to pixels with the display density; for example 10 at density 2.0 gives 20.0.
   */
  public static float dimenInDip(int value, Context context) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
  }

  /**
   * COMPLEX_UNIT_PX applies no scaling, so the result is the input as a float.
   */
  public static float dimenInPix(int value, Context context) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, context.getResources().getDisplayMetrics());
  }


  /**
   * Cancelling, then clearing and unsetting, stops the running animation and detaches it, so
   * startAnimation sees no animation and may blink again.
   */
  public static void cancelAnimation( View view ) {
    if ( view != null && view.getAnimation() != null ) {
      view.getAnimation().cancel();
      view.clearAnimation();
      view.setAnimation(null);
    }
  }

  /**
   * Starts a blink only when no animation is attached, so repeated calls do not restart a blink
   * already running.
   */
  public static void startAnimation(View view) {
    if ( view != null && view.getAnimation() == null )
      view.startAnimation(animBlink());
  }

  /**
   * Returns the resource id, not a resolved color; pass it through getColor before use as a color
   * int.
   */
  public static int headerColor() {
    return R.color.colorPrimary;
  }

  /**
   * The existing background is wrapped and tinted, then set back, so the view needs a background
   * drawable before this is called.
   */
  public static void tintWidget( Context context, View view, int color ) {
    Drawable wrapDrawable = DrawableCompat.wrap(view.getBackground());
    DrawableCompat.setTint(wrapDrawable, FNUIUtil.getColor( context, color));
    FNUIUtil.setBackground(wrapDrawable, view);
  }

  public static Drawable getDrawable(int drawableID) {
    return getDrawable(drawableID, null);
  }

  /**
   * If the lookup throws, the default id is tried once outside the try, so a bad default throws to
   * the caller; with no default the result is null.
   */
  public static Drawable getDrawable(int drawableID, Integer defaultId) {
    try {
      return ContextCompat.getDrawable( FNApplicationHelper.application().getBaseContext(), drawableID );
    } catch (Exception e) {
      if (defaultId != null) return ContextCompat.getDrawable( FNApplicationHelper.application().getBaseContext(), defaultId );
    }
    return null;
  }

  public static Drawable getDrawable(String drawableName) {
    return getDrawable(drawableName, null);
  }

  /**
   * The name is mapped to an id through FNResources.drawable; when that lookup throws, the default
   * id stands in for it.
   */
  public static Drawable getDrawable(String drawableName, Integer defaultId) {
    Integer id = null;
    try {
      id = FNResources.drawable.get(drawableName);
    } catch (Exception e) {
      id = defaultId;
    }
    return getDrawable(id, defaultId);
  }

  /**
   * Accepts either a color resource id or an already resolved color int: an int that is not a
   * resource makes ContextCompat throw, and the value itself is returned, so getColor(ctx,
   * Color.RED) gives Color.RED.
   */
  public static int getColor(Context context, int colorID) {
    try {
      return ContextCompat.getColor( context, colorID );
    } catch (Exception e) {
      return colorID;
    }
  }

  /**
   * Returns null rather than throwing when the id is not a color state list resource.
   */
  public static ColorStateList getColorList(int colorID) {
    try {
      return ContextCompat.getColorStateList(FNApplicationHelper.application().getBaseContext(), colorID);
    } catch (Exception e) {
      return null;
    }
  }

  public static int getColor(int colorID) {
    return getColor(colorID, null);
  }

  /**
   * Resolves against the application's base context rather than an activity, so activity theme
   * attributes do not apply.
   */
  public static int getColor(int colorID, Integer defaultId) {
    try {
      return getColor(FNApplicationHelper.application().getBaseContext(), colorID);
    } catch (Exception e) {
      if (defaultId != null) return getColor(FNApplicationHelper.application().getBaseContext(), defaultId);
    }
    return 0;
  }

  public static Integer parseColor(String colourString) {
    return parseColor(colourString, null);
  }

  /**
   * Null or empty strings skip parsing; the result is the resolved default color, or null when no
   * default is given.
   */
  public static Integer parseColor(String colourString, Integer defaultId) {
    if ( FNObjectUtil.isNonEmptyStr(colourString)) {
      try {
        return Color.parseColor(colourString);
      } catch (Exception e) {
        // A string Color.parseColor rejects, such as one with no leading hash, falls back to the
        // default; with no default it falls through to the final return and yields null.
        if (defaultId != null) return getColor(defaultId);
      }
    }
    return defaultId != null ? getColor(defaultId) : null;
  }

  /**
   * Returns null for a null root, a non-positive id, or a view that cannot be cast to the
   * requested class, so callers must handle null rather than catch exceptions.
   */
  public static <T> T findViewById( View view, final Class<T> classz, final int id ) {
    if ( view != null && id > 0 ) {
      try {
        return FNObjectUtil.castTo(view.findViewById(id), classz);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * The name is mapped to an id through FNResources.id before the id lookup.
   */
  public static <T> T findViewByName( View view, Class<T> classz, String viewName ){
    return findViewById(view, classz, FNResources.id.get(viewName));
  }

  /**
   * Lightens a color by a given factor.
   *
   * @param color
   *            The color to lighten
   * @param fraction
   *            The factor to lighten the color. 0 will not change the color.
   * @return lighter color
   */
  public static int lighten(final int color, final double fraction) {

    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    // Each channel is scaled by 1 + fraction and capped at 255, and alpha is kept: red 100 with
    // fraction 0.5 becomes 150, 200 becomes 255, and a channel of 0 stays 0.
    red = lightenColor(red, fraction);
    green = lightenColor(green, fraction);
    blue = lightenColor(blue, fraction);
    int alpha = Color.alpha(color);

    return Color.argb(alpha, red, green, blue);
  }

  /**
   * Darkens a color by a given factor.
   *
   * @param color
   *            The color to darken
   * @param fraction
   *            The factor to darken the color. 0 will not change the color. 1
   *            will produce black.
   * @return darker color
   */
  public static int darken(final int color, final double fraction) {

    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    // Each channel is scaled by 1 - fraction and floored at 0, alpha unchanged: 200 with fraction
    // 0.25 becomes 150.
    red = darkenColor(red, fraction);
    green = darkenColor(green, fraction);
    blue = darkenColor(blue, fraction);
    int alpha = Color.alpha(color);

    return Color.argb(alpha, red, green, blue);
  }

  private static int darkenColor(final int pColor, final double pFraction) {
    return (int) Math.max(pColor - (pColor * pFraction), 0);
  }

  private static int lightenColor(final int pColor, final double pFraction) {
    return (int) Math.min(pColor + (pColor * pFraction), 255);
  }

  /**
   * A null drawable or view leaves the view as it was, so a failed drawable lookup keeps the
   * previous background.
   */
  public static void setBackground(Drawable drawable, View view) {
    if ( view != null ) {
      if ( drawable != null )
        view.setBackground(drawable);
    }
  }

  public static void setBackground(View view) {
    setBackground(null, view);
  }

  /**
   * A drawable id that cannot be loaded returns null from getDrawable, which leaves the background
   * unchanged.
   */
  public static void setBackground(int drawableID, View view) {
    setBackground(FNUIUtil.getDrawable(drawableID), view);
  }

  /**
   * Builds a rectangular state list drawable.
   *
   * @param tintColor colour for the pressed state
   * @param defaultColor colour for the disabled state
   * @param disableColor colour for the enabled state
   * @param radius corner radius
   */
  public static StateListDrawable getStateListDrawable(int tintColor, int defaultColor, int disableColor, float radius) {
    // A StateListDrawable uses the first entry whose states match, so pressed must come before the
    // enabled entry, which would otherwise match every press on an enabled view.
    StateListDrawable states = new StateListDrawable();
    // Each color goes through getColor, so resource ids and color ints are both accepted.
    states.addState(new int[]{android.R.attr.state_pressed}, getRectShape( getColor(tintColor), radius));
    states.addState(new int[]{-android.R.attr.state_enabled}, getRectShape( getColor(defaultColor), radius));
    states.addState(new int[]{android.R.attr.state_enabled}, getRectShape( getColor(disableColor), radius));
    return states;
  }

  /**
   * Fill and stroke colors are resolved through getColor, so either resource ids or color ints
   * work here.
   */
  public static void setBackground(View view, int colorInt, int strokeColor, int strokeWidth, float[] radius, FNEnum shape) {
    setBackground(getShape( getColor(colorInt), getColor(strokeColor), strokeWidth, radius, shape ), view);
  }

  /**
   * Only the first radius is used, as a uniform corner radius.
   */
  public static void setBackgroundRect(View view, int colorInt, int strokeColor, int strokeWidth, float radius) {
    setBackground(view, colorInt, strokeColor, strokeWidth, new float[] { radius }, FNEnum.RECT_SHAPE);
  }

  /**
   * Goes through getRectShape, which adds a transparent 2-pixel stroke.
   */
  public static void setBackgroundRect(View view, int colorInt, float radius) {
    setBackground(getRectShape( getColor(colorInt), radius), view);
  }

  public static void setBackgroundRound(View view, int colorInt, int strokeColor, int strokeWidth, float[] radius) {
    setBackground(view, colorInt, strokeColor, strokeWidth, radius, FNEnum.ROUND_CORNER);
  }

  /**
   * The radius array goes to setCornerRadii, which expects eight values, an x and y radius for
   * each corner in turn.
   */
  public static void setBackgroundRound(View view, int colorInt, float... radius) {
    setBackground(getRoundCorner( getColor(colorInt), radius), view);
  }

  public static void setBackgroundOval(View view, int colorInt, int strokeColor, int strokeWidth) {
    setBackground( getOvalShape(getColor(colorInt), getColor(strokeColor), strokeWidth), view);
  }

  /**
   * Unlike the four-argument overload, colors are passed through unresolved, so they must already
   * be color ints.
   */
  public static void setBackgroundOval(View view, int colorInt, int strokeColor) {
    setBackground( getOvalShape(colorInt, strokeColor, 0), view);
  }

  /**
   * Uses the fill color for the stroke too, with zero width, and resolves it through getColor.
   */
  public static void setBackgroundOval(View view, int colorInt) {
    setBackgroundOval(view, colorInt, colorInt, 0);
  }

  public static void setBackgroundRing(View view, int colorInt, int strokeColor, int strokeWidth ) {
    setBackground(getRingShape(getColor(colorInt), getColor(strokeColor), strokeWidth), view);
  }

  /**
   * Colors are used as given, without getColor resolution.
   */
  public static void setBackgroundRing(View view, int colorInt, int strokeColor ) {
    setBackground(getRingShape(colorInt, strokeColor, 0), view);
  }

  public static void setBackgroundRing(View view, int colorInt ) {
    setBackgroundRing(view, colorInt, colorInt, 0);
  }

  /**
   * Expects two drawables named after the base name with _press and _default suffixes, for example
   * "btn" needs btn_press and btn_default.
   */
  public static StateListDrawable getSelector(String drawableResName) {
    StateListDrawable states = new StateListDrawable();
    Drawable drawable = FNUIUtil.getDrawable( drawableResName + "_press" );
    // The pressed drawable is reused for pressed, focused, checked and selected states.
    states.addState(new int[]{android.R.attr.state_pressed}, drawable);
    states.addState(new int[] {android.R.attr.state_focused}, drawable);
    states.addState(new int[] {android.R.attr.state_checked}, drawable);
    states.addState(new int[] {android.R.attr.state_selected}, drawable);
    // The empty state set matches every state, so it must stay last or it would hide the entries
    // above.
    states.addState(new int[] {}, FNUIUtil.getDrawable(drawableResName + "_default"));
    return states;
  }

  /**
   * Builds a solid-fill GradientDrawable with a stroke; the radius array is read only for the
   * rectangle and round-corner shapes.
   */
  public static GradientDrawable getShape(int colorInt, int strokeColor, int strokeWidth, float[] radius, FNEnum shape) {
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {});
    gradientDrawable.setStroke(strokeWidth, strokeColor);
    gradientDrawable.setColor(colorInt);
    switch (shape) {
      case RECT_SHAPE:
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        // Only radius[0] is read, giving all four corners the same radius.
        gradientDrawable.setCornerRadius(radius[0]);
        break;
      case ROUND_CORNER:
        // The whole array is handed over, so its length must suit setCornerRadii.
        gradientDrawable.setCornerRadii(radius);
        break;
      case OVAL_SHAPE:
        // Oval and ring ignore the radius array; the helpers below pass a single 0 only to fill
        // the parameter.
        gradientDrawable.setShape(GradientDrawable.OVAL);
        break;
      case RING_SHAPE:
        gradientDrawable.setShape(GradientDrawable.RING);
        break;
    }
    return gradientDrawable;
  }

  public static GradientDrawable getRectShape(int colorInt, int strokeColor, int strokeWidth, float radius) {
    return getShape(colorInt, strokeColor, strokeWidth, new float[] { radius }, FNEnum.RECT_SHAPE);
  }

  /**
   * Adds a transparent 2-pixel stroke, which keeps its width without drawing a visible border.
   */
  public static GradientDrawable getRectShape(int colorInt, float radius) {
    return getShape(colorInt, Color.TRANSPARENT, 2, new float[] { radius }, FNEnum.RECT_SHAPE);
  }

  public static GradientDrawable getRoundCorner(int colorInt, int strokeColor, int strokeWidth, float[] radius) {
    return getShape(colorInt, strokeColor, strokeWidth, radius, FNEnum.ROUND_CORNER);
  }

  /**
   * No stroke: transparent with width 0.
   */
  public static GradientDrawable getRoundCorner(int colorInt, float[] radius) {
    return getShape(colorInt, Color.TRANSPARENT, 0, radius, FNEnum.ROUND_CORNER);
  }

  public static GradientDrawable getOvalShape(int colorInt, int strokeColor, int strokeWidth) {
    return getShape(colorInt, strokeColor, strokeWidth, new float[] { 0 }, FNEnum.OVAL_SHAPE);
  }

  public static GradientDrawable getOvalShape(int colorInt) {
    return getShape(colorInt, Color.TRANSPARENT, 0, new float[] { 0 }, FNEnum.OVAL_SHAPE);
  }

  public static GradientDrawable getRingShape(int colorInt, int strokeColor, int strokeWidth) {
    return getShape(colorInt, strokeColor, strokeWidth, new float[] { 0 }, FNEnum.RING_SHAPE);
  }

  public static GradientDrawable getRingShape(int colorInt) {
    return getShape(colorInt, Color.TRANSPARENT, 0, new float[] { 0 }, FNEnum.RING_SHAPE);
  }

  /**
   * The context must be an Activity or the cast throws; returns the display height in pixels.
   */
  public static int getHeight( Context context ) {
    WindowManager w = ((Activity) context).getWindowManager();
    Display d = w.getDefaultDisplay();

    Point size = new Point();
    // API 13 and above use getSize; older builds read width and height separately into the Point.
    if (Build.VERSION.SDK_INT >= 13)
      d.getSize(size);
    else {
      int width = d.getWidth();
      int height = d.getHeight();
      size.set(width, height);
    }

    return size.y;
  }

  /**
   * Returns dp from the configuration, unlike getHeight, which returns pixels.
   */
  public static int getScreenWidth( Context context ) {
    return context.getResources().getConfiguration().screenWidthDp;
  }

  public static int getScreenHeight( Context context ) {
    return context.getResources().getConfiguration().screenHeightDp;
  }

  /**
   * Clears the flag set by disableTouch; the two must be paired, because a window left
   * NOT_TOUCHABLE ignores all touches.
   */
  public static void enableTouch() {
    Window window = FNUIUtil.getWindow();
    if ( window == null ) return;
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  public static void disableTouch() {
    Window window = FNUIUtil.getWindow();
    if ( window == null ) return;
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  /**
   * Returns null when no current activity is registered; callers return early in that case.
   */
  private static Window getWindow() {
    FNActivity fnActivity = FNApplicationHelper.application().getActivity();
    if ( fnActivity == null ) return null;
    return fnActivity.getWindow();
  }

  /**
   * Sets the window to show the keyboard, then toggles it through the input method manager; a null
   * view returns before either step.
   */
  public static void showKeyBoard( Activity activity, View view ){
    if ( view == null) return;
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
    imm.toggleSoftInput( 2, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  @SuppressWarnings("deprecation")
  public static Spanned fromHtml(String sourceString) {
    // From Android N the two-argument form is used; FROM_HTML_MODE_LEGACY keeps the same parsing
    // as the older single-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(sourceString);
    }
  }

  /**
   * Returns the raw pixel value as a float; when the first lookup throws and no fallback id is
   * given, the result is 0.
   */
  public static float getDimension( int dimenResID, Integer dimenResID2 ) {
    float dimension = 0.0f;
    try {
      dimension = FNApplicationHelper.application().getResources().getDimension(dimenResID);
    } catch (Exception e) {
      if ( dimenResID2 != null ) {
        dimension = FNApplicationHelper.application().getResources().getDimension(dimenResID2);
      }
    }
    return dimension;
  }

  public static float getDimension(int dimenResID) {
    return getDimension(dimenResID, null);
  }

  /**
   * The dimension name is mapped through FNResources.dimen; when that lookup throws, the fallback
   * id is used for both tries.
   */
  public static int getDimensionPixelSize( String dimenName, Integer dimenResID ) {
    Integer id = null;
    try {
      id = FNResources.dimen.get(dimenName);
    } catch (Exception e) {
      id = dimenResID;
    }
    return getDimensionPixelSize(id, dimenResID);
  }

  /**
   * getDimensionPixelSize rounds and makes any non-zero size at least one pixel; it returns 0 when
   * the lookup fails with no fallback.
   */
  public static int getDimensionPixelSize( int dimenResID, Integer dimenResID2 ) {
    int dimension = 0;
    try {
      dimension = FNApplicationHelper.application().getResources().getDimensionPixelSize(dimenResID);
    } catch (Exception e) {
      if ( dimenResID2 != null ) {
        dimension = FNApplicationHelper.application().getResources().getDimensionPixelSize(dimenResID2);
      }
    }
    return dimension;
  }

  public static int getDimensionPixelSize(int dimenResID) {
    return getDimensionPixelSize(dimenResID, null);
  }

  public static int getDimensionPixelSize(String dimenName) {
    return getDimensionPixelSize(dimenName, null);
  }

  /**
   * Truncates instead of rounding: 10.7 px becomes 10 here, while getDimensionPixelSize would give
   * 11.
   */
  public static int getDimensionInt( int dimenResID, Integer dimenResID2 ) {
    return (int) getDimension(dimenResID, dimenResID2);
  }

  public static int getDimensionInt(int dimenResID) {
    return getDimensionInt(dimenResID, null);
  }

  public static int getDimensionInt(String drawableResName) {
    return getDimensionInt(drawableResName, null);
  }

  /**
   * Maps the name through FNResources.dimen, using the second id in its place when that lookup
   * throws and again as the fallback.
   */
  public static int getDimensionInt(String drawableResName, Integer drawableResName2) {
    Integer id = null;
    try {
      id = FNResources.dimen.get(drawableResName);
    } catch (Exception e) {
      id = drawableResName2;
    }
    return getDimensionInt(id, drawableResName2);
  }

  /**
   * Always opaque; each channel is drawn uniformly from 0 to 255.
   */
  public static int getRandomColor() {
    Random rnd = new Random();
    return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
  }

  /**
   * Toggles a view between shown and hidden with a slide animation and flips the arrow text on the
   * optional indicator.
   */
  public static void expandCollapse(View mView, FNFontViewField mIndicator) {
    if ( mView == null ) return;
    // isShown is true only when the view and all its ancestors are visible, so a visible view
    // under a hidden parent counts as hidden and is expanded.
    boolean status = mView.isShown();
    Animation animation = AnimationUtils.loadAnimation(FNApplicationHelper.application().getApplicationContext(), status ? R.anim.slide_up : R.anim.slide_down);
    if ( animation != null ) {
      animation.reset();
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          // An expanding view must be visible when the animation starts, or the slide-down would
          // not be seen.
          if (! status) {
            mView.setVisibility(View.VISIBLE);
            if (mIndicator != null)
              mIndicator.setText(R.string.icon_angle_up);
          }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // A collapsing view stays visible until the slide-up ends, then goes GONE to release its
          // space.
          if ( status ) {
            mView.setVisibility(View.GONE);
            if ( mIndicator != null ) {
              mIndicator.setText(R.string.icon_angledown);
            }
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      // Clears any running animation first so a quick second tap starts from a clean state.
      mView.clearAnimation();
      mView.startAnimation(animation);
    }
  }

  /**
   * Exceptions are swallowed, so a failure leaves the window as it was without reporting.
   */
  public static void makeFullScreen( Window window, boolean keepScreenOn ) {
    if ( window == null ) return;
    try {
      // On API 30 exactly, the legacy system UI flags are used; every other level goes through
      // hideSystemBars.
      if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.R ) {
        window.getDecorView().setSystemUiVisibility(
                                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                  | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
      } else {
        FNUIUtil.hideSystemBars(window);
      }

      // The keep-screen-on flag is added only here and is not cleared by this class.
      if ( keepScreenOn ) FNUIUtil.keepScreenOn(window);
    } catch (Exception e) {}
  }

  /**
   * Adds FLAG_KEEP_SCREEN_ON, which lasts as long as the window keeps the flag.
   */
  public static void keepScreenOn( Window window ) {
    if ( window == null ) return;
    try {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } catch (Exception ignore) {}
  }

  /**
   * A null view or empty URL does nothing; otherwise it opens FNImageTransitionActivity from the
   * current activity with a shared-element transition.
   */
  public static void enlargeImage( FNImageView imageView, String imageURL ) {
    if ( imageView == null || FNObjectUtil.isEmptyStr(imageURL) ) return;
    FNActivity activity = FNApplicationHelper.application().getActivity();
    Intent transIntent = new Intent( activity, FNImageTransitionActivity.class );
    // The target activity reads the URL from the "imageUrl" extra, so the key must match on both
    // sides.
    transIntent.putExtra("imageUrl", imageURL);
    // The shared element uses the image view's transition name, which the opened activity must
    // give to its own view for the transition to match.
    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation( activity, imageView, ViewCompat.getTransitionName(imageView));
    // The zoom-in plays on the thumbnail while the new activity starts.
    imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
    activity.startActivity(transIntent, activityOptions.toBundle());
  }

  /**
   * Hides status and navigation bars through the compat insets controller, letting a swipe bring
   * them back for a short time.
   */
  public static void hideSystemBars( Window window ) {
    if ( window == null ) return;
    WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController( window, window.getDecorView() );
    windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

    WindowInsetsCompat windowInsets = null;
    View decorView = window.getDecorView();
    if ( decorView != null ) {
      // Root insets are null when the decor view is not attached yet.
      WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
      if ( rootWindowInsets != null ) {
        windowInsets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets);
      }
    }
    // Hide when the insets are not known yet or either bar is still visible.
    if ( windowInsets == null
            || windowInsets.isVisible(WindowInsetsCompat.Type.statusBars())
            || windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
    ) {
      windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }
  }

}
