/*
 * One grid cell. It loads the photo thumbnail, shows a selected or unselected radio icon, and
 * reports clicks with the item and its position to the listener the adapter set.
 */
package com.lorvonix.lib.album.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.loader.ImageLoader;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    public ImageView imagePhoto;
    public ImageView imageSelect;

    private OnPhotoItemClickListener onPhotoItemClickListener;


    public AlbumViewHolder(View itemView) {
        super(itemView);
        imagePhoto = (ImageView) itemView.findViewById(R.id.image_photo);
        imageSelect = (ImageView) itemView.findViewById(R.id.image_select);
    }

    public void setOnItemClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
        this.onPhotoItemClickListener = onPhotoItemClickListener;
    }

    /**
     * Runs again each time the cell is recycled, so both the icon and the click handler are reset
     * here, and no state from the previous item survives.
     */
    public void bindData(final Selectable<AlbumHelper.AlbumFile> albumFile, final int position) {
        AlbumHelper.AlbumFile data = albumFile.getData();
        ImageLoader.with(itemView.getContext())
                .load(data.getPath())
                .centerCrop()
                .into(imagePhoto);

        // Both branches set an image, which matters because a recycled cell may still show the
        // icon of its previous item.
        if (albumFile.isSelected()) {
            this.imageSelect.setImageResource(R.drawable.btn_photo_radiobtn_on);
        } else {
            this.imageSelect.setImageResource(R.drawable.btn_photo_radiobtn);
        }

        // The handler captures the position given at bind time, so it can become stale if items
        // move without a rebind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing.
                if (onPhotoItemClickListener != null) {
                    onPhotoItemClickListener.onPhotoItemClicked(albumFile, position);
                }
            }
        });
    }

    public interface OnPhotoItemClickListener {
        void onPhotoItemClicked(Selectable<AlbumHelper.AlbumFile> albumFile, int position);
    }
}
