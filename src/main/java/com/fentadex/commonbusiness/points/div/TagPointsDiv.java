/*
 * A frame layout that inflates div_tag_points and shows a points message in its inner tv_text
 * TextView. It starts hidden. getPointsText runs only when PointsHelper.isPointsOpen() is true and
 * requests the text for a type through PointsApi. On a non-empty pointText it shows the whole
 * frame with the HTML-parsed text; on an empty reply or a request error it hides the frame.
 */
package com.fentadex.commonbusiness.points.div;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.points.PointsApi;
import com.fentadex.commonbusiness.points.PointsHelper;
import com.fentadex.commonbusiness.points.PointsTextModel;
import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.network.core.Call;

public class TagPointsDiv extends FrameLayout {

    private TextView tv;

    public TagPointsDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_tag_points, this);
        // The cast assumes div_tag_points contains a TextView with id tv_text, since later replies
        // write their text into it.
        tv = (TextView) findViewById(R.id.tv_text);
        setVisibility(GONE);
    }

    public void getPointsText(int type) {
        if (PointsHelper.isPointsOpen()) {
            PointsApi.getPointsText(type).enqueue(new YmmSilentCallback<InfoBaseResponse<PointsTextModel>>() {
                @Override
                public void onBizSuccess(InfoBaseResponse<PointsTextModel> resp) {
                    super.onBizSuccess(resp);
                    if (resp.info != null && !TextUtils.isEmpty(resp.info.pointText)) {
                        setVisibility(VISIBLE);
                        tv.setText(Html.fromHtml(resp.info.pointText));
                    } else {
                        // There is no always-show mode here, so an empty reply hides the frame
                        // even if it showed text before.
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onError(Call<InfoBaseResponse<PointsTextModel>> call, ErrorInfo error) {
                    super.onError(call, error);
                    setVisibility(GONE);
                }
            });
        }
    }

}
