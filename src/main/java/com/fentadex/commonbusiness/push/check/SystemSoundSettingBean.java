/*
 * Checklist row for the notification sound. checkSetting passes only when the notification stream
 * is audible and the ringer is in normal mode. The action raises the volume, restores normal
 * ringer mode and marks the row SUCCESS. The adapter given at construction is used only to redraw
 * the list after that change.
 */
package com.fentadex.commonbusiness.push.check;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.adapter.CommonRecyclerAdapter;

public class SystemSoundSettingBean extends PushCheckItemViewBean {
    private CommonRecyclerAdapter mAdapter;

    public SystemSoundSettingBean(Context context, CommonRecyclerAdapter adapter) {
        super(context, new PushCheckSettingBean(2));
        data.setContent(context.getString(R.string.push_check_system_sound));
        data.setCheckStatus(PushCheckSettingBean.CheckStatus.UNCHECKED);
        data.setStatusStr(new String[]{
                "",
                "",
                "",
                context.getString(R.string.push_system_sound_off)
        });
        data.setAction(new String[]{
                context.getString(R.string.push_unchecked),
                context.getString(R.string.push_check_status_checking),
                context.getString(R.string.push_system_sound_on),
                context.getString(R.string.push_go_open)
        });
        mAdapter = adapter;
    }

    @Override
    public boolean checkSetting() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (currentVolume == 0) {
            return false;
        }

        // A volume above zero is not enough on its own: volume 5 with the ringer set to vibrate or
        // silent still yields false.
        int ringerMode = audioManager.getRingerMode();
        return ringerMode == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public View.OnClickListener getActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AudioManager audioManager = (AudioManager) v.getContext().getSystemService(Context.AUDIO_SERVICE);

                // Set notification volume to 60% of max and switch to normal ringer mode
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                // The int cast truncates the product: a maximum of 7 gives 4.2, so level 4.
                // FLAG_PLAY_SOUND plays a sample at the new level.
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (int) (maxVolume * 0.6f), AudioManager.FLAG_PLAY_SOUND);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                // Status is set to SUCCESS directly rather than by running checkSetting again.
                // With a null adapter the list is not redrawn until something else refreshes it.
                data.setCheckStatus(PushCheckSettingBean.CheckStatus.SUCCESS);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
