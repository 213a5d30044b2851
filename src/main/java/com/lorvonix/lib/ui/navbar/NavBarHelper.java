/*
 * Builds an activity's screen around a fixed layout that holds a CoordinatorLayout with a
 * collapsing app bar, and lets callers set up the toolbar, title, menu, left buttons and
 * collapsing content through chained setters. A static with() call runs the constructor, which
 * applies the theme, sets the content view, looks up the bar views and registers one offset
 * listener on the AppBarLayout; the caller's content view is then added to the coordinator with a
 * scrolling behavior. On each offset change that listener decides which title shows: the
 * collapsing one, or the custom TextView in the toolbar. Once scroll effects are enabled, it also
 * forwards expand, partial and collapsed events to an OnOffsetChangeListener, whose default fades
 * the toolbar and status bar colors in with the scroll. The colors, title mode and effect flag are
 * fields read at every event, so setters called after with() apply from the next offset change.
 */
package com.lorvonix.lib.ui.navbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;

public class NavBarHelper {
    private final CoordinatorLayout coordinatorLayout;
    private final AppBarLayout appBarLayout;
    private final CollapsingToolbarLayout collapsingToolbarLayout;
    private final Toolbar toolbar;
    private final RelativeLayout containerCollapsing;
    private final RelativeLayout containerBelowToolBar;
    /**
     * Not final because the layout may not supply an image view; ensureCollapsingImageView creates
     * one on demand.
     */
    private ImageView collapsingImageView;
    private final TextView customTitleView;
    private final LinearLayout containerLeftBtns;
    private final ActionMenuView actionMenuView;
    /**
     * Stays null until a caller sets one, or until the first offset event with scrollEffective on
     * installs the default fader.
     */
    private OnOffsetChangeListener onOffsetChangeListener;
    /**
     * False by default, which limits the offset listener to switching titles.
     */
    private boolean scrollEffective;
    /**
     * Read by refreshScrimColor on every event, so a new value from setPrimaryColor shows on the
     * next scroll.
     */
    private int primaryColor;
    private int primaryColorDark;
    private boolean titleStayAtToolBar;
    private AppCompatActivity activity;

    /**
     * Inner rather than static so it can reach refreshScrimColor. It maps the scroll state to an
     * alpha fraction: 0 (transparent) when expanded, 1 (full color) when collapsed.
     */
    public class ToolBarBgColorSmoothChanger implements OnOffsetChangeListener {
        @Override
        public void onExpand(NavBarHelper helper) {
            refreshScrimColor(0);
        }

        @Override
        public void onOffsetChanged(NavBarHelper helper, int verticalOffset, int totalScrollRange) {
            // Offsets are zero or negative, so the absolute value gives the collapsed fraction;
            // for example an offset of -150 with a range of 300 gives 0.5.
            refreshScrimColor(Math.abs(verticalOffset * 1f / totalScrollRange));
        }

        @Override
        public void onCollapsed(NavBarHelper helper) {
            refreshScrimColor(1);
        }
    }

    /**
     * Receives exactly one of these three calls per offset event, and only while scrollEffective
     * is true.
     */
    public interface OnOffsetChangeListener {
        void onExpand(NavBarHelper helper);

        void onOffsetChanged(NavBarHelper helper, int verticalOffset, int totalScrollRange);

        void onCollapsed(NavBarHelper helper);
    }

    /**
     * @param theme 必须是NoActionBar的主题
     */
    private NavBarHelper(@NonNull AppCompatActivity activity, @StyleRes int theme) {
        this.activity = activity;

        // Must run before setContentView so that the views inflated next pick up this theme.
        activity.setTheme(theme);
        // A translucent status bar lets the app bar draw behind it; on API 21+ refreshScrimColor
        // later swaps this for a colored status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }

        activity.setContentView(R.layout.layout_ui_common_nav_bar);

        primaryColor = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimary);
        primaryColorDark = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimaryDark);

        coordinatorLayout = (CoordinatorLayout) activity.findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) activity
                .findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        containerCollapsing =
                (RelativeLayout) activity.findViewById(R.id.container_toolbar_collapsing);
        containerBelowToolBar =
                (RelativeLayout) activity.findViewById(R.id.container_below_toolbar);
        collapsingImageView = (ImageView) activity.findViewById(R.id.image_collapsing);
        customTitleView = (TextView) activity.findViewById(R.id.toolbar_title);
        containerLeftBtns = (LinearLayout) activity.findViewById(R.id.container_toolbar_left);
        actionMenuView = (ActionMenuView) activity.findViewById(R.id.action_menu_view);

        // Registers the toolbar as the support action bar, so the getSupportActionBar calls in the
        // setters act on it.
        activity.setSupportActionBar(toolbar);

        // 默认切换效果，相当于在使用者没有设置OnOffsetChangeListener的情况下根据是否是ToolBarOnly模式来设置默认的效果
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Null means no title state has been applied yet, which forces the first event to
            // apply one.
            Boolean showCustom = null;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed once the offset magnitude reaches the scroll range, e.g. -300 with a
                // range of 300.
                boolean isCollapsed = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                boolean showCustom =
                        titleStayAtToolBar ||
                                (isToolbarOnly() && isCollapsed); // 在只有toolbar的情况下，收起后显示该标题

                // The XOR is true only when the wanted state differs from the last applied one, so
                // the views are toggled on a switch rather than on every pixel of scroll.
                if (this.showCustom == null || this.showCustom ^ showCustom) {
                    this.showCustom = showCustom;
                    // Keeps only one title visible: the collapsing title and the action bar title
                    // turn off while the custom TextView shows, and the reverse.
                    collapsingToolbarLayout.setTitleEnabled(!showCustom);
                    customTitleView.setVisibility(showCustom ? View.VISIBLE : View.GONE);
                    ActionBar supportActionBar = NavBarHelper.this.activity.getSupportActionBar();
                    if (supportActionBar != null)
                        supportActionBar.setDisplayShowTitleEnabled(!showCustom);
                }

                // Title switching above always runs; the color callbacks below run only when
                // effects are on.
                if (!scrollEffective) return;

                // 默认的滚动效果的监听器
                if (onOffsetChangeListener == null) {
                    // Lazily installs the fader, so setScrollEffective(true) alone is enough to
                    // get the fade effect.
                    onOffsetChangeListener = new ToolBarBgColorSmoothChanger();
                }
                // Offset 0 is tested first, so with a scroll range of 0 the event counts as
                // expanded even though isCollapsed is also true.
                if (verticalOffset == 0) {
                    onOffsetChangeListener.onExpand(NavBarHelper.this);
                } else if (isCollapsed) {
                    onOffsetChangeListener.onCollapsed(NavBarHelper.this);
                } else {
                    onOffsetChangeListener
                            .onOffsetChanged(NavBarHelper.this, verticalOffset,
                                    appBarLayout.getTotalScrollRange());
                }
            }
        });
    }

    public static NavBarHelper with(@NonNull AppCompatActivity activity,
                                    @LayoutRes int contentViewLayoutId) {
        return with(activity, contentViewLayoutId, R.style.NavBarAppTheme_NoActionBar);
    }

    public static NavBarHelper with(@NonNull AppCompatActivity activity,
                                    @LayoutRes int contentViewLayoutId, @StyleRes int theme) {
        NavBarHelper helper = new NavBarHelper(activity, theme);

        // Passing the coordinator as parent without attaching makes the layout root's layout
        // attributes become CoordinatorLayout.LayoutParams, as addViewToCoordinatorLayout expects.
        View view = LayoutInflater.from(activity).inflate(contentViewLayoutId, helper
                .coordinatorLayout, false);
        helper.addViewToCoordinatorLayout(view);
        return helper;
    }

    public static NavBarHelper with(@NonNull AppCompatActivity activity,
                                    @NonNull View contentView) {
        return with(activity, contentView, R.style.NavBarAppTheme_NoActionBar);
    }

    /**
     * contentView must have no parent, and its layout params must be null or
     * CoordinatorLayout.LayoutParams.
     */
    public static NavBarHelper with(@NonNull AppCompatActivity activity,
                                    @NonNull View contentView, @StyleRes int theme) {
        NavBarHelper helper = new NavBarHelper(activity, theme);
        helper.addViewToCoordinatorLayout(contentView);
        return helper;
    }

    /**
     * True only when the toolbar is visible and taller than every visible non-Toolbar child of the
     * collapsing layout. Heights are measured values, so before the first layout both are 0, and 0
     * < 0 gives false.
     */
    private boolean isToolbarOnly() {
        if (toolbar.getVisibility() == View.GONE) { // 隐藏状态
            return false;
        }

        int maxHeight = 0; // 除Toolbar外的View中的高度的最大值

        for (int i = 0; i < collapsingToolbarLayout.getChildCount(); i++) {
            View v = collapsingToolbarLayout.getChildAt(i);
            if (!(v instanceof Toolbar) && v.getVisibility() != View.GONE) {
                maxHeight = Math.max(maxHeight, v.getHeight());
            }
        }

        return maxHeight < toolbar.getHeight();
    }

    /**
     * offsetPercent is expected in 0..1, where 0 is transparent and 1 is the full configured
     * color.
     */
    private void refreshScrimColor(float offsetPercent) {
        Window window = activity.getWindow();
        final int pc = alphaColor(primaryColor, offsetPercent);
        toolbar.setBackgroundColor(pc);
        if (Build.VERSION.SDK_INT >= 21) {
            // Runs once: after the translucent flag is cleared, later calls skip this block. The
            // layout-fullscreen flags keep content drawn under the status bar while it now draws
            // its own background color.
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Below API 21 only the toolbar fades; the status bar color is left alone.
            final int pcd = alphaColor(primaryColorDark, offsetPercent);
            window.setStatusBarColor(pcd);
        }
    }

    /**
     * Scales only the alpha channel and keeps RGB; for example an alpha of 255 at 0.5 becomes
     * (int) 127.5 = 127. A color whose alpha is already 0 stays transparent at every fraction.
     */
    private int alphaColor(int color, float per) {
        return Color.argb((int) (Color.alpha(color) * per), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * 未设置behavior时默认使用ScrollingViewBehavior，可根据具体业务需求使用custom behavior进行定制
     */
    private void addViewToCoordinatorLayout(@NonNull View view) {
        // The cast requires the view's params to be null or CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams =
                    new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A behavior the caller has already set is kept; only views without one get the scrolling
        // behavior that places them below the app bar.
        if (layoutParams.getBehavior() == null) {
            layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }

        // Checked before addView, so a view owned by another parent is rejected with this message.
        if (view.getParent() != null) {
            throw new RuntimeException("view is already has parent.");
        }

        coordinatorLayout.addView(view, layoutParams);
    }

    public NavBarHelper setNavigationIcon(@DrawableRes int resId) {
        Drawable drawable = activity.getResources().getDrawable(resId);
        return setNavigationIcon(drawable);
    }

    public NavBarHelper setNavigationOnClickListener(View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
        return this;
    }

    /**
     * A null drawable leaves any earlier toolbar icon in place but turns off the up display, which
     * hides it.
     */
    public NavBarHelper setNavigationIcon(Drawable drawable) {
        boolean display = drawable != null;
        if (display) {
            toolbar.setNavigationIcon(drawable);
        }
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(display);
        return this;
    }

    /**
     * Only turns off the up display; the icon and click listener set earlier stay on the toolbar.
     */
    public NavBarHelper setNavigationIconHidden() {
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        return this;
    }

    /**
     * Buttons are appended in call order, and the given listener replaces any click listener the
     * view already had.
     */
    public NavBarHelper addLeftBtn(@NonNull View leftBtn, View.OnClickListener onClickListener) {
        containerLeftBtns.addView(leftBtn);
        leftBtn.setOnClickListener(onClickListener);
        return this;
    }

    public NavBarHelper clearLeftBtns() {
        containerLeftBtns.removeAllViews();
        return this;
    }

    /**
     * 标题是否一直只显示在toolbar上
     */
    public NavBarHelper setTitleStayAtToolBar(boolean enable) {
        // Read by the offset listener at its next callback; true keeps the custom toolbar title
        // showing in every scroll state.
        this.titleStayAtToolBar = enable;
        return this;
    }

    public NavBarHelper setTitleCenter(boolean center) {
        // Applies the same gravity to the collapsed title and to the custom title view, so both
        // align alike in whichever mode is showing.
        int gravity = center ? Gravity.CENTER : Gravity.START;
        collapsingToolbarLayout.setCollapsedTitleGravity(gravity);
        Toolbar.LayoutParams layoutParams =
                (Toolbar.LayoutParams) customTitleView.getLayoutParams();
        // Changes the title view's existing layout params object in place.
        layoutParams.gravity = gravity;
        return this;
    }

    public NavBarHelper setTitle(@StringRes int resId) {
        return setTitle(activity.getResources().getString(resId));
    }

    /**
     * Writes both titles so the text stays the same when the offset listener switches between
     * them.
     */
    public NavBarHelper setTitle(@NonNull String title) {
        customTitleView.setText(title);
        collapsingToolbarLayout.setTitle(title);
        return this;
    }

    /**
     * Changes the toolbar's existing CollapsingToolbarLayout params in place.
     */
    public NavBarHelper setToolBarHeight(@Px int height) {
        CollapsingToolbarLayout.LayoutParams layoutParams =
                (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.height = height;
        return this;
    }

    public NavBarHelper clearMenuItem() {
        Menu menu = actionMenuView.getMenu();
        menu.clear();
        return this;
    }

    public NavBarHelper addStringMenuItemAsAction(@StringRes int menuItemTitle, int id,
                                                  MenuItem.OnMenuItemClickListener clickListener) {
        Menu menu = actionMenuView.getMenu();
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, menuItemTitle);
        // Always-shown items appear as action buttons on the bar rather than in the overflow.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(clickListener);
        return this;
    }

    public NavBarHelper addStringMenuItemAsAction(@NonNull CharSequence menuItemTitle, int id,
                                                  MenuItem.OnMenuItemClickListener clickListener) {
        Menu menu = actionMenuView.getMenu();
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, menuItemTitle);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(clickListener);
        return this;
    }

    public NavBarHelper addImageMenuItemAsAction(@DrawableRes int icon, int id,
                                                 MenuItem.OnMenuItemClickListener clickListener) {
        Menu menu = actionMenuView.getMenu();
        // Passes an empty title, so the item shows only its icon.
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, "");
        item.setIcon(icon);

        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(clickListener);
        return this;
    }

    /**
     * Unlike the addXxxAsAction methods, sets no show-as-action mode and returns the item so the
     * caller can choose one.
     */
    public MenuItem addMenuItem(int id, @NonNull CharSequence menuTitle) {
        return addMenuItem(Menu.NONE, id, Menu.NONE, menuTitle);
    }

    /**
     * @param group     如果不想设置group可以通过{@link #addMenuItem(int, CharSequence)}
     *                  {@link #addMenuItem(int, int)}传递参数
     */
    public MenuItem addMenuItem(int group, int id, int order, @NonNull CharSequence menuTitle) {
        Menu menu = actionMenuView.getMenu();
        return menu.add(group, id, order, menuTitle);
    }

    public MenuItem addMenuItem(int id, @DrawableRes int imageResId) {
        return addMenuItem(Menu.NONE, id, Menu.NONE, imageResId);
    }

    /**
     * @param group      如果不想设置group可以通过{@link #addMenuItem(int, int)}传递参数
     */
    public MenuItem addMenuItem(int group, int id, int order, @DrawableRes int imageResId) {
        Menu menu = actionMenuView.getMenu();
        // Passes an empty title, so the item shows only its icon.
        MenuItem item = menu.add(group, id, order, "");
        item.setIcon(imageResId);
        return item;
    }

    public NavBarHelper setMenuItems(@MenuRes int menuId, ActionMenuView.OnMenuItemClickListener
            onMenuItemClickListener) {
        Menu menu = actionMenuView.getMenu();
        // Clearing first makes this replace all items added earlier rather than append to them.
        menu.clear();
        activity.getMenuInflater().inflate(menuId, menu);
        // This listener sits on the whole menu view, unlike the per-item listeners set by the
        // addXxxAsAction methods.
        actionMenuView.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * @param scrollFlag ,具体参考AppBarLayout.LayoutParams#SCROLL_FLAG_*
     */
    public NavBarHelper setCollapsingToolBarLayoutScrollFlag(int scrollFlag) {
        AppBarLayout.LayoutParams layoutParams = getCollapsingToolBarLayoutParams();
        layoutParams.setScrollFlags(scrollFlag);
        return this;
    }

    public AppBarLayout.LayoutParams getCollapsingToolBarLayoutParams() {
        // Requires the collapsing layout's parent to be an AppBarLayout, as in the bundled layout.
        return (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    }

    public NavBarHelper addViewBelowToolBar(@NonNull View view) {
        // Views are appended in call order.
        containerBelowToolBar.addView(view);
        return this;
    }

    public NavBarHelper addCollapsingView(@NonNull View view) {
        // Views are appended in call order and stack in the RelativeLayout, the later ones drawn
        // on top.
        containerCollapsing.addView(view);
        return this;
    }

    public NavBarHelper setCollapsingImage(@NonNull Drawable drawable) {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(drawable);
        return this;
    }

    public NavBarHelper setCollapsingImage(@NonNull Bitmap bitmap) {
        ensureCollapsingImageView();
        collapsingImageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * The image stays hidden only until the next setCollapsingImage call, because
     * ensureCollapsingImageView makes it visible again.
     */
    public NavBarHelper setCollapsingImageHidden() {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(null);
        collapsingImageView.setVisibility(View.GONE);
        return this;
    }

    public NavBarHelper setCollapsingImage(@DrawableRes int resId) {
        ensureCollapsingImageView();
        collapsingImageView.setImageResource(resId);
        return this;
    }

    /**
     * setOnOffsetChangeListener与setScrollEffective组成了整个View的滚动效果
     */
    public NavBarHelper setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        // Passing null keeps scrollEffective as it was; if it is true, the next offset event
        // installs the default fader again.
        this.onOffsetChangeListener = onOffsetChangeListener;
        if (onOffsetChangeListener != null) {
            setScrollEffective(true);
        }
        return this;
    }

    /**
     * setOnOffsetChangeListener与setScrollEffective组成了整个View的滚动效果
     */
    public NavBarHelper setScrollEffective(boolean scrollEffect) {
        this.scrollEffective = scrollEffect;
        return this;
    }

    /**
     * Creates a full-size image inside the collapsing container only when the layout supplied
     * none, and always makes the image visible.
     */
    private void ensureCollapsingImageView() {
        if (collapsingImageView == null) {
            collapsingImageView = new ImageView(activity);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            containerCollapsing.addView(collapsingImageView, layoutParams);
        }
        collapsingImageView.setVisibility(View.VISIBLE);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Besides setting the content scrim, stores the color so that the fader uses it on the next
     * offset event.
     */
    public NavBarHelper setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        collapsingToolbarLayout.setContentScrimColor(primaryColor);
        return this;
    }

    public int getPrimaryColorDark() {
        return primaryColorDark;
    }

    /**
     * Besides setting the status bar scrim, stores the color so that refreshScrimColor fades the
     * status bar toward it.
     */
    public NavBarHelper setPrimaryColorDark(@ColorInt int primaryColorDark) {
        this.primaryColorDark = primaryColorDark;
        collapsingToolbarLayout.setStatusBarScrimColor(primaryColorDark);
        return this;
    }

    /**
     * With a primary color of 0, alphaColor yields 0 at every fraction, so the toolbar background
     * stays transparent. With the toolbar gone, isToolbarOnly is false, so the custom title shows
     * only if titleStayAtToolBar is set.
     */
    public NavBarHelper setToolbarHidden() {
        setPrimaryColor(0);
        setScrollEffective(true);
        toolbar.setVisibility(View.GONE);
        return this;
    }
}
