/*
 * Multi-select presenter: each click toggles a file in the shared selector. Only when the selector
 * accepts the change does it flip the item's flag and refresh the confirm label, the button's
 * enabled state and the clicked row. Reaching the cap shows a toast, and confirming sends the
 * selection in click order.
 */
package com.lorvonix.lib.album.presenter;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.Selector;
import com.lorvonix.lib.album.view.IAlbumView;

import java.util.List;

public class AlbumChooserPresenter extends BaseAlbumPresenter<IAlbumView> implements Selector.OnSelectionChangeListener {
    public AlbumChooserPresenter() {
        // The base class's selector field is initialized before this constructor body runs, so it
        // is already set here.
        if (selector != null) {
            selector.setOnSelectionChangeListener(this);
        }
    }

    @Override
    public void onSelectionChanged(Selector<?> selectorManager, int selectedCount) {

    }

    @Override
    public void onSelectionFull(Selector<?> selectorManager, int newValue) {
        getView().showPicMaxToast();
    }

    public void onConfirm() {
        List<AlbumHelper.AlbumFile> fileList = selector.getSelectionInOrderList();
        if (fileList.size() == 0) {
            getView().showRemind();
        } else {
            getView().onFileSelected(fileList);
        }
    }

    @Override
    public void onItemClicked(Selectable<AlbumHelper.AlbumFile> file, int position) {
        // The selector is updated first; a rejected add, such as one at the cap, leaves the item's
        // own flag untouched.
        boolean isSuccess = selector.setSelection(file.getData(), !file.isSelected());
        if (isSuccess) {
            file.setSelected(!file.isSelected());
            int size = selector.getSelectionInOrderList().size();
            String appendText;
            if (size == 0) {
                appendText = "";
            } else {
                // For example, 3 selected with max 9 gives "(3/9)", and with max 0 gives "(3)".
                appendText = selectionMax > 0 ? "(" + size + "/" + selectionMax + ")" : "(" + size + ")";
            }
            getView().appendConfirmBtn(appendText);

            getView().setConfirmEnable(size > 0);

            getView().notifyItemChange(position);
        }
    }
}
