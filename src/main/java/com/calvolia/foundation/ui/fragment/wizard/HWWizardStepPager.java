/*
 * Draws a horizontally scrolling strip of numbered wizard steps that follows a ViewPager.
 * setViewPager registers a page listener and builds one step view per adapter page through
 * notifyDataSetChanged and addTextTab. As the pager scrolls, the listener scrolls the strip
 * through scrollToChild and moves the highlight with resetSelection. The tab container, tab count,
 * last scroll position and highlighted step are state shared by these paths. setViewPager must be
 * called, with an adapter already attached, before notifyDataSetChanged or any page scroll.
 */
package com.calvolia.foundation.ui.fragment.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNFrameIcon;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.WizardStepStripBinding;

public class HWWizardStepPager extends HorizontalScrollView {
    /**
     * A single listener instance, so the object registered on the pager is always this one.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private LinearLayout tabsContainer;
    private int tabCount;
    private int currentPosition = 0;
    private float currentPositionOffset = 0.0f;
    /**
     * Starts as a value in dp that init converts in place to pixels, e.g. 52 dp becomes 104 px at
     * density 2.0, so the conversion must happen only once.
     */
    private int scrollOffset = 52;
    /**
     * Last x handed to scrollTo, kept so that repeated calls for the same position are skipped.
     */
    private int lastScrollX = 0;
    /**
     * Step view currently styled as selected; resetSelection compares against it and restores its
     * plain look when another step takes over.
     */
    View previousSelected;

    public HWWizardStepPager(Context context) {
        this(context, null);
    }

    public HWWizardStepPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HWWizardStepPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fill viewport stretches the tab container to at least the visible width, so the centered
        // gravity set below can center a strip shorter than the screen.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabsContainer.setGravity(Gravity.CENTER);
        addView(tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // From here on scrollOffset holds pixels, which is the unit scrollToChild subtracts from
        // view positions.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;

        // notifyDataSetChanged reads the adapter immediately, so a pager without one is rejected
        // before the listener is attached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        PagerAdapter adapter = pager.getAdapter();
        // Only this adapter type supplies FNMenuComp pages; with any other adapter the existing
        // steps and tabCount are left unchanged.
        if (adapter instanceof FNViewPagerAdapter) {
            FNViewPagerAdapter fnViewPagerAdapter = (FNViewPagerAdapter) adapter;
            tabsContainer.removeAllViews();
            // tabCount is set before the loop because addTextTab reads it to find the last step.
            this.tabCount = fnViewPagerAdapter.getCount();
            for (int i = 0; i < tabCount; i++) {
                addTextTab(i, fnViewPagerAdapter.getPage(i));
            }
        }
    }

    private void addTextTab(final int position, FNMenuComp page) {

        WizardStepStripBinding wizardStepStripBinding =
                WizardStepStripBinding.inflate(LayoutInflater.from(getContext()), tabsContainer, false);

        // Step numbers are one-based: position 0 shows 1.
        wizardStepStripBinding.stepNumberView.setIcon(FNObjectUtil.stringValue(position + 1));
        wizardStepStripBinding.mainImageView.setIcon(page.fwIconID());
        wizardStepStripBinding.title.setText(page.title);

        // With 3 pages, tabCount - 1 is 2, so arrows show after steps 1 and 2 and are hidden on
        // step 3.
        wizardStepStripBinding.nextArrowView.setVisibility(position == tabCount - 1 ? GONE : VISIBLE);

        // Initial sizing follows the pager's current item; colors are only applied later, by
        // resetSelection.
        boolean isSelected = position == pager.getCurrentItem();

        wizardStepStripBinding.mainImageView.setFrameSize(FNUIUtil.getDimension(isSelected ? R.dimen._20dp : R.dimen._11dp));
        wizardStepStripBinding.mainImageView.setIconSize(FNUIUtil.getDimension(isSelected ? R.dimen._12dp : R.dimen._9dp));

        // Views are appended in position order, so child index equals page position, which
        // scrollToChild and the listener rely on.
        tabsContainer.addView(wizardStepStripBinding.getRoot());
    }

    private void scrollToChild(int position, int offset) {

        if (tabCount == 0) {
            return;
        }

        // Target x is the step's left edge plus how far the swipe has moved into it; e.g. left
        // 300, offset 50 and scrollOffset 104 give 246.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        // Only the untouched first step (position 0, offset 0) stays flush left; every other case
        // leaves scrollOffset of room before the step.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the page on the left and positionOffset runs from 0
            // toward 1 as the next page comes in.
            currentPosition = position;
            currentPositionOffset = positionOffset;

            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                // The null guard covers positions with no step view, such as when the adapter is
                // not an FNViewPagerAdapter.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();

            // The highlight follows the left page of the swipe; resetSelection returns early for
            // the view it already holds, so repeated callbacks do not restyle.
            resetSelection(tabsContainer.getChildAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Styles view as the selected step and restores the previous one; view must come from the step
     * strip layout, since all four child ids are looked up and used without null checks.
     */
    public void resetSelection(View view) {

        if (view == null || previousSelected == view) return;

        FNFrameIcon numberView = view.findViewById(R.id.stepNumberView);
        FNFrameIcon mainImage = view.findViewById(R.id.mainImageView);
        FNFontViewField arrow = view.findViewById(R.id.nextArrowView);
        FNTextView title = view.findViewById(R.id.title);

        numberView.setFrameColor(FNUIUtil.getColor(R.color.actionButtonColor));
        mainImage.setFrameColor(FNUIUtil.getColor(R.color.actionButtonColor));
        arrow.setTextColor(FNUIUtil.getColor(R.color.colorPrimary));
        mainImage.setFrameSize(FNUIUtil.getDimension(R.dimen._25dp));
        mainImage.setIconSize(FNUIUtil.getDimension(R.dimen._12dp));
        title.setTextColor(FNUIUtil.getColor(R.color.actionButtonColor));

        // On the first highlight there is no previous step to restore.
        if (this.previousSelected != null) {
            FNFrameIcon numberViewPrevious = this.previousSelected.findViewById(R.id.stepNumberView);
            FNFrameIcon mainImagePrevious = this.previousSelected.findViewById(R.id.mainImageView);
            FNFontViewField arrowPrevious = this.previousSelected.findViewById(R.id.nextArrowView);
            FNTextView titlePrevious = this.previousSelected.findViewById(R.id.title);

            arrowPrevious.setTextColor(FNUIUtil.getColor(R.color.gray));
            numberViewPrevious.setFrameColor(FNUIUtil.getColor(R.color.colorPrimary));
            mainImagePrevious.setFrameColor(FNUIUtil.getColor(R.color.colorPrimary));
            titlePrevious.setTextColor(FNUIUtil.getColor(R.color.colorPrimary));
            mainImagePrevious.setFrameSize(FNUIUtil.getDimension(R.dimen._18dp));
            mainImagePrevious.setIconSize(FNUIUtil.getDimension(R.dimen._9dp));
        }

        this.previousSelected = view;
    }
}
