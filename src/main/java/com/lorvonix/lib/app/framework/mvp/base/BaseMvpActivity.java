/*
 * Activity base that ties a presenter's lifetime to the activity's create and destroy.
 */
package com.lorvonix.lib.app.framework.mvp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * MVP 的 Activity 基类：onCreate 时创建 presenter 并绑定自身为视图，onDestroy 时解绑
 * 子类需实现 presenter 所要求的视图接口
 */
public abstract class BaseMvpActivity<P extends CommonBasePresenter> extends AppCompatActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createPresenter may return null, which leaves presenter null, so subclasses must check
        // before use.
        presenter = createPresenter();
        if (presenter != null) {
            // Raw-typed call, hence the unchecked warning; an activity that does not match the
            // presenter's view type fails only when the presenter uses its view.
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
