/*
 * Creates, on the main thread in onCreate, the per-thread JobSigle instance held by a ThreadLocal.
 */
package com.ixdetor.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdetor.lib_common.base.BaseActivity;

public class TestActivity extends BaseActivity {

    /**
     * Each thread gets its own JobSigle, built on that thread's first get call.
     */
    private static final ThreadLocal<JobSigle> jobInstance = new ThreadLocal<JobSigle>(){
        @Nullable
        @Override
        protected JobSigle initialValue() {
            return new JobSigle();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobInstance.get();
    }

}
