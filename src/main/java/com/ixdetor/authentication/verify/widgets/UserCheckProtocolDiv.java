/*
 * Horizontal agreement row made of a checkbox and a text line with two clickable agreement titles,
 * each opening WebviewActivity. init inflates the layout and builds the styled text through
 * getSpannable. It then enables LinkMovementMethod so the spans receive taps. Finally, it tries to
 * replace the two default agreement addresses with those from the cached app_default_config JSON.
 * The click handlers read the address fields at tap time, so values loaded after the text is set
 * still apply. isReadRule and setReadRuleChecked read and set the checkbox.
 */
package com.ixdetor.authentication.verify.widgets;

import android.content.Context;
import android.content.Intent;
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

import com.fentadex.logistics.util.SpannableStringUtil;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.web.ui.WebviewActivity;

import org.json.JSONObject;

public class UserCheckProtocolDiv extends LinearLayout {

  private CheckBox cbReadProtocol;
  private TextView tvUserProtocol;
  /**
   * Both defaults are built from InitUtil.getFrontPageUrl when the view is created. They remain in
   * use if the cached config cannot be read.
   */
  private String protocol_url = InitUtil.getFrontPageUrl() + "/#/docs/user-agreement";
  private String service_protocol_url = InitUtil.getFrontPageUrl() + "/#/docs/privacy-agreement";


  public UserCheckProtocolDiv(Context context) {
    this(context, null);
  }

  public UserCheckProtocolDiv(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserCheckProtocolDiv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater
        .from(context)
        .inflate(R.layout.div_user_check_protocol, this);
    setOrientation(HORIZONTAL);
    tvUserProtocol = (TextView) findViewById(R.id.tv_user_protocol);
    cbReadProtocol = (CheckBox) findViewById(R.id.cb_read_protocol);
    tvUserProtocol.setText(getSpannable());
    // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
    tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    // Any exception is only printed: a null cache entry, data that is not valid JSON, or a missing
    // key. The keys are read in order. If agreementUser is found but agreementService is not,
    // protocol_url is replaced and service_protocol_url keeps its default.
    CacheEntry cache = SimpCache.getInstance().getCache("app_default_config");
    try {
      JSONObject jsonObject = new JSONObject(cache.data);
      protocol_url = jsonObject.getString("agreementUser");
      service_protocol_url = jsonObject.getString("agreementService");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isReadRule() {
    return cbReadProtocol.isChecked();
  }

  public void setReadRuleChecked(boolean b) {
    cbReadProtocol.setChecked(b);
  }

  /**
   * The first clickable title opens service_protocol_url and the second opens protocol_url. Both
   * addresses are read when tapped, not when the text is built.
   */
  private SpannableStringBuilder getSpannable() {

    SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder()
        .append("我已阅读并同意")
        .setFontSize(12, true)
        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.text_333333))
        .append("《运达达用户隐私保护协议》")
        .setFontSize(12, true)
        .setClickSpan(new ClickableSpan() {

          @Override
          public void onClick(View widget) {
            Intent intent = WebviewActivity.buildIntent(
                getContext(),
                service_protocol_url
            );
            getContext().startActivity(intent);
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            // super applies the default link style first, and then the colour and underline are
            // overridden on top of it.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.blueLink));//设置文字颜色
            ds.setUnderlineText(false);
          }
        })
        .append("、")
        .append("《运达达服务协议》")
        .setFontSize(12, true)
        .setClickSpan(new ClickableSpan() {

          @Override
          public void onClick(View widget) {
            Intent intent = WebviewActivity.buildIntent(
                getContext(),
                protocol_url
            );
            getContext().startActivity(intent);
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            // Styled the same way as the first title: default link style first, then the blueLink
            // colour, with no underline.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.blueLink));//设置文字颜色
            ds.setUnderlineText(false);
          }
        });

    return builder.create();
  }

}
