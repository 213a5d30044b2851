/*
 * Composes a ReferData for logging by reporting only its content value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.composer;

import android.support.annotation.NonNull;

import com.lorvonix.lib.autolog.composer.ObjComposer;
import com.lorvonix.lib.commonbusiness.ymmbase.ReferData;

public class ReferComposer implements ObjComposer<ReferData> {
    @Override
    public Object compose(@NonNull ReferData obj) {
        return obj.getContent();
    }
}
