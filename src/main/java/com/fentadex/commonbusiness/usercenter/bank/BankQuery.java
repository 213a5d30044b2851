/*
 * Maps a number parsed from a card-number string to a bank display name, and keeps the list of
 * supported banks with their drawable resources. The constructor fills both tables once. Callers
 * normally reach the shared instance through get() and may warm it on a background thread with
 * prepareAsync(). They then call query() or getSupportBankList(), and release() empties the tables
 * and drops the shared instance so the next get() builds a full new one.
 */
package com.fentadex.commonbusiness.usercenter.bank;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.util.StringUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class BankQuery {

    /**
     * Volatile so the unlocked read in get() never sees a reference to an object whose constructor
     * has not finished.
     */
    private static volatile BankQuery INSTANCE;

    /**
     * Keys are six-digit integers, and several keys can share one name; SparseArray avoids boxing
     * the int keys.
     */
    private SparseArray<String> queryMap;
    /**
     * Holds one entry for each distinct name stored in queryMap, so any name that query() finds,
     * other than the fallback, has a matching entry here.
     */
    private List<BankModel> bankList;

    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
     * stops two threads that both saw null from each building the tables.
     */
    public static BankQuery get() {
        if (INSTANCE == null) {
            synchronized (BankQuery.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BankQuery();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Public, so an instance made with new is separate from the one get() returns. The list
     * capacity of 19 matches the nineteen BankModel entries added below.
     */
    public BankQuery() {
        queryMap = new SparseArray<>(93);
        bankList = new ArrayList<>(19);
        queryMap.put(621778, "安徽省农村信用社联合社");
        queryMap.put(622953, "安徽省农村信用社联合社");
        queryMap.put(621225, "工商银行");
        queryMap.put(621226, "工商银行");
        queryMap.put(621558, "工商银行");
        queryMap.put(621559, "工商银行");
        queryMap.put(621723, "工商银行");
        queryMap.put(622200, "工商银行");
        queryMap.put(622202, "工商银行");
        queryMap.put(622208, "工商银行");
        queryMap.put(622237, "工商银行");
        queryMap.put(955880, "工商银行");
        queryMap.put(955882, "工商银行");
        queryMap.put(955888, "工商银行");
        queryMap.put(621775, "徽商银行");
        queryMap.put(622877, "徽商银行");
        queryMap.put(622879, "徽商银行");
        queryMap.put(434061, "建设银行");
        queryMap.put(436742, "建设银行");
        queryMap.put(621081, "建设银行");
        queryMap.put(621499, "建设银行");
        queryMap.put(621700, "建设银行");
        queryMap.put(622280, "建设银行");
        queryMap.put(622700, "建设银行");
        queryMap.put(622707, "建设银行");
        queryMap.put(623668, "建设银行");
        queryMap.put(622324, "江苏省农村信用社联合社");
        queryMap.put(622452, "江苏省农村信用社联合社");
        queryMap.put(623066, "江苏省农村信用社联合社");
        queryMap.put(622173, "江苏银行");
        queryMap.put(622876, "江苏银行");
        queryMap.put(622260, "交通银行");
        queryMap.put(622262, "交通银行");
        queryMap.put(621418, "宁波银行");
        queryMap.put(622316, "宁波银行");
        queryMap.put(623058, "平安银行");
        queryMap.put(621792, "上海浦东发展银行");
        queryMap.put(622521, "上海浦东发展银行");
        queryMap.put(622908, "兴业银行");
        queryMap.put(621483, "招商银行");
        queryMap.put(621485, "招商银行");
        queryMap.put(622588, "招商银行");
        queryMap.put(622609, "招商银行");
        queryMap.put(621058, "浙江农村信用社");
        queryMap.put(622858, "浙江农村信用社");
        queryMap.put(623091, "浙江农村信用社");
        queryMap.put(622662, "中国光大银行");
        queryMap.put(622666, "中国光大银行");
        queryMap.put(621691, "中国民生银行");
        queryMap.put(622619, "中国民生银行");
        queryMap.put(622622, "中国民生银行");
        queryMap.put(622823, "中国农业银行");
        queryMap.put(622825, "中国农业银行");
        queryMap.put(622827, "中国农业银行");
        queryMap.put(622841, "中国农业银行");
        queryMap.put(622843, "中国农业银行");
        queryMap.put(622845, "中国农业银行");
        queryMap.put(622846, "中国农业银行");
        queryMap.put(622848, "中国农业银行");
        queryMap.put(622849, "中国农业银行");
        queryMap.put(456351, "中国银行");
        queryMap.put(601382, "中国银行");
        queryMap.put(621569, "中国银行");
        queryMap.put(621660, "中国银行");
        queryMap.put(621661, "中国银行");
        queryMap.put(621666, "中国银行");
        queryMap.put(621725, "中国银行");
        queryMap.put(621756, "中国银行");
        queryMap.put(621785, "中国银行");
        queryMap.put(621786, "中国银行");
        queryMap.put(621788, "中国银行");
        queryMap.put(621790, "中国银行");
        queryMap.put(623208, "中国银行");
        queryMap.put(621098, "中国邮政储蓄银行");
        queryMap.put(621599, "中国邮政储蓄银行");
        queryMap.put(621797, "中国邮政储蓄银行");
        queryMap.put(621798, "中国邮政储蓄银行");
        queryMap.put(621799, "中国邮政储蓄银行");
        queryMap.put(622150, "中国邮政储蓄银行");
        queryMap.put(622188, "中国邮政储蓄银行");
        queryMap.put(621768, "中信银行");
        queryMap.put(621771, "中信银行");
        queryMap.put(621773, "中信银行");


        // getSupportBankList() returns the banks in this order.
        bankList.add(new BankModel("工商银行", R.drawable.zz_bank_gongshang));
        bankList.add(new BankModel("中国农业银行", R.drawable.zz_bank_nongye));
        bankList.add(new BankModel("建设银行", R.drawable.zz_bank_jianshe));
        bankList.add(new BankModel("中国银行", R.drawable.zz_bank_zhongguo));
        bankList.add(new BankModel("交通银行", R.drawable.zz_bank_jiaotong));
        bankList.add(new BankModel("中国光大银行", R.drawable.zz_bank_guangda));
        bankList.add(new BankModel("兴业银行", R.drawable.zz_bank_xingye));
        bankList.add(new BankModel("招商银行", R.drawable.zz_bank_zhaoshang));
        bankList.add(new BankModel("中信银行", R.drawable.zz_bank_zhongxin));
        bankList.add(new BankModel("中国民生银行", R.drawable.zz_bank_minsheng));
        bankList.add(new BankModel("上海浦东发展银行", R.drawable.zz_bank_pufa));
        bankList.add(new BankModel("平安银行", R.drawable.zz_bank_pingan));
        bankList.add(new BankModel("宁波银行", R.drawable.zz_bank_ningbo));
        bankList.add(new BankModel("徽商银行", R.drawable.zz_bank_huishang));
        bankList.add(new BankModel("江苏银行", R.drawable.zz_bank_jiangsu));
        bankList.add(new BankModel("安徽省农村信用社联合社", R.drawable.zz_bank_anhuicredit));
        bankList.add(new BankModel("江苏省农村信用社联合社", R.drawable.zz_bank_jiangucredit));
        bankList.add(new BankModel("浙江农村信用社", R.drawable.zz_bank_zhejiangcredit));
        bankList.add(new BankModel("中国邮政储蓄银行", R.drawable.zz_bank_youzheng));
    }

    /**
     * Only calls get() on a pooled thread so the table build runs off the caller's thread; once it
     * finishes, later get() calls skip construction.
     */
    public void prepareAsync() {
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BankQuery.get();
            }
        });
    }

    /**
     * Clears the tables before nulling INSTANCE, so a caller still holding the old reference gets
     * the fallback from query() and an empty supported list.
     */
    public void release() {
        queryMap.clear();
        bankList.clear();
        INSTANCE = null;
    }

    @Nullable
    public String query(String bankCardNumber) {

        // The whole argument is converted, not a prefix of it, so callers pass just the leading
        // six digits; for example "622200" becomes 622200, which is a key.
        int bankCardNumberPrefix = StringUtil.toInt(bankCardNumber);
        String bankName = queryMap.get(bankCardNumberPrefix);
        // isEmpty also covers the null that SparseArray.get returns for a missing key, so unknown
        // input yields the fixed fallback name rather than null.
        if (TextUtils.isEmpty(bankName)) {
            bankName = "其他银行";
        }
        return bankName;
    }

    @NonNull
    public List<BankModel> getSupportBankList() {
        // Returns the internal list itself, so a change one caller makes is seen by all others,
        // and after release() the list is empty.
        return bankList;
    }
}
