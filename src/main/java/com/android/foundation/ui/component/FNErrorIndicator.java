/*
 * Shows a message in a PopupWindow just below an anchor view and dismisses it after a delay or
 * when its close button is pressed. The constructor inflates error_indicator, keeps its error_msg
 * text view for setText, and installs it as the popup content. show sizes and places the popup and
 * schedules closeIndicator through a Handler. It also wires the close button to run that same
 * close and cancel the pending one. Closing clears isShowing and then calls the optional callback.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUtil;

public class FNErrorIndicator {
	@Nullable
	private final IErrorIndicatorCallback mCallback;
	@NonNull
	private final PopupWindow popupWindow;
	/**
	 * Current popup content; show throws if it is null, which the constructor prevents.
	 */
	private View parentView = null;
	private Context context;
	private LayoutInflater inflater = null;
	private FNTextView textView;
	private boolean isShowing;

	public FNErrorIndicator(@NonNull Context context, @Nullable IErrorIndicatorCallback callback) {
		this.context = context;
		this.mCallback = callback;
		popupWindow = new PopupWindow(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setRootViewId(R.layout.error_indicator);
	}

	public FNErrorIndicator(@NonNull Context context) {
		this(context, null);
	}

	/**
	 * Only this method refreshes textView; setContentView swaps the popup content but leaves
	 * setText writing to the error_msg view found here.
	 */
	public void setRootViewId(int rootViewId) {
		parentView = inflater.inflate(rootViewId, null);
		textView = (FNTextView) parentView.findViewById(R.id.error_msg);
		setContentView(parentView);
	}

	public void setContentView(View root) {
		parentView = root;
		popupWindow.setContentView(root);
	}

	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflator.inflate(layoutResID, null));
	}

	public void show(View anchor, String msg) {
		if (parentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");
		isShowing = true;
		setText(msg);
		int screenWidthDp = context.getApplicationContext().getResources().getConfiguration().screenWidthDp;
		// screenWidthDp is in dp and goes through FNUtil.getPixelFromDip before use as the width.
		popupWindow.setWidth(FNUtil.getPixelFromDip(screenWidthDp));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// The popup is touchable for its close button but not focusable, so focus and key input
		// stay with the window below it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(parentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		popupWindow.setAnimationStyle(R.style.errorIndicatorStyle);

		// Coordinates are on-screen; with NO_GRAVITY the popup's top-left sits at the anchor's
		// bottom-left corner, so an anchor at (40, 300) with height 50 places it at (40, 350).
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);

		FNFontViewField closeButton = (FNFontViewField) parentView.findViewById(R.id.closeErrorIndicator);
		// The Handler binds to the calling thread's Looper, so show must run on a thread that has
		// one, normally the main thread.
		Handler handler = new Handler();
		Runnable runnable = this::closeIndicator;
		handler.postDelayed(runnable, FNApplicationHelper.application().errorIndicatorDelayMillis());
		closeButton.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				// Closing right away and then removing the delayed runnable keeps the timer from
				// dismissing again and calling onClose a second time.
				runnable.run();
				handler.removeCallbacks(runnable);
			}
		});
		closeButton.setVisibility(View.VISIBLE);
	}

	private void closeIndicator() {
		popupWindow.dismiss();
		isShowing = false;
		if (mCallback != null) {
			mCallback.onClose();
		}
	}

	public void setText(String msg) {
		textView.setText(msg);
	}

	public void setText(int resourceId) {
		textView.setText(resourceId);
	}

	public boolean isShowing() {
		return isShowing;
	}

	public interface IErrorIndicatorCallback {
		void onClose();
	}
}
