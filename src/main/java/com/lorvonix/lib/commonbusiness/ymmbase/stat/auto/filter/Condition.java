/*
 * A JSON-buildable test of one property in a LogInfo's data map: the value under property is
 * compared with target using the mode EQ, NE or REGEXP. The matching Expression is chosen on the
 * first pass call and cached in exp, so mode and target are not reread afterwards.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.filter;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.framework.Filter;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.regex.Pattern;

/**
 * Condition，可以解析成Json，支持 EQ NE REGEXP，用以判断上报数据中 property 对应的值是否与目标target 相匹配。
 */
public class Condition implements Filter<LogInfo>, IGsonBean {
    private String mode;    //EQ,NE,REGEXP

    private String target, property; //目标值， 数据属性

    private Expression exp; // 逻辑表达式

    //内部类@{link #Expression}的 Enumeration
    public static final Expression EQ = new Expression() {
        @Override
        public boolean pass(String target, String data) {
            return data != null && data.equals(target);
        }
    };
    public static final Expression NE = new Expression() {
        @Override
        public boolean pass(String target, String data) {
            return data != null && !data.equals(target);
        }
    };
    public static final Expression DEF = new Expression() {
        @Override
        public boolean pass(String target, String data) {
            return true;
        }
    };

    public Condition(String mode, String property, String target) {
        this.mode = mode;
        this.property = property;
        this.target = target;
    }

    /**
     * mode is upper-cased first, so "eq" works as well as "EQ", but a null mode throws. Any
     * unknown mode gets DEF, which passes every non-null value.
     */
    private static Expression makeExp(String mode, String target) {
        Expression exp;
        switch (mode.toUpperCase()) {
            case "EQ": // ==
                exp = EQ;
                break;
            case "NE": // !=
                exp = NE;
                break;
            case "REGEXP": // matches
                // The pattern is compiled here, so an invalid regex throws PatternSyntaxException
                // on the first pass call.
                exp = new RegExp(target);
                break;
            default:
                exp = DEF;
                break;
        }
        return exp;
    }

    /**
     * @param data 一次上报所生成的对象
     * @return property 对应的值是否与目标target 相匹配
     */
    @Override
    public boolean pass(LogInfo data) {
        if (exp == null) {
            exp = makeExp(mode, target);
        }

        Object raw = data.getData().get(property);
        // The value is cast to String, so the property must hold a String or be absent. An absent
        // key fails before the Expression runs. Example: mode "EQ", property "page", target "home"
        // passes only when the data maps "page" to "home".
        String source = (String) raw;

        return source != null && exp.pass(target, source);
    }

    private interface Expression {
        boolean pass(String target, String data);
    }

    public static class RegExp implements Expression {
        private Pattern pattern;

        public RegExp(String reg) {
            this.pattern = Pattern.compile(reg);
        }

        @Override
        public boolean pass(String target, String data) {
            // matches() requires the whole string to fit the pattern. The target argument is
            // ignored because the compiled pattern already holds it.
            return pattern.matcher(data).matches();
        }
    }
}
