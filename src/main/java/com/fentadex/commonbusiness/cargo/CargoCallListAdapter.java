/*
 * A RecyclerView adapter that shows the dialog's phone strings as rows. On each bind it gives the
 * row holder the adapter's current listener and a flag saying whether to draw a bottom divider.
 * Tapping a row strips everything but digits from its text and passes the result to
 * CargoCallListener.call. Holders share a base class that caches child views by id, so repeated
 * lookups avoid findViewById.
 */
package com.fentadex.commonbusiness.cargo;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CargoCallListAdapter extends RecyclerViewAdapter<String> {

    private CargoCallListener cargoCallListener;

    public void setCargoCallListener(CargoCallListener cargoCallListener) {
        this.cargoCallListener = cargoCallListener;
    }

    @Override
    public RecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.get(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder<String> holder, int position) {
        // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        if (holder instanceof CallHolder) {
            ((CallHolder) holder).setCargoCallListener(cargoCallListener);
            ((CallHolder) holder).setShowBottomLine(holder.getAdapterPosition() != getItemCount() - 1);
        }
        super.onBindViewHolder(holder, position);
    }

    private static class ViewHolderFactory {
        /**
         * modelType is ignored because every row uses the same call layout.
         */
        public static CommonHolder<String> get(ViewGroup parent, int modelType) {
            return CallHolder.create(parent);
        }
    }

    private static class CallHolder extends CommonHolder<String> {

        private CargoCallListener cargoCallListener;
        private boolean isShowBottomLine;

        private TextView tvCall;
        private View bottomLine;

        private CallHolder(View itemView) {
            super(itemView);

            tvCall = _getView(R.id.tv_call);
            bottomLine = _getView(R.id.line_bottom);
        }


        public static CallHolder create(ViewGroup parent) {
            return new CallHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cargo_call, parent, false)
            );
        }

        public void setShowBottomLine(boolean showBottomLine) {
            this.isShowBottomLine = showBottomLine;
        }

        public void setCargoCallListener(CargoCallListener cargoCallListener) {
            this.cargoCallListener = cargoCallListener;
        }

        @Override
        public void setData(String data) {
            super.setData(data);
            tvCall.setText(data);
            // The listener field is read when the tap happens, so a listener set after binding is
            // still used.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cargoCallListener != null) {
                        cargoCallListener.call(getNumbers(data));
                    }
                }
            });
            if (isShowBottomLine) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        }

        /**
         * Joins every run of digits, so "Tel: 021-1234 5678" becomes "02112345678". Text with no
         * digits yields an empty string.
         */
        private String getNumbers(String content) {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(content);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                sb.append(matcher.group());
            }
            return sb.toString();
        }

    }

    private static class CommonHolder<D> extends RecyclerViewHolder<D> {

        private D mData;
        private SparseArray<View> cachedViews = new SparseArray<>();

        private CommonHolder(View itemView) {
            super(itemView);
        }

        /**
         * Caches each lookup in a SparseArray keyed by id. A missing view is cached as null, so it
         * is searched for again on every call. The cast is unchecked, so the caller must ask for
         * the right view type.
         */
        protected <V extends View> V _getView(@IdRes int resId) {
            View result = cachedViews.get(resId);
            if (result == null) {
                result = itemView.findViewById(resId);
                cachedViews.put(resId, result);
            }
            //noinspection unchecked
            return (V) result;
        }

        @Override
        public D getData() {
            return mData;
        }

        @Override
        public void setData(D data) {
            this.mData = data;
        }

        protected Context getContent() {
            return itemView.getContext();
        }
    }

    public interface CargoCallListener {
        void call(String phone);
    }
}
