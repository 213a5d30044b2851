// Stand-in for the app's backend (which cannot be had): the reference tables a fresh backend ships with.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Tag list, cargo dictionaries and the bank table for card look-ups; no user data. */
final class Catalog {

    private Catalog() {
    }

    /** Line tags: code and text (the app shows and sends the text). */
    static final String[][] LINE_TAGS = {
            {"1", "提货上门"}, {"2", "送货上门"}, {"3", "代收货款"}, {"4", "保价运输"},
            {"5", "签收回单"}, {"6", "整车零担"}, {"7", "冷链运输"}, {"8", "仓储服务"}};

    static final List<String> CARGO_TYPE_CODES = Arrays.asList("1", "2", "3");
    static final List<String> CARGO_TYPE_NAMES = Arrays.asList("重货", "泡货", "重泡货");
    static final List<String> CARGO_NAMES = Arrays.asList("日用百货", "服装鞋帽", "电子产品", "食品饮料", "建材五金", "机械设备", "家具家电", "化工原料", "纺织品", "农副产品");
    static final List<String> PACKAGE_TYPES = Arrays.asList("纸箱", "木箱", "编织袋", "托盘", "桶装", "散装");
    static final List<String> REMARK_TAGS = Arrays.asList("需要回单", "易碎品", "需要装卸", "需要保价", "随时可装");

    static String cargoTypeName(int code) {
        int i = CARGO_TYPE_CODES.indexOf(String.valueOf(code));
        return i < 0 ? "" : CARGO_TYPE_NAMES.get(i);
    }

    static boolean isTag(String text) {
        for (String[] t : LINE_TAGS) {
            if (t[1].equals(text)) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, Object>> tagList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] t : LINE_TAGS) {
            out.add(Api.map("code", t[0], "value", t[1]));
        }
        return out;
    }

    /** Card BIN prefixes: bin, bankId, bank, card type ("1" debit, "2" credit). */
    private static final String[][] BINS = {
            {"622202", "1", "中国工商银行", "1"}, {"622848", "2", "中国农业银行", "1"},
            {"621700", "3", "中国建设银行", "1"}, {"621661", "4", "中国银行", "1"},
            {"622262", "5", "交通银行", "1"}, {"622588", "6", "招商银行", "1"},
            {"622155", "1", "中国工商银行", "2"}, {"628288", "6", "招商银行", "2"}};

    /** Bank of a card number by its prefix; cardType "5" when the prefix is unknown (the app's "unknown card"). */
    static Map<String, Object> bankOf(String cardNo) {
        String digits = cardNo == null ? "" : cardNo.replaceAll("\\D", "");
        for (String[] b : BINS) {
            if (digits.startsWith(b[0])) {
                return Api.map("id", Integer.parseInt(b[1]), "bankId", Integer.parseInt(b[1]), "bankName", b[2],
                        "depositBank", b[2], "cardType", b[3], "iconUrl", "", "status", "1", "showFlag", "1",
                        "sortId", Integer.parseInt(b[1]));
            }
        }
        return Api.map("id", 0, "bankId", 0, "bankName", "", "depositBank", "", "cardType", "5", "status", "0",
                "showFlag", "0", "sortId", 0);
    }
}
