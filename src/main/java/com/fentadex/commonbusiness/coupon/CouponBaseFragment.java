/*
 * Shows one page of a paged coupon list and lets a CouponPresenter fetch the data. onCreateView
 * creates the presenter, binds views, wires pull-to-refresh and load-more, then asks for the first
 * page. The presenter calls back through onSuccess, onEmpty, onCouponOff and onRefreshTitle. The
 * adapter calls back through getItemLayoutId and bindData, which paint each coupon card according
 * to usability and status. For type 1 the fragment also toggles the host's right button and
 * forwards tab titles to the host. Subclasses plug in an empty layout, end text and listener, and
 * extra view lookups through protected hooks.
 */
package com.fentadex.commonbusiness.coupon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.comment.BaseRecyclerAdapter;
import com.fentadex.commonbusiness.comment.DefaultRecyclerAdapter;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.ui.loadmore.LoadMoreContainer;
import com.lorvonix.lib.ui.loadmore.LoadMoreHandlerListener;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;
import com.lorvonix.lib.ui.recyclerview.SpaceItemDecoration;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;
import com.lorvonix.lib.util.logger.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the presenter's view and the adapter's binder. It also handles clicks on the
 * expand arrow of each card.
 */
public class CouponBaseFragment extends BaseFragment implements CouponContract.View, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

  /**
   * This is the argument key read in onCreate. Its value selects which coupon list the presenter
   * loads.
   */
  public static final String COUPONTYPE = "couponType";

  protected int mCouponType;
  private PullToRefreshView mPullToRefresh;
  private XRecyclerView mRecyclerView;
  private DefaultRecyclerAdapter<CouponInfo> mAdapter;
  private LinearLayout xwEmptyLayout;
  private View mRootView;
  /**
   * This stays null when the host activity does not implement IParentRefresh. onRefreshTitle
   * checks for null; the type-1 paths do not.
   */
  protected CouponContract.IParentRefresh parentRefresh;
  private CouponContract.Presenter presenter;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing COUPONTYPE argument falls back to 1, but getArguments() must not be null. For type
    // 1, parentRefresh must also be set, because onSuccess and showEmpty call it without a null
    // check. The coupon list screen that hosts the pages is that listener.
    mCouponType = getArguments().getInt(COUPONTYPE, 1);
    if (getActivity() instanceof CouponContract.IParentRefresh) {
      parentRefresh = (CouponContract.IParentRefresh) getActivity();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.layout_coupon, container, false);
    // The presenter must exist before initView, because initView asks it for the adapter. getData,
    // called after, also needs it.
    presenter = new CouponPresenter(this);
    initView();
    initEvent();
    // Integer.MAX_VALUE is the cursor for a first load, meaning start from the top. Later pages
    // pass the last shown couponId instead.
    getData(CouponContract.GetDataType.init, Integer.MAX_VALUE);
    return mRootView;
  }

  private void initEvent() {
    mPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getData(CouponContract.GetDataType.refresh, Integer.MAX_VALUE);
      }
    });
    mPullToRefresh.setOnLoadMoreListener(new LoadMoreHandlerListener() {
      @Override
      public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The page cursor is the couponId of the last item now in the adapter. For example, with
        // 20 items shown, item 19's id is sent as "after".
        int curCount = mAdapter.getItemCount();
        // The presenter decides from the current item count whether another page exists. With no
        // more pages, nothing is requested.
        if (presenter.hasMore(curCount)) {
          CouponInfo couponInfo = mAdapter.getItem(curCount - 1);
          getData(CouponContract.GetDataType.more, couponInfo.couponId);
        }
      }
    });

  }

  /**
   * The activity, the load kind and the list type all go to the presenter, which routes the answer
   * back to this fragment.
   */
  private void getData(CouponContract.GetDataType type, long after) {
    presenter.loadCouponListByType(getActivity(), type, mCouponType, after);
  }

  /*
  *
  * 初始化view
  * */
  private void initView() {
    mPullToRefresh = (PullToRefreshView) mRootView.findViewById(R.id.loadmoreview);
    mRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.list_coupon);
    xwEmptyLayout = (LinearLayout) mRootView.findViewById(R.id.rlayout_empty);
    // The layout's own placeholder children are dropped first, so only a subclass's empty layout,
    // if any, fills the container.
    xwEmptyLayout.removeAllViews();
    // -1 is the base value meaning "no custom empty view"; subclasses return a layout id to use
    // one.
    if (getEmptLayoutId() != -1) {
      View.inflate(getActivity(), getEmptLayoutId(), xwEmptyLayout);
    }
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Adds 12 of spacing between cards, in whatever unit SpaceItemDecoration uses.
    mRecyclerView.addItemDecoration(new SpaceItemDecoration(12));
    mRecyclerView.setHasFixedSize(true);
    // The presenter builds the adapter around an empty list; pages are appended later in
    // onSuccess.
    mAdapter = presenter.getAdapter(getActivity(), new ArrayList<CouponInfo>());
    mAdapter.setmClickListener(this);
    mRecyclerView.setAdapter(mAdapter);
    // This subclass hook runs last, after every base view and the adapter are set up.
    findView(mRootView);
  }

  @Override
  public void onSuccess(List<CouponInfo> data, CouponContract.GetDataType type) {
    // Callbacks that arrive after the fragment stops being active are ignored, so no view is
    // touched then.
    if (LifecycleUtils.isActive(this)) {
      // Only a refresh replaces the list. Init and more results are appended to what is already
      // shown.
      if (type == CouponContract.GetDataType.refresh) {
        mPullToRefresh.refreshComplete();
        mAdapter.clear();
      }
      mAdapter.addItems(data);
      // The load-more footer is rearmed from the new total count, with the subclass's end text and
      // listener, which are null by default.
      mPullToRefresh.loadMoreFinish(false, presenter.hasMore(mAdapter.getItemCount()), getEndSrc(), getEndClickListener());
      // A non-empty type-1 list enables the host's right button; showEmpty disables it.
      if (mCouponType == 1) {
        parentRefresh.refreshRightBtn(true);
      }
    }
  }

  /***
   * 加载成功，但是没有数据，就显示空布局
   */
  @Override
  public void onEmpty(CouponContract.GetDataType type) {
    if (LifecycleUtils.isActive(this)) {
      // An empty first load shows the empty layout. An empty next page only closes the footer. An
      // empty refresh keeps the old items and shows a failure toast.
      if (type == CouponContract.GetDataType.init) {
        showEmpty();
      } else if (type == CouponContract.GetDataType.more) {
        mPullToRefresh.loadMoreFinish(true, presenter.hasMore(mAdapter.getItemCount()));
      } else if (type == CouponContract.GetDataType.refresh) {
        mPullToRefresh.refreshComplete();
        ToastUtil.showToast(getActivity(), "刷新失败");
      }
      LogUtils.e("onEmpty :" + type);
    }
  }

  private void showEmpty() {
    // The whole pull-to-refresh container is hidden, list included. Nothing in this class shows it
    // again.
    mPullToRefresh.setVisibility(View.GONE);
    xwEmptyLayout.setVisibility(View.VISIBLE);
    if (mCouponType == 1) {
      parentRefresh.refreshRightBtn(false);
    }
  }

  /**
   * Unlike the other callbacks, this one does not check LifecycleUtils.isActive before touching
   * views.
   */
  @Override
  public void onCouponOff(String message) {
    showEmpty();
    ToastUtil.showToast(getActivity(), message);
  }

  /**
   * 当有tab 的时候要调用此方法刷新数量
   */
  @Override
  public void onRefreshTitle(CharSequence... tabText) {
    // Tab titles are forwarded only when the host activity implements the refresh interface.
    if(parentRefresh !=null){
        parentRefresh.refreshTab(tabText);
    }
  }

  @Override
  public void bindData(RecyclerViewHolder holder, int position, CouponInfo item) {
    // discount is in cents, so it is divided by 100: for example 1500 becomes 15.0 before
    // MoneyUtils formats it behind the "¥" sign.
    String moneyStr = String.format("¥%s", MoneyUtils.getFormatString(item.discount / 100.0));
    SpannableString countSp = new SpannableString(moneyStr);
    // Only the first character, the "¥" sign, is drawn at half size; the amount keeps full size.
    countSp.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    TextView discount = holder.getTextView(R.id.txt_discount);
    discount.setText(countSp);
    String shortTitle = String.format("满%s元可用", MoneyUtils.getFormatString(item.leastAmount / 100.0));
    holder.setText(R.id.txt_shortTitle, shortTitle);
    // A threshold of 0 cents means the coupon has no minimum spend, so the "满…元可用" line is hidden.
    holder.getTextView(R.id.txt_shortTitle).setVisibility(item.leastAmount == 0 ? View.GONE : View.VISIBLE);
    holder.setText(R.id.txt_time_albel, String.format("有效期:%s-%s", TimeUtils.getYMDFormat(item.beginDateTime, "yyyy.MM.dd"), TimeUtils.getYMDFormat(item.endDateTime, "yyyy.MM.dd")));
    holder.setText(R.id.tv_coupon_desc, item.comment);
    holder.setText(R.id.txt_instruction, item.instruction);
    ImageView imgShowMore = holder.getImageView(R.id.img_showmore);
    // The item rides on the arrow's tag so onClick can find which coupon to expand without a
    // position lookup.
    imgShowMore.setTag(item);
    holder.getView(R.id.tv_coupon_desc).setVisibility(item.isShowMore ? View.VISIBLE : View.GONE);
    holder.getImageView(R.id.img_showmore).setOnClickListener(this);
    // isUsable 1 paints the card normally; any other value greys it out. STATE_SELECTED is never
    // chosen here.
    setItemState(holder, item, item.isUsable == 1 ? STATE_NORMAL : STATE_DISABLE);
    holder.getImageView(R.id.img_firstlimit).setVisibility(item.firstLimit == 1 ? View.VISIBLE : View.GONE);
    holder.getImageView(R.id.img_firstlimit).setEnabled(item.isUsable == 1);
    int statusImage = -1;

    // Status 3 shows the used stamp and status 5 the expired stamp; every other status leaves
    // statusImage at -1, which hides the stamp.
    switch (item.couponStatus) {
      case 3://已使用
        statusImage = R.drawable.bg_coupon_used;
        break;
      case 5://已失效
        statusImage = R.drawable.bg_coupon_un;
        break;
    }
    if (statusImage == -1) {
      holder.getImageView(R.id.img_coupon_status).setVisibility(View.GONE);
    } else {
      holder.getImageView(R.id.img_coupon_status).setVisibility(View.VISIBLE);
      holder.getImageView(R.id.img_coupon_status).setImageResource(statusImage);
    }
  }

  /**
   * These three values feed setItemState; only NORMAL and DISABLE come from bindData.
   */
  public static final int STATE_NORMAL = 1;
  public static final int STATE_SELECTED = 2;
  public static final int STATE_DISABLE = 3;

  //设置item界面的*状态* selected  disabled   normal 三种状态
  private void setItemState(RecyclerViewHolder holder, CouponInfo item, int state) {
    // The disabled branch only recolours text and the title. It leaves the enabled flags of the
    // top, dashline and bottom views as they were.
    if (state == STATE_DISABLE) {
      holder.getTextView(R.id.txt_discount).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_shortTitle).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_time_albel).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_instruction).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.tv_coupon_desc).setTextColor(0xFFB5B5B5);
      setCouponTitle(holder, item, 0xFFD3D3D3, 0xFFB5B5B5);
    } else if (state == STATE_SELECTED) {
      holder.getTextView(R.id.txt_discount).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_couponTitle).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_shortTitle).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_time_albel).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.txt_instruction).setTextColor(0xFFB5B5B5);
      holder.getTextView(R.id.tv_coupon_desc).setTextColor(0xFFB5B5B5);
      holder.getView(R.id.rlayout_top).setEnabled(false);
      holder.getView(R.id.dashline).setEnabled(false);
      holder.getView(R.id.rlayout_bottom).setEnabled(false);
      // Selected cards keep the blue tag and dark title while their other text and sections are
      // greyed and disabled.
      setCouponTitle(holder, item, 0xFF6AAFDB, 0xff333333);
    } else {
      holder.getTextView(R.id.txt_discount).setTextColor(0xFFFA871E);
      holder.getTextView(R.id.txt_shortTitle).setTextColor(0xFFFA871E);
      holder.getTextView(R.id.txt_time_albel).setTextColor(0xFF666666);
      holder.getTextView(R.id.txt_instruction).setTextColor(0xFF666666);
      holder.getTextView(R.id.tv_coupon_desc).setTextColor(0xFF666666);
      holder.getView(R.id.rlayout_top).setEnabled(true);
      holder.getView(R.id.dashline).setEnabled(true);
      holder.getView(R.id.rlayout_bottom).setEnabled(true);
      setCouponTitle(holder, item, 0xFF6AAFDB, 0xFF333333);
    }
  }

  //设置优惠券的types 和 title 的标记效果 ，tradeTypebg
  private void setCouponTitle(RecyclerViewHolder holder, CouponInfo item, int tradeTypeBg, int couponTitleBg) {
    // The title is a space, the tag, two spaces, then the title. For example, tag "AB" and title
    // "X" give " AB  X".
    String coupontitle = String.format(" %1$s  %2$s", item.tradeTypeTag, item.couponTitle);
    // The tag span covers the leading space, the tag and one following space. For tag "AB", bend
    // is 4, covering " AB ", and the title spans begin at the second space.
    int bend = item.tradeTypeTag.length() + 2;
    SpannableStringBuilder style = new SpannableStringBuilder(coupontitle);
    style.setSpan(new RadiusBackgroundSpan(tradeTypeBg, 0), 0, bend, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // The AbsoluteSizeSpan(Parcel) constructor reads a size and then a flag where any nonzero
    // value means dip. Writing 14 and 8 therefore gives 14dp for the tag.
    Parcel data = Parcel.obtain();
    data.writeInt(14);
    data.writeInt(8);
    // The parcel must be rewound to position 0 before the span reads back what was just written.
    data.setDataPosition(0);
    style.setSpan(new AbsoluteSizeSpan(data), 0, bend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The span has copied both ints, so the parcel can go back to the pool at once.
    data.recycle();
    style.setSpan(new StyleSpan(Typeface.BOLD), bend, coupontitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The title colour span is inclusive at its end, so text appended after it would take the same
    // colour.
    style.setSpan(new ForegroundColorSpan(couponTitleBg), bend, coupontitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    holder.getTextView(R.id.txt_couponTitle).setText(style);
  }


  @Override
  public int getItemLayoutId(int viewType) {
    return R.layout.layout_coupon_item;
  }

  /**
   * null means no custom end text in the load-more footer; subclasses override it.
   */
  protected String getEndSrc() {
    return null;
  }

  protected View.OnClickListener getEndClickListener() {
    return null;
  }

  /**
   * Subclasses override this to find their own views in the inflated root; it is called at the end
   * of initView.
   */
  protected void findView(View mRootView) {

  }

  protected int getEmptLayoutId() {
    return -1;
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.img_showmore) {
      CouponInfo couponInfo = (CouponInfo) v.getTag();
      // Toggling the flag on the shared item and redrawing the whole list makes bindData show or
      // hide the description.
      couponInfo.isShowMore = !couponInfo.isShowMore;
      mAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public void onItemClick(View view, int position) {

  }


  /**
   * Draws its text on a filled rounded rectangle in one colour. It is used here for the trade-type
   * tag.
   */
  static class RadiusBackgroundSpan extends ReplacementSpan {
    private int mSize;  //文字的长度
    private int mColor;  //背景颜色
    private int mRadius; //圆角矩形的半径

    /**
     * With radius 0, as setCouponTitle passes, the background is a square-cornered box exactly as
     * wide as the text.
     */
    public RadiusBackgroundSpan(int color, int radius) {
      mColor = color;
      mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
      //返回文字的长度，这部分算圆角矩形的长
      // 需要再加上两个圆角
      mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
      // draw reuses this width, so it depends on getSize having run first for the same text.
      return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
      //先记录颜色，完成背景后再换回来
      int color = paint.getColor();
      paint.setColor(mColor);
      paint.setAntiAlias(true);
      //画背景
      RectF oval = new RectF(x, y + paint.ascent(), mSize + x, y + paint.descent());
      // The box spans from the font's ascent to its descent around the baseline y, not the full
      // line height.
      canvas.drawRoundRect(oval, mRadius, mRadius, paint);
      // The original paint colour is restored before the text is drawn, so the text keeps the
      // TextView's colour span.
      paint.setColor(color);
      //画文字
      canvas.drawText(text, start, end, x + mRadius, y, paint);
    }
  }


}
