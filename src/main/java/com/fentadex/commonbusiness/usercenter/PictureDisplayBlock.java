/*
 * Shows a horizontal strip of pictures, each with a name and optional mask text, and reports item
 * clicks to a listener. The block keeps the full list it was last given. Mask calls change which
 * pictures the adapter shows and how each row is drawn: showBottomMask narrows the adapter to one
 * picture type, and removeMask restores the full list. The adapter holds the mask text, mode and
 * type, and reads them on every bind.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MaskRoundImageView;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 展示照片列表控件
 */
public class PictureDisplayBlock extends FrameLayout {
    private RecyclerView rvPics;
    private PictureAdapter mAdapter;

    /**
     * Inflates the block layout into this frame and sets up a horizontal list with
     * SpaceDecoration. The adapter is created here, so every other method can use it without a
     * null check.
     */
    public PictureDisplayBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.block_picture_display, this);
        rvPics = findViewById(R.id.rv_pics);

        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvPics.setLayoutManager(llm);
        rvPics.addItemDecoration(new SpaceDecoration());

        mAdapter = new PictureAdapter(context);
        rvPics.setAdapter(mAdapter);
    }

    public void setPicItemClickListener(OnPicItemClickListener picItemClickListener) {
        mAdapter.setPicItemClickListener(picItemClickListener);
    }

    /**
     * Full list from the last displayPictures call; showBottomMask filters it and removeMask hands
     * it back to the adapter.
     */
    private List<IPictureModel> list;

    public List<IPictureModel> getDisplayPictures() {
        return list;
    }

    /**
     * The list is stored even when null or empty, but only a non-empty list reaches the adapter,
     * so the pictures shown before stay on screen in that case.
     */
    public void displayPictures(List<IPictureModel> list) {
        this.list = list;
        if (CollectionUtil.isNotEmpty(list)) {
            mAdapter.showPictures(list);
        }
    }

    /**
     * Covers every shown picture with the text and leaves the shown list as it is; binding in this
     * mode sets no click listener.
     */
    public void showMask(String maskStr) {
        mAdapter.showMask(maskStr);
    }

    /**
     * The full list is reloaded before the mask text is cleared, so pictures hidden by
     * showBottomMask come back unmasked and with the normal click listener.
     */
    public void removeMask() {
        mAdapter.showPictures(list);
        mAdapter.removeMask();
    }

    /**
     * Requires an earlier displayPictures call with a non-null list. For example, types [1, 2, 1]
     * with picType 1 leave the two type-1 pictures, each with a bottom mask and a mask click.
     */
    public void showBottomMask(String maskStr, int picType) {
        List<IPictureModel> editPics = new ArrayList<>();
        for (IPictureModel model : list) {
            if (model.getPicType() == picType) {
                editPics.add(model);
            }
        }
        mAdapter.showPictures(editPics);
        mAdapter.showBottomMask(maskStr, picType);
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        public MaskRoundImageView rivPic;
        public TextView tvPicName;

        public PictureViewHolder(View itemView) {
            super(itemView);
            rivPic = itemView.findViewById(R.id.riv_pic);
            tvPicName = itemView.findViewById(R.id.tv_pic_name);
        }
    }

    public static final class PictureAdapter extends RecyclerAdapter<IPictureModel, PictureViewHolder> {
        private Context context;
        private OnPicItemClickListener picItemClickListener;
        /**
         * A non-empty maskStr switches binding into mask mode: maskType 2 puts a bottom mask on
         * items of type picType, and any other value masks every item.
         */
        private String maskStr;
        private int maskType;
        private int picType;

        public PictureAdapter(Context context) {
            this.context = context;
        }

        public void setPicItemClickListener(OnPicItemClickListener picItemClickListener) {
            this.picItemClickListener = picItemClickListener;
        }

        public void showPictures(List<IPictureModel> list) {
            loadData(list);
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_display, parent, false));
        }

        @Override
        public void onBindViewHolder(final PictureViewHolder holder, final int position) {
            // A local Uri is used before the remote URL whenever it is non-null.
            final IPictureModel model = getItem(position);
            if (model.getPictureUri() != null) {
                ImageLoader.with(context).load(model.getPictureUri()).centerCrop().into(holder.rivPic);
            } else {
                ImageLoader.with(context).load(model.getPictureUrl()).centerCrop().into(holder.rivPic);
            }

            holder.tvPicName.setText(model.getPictureName());
            if (!TextUtils.isEmpty(maskStr)) {
                if (maskType == 2) {

                    // Items of another type get no mask call and no new listener here; the block
                    // already filters them out before setting this mode.
                    if (model.getPicType() == picType) {
                        holder.rivPic.showBottomMask(maskStr);
                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (picItemClickListener != null) {
                                    picItemClickListener.onItemMaskClick(v, model);
                                }
                            }
                        });
                    }

                } else {
                    // No listener is set in full-mask mode, so a recycled holder keeps the
                    // listener from its previous bind.
                    holder.rivPic.showMask(maskStr);
                }

            } else {
                holder.rivPic.removeMask();
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picItemClickListener != null) {
                            // The position captured at bind time is passed on as is.
                            picItemClickListener.onItemClick(v, model, position);
                        }
                    }
                });
            }

        }


        public void showMask(String str) {
            this.maskStr = str;
            this.maskType = 0;
            notifyDataSetChanged();
        }

        public void removeMask() {
            this.maskStr = null;
            notifyDataSetChanged();
        }

        /**
         * onBindViewHolder reads all three fields together, and notifyDataSetChanged rebinds every
         * visible item with them.
         */
        public void showBottomMask(String str, int picType) {
            this.maskStr = str;
            this.maskType = 2;
            this.picType = picType;
            notifyDataSetChanged();
        }
    }

    public static interface OnPicItemClickListener {
        /**
         * 正常点击
         */
        void onItemClick(View view, IPictureModel model, int position);

        /**
         * 遮罩层点击
         */
        void onItemMaskClick(View view, IPictureModel model);
    }

    /**
     * Adds a 15dp right offset, converted to pixels, after every item including the last.
     */
    static class SpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = DensityUtil.dip2px(view.getContext(), 15);
        }
    }
}
