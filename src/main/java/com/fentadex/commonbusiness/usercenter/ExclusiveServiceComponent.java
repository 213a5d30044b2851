/*
 * A relative-layout card with a label, an info line coloured per character, an optional comment
 * row and a number badge. setInfoTv sets both the label and the info text: a non-empty value is
 * styled through switchText, and an empty one falls back to string resources. getTel reads the
 * info text back from the view and reduces it to digits, so its result depends on what setInfoTv
 * last showed. The comment row hides itself on empty text, and the badge hides itself on a count
 * of zero or less.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.SpannableStringUtil;
import com.fentadex.ymm.widget.NumberBadger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExclusiveServiceComponent extends RelativeLayout {
    private TextView labelTv, infoTv, commentTv;
    private View commentRl;
    private NumberBadger badger;
    /**
     * Separator that getTel uses to split the displayed info into a label part and a number part.
     */
    private static final String REGEX_SPACE = " ";

    public ExclusiveServiceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.component_exclusive_service, this);
        labelTv = (TextView) findViewById(R.id.tv_exclusive_label);
        infoTv = (TextView) findViewById(R.id.tv_exclusive_info);
        commentRl = findViewById(R.id.rlayout_comment);
        commentTv = (TextView) findViewById(R.id.txt_comment);
        badger = (NumberBadger) findViewById(R.id.num_badge);
    }

    public void setLabelTv(String text) {
        if (!TextUtils.isEmpty(text)) {
            labelTv.setText(text);
        } else {
            labelTv.setText(R.string.hot_line);
        }
    }

    public void setInfoTv(String text) {
       if(!TextUtils.isEmpty(text)) {
           // The label is overwritten here as well, so a setLabelTv call made before setInfoTv
           // does not last.
           labelTv.setText(R.string.my_exclusive_service);
           infoTv.setText(switchText(text));
       } else {
           labelTv.setText(R.string.hot_line);
           infoTv.setText(getContext().getString(R.string.hot_line_number));
       }
    }

    public void setCommentTv(String text) {
        if (TextUtils.isEmpty(text)) {
            commentRl.setVisibility(GONE);
        } else {
            commentRl.setVisibility(VISIBLE);
            commentTv.setText(text);
        }
    }

    public void setBadger(int number) {
        // Zero and negative counts both hide the badge instead of showing a number.
        if (number > 0) {
            badger.setVisibility(VISIBLE);
            badger.setBadgerNumber(number);
        } else {
            badger.setVisibility(GONE);
        }
    }

    public void setCommentRlListener(OnClickListener listener) {
        commentRl.setOnClickListener(listener);
    }

    public void setCallListener(OnClickListener listener) {
        infoTv.setOnClickListener(listener);
    }

    /**
     * @param str 拼接字符串，组合 字号、颜色
     */
    private SpannableStringBuilder switchText(@NonNull String str) {
        SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
        // Text starting with the characters 400 becomes one primary-coloured run; any other text
        // is split around each ideograph.
        if (str.startsWith("400")) {
            builder.append(str).setFontSize(14, true).setForegroundColor(
                    ContextCompat.getColor(getContext(), R.color.textColorPrimary));
        } else {
            String regExp = "[\\u4e00-\\u9fa5]";// 匹配汉字
            Pattern pattern = Pattern.compile(regExp);
            Matcher matcher = pattern.matcher(str);
            int start = 0;
            // Each match appends the gap since the previous match in the primary colour, then the
            // ideograph itself in the secondary colour, all at size 14. For example "A中B" gives
            // "A" in primary and "中" in secondary, and the loop then ends; the trailing "B" is
            // appended in primary after the loop.
            while (matcher.find()) {
                String find = matcher.group();
                // indexOf from start returns the same position the matcher reported, because no
                // earlier copy of that character can lie between start and the match.
                int end = str.indexOf(find, start);
                builder.append(str.substring(start,end)).setFontSize(14, true).setForegroundColor(
                        ContextCompat.getColor(getContext(), R.color.textColorPrimary)).append(find).setFontSize(14, true).setForegroundColor(
                        ContextCompat.getColor(getContext(), R.color.textColorSecondary));
                start = end + find.length();
            }
            builder.append(str.substring(start)).setFontSize(14, true).setForegroundColor(
                    ContextCompat.getColor(getContext(), R.color.textColorPrimary));
        }
        return builder.create();
    }

    /**
     * 获取拨打服务热线电话
     *
     * @return 电话号码
     */
    public String getTel() {
        String info = infoTv.getText().toString().trim();
        // Exactly two space-separated parts means only the second part is scanned. For example
        // "Tel 12-34" gives "1234". With any other count, such as "a 1 2", the digits of the whole
        // text are kept, giving "12".
        String[] array = info.split(REGEX_SPACE);
        return array.length == 2 ? getNumbers(array[1]) : getNumbers(info);
    }

    /**
     * 提取字符串中的数字
     *
     * @param info 文本
     * @return 数字串
     */
    private String getNumbers(String info) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(info);
        // Joins every run of digits in order and drops separators such as dashes; text without
        // digits yields an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        while (m.find()) {
            stringBuffer.append(m.group());
        }
        return stringBuffer.toString();
    }
}
