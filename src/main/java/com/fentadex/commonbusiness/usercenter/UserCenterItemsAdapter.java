/*
 * Renders a mixed list of user-center entries in a RecyclerView, picking one of six holder layouts
 * from each item's type and filling it from the item's name, value, icon URL, link and badge
 * fields. getItemViewType feeds the item's type to ViewHolderFactory, which inflates the matching
 * holder. onBindViewHolder then sets per-position flags on the holder before calling setData,
 * because TitleHolder and TextKeyValueHolder read those flags while binding. Row clicks go through
 * the shared OnHolderViewClickListener with the bound item and its adapter position, while the
 * exclusive-service row sends its call button to a separate OnExclusiveHolderListener. Holders
 * look up their child views once, at construction, through a per-holder id cache.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.fentadex.ymm.widget.NumberBadger;
import com.fentadex.ymm.widget.toolkit.DensityTools;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmItemLayout;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items come from the base adapter's getItem; beyond that, this class holds only the two
 * listeners, which it hands to each holder on every bind.
 */
public class UserCenterItemsAdapter extends RecyclerAdapter<UcItemUseData, UserCenterItemsAdapter.UcCommonHolder<UcItemUseData>> {

    /**
     * Item codes that BigImageItemHolder compares with getItemCode to choose one of its special
     * renderings; any other code takes the numeric-badge path.
     */
    private static final int CODE_COMMENT = 32200;
    private static final int CODE_DRIVER_ORDER = 31100;
    private static final int CODE_INSURANCE_ORDER = 31200;

    /**
     * Passed to every holder on each bind, so replacing it takes effect for a row the next time
     * that row is bound.
     */
    private OnHolderViewClickListener mHolderViewClickListener;
    /**
     * Only ExclusiveHolder receives this; it is read at click time, so a null value makes the call
     * button do nothing.
     */
    private OnExclusiveHolderListener mExclusiveHolderListener;

    public void setExclusiveHolderListener(OnExclusiveHolderListener exclusiveHolderListener) {
        mExclusiveHolderListener = exclusiveHolderListener;
    }

    /**
     * Delegates to ViewHolderFactory; an unknown type yields an empty DefaultHolder rather than an
     * error.
     */
    @Override
    public UcCommonHolder<UcItemUseData> onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.get(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UcCommonHolder<UcItemUseData> holder, int position) {

        // These flags must be set before setData below, because the title and key-value holders
        // read them while binding. The adapter position decides them, not the position argument.
        if (holder instanceof TitleHolder) {
            if (holder.getAdapterPosition() == 0) {
                ((TitleHolder) holder).setShowInterval(false);
            } else {
                ((TitleHolder) holder).setShowInterval(true);
            }
        } else if (holder instanceof ExclusiveHolder) {
            ((ExclusiveHolder) holder).setExclusiveHolderListener(mExclusiveHolderListener);
        } else if (holder instanceof TextKeyValueHolder) {
            // Only the last item in the whole list gets the full-width bottom line; with 8 items,
            // position 7 gets true and every lower position gets false.
            if (getItemCount() - 1 == holder.getAdapterPosition()) {
                ((TextKeyValueHolder) holder).setFullBottomLine(true);
            } else {
                ((TextKeyValueHolder) holder).setFullBottomLine(false);
            }
        }

        // Stores the item so the row click listener can report it later; the listener is attached
        // after it and is in place for any click that follows the bind.
        holder.setData(getItem(position));
        holder.setOnHolderViewClickListener(mHolderViewClickListener);
    }

    /**
     * The item's own type drives holder selection, so item data must carry one of the values
     * handled in ViewHolderFactory to render as more than an empty view.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public void setOnHolderViewClickListener(OnHolderViewClickListener onItemClickListener) {
        this.mHolderViewClickListener = onItemClickListener;
    }

    static class ViewHolderFactory {

        public static UcCommonHolder<UcItemUseData> get(ViewGroup parent, int viewType) {
            UcCommonHolder<UcItemUseData> holder;
            // Maps 1 to wallet, 2 to group title, 3 to big image, 4 to normal image, 5 to
            // key-value text and 6 to exclusive service; type 9, for example, falls to the default
            // branch.
            switch (viewType) {
                case 2:
                    holder = TitleHolder.create(parent);
                    break;
                case 3:
                    holder = BigImageItemHolder.create(parent);
                    break;
                case 4:
                    holder = NormalImageItemHolder.create(parent);
                    break;
                case 5:
                    holder = TextKeyValueHolder.create(parent);
                    break;
                case 6:
                    holder = ExclusiveHolder.create(parent);
                    break;

                case 1:
                    holder = WalletHolder.create(parent);
                    break;
                // The default holder is a bare wrap-content View with no children, so an
                // unrecognised type takes a row but shows nothing.
                default:
                    holder = DefaultHolder.create(parent);
                    break;
            }
            return holder;
        }

    }

    /**
     * Base for every holder: keeps the bound data, a lazily filled view cache and the shared click
     * listener.
     */
    static class UcCommonHolder<D> extends RecyclerViewHolder<D> {
        /**
         * Must exist before subclass field initialisers call _getView; Java runs this superclass
         * initialiser first, then fills the subclass fields.
         */
        protected SparseArray<View> cachedViews = new SparseArray<>();
        private D mData;
        protected OnHolderViewClickListener mHolderViewClickListener;

        public UcCommonHolder(View itemView) {
            super(itemView);
            // The whole row reports the last data passed to setData and the current adapter
            // position, which RecyclerView gives as NO_POSITION if the holder is no longer bound.
            // Nothing happens while no listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mHolderViewClickListener) {
                        mHolderViewClickListener.onClick(mData, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Returns a child view cast to whatever type the caller assigns it to, so a wrong type
         * raises ClassCastException at the assignment. A missing id caches null, which the next
         * call treats as a miss and looks up again.
         */
        public <T extends View> T _getView(@IdRes int id) {
            View result = cachedViews.get(id);
            if (result == null) {
                result = itemView.findViewById(id);
                cachedViews.put(id, result);
            }
            return (T) result;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        @Override
        public D getData() {
            return mData;
        }

        @Override
        public void setData(D data) {
            mData = data;
        }

        public void setOnHolderViewClickListener(OnHolderViewClickListener onItemClickListener) {
            this.mHolderViewClickListener = onItemClickListener;
        }
    }

    /**
     * A wallet cell: icon, name and a value whose CJK and whitespace runs are drawn smaller than
     * the rest.
     */
    static class WalletHolder extends UcCommonHolder<UcItemUseData> {
        protected static final int LAYOUT = R.layout.item_wallet;
        /**
         * These initialisers run after the superclass constructor has set itemView, so the lookups
         * see the inflated item layout.
         */
        private TextView keyTv = _getView(R.id.tv_r_key);
        private TextView valTv = _getView(R.id.tv_r_val);
        private ImageView tagIv = _getView(R.id.iv_point_tag);
        private View rightLine = _getView(R.id.line_right);

        public WalletHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new WalletHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        @Override
        public void setData(UcItemUseData data) {
            super.setData(data);

            ImageLoader.with(getContext()).load(data.getIconUrl()).into(tagIv);
            keyTv.setText(data.getItemName());
            // Null or empty values are passed through unchanged; only non-empty values go through
            // switchText.
            valTv.setText(TextUtils.isEmpty(data.getItemValue()) ? data.getItemValue() : switchText(data.getItemValue()));

            // The right divider is hidden for adapter positions divisible by 3; position 3 hides
            // it and position 4 shows it. The position counts every item in the adapter, including
            // rows that are not wallet cells.
            if (getAdapterPosition() % 3 == 0) {
                rightLine.setVisibility(View.GONE);
            } else {
                rightLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Splits the value into runs matched by the pattern (CJK ideographs or whitespace), shown
         * at size 12, and the text between them, shown at 21, all in the wallet colour. For "100
         * ab" the match is " " at index 3, so "100" is appended at 21, " " at 12, start moves to
         * 4, and "ab" is appended at 21 after the loop.
         */
        @NonNull
        public SpannableStringBuilder switchText(@NonNull String val) {
            String regExp = "[\\u4E00-\\u9FA5\\s]+";
            Pattern pattern = Pattern.compile(regExp);
            Matcher matcher = pattern.matcher(val);
            SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
            int start = 0;
            boolean flag = false;
            while (matcher.find()) {
                flag = true;
                String find = matcher.group();
                // Searches from the end of the previous match; the text in between holds no
                // character the pattern accepts, so this returns the match's own start.
                int end = val.indexOf(find, start);
                builder.append(val.substring(start, end))
                        .setFontSize(21, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.user_center_wallet))
                        .append(find)
                        .setFontSize(12, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.user_center_wallet));
                // Moves past the match so the next plain segment begins right after it.
                start = find.length() + end;
            }
            // text after the last match keeps the large font
            if (flag) {
                builder.append(val.substring(start))
                        .setFontSize(21, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.user_center_wallet));
            }

            // With no match the whole value becomes one segment at 21 in the wallet colour;
            // otherwise the builder already holds every segment.
            return !flag ? builder.append(val).setFontSize(21, true).setForegroundColor(
                    ContextCompat.getColor(getContext(), R.color.user_center_wallet))
                    .create() : builder.create();
        }
    }

    /**
     * Keeps the base setData, so it only stores the data and still carries the row click listener
     * set by the base constructor.
     */
    static class DefaultHolder extends UcCommonHolder {

        public DefaultHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultHolder(view);
        }
    }

    /**
     * Shows an exclusive-service component with label, info, comment and badge count, and exposes
     * two actions: the comment area and a call button.
     */
    static class ExclusiveHolder extends UcCommonHolder<UcItemUseData> {
        protected static final int LAYOUT = R.layout.item_exclusive;
        private ExclusiveServiceComponent esComponent = _getView(R.id.component_service);
        private OnExclusiveHolderListener mExclusiveHolderListener;

        public ExclusiveHolder(View itemView) {
            super(itemView);
            // Removes the row-wide click set by the base constructor, so only the comment area
            // reports a holder click.
            itemView.setOnClickListener(null);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new ExclusiveHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        public void setExclusiveHolderListener(OnExclusiveHolderListener exclusiveHolderListener) {
            mExclusiveHolderListener = exclusiveHolderListener;
        }

        @Override
        public void setData(final UcItemUseData data) {
            super.setData(data);
            esComponent.setLabelTv(data.getItemName());
            esComponent.setInfoTv(data.getItemValue());
            esComponent.setCommentTv(data.getLinkName());
            esComponent.setBadger(data.getBadgeCount());

            // Recreated on every bind so it captures the item just bound rather than the one held
            // when the holder was created.
            esComponent.setCommentRlListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mHolderViewClickListener) {
                        mHolderViewClickListener.onClick(data, getAdapterPosition());
                    }
                }
            });
            // Reads the phone number from the component at click time and hands it to the
            // exclusive listener; nothing happens when no listener is set.
            esComponent.setCallListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mExclusiveHolderListener) {
                        mExclusiveHolderListener.call(esComponent.getTel());
                    }
                }
            });
        }
    }

    /**
     * A key-value row built on YmmItemLayout: left icon, item name, and the link name as the
     * right-side hint.
     */
    static class TextKeyValueHolder extends UcCommonHolder<UcItemUseData> {
        private static final int LAYOUT = R.layout.item_text_key_value;
        private YmmItemLayout itemLayout = _getView(R.id.item_layout);
        private boolean fullBottomLine;

        public TextKeyValueHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new TextKeyValueHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        public void setFullBottomLine(boolean fullBottomLine) {
            this.fullBottomLine = fullBottomLine;
        }

        @Override
        public void setData(UcItemUseData data) {
            super.setData(data);

            ImageLoader.with(getContext()).load(data.getIconUrl()).into(itemLayout.getLeftImageView());
            itemLayout.setItemText(data.getItemName());
            itemLayout.setRightHint(data.getLinkName());
            // For the two upgrade-check item codes, the drawable left of the right hint is
            // removed.
            if (data.getItemCode() == GetUserCenterItemListApi.ITEM_CODE_CHECK_UPGRADE_DRIVER
                    || data.getItemCode() == GetUserCenterItemListApi.ITEM_CODE_CHECK_UPGRADE_SHIPPER) {
                itemLayout.setRightHintLeftDrawableGone();
            }
            // Set by onBindViewHolder before this runs; only the adapter's last item gets true.
            if (fullBottomLine) {
                itemLayout.setFullBottomLine();
            }
        }
    }

    /**
     * Icon plus name, with no value or badge.
     */
    static class NormalImageItemHolder extends UcCommonHolder<UcItemUseData> {
        protected static final int LAYOUT = R.layout.item_normal_image;
        private ImageView itemIconIv = _getView(R.id.iv_item_icon);
        private TextView itemNameTv = _getView(R.id.tv_item_name);

        public NormalImageItemHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new NormalImageItemHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        @Override
        public void setData(UcItemUseData data) {
            super.setData(data);

            ImageLoader.with(getContext()).load(data.getIconUrl()).into(itemIconIv);
            itemNameTv.setText(data.getItemName());
        }
    }


    /**
     * A large icon tile whose text and badge depend on the item code; the value field doubles as
     * the badge text.
     */
    static class BigImageItemHolder extends UcCommonHolder<UcItemUseData> {
        protected static final int LAYOUT = R.layout.item_big_image;
        private RelativeLayout itemRl = _getView(R.id.rl_big_image);
        private ImageView itemIconIv = _getView(R.id.iv_item_icon);
        private TextView itemNameTv = _getView(R.id.tv_item_name);
        private NumberBadger badger = _getView(R.id.num_badge);
        /**
         * Read from the inflated layout so the generic branch can restore them after the insurance
         * branch has moved the badge, since a recycled holder keeps whatever margins it last had.
         */
        private final int badgerLeftMargin = ((ViewGroup.MarginLayoutParams) badger.getLayoutParams()).leftMargin;
        private final int badgerBottomMargin = ((ViewGroup.MarginLayoutParams) badger.getLayoutParams()).bottomMargin;

        public BigImageItemHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new BigImageItemHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        @Override
        public void setData(UcItemUseData data) {
            super.setData(data);

            ImageLoader.with(getContext()).load(data.getIconUrl()).into(itemIconIv);

            String badgeStr = data.getItemValue();
            String itemName = data.getItemName();
            // Name and value share one line at size 14, the name in the primary colour and the
            // value in the secondary colour; a null or empty part becomes "" so the builder always
            // gets a string.
            if (data.getItemCode() == CODE_COMMENT) {
                badger.setVisibility(View.GONE);
                SpannableStringBuilder ssb = new SpannableStringUtil.Builder()
                        .append(TextUtils.isEmpty(itemName) ? "" : itemName)
                        .setFontSize(14, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary))
                        .append(TextUtils.isEmpty(badgeStr) ? "" : badgeStr)
                        .setFontSize(14, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary))
                        .create();

                itemNameTv.setText(ssb);

            } else if (data.getItemCode() == CODE_DRIVER_ORDER) {
                // The value goes on a second line at size 12 in the pending-pay colour; with an
                // empty value no newline is added, so only the name shows.
                badger.setVisibility(View.GONE);
                SpannableStringBuilder ssb = new SpannableStringUtil.Builder()
                        .append(TextUtils.isEmpty(itemName) ? "" : itemName)
                        .setFontSize(14, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary))
                        .append(TextUtils.isEmpty(badgeStr) ? "" : "\n" + badgeStr)
                        .setFontSize(12, true)
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.user_center_pending_pay))
                        .create();

                itemNameTv.setText(ssb);

            } else if (data.getItemCode() == CODE_INSURANCE_ORDER) {
                // Any non-empty value shows a red dot rather than a number, placed at 28dp left
                // and bottom margins.
                if (!TextUtils.isEmpty(badgeStr)) {
                    badger.setVisibility(View.VISIBLE);
                    badger.showRedDot();
                    // This cast requires the badge's parent to use FrameLayout layout parameters.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badger.getLayoutParams();
                    params.leftMargin = DensityTools.dip2px(getContext(), 28.0F);
                    params.bottomMargin = DensityTools.dip2px(getContext(), 28.0F);
                    badger.setLayoutParams(params);
                } else {
                    badger.setVisibility(View.GONE);
                }

                itemNameTv.setText(itemName);

            } else {
                itemNameTv.setText(itemName);
                if (TextUtils.isEmpty(badgeStr)) {
                    badger.setVisibility(View.GONE);
                } else {
                    badger.setVisibility(View.VISIBLE);
                    // A value that does not parse as an integer leaves count at 0 while the badge
                    // stays visible; "5" gives 5 and "5a" gives 0.
                    int count = 0;
                    try {
                        count = Integer.valueOf(badgeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Restores the layout's own margins in case an earlier insurance binding on
                    // this recycled holder changed them.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) badger.getLayoutParams();
                    params.leftMargin = badgerLeftMargin;
                    params.bottomMargin = badgerBottomMargin;
                    badger.setLayoutParams(params);
                    badger.setBadgerNumber(count);
                }
            }

        }

    }

    /**
     * Group header row: name, optional link text, and top and bottom divider lines.
     */
    static class TitleHolder extends UcCommonHolder<UcItemUseData> {

        protected static final int LAYOUT = R.layout.item_group_title;
        private boolean isShowInterval = true;
        private RelativeLayout groupTitleRl = _getView(R.id.rl_group_title);
        private TextView groupNameTv = _getView(R.id.tv_group_name);
        private TextView groupLinkTv = _getView(R.id.tv_group_link);
        private View bottomLine = _getView(R.id.line_bottom);
        private View topLine = _getView(R.id.line_top);

        public TitleHolder(View itemView) {
            super(itemView);
        }

        public static UcCommonHolder create(ViewGroup parent) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        public void setShowInterval(boolean showInterval) {
            isShowInterval = showInterval;
        }

        @Override
        public void setData(UcItemUseData data) {
            super.setData(data);

            // An empty name hides the title block and bottom line, but the top line still follows
            // isShowInterval below.
            if (TextUtils.isEmpty(data.getItemName())) {
                groupTitleRl.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                groupTitleRl.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);

                groupNameTv.setText(data.getItemName());
                // The link text shows only when a link URL exists, and its label falls back to ""
                // when the link name is empty.
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    groupLinkTv.setVisibility(View.VISIBLE);
                    groupLinkTv.setText(TextUtils.isEmpty(data.getLinkName()) ? "" : data.getLinkName());
                } else {
                    groupLinkTv.setVisibility(View.GONE);
                }
            }

            // Set by onBindViewHolder and false only at adapter position 0, so the first header
            // has no top line.
            if (!isShowInterval) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the bound item as an Object and its adapter position.
     */
    public interface OnHolderViewClickListener {
        void onClick(Object object, int pos);
    }

    /**
     * Receives the phone number held by the exclusive-service component when its call button is
     * pressed.
     */
    public interface OnExclusiveHolderListener {
        void call(String tel);
    }
}
