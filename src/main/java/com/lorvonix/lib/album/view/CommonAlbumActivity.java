/*
 * Shared setup for album screens. It builds a 4-column photo grid, reads the launch extras
 * (selection limit, optional next page and extras for it) and hands the limit to the presenter.
 * When the presenter reports the chosen files, they are either returned to the caller or sent on
 * to the next page. In that case the next page's OK result is forwarded back up. Builder writes
 * the same extra keys that initView reads.
 */
package com.lorvonix.lib.album.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.BaseAlbumPresenter;
import com.lorvonix.lib.album.util.Util;

import java.io.Serializable;
import java.util.List;

public abstract class CommonAlbumActivity<P extends BaseAlbumPresenter> extends BaseAlbumActivity<P> {
    /**
     * SPAN_COUNT is used for both the grid layout and CardDecoration so that the decoration's
     * first-row check matches the real columns. CELL_MARGIN is in dp.
     */
    protected static final int SPAN_COUNT = 4;
    protected static final int CELL_MARGIN = 8;

    protected View btnBack;

    protected String packageName;
    protected String className;
    protected Bundle nextIntentParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views and calls the
        // presenter.
        setContentView(R.layout.album_main);
        initView(savedInstanceState);
    }

    protected void initView(Bundle bundle) {
        btnBack = findViewById(R.id.nav_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });

        photoList = (RecyclerView) findViewById(R.id.photo_list);
        photoList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        photoList.addItemDecoration(new CardDecoration(SPAN_COUNT, getPxByDp(CELL_MARGIN)));

        Intent intent = getIntent();
        Bundle bundleExtra = intent.getExtras();
        // A missing or null extra leaves these fields null, and onFileSelected then returns the
        // result directly.
        packageName = bundleExtra == null ? null : bundleExtra.getString("package");
        className = bundleExtra == null ? null : bundleExtra.getString("next_page_class");
        nextIntentParameter = bundleExtra == null ? null : bundleExtra.getBundle("key_next_page_bundle");
        // The default applies only when the key is absent. Builder always writes the key, so a
        // Builder with no selectionMax sends 0 and not the default.
        int albumMax = bundleExtra == null ? BaseAlbumPresenter.DEFAULT_ALBUM_MAX
                : bundleExtra.getInt("KEY_ALBUM_MAX", BaseAlbumPresenter.DEFAULT_ALBUM_MAX);
        // Called last, so the presenter only starts once the grid and launch fields are ready.
        presenter.onViewCreated(albumMax);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter, which can ask for confirmation or call back(), and
        // back() skips this override.
        presenter.onBack();
    }

    protected void finishSelf(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected int getPxByDp(int dp) {
        return Util.getPxByDp(this, dp);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the next page's result back to our caller
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            // 10000 is the request code used in onFileSelected, so only the OK result of the next
            // page is passed through, and other results only reach super.
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFileSelected(List<AlbumHelper.AlbumFile> files) {
        Intent intent = new Intent();
        if (files != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("result_data", (Serializable) files);
            intent.putExtras(bundle);
        }

        if (packageName == null && className == null) {
            finishSelf(intent);
        } else {
            // Empty strings are treated like null and set nothing on the intent.
            if (packageName != null && !packageName.isEmpty()) {
                intent.setPackage(packageName);
            }

            if (className != null && !className.isEmpty()) {
                intent.setClassName(this, className);
            }

            // If no activity matches the package or class, the screen finishes with the result
            // instead of starting anything.
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            if (componentName != null) {
                if (nextIntentParameter != null) {
                    // These extras are merged after "result_data", so a key with the same name in
                    // nextIntentParameter replaces it.
                    intent.putExtras(nextIntentParameter);
                }
                startActivityForResult(intent, 10000);
            } else {
                finishSelf(intent);
            }
        }
    }

    /**
     * Creates the launch intent for any album activity that extends this class, using the keys
     * that initView reads.
     */
    public static class Builder {
        private Bundle nextIntentParameter;
        private String packageName;
        private String className;
        private int selectionMax;
        private Context context;
        private Class targetAlbumClass;

        public Builder nextIntentParameter(Bundle nextIntentParameter) {
            this.nextIntentParameter = nextIntentParameter;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder selectionMax(int selectionMax) {
            this.selectionMax = selectionMax;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder targetAlbumClass(Class clz) {
            this.targetAlbumClass = clz;
            return this;
        }

        public Intent build() {
            // Only the target class is checked, and the other values go into the intent as given,
            // including nulls.
            if (targetAlbumClass == null) {
                throw new IllegalArgumentException("targetAlbumClass cannot be null!");
            }

            Intent intent = new Intent(context, targetAlbumClass);
            intent.putExtra("key_next_page_bundle", nextIntentParameter);
            intent.putExtra("package", packageName);
            intent.putExtra("next_page_class", className);
            intent.putExtra("KEY_ALBUM_MAX", selectionMax);

            return intent;
        }
    }
}
