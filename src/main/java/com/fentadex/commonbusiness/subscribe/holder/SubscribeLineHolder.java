/*
 * Binds a subscribed route to a list row and turns gestures on it into EventBus events instead of
 * acting on them itself. setData fills in the route, the truck length and type, a push-closed flag
 * and either a new-count badge or a nearby hint. In edit mode it shows a delete button instead. A
 * tap posts SubscribeLineEvent with the adapter position. A long press, detected by a hand-written
 * touch listener, opens a popup whose items post ChangePushStatusEvent, EditEvent or DeleteEvent.
 * SubscribeLineData wraps a line with its edit flag and creates this holder.
 */
package com.fentadex.commonbusiness.subscribe.holder;

import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthAndTypeUtils;
import com.fentadex.commonbusiness.subscribe.model.SubscribeLine;
import com.fentadex.commonbusiness.subscribe.utils.SubscribeGuideHelper;
import com.fentadex.commonbusiness.subscribe.utils.SubscribeUtils;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.NumberBadger;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

public class SubscribeLineHolder extends BaseRecyclerViewHolder<SubscribeLineHolder.EditableSubscribeLine> {

    private static final int LAYOUT_ID = R.layout.list_item_subscribe;

    /**
     * Menu labels for a line whose push is closed. Both arrays keep the push toggle first, edit
     * second and delete third, matching the positions handled in showMenu. They are built per
     * holder in field initializers, which run after super(itemView) returns.
     */
    private String[] turnOnSoundAry = new String[] {
            getString(R.string.turn_on_subscribe_push_sound),
            getString(R.string.edit_subscribe), getString(R.string.subscribe_menu_delete)};
    /**
     * Used when push is open, so the first item offers to turn the sound off.
     */
    private String[] turnOffSoundAry = new String[] {
            getString(R.string.turn_off_subscribe_push_sound),
            getString(R.string.edit_subscribe), getString(R.string.subscribe_menu_delete)};

    public SubscribeLineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(EditableSubscribeLine editableSubscribeLine) {
        // A null wrapper leaves the row with whatever it showed and listened for at its previous
        // bind.
        if (editableSubscribeLine != null) {
            final SubscribeLine data = editableSubscribeLine.getSubscribeLine();
            final View startEndTv = getView(R.id.tv_start_end);
            setText(R.id.tv_start_end,
                    SubscribeUtils.formatLine(getContext(), data.getStarts(), data.getEnds()));

            // An empty formatted string hides this view instead of showing blank text.
            String lengthAndTypeStr = TruckLengthAndTypeUtils.formatTruckLengthAndType(
                    data.getTruckLengthUpper(),
                    data.getTruckLengths(), data.getTruckTypes(), false);
            if (TextUtils.isEmpty(lengthAndTypeStr)) {
                setVisibility(R.id.tv_truck_length_and_type, View.GONE);
            } else {
                setVisibility(R.id.tv_truck_length_and_type, View.VISIBLE);
                setText(R.id.tv_truck_length_and_type, lengthAndTypeStr);
            }

            NumberBadger newCountBadger = (NumberBadger) getView(R.id.net_tip);

            // Edit mode hides every status indicator and shows only the delete button, which posts
            // DeleteEvent for this line.
            if (editableSubscribeLine.isEditModel()) {
                setVisibility(R.id.btn_delete, View.VISIBLE);
                setVisibility(R.id.tv_flag, View.GONE);
                setVisibility(R.id.tv_nearby_hint, View.GONE);
                newCountBadger.setVisibility(View.GONE);
                setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new DeleteEvent(data));
                    }
                });
            } else {
                setVisibility(R.id.btn_delete, View.GONE);

                // 推送关闭时显示标记
                setVisibility(R.id.tv_flag, data.isPushOpened() ? View.GONE : View.VISIBLE);

                // In normal mode the new-count badge takes priority over the nearby hint, so at
                // most one of them is visible. With a count of 0 or below, the hint shows only
                // when it is non-empty.
                if (data.getSubCount() > 0) {
                    newCountBadger.setBadgerNumber(data.getSubCount());
                    newCountBadger.setVisibility(View.VISIBLE);
                    setVisibility(R.id.tv_nearby_hint, View.GONE);
                } else {
                    if (!TextUtils.isEmpty(data.getNearbyHint())) {
                        setVisibility(R.id.tv_nearby_hint, View.VISIBLE);
                        setText(R.id.tv_nearby_hint, data.getNearbyHint());

                    } else {
                        setVisibility(R.id.tv_nearby_hint, View.GONE);
                        // Clearing the text as well keeps a recycled row from holding on to an old
                        // hint.
                        setText(R.id.tv_nearby_hint, "");
                    }
                    newCountBadger.setVisibility(View.GONE);
                }
            }

            // getAdapterPosition() is read when the tap happens, not at bind time, so the event
            // carries the row's current position.
            setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SubscribeLineEvent(data, getAdapterPosition()));
                }
            });

            // Long press is detected by hand. ACTION_DOWN schedules showMenu after the system
            // long-press timeout. ACTION_UP, ACTION_CANCEL, or a move of more than 10 pixels on
            // either axis, removes the scheduled call before it runs.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                // Each bind creates a new listener with its own handler and fields, which replaces
                // the listener set for the row's previous line.
                private Handler handler = new Handler();

                int startX;
                int startY;
                // Set only when the delayed menu has actually run. It is returned on ACTION_UP, so
                // a completed long press consumes the up event and the tap click does not also
                // fire.
                boolean isIntercept;
                long touchDownTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isIntercept = false;
                            startX = (int) event.getX();
                            startY = (int) event.getY();
                            touchDownTime = System.currentTimeMillis();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isIntercept = true;
                                    showMenu(data, startEndTv, startX);
                                }
                            }, ViewConfiguration.getLongPressTimeout());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeCallbacksAndMessages(null);
                            return isIntercept;
                        case MotionEvent.ACTION_MOVE:
                            // For example, a touch down at x 100 that moves to x 111 cancels the
                            // menu, while a move to x 110 does not. This case then falls through
                            // to default.
                            if ((Math.abs(event.getX() - startX) > 10
                                    || Math.abs(event.getY() - startY) > 10)) {
                                handler.removeCallbacksAndMessages(null);
                            }
                        default:
                            break;
                    }
                    // Returning false for down and move lets the view's own handling run, so taps
                    // still reach the item click listener.
                    return false;
                }
            });

            // The guide request is tied to the row at adapter position 1. It is posted on every
            // bind of that row for as long as SubscribeGuideHelper says the guide should show.
            if (getAdapterPosition() == 1 &&
                    SubscribeGuideHelper.shouldShowSubscribeGuide(getContext())) {
                EventBus.getDefault().post(new RequestShowSubscribeGuideEvent());
            }
        }
    }

    /**
     * Builds and shows a modal list popup anchored to v, two fifths of the screen wide and shifted
     * horizontally toward the touch point.
     */
    private void showMenu(final SubscribeLine subscribeLine, View v, int touchX) {
        int screenWidth = ScreenUtils.widthPixels(getContext());

            int popupWindowWidth = 2 * screenWidth / 5;
        int horizontalOffset = touchX;
        // 若点击区域是在右侧，将弹窗横坐标向左边移动弹窗宽度的距离
        if (touchX > screenWidth / 2) {
            // For example, on a 1080-pixel screen the popup is 432 wide. A touch at x 800 is past
            // 540, so the offset becomes 368 and the popup's right edge lands near the touch
            // point.
            horizontalOffset = touchX - popupWindowWidth;
        }

        String[] menuArray;
        // The first label reflects the current push state: open push offers the turn-off label,
        // closed push offers the turn-on label.
        if (subscribeLine.isPushOpened()) {
            menuArray = turnOffSoundAry;
        } else {
            menuArray = turnOnSoundAry;
        }

        final ListPopupWindow popupWindow = new ListPopupWindow(getContext());
        popupWindow.setWidth(popupWindowWidth);
        popupWindow.setModal(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, menuArray);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(v);
        popupWindow.setHorizontalOffset(horizontalOffset);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the fixed order of the label arrays. Item 0 posts the same
                // ChangePushStatusEvent whichever label it shows.
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new ChangePushStatusEvent(subscribeLine));
                        break;
                    case 1:
                        EventBus.getDefault().post(new EditEvent(subscribeLine));
                        break;
                    case 2:
                        EventBus.getDefault().post(new DeleteEvent(subscribeLine));
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after any item click, including positions outside the
                // three handled ones.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    private String getString(@StringRes int strRes) {
        return getContext().getResources().getString(strRes);
    }

    public static class SubscribeLineEvent{
        SubscribeLine subscribe;
        int position;
        public SubscribeLineEvent(SubscribeLine subscribe, int position) {
            this.subscribe = subscribe;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public SubscribeLine getSubscribeLine() {
            return subscribe;
        }
    }

    /**
     * Pairs a line with the edit-mode flag, so one bean carries everything setData needs to choose
     * between the two row states.
     */
    public static class EditableSubscribeLine{
        private SubscribeLine subscribeLine;
        private boolean isEditModel;

        public EditableSubscribeLine(SubscribeLine data, boolean isEditModel) {
            this.subscribeLine = data;
            this.isEditModel = isEditModel;
        }

        public SubscribeLine getSubscribeLine() {
            return subscribeLine;
        }

        public void setSubscribeLine(SubscribeLine subscribeLine) {
            this.subscribeLine = subscribeLine;
        }

        public boolean isEditModel() {
            return isEditModel;
        }

        public void setEditModel(boolean editModel) {
            isEditModel = editModel;
        }
    }

    public static class ChangePushStatusEvent {
        private SubscribeLine subscribeLine;

        public ChangePushStatusEvent(SubscribeLine subscribeLine) {
            this.subscribeLine = subscribeLine;
        }

        public SubscribeLine getSubscribeLine() {
            return subscribeLine;
        }
    }

    public static class DeleteEvent {

        private SubscribeLine subscribeLine;

        public DeleteEvent(SubscribeLine subscribeLine) {
            this.subscribeLine = subscribeLine;
        }

        public SubscribeLine getSubscribeLine() {
            return subscribeLine;
        }
    }

    public static class EditEvent {

        private SubscribeLine subscribeLine;

        public EditEvent(SubscribeLine subscribeLine) {
            this.subscribeLine = subscribeLine;
        }

        public SubscribeLine getSubscribeLine() {
            return subscribeLine;
        }
    }

    public static class RequestShowSubscribeGuideEvent {}

    public static class SubscribeLineData extends BaseDataBean<EditableSubscribeLine, SubscribeLineHolder> {

        /**
         * Holds the most recently created holder; each createHolder call overwrites it.
         */
        public SubscribeLineHolder subscribeLineHolder;

        public SubscribeLineData(SubscribeLine subscribeLine, boolean isEditModel) {
            super(new EditableSubscribeLine(subscribeLine, isEditModel));
        }

        @Override
        public SubscribeLineHolder createHolder(ViewGroup parent) {
            subscribeLineHolder = new SubscribeLineHolder(getView(parent, LAYOUT_ID));
            return subscribeLineHolder;
        }

        @Override
        public int getId() {
            return LAYOUT_ID;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal only when both the wrapped line and the edit flag match, so toggling edit mode
            // makes a bean differ from its earlier state.
            if (!(obj instanceof SubscribeLineData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            SubscribeLineData that = (SubscribeLineData) obj;
            return getData().getSubscribeLine().equals(that.getData().getSubscribeLine())
                    && getData().isEditModel() == that.getData().isEditModel();
        }
    }

}
