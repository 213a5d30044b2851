/*
 * Shows a points message from the points service as HTML-formatted text, and hides itself when no
 * message arrives. getPointsText and savePoints each run only when PointsHelper.isPointsOpen() is
 * true, and each enqueues a request through PointsApi. Both handle the reply the same way: a
 * non-empty pointText makes the view visible with that text, and an empty reply or an error hides
 * it. Calling setIsAlwaysShow turns off that hiding, so the view stays visible and keeps whatever
 * text it last had.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.commonbusiness.points.PointsApi;
import com.fentadex.commonbusiness.points.PointsHelper;
import com.fentadex.commonbusiness.points.PointsTextModel;
import com.fentadex.commonbusiness.points.SavePointModel;
import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.network.core.Call;

public class PointsTextView extends android.support.v7.widget.AppCompatTextView {

    private boolean isAlwaysShow = false;

    public PointsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this body, so isAlwaysShow is still false here and every
        // new view starts hidden.
        if (!isAlwaysShow) {
            setVisibility(GONE);
        }
    }

    public void setIsAlwaysShow() {
        isAlwaysShow = true;
        setVisibility(VISIBLE);
    }

    public void getPointsText(int type) {
        if (PointsHelper.isPointsOpen()) {
            PointsApi.getPointsText(type).enqueue(new YmmSilentCallback<InfoBaseResponse<PointsTextModel>>() {
                @Override
                public void onBizSuccess(InfoBaseResponse<PointsTextModel> resp) {
                    super.onBizSuccess(resp);
                    // The reply needs both a model and a non-empty pointText; pointText is parsed
                    // as HTML, so any markup in it is rendered rather than shown literally.
                    if (resp.info != null && !TextUtils.isEmpty(resp.info.pointText)) {
                        setVisibility(VISIBLE);
                        setText(Html.fromHtml(resp.info.pointText));
                    } else if (!isAlwaysShow) {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onError(Call<InfoBaseResponse<PointsTextModel>> call, ErrorInfo error) {
                    super.onError(call, error);
                    // With always-show on, a failed request leaves the view visible with its
                    // previous text.
                    if (!isAlwaysShow) {
                        setVisibility(GONE);
                    }
                }
            });
        }
    }

    public void savePoints(int type) {
        if (PointsHelper.isPointsOpen()) {
            // Delegates with orderId 0, and the reply is then displayed exactly as in
            // getPointsText.
            savePoints(type, 0);
        }
    }

    public void savePoints(int type, long orderId) {
        if (PointsHelper.isPointsOpen()) {
            // Sends both type and orderId to PointsApi.savePoint; the SavePointModel reply's
            // pointText drives visibility the same way as in getPointsText.
            PointsApi.savePoint(type,orderId).enqueue(new YmmSilentCallback<InfoBaseResponse<SavePointModel>>() {
                @Override
                public void onBizSuccess(InfoBaseResponse<SavePointModel> resp) {
                    super.onBizSuccess(resp);
                    if (resp.info != null && !TextUtils.isEmpty(resp.info.pointText)) {
                        setVisibility(VISIBLE);
                        setText(Html.fromHtml(resp.info.pointText));
                    } else if (!isAlwaysShow) {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onError(Call<InfoBaseResponse<SavePointModel>> call, ErrorInfo error) {
                    super.onError(call, error);
                    if (!isAlwaysShow) {
                        setVisibility(GONE);
                    }
                }
            });
        }
    }
}
