/*
 * Horizontal row that pairs a checkbox with an agreement sentence in which two agreement titles
 * are styled as tappable link spans. All three constructors funnel into the three-argument one, so
 * init runs exactly once per view. init inflates the row, builds the styled sentence, and enables
 * link handling so the spans receive taps. It then tries to replace the two default agreement URLs
 * with values from the JSON cached under "app_default_config". Callers read or set the checkbox
 * state through isReadRule and setReadRuleChecked.
 */
package com.fentadex.commonbusiness.auth;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import org.json.JSONObject;

public class UserCheckProtocolDiv extends LinearLayout {
    private TextView tvUserProtocol;
    private CheckBox cbReadProtocol;

    /**
     * Defaults, kept when the cached config cannot supply the key.
     */
    private String protocol_url = "http://devstatic.company.example/#/docs/user-agreement";
    private String service_protocol_url = "http://devstatic.company.example/#/docs/privacy-agreement";

    public UserCheckProtocolDiv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UserCheckProtocolDiv(Context context) {
        this(context, null);
    }

    public UserCheckProtocolDiv(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.div_user_check_protocol, this);
        setOrientation(LinearLayout.HORIZONTAL);
        tvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
        cbReadProtocol = (CheckBox) findViewById(R.id.cb_read_protocol);
        tvUserProtocol.setText(getSpannable());
        // Without LinkMovementMethod, ClickableSpan regions in a TextView do not react to taps.
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // A missing cache entry makes cacheEntry.data throw inside the try, and bad JSON makes the
        // JSONObject constructor throw; both are caught and the default URLs remain.
        CacheEntry cacheEntry = SimpCache.getInstance().getCache("app_default_config");
        try {
            JSONObject jsonObject = new JSONObject(cacheEntry.data);
            // getString throws if a key is absent; since the assignments run in order,
            // agreementUser can be replaced while agreementService keeps its default.
            protocol_url = jsonObject.getString("agreementUser");
            service_protocol_url = jsonObject.getString("agreementService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the checkbox's current checked state.
     */
    public boolean isReadRule() {
        return cbReadProtocol.isChecked();
    }

    public void setReadRuleChecked(boolean isChecked) {
        cbReadProtocol.setChecked(isChecked);
    }

    /**
     * Builds four segments: a prefix in dark text, two agreement titles carrying click spans, and
     * a separator between the titles; the prefix and both titles are sized to 12.
     */
    private SpannableStringBuilder getSpannable() {
        SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder()
                .append("我已阅读并同意")
                .setFontSize(12, true)
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.text_333333))

                .append("《示例用户隐私保护协议》")
                .setFontSize(12, true)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the default link drawing: link color from resources and no
                        // underline.
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.blueLink));
                        ds.setUnderlineText(false);
                    }
                })

                .append("、")
                .append("《示例服务协议》")
                .setFontSize(12, true)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.blueLink));
                        ds.setUnderlineText(false);
                    }
                });
        return builder.create();

    }
}
