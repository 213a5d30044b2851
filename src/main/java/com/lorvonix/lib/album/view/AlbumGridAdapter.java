/*
 * RecyclerView adapter that shows the album list as grid cells. It inflates one cell layout per
 * holder and passes each Selectable item and its position to AlbumViewHolder.bindData. It also
 * hands each new holder the shared click listener.
 */
package com.lorvonix.lib.album.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private List<Selectable<AlbumHelper.AlbumFile>> data;
    private AlbumViewHolder.OnPhotoItemClickListener onPhotoItemClickListener;

    public AlbumGridAdapter(List<Selectable<AlbumHelper.AlbumFile>> data) {
        setData(data);
    }

    /**
     * Only swaps the list reference and does not notify the view, so the caller must trigger a
     * refresh itself, as BaseAlbumActivity does.
     */
    public void setData(List<Selectable<AlbumHelper.AlbumFile>> data) {
        this.data = data;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_photo, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        // The listener is copied into each holder when the holder is created, so
        // setOnPhotoItemClickListener must be called before the adapter is attached, or holders
        // that already exist keep the old listener.
        holder.setOnItemClickListener(onPhotoItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Selectable<AlbumHelper.AlbumFile> albumFile = data.get(position);
        holder.bindData(albumFile, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return data == null ? 0 : data.size();
    }

    public void setOnPhotoItemClickListener(AlbumViewHolder.OnPhotoItemClickListener onPhotoItemClickListener) {
        this.onPhotoItemClickListener = onPhotoItemClickListener;
    }
}
