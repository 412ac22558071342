/*
 * Turns business-object lists and numbers into display values. These are chart bounds rounded to
 * two leading digits, money strings with two decimals and an enlarged integer part, and the id
 * pair and title chosen from a bar and its group. The list and array bound methods take the
 * largest value, floored at 0, and pass it to computeMaxValue(long). computeMaxValue and
 * computeMinValue call each other for negative input.
 */
package com.ralretor.app.boss.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.ralretor.app.boss.bo.BaseListBo;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

/**
 * BO类转换实用类
 */
public class ConvertUtils {

    /**
     * 计算MoneyDetail的最大Money值
     * @param detailList MoneyDetail集合
     * @return 最大的金额值
     */
    public static long computeMaxValue(List<MoneyDetailBo> detailList){
        double maxValue = 0;
        // A null or empty list leaves maxValue at 0. Because it starts at 0, an all-negative list
        // also yields 0, which the rounding step turns into 10.
        for(int i = 0; detailList != null && i < detailList.size(); i++){
            MoneyDetailBo detailBo = detailList.get(i);
            double value = detailBo.getMoney();
            if(maxValue < value)maxValue = value;
        }
        // The cast drops the fraction before rounding up; for example, a top money of 52.25
        // becomes 52 and then 55.
        return computeMaxValue((long) maxValue);
    }


    /**
     * 求盈亏集合的最大值
     * @param detailList MoneyDetail集合
     * @return 最大的金额值
     */
    public static long getMaxValue(List<MoneyDetailBo> detailList){
        double maxValue = 0;
        for(int i = 0; detailList != null && i < detailList.size(); i++){
            MoneyDetailBo detailBo = detailList.get(i);
            double value = detailBo.getMoney();
            if(maxValue < value)maxValue = value;
        }
        // Unlike computeMaxValue, this returns the plain truncated maximum; for example, 52.25
        // gives 52.
        return (long)maxValue;
    }

    /**
     * 计算金额数组的最大值
     * @param moneys 金额数组
     * @return 最大的金额值
     */
    public static long computeMaxValue(float[] moneys){
        double maxValue = 0;
        for(int i = 0; moneys != null && i < moneys.length; i++){
            float value = moneys[i];
            if(maxValue < value)maxValue = value;
        }
        return computeMaxValue((long) maxValue);
    }

    /**
     * 计算一个长整形的的最大值
     * @param value 传入的原值
     * @return 最大值
     */
    public static long computeMaxValue(long value){
        // Rounds up to a bound with two significant digits ending in 0 or 5. For example, 1234 →
        // 1500, 1734 → 2000, and 9734 → 10000 because the first digit becomes 10. Any single
        // digit, 0 included, gives 10.
        long maxValue = 0;
        if(value < 0){// 处理负数的算法
            // A negative value is rounded toward zero by taking the lower bound of its magnitude;
            // for example, -1234 → computeMinValue(1234) = 1000 → -1000.
            long absValue = value * -1;
            long minValue = computeMinValue(absValue);
            maxValue = minValue * -1;
        }else{
            String numValue = String.valueOf(value);
            int length = numValue.length();
            if(length == 1){// 一位单数
                maxValue = 10;
            }else{
                int firstDigit = Integer.valueOf(numValue.substring(0, 1));
                int secondDigit = Integer.valueOf(numValue.substring(1, 2));
                if(secondDigit >= 5){
                    firstDigit += 1;
                    secondDigit = 0;
                }else{
                    secondDigit = 5;
                }
                StringBuffer digits = new StringBuffer();
                digits.append(String.valueOf(firstDigit)).append(String.valueOf(secondDigit));
                for(int j = 0; j < length - 2; j++){
                    digits.append("0");
                }
                maxValue = Long.parseLong(digits.toString());
            }
        }
        return maxValue;
    }

    /**
     * Rounds down to two significant digits ending in 0 or 5, mirroring computeMaxValue. For
     * example, 1234 → 1000, 1534 → 1000 because a second digit of 5 also drops to 0, and 1678 →
     * 1500. Single digits give 0, and -1234 → -computeMaxValue(1234) = -1500.
     */
    public static long computeMinValue(long value){
        long minValue = 0;
        if(value < 0){// 处理负数的算法
            long absValue = value * -1;
            long maxValue = computeMaxValue(absValue);
            minValue = maxValue * -1;
        }else{
            String numValue = String.valueOf(value);
            int length = numValue.length();
            if(length == 1){// 一位单数
                minValue = 0;
            }else{
                int firstDigit = Integer.valueOf(numValue.substring(0, 1));
                int secondDigit = Integer.valueOf(numValue.substring(1, 2));
                if(secondDigit <= 5){
                    secondDigit = 0;
                }else{
                    secondDigit = 5;
                }
                StringBuffer digits = new StringBuffer();
                digits.append(String.valueOf(firstDigit)).append(String.valueOf(secondDigit));
                for(int j = 0; j < length - 2; j++){
                    digits.append("0");
                }
                minValue = Long.parseLong(digits.toString());
            }
        }
        return minValue;
    }

    /**
     * 格式化格式金额
     * @param moneyValue 金额
     * @return 保留两位小数的金额字符串
     */
    public static String getMoneyStr(float moneyValue){
        // The pattern uses the default locale's symbols, so the separator may be a comma; for
        // example, 3.5f → "3.50". On any exception the result stays "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        double value = moneyValue;
        String moneyStr = "0.00";
        try {
            moneyStr = df.format(value);
        }catch (Exception e){
        }
        return moneyStr;
    }

    /**
     * 格式化金额内容-------大小 1.9
     * @param moneyValue 金额
     * @return 整数部分放大的金额内容
     */
    public static SpannableString getMoneySpannableStr(float moneyValue){
        return getMoneySpannableStr(moneyValue, 1.9f);
    }

    public static SpannableString getMoneySpannableStr(float moneyValue, float proportion){
        String moneyStr = getMoneyStr(moneyValue);
        SpannableString spannableStr = new SpannableString(moneyStr);
        int start = 0;
        // Enlarges the integer part before the locale's decimal separator, e.g. "123.45" → "123",
        // "-5.00" → "-5".
        int end = moneyStr.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
        spannableStr.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //按比例放大整数部分
        return spannableStr;
    }

    /**
     * 获取参数
     * @param barBo 营业点
     * @param groupBarBo 集团
     * @return [网吧id, 营业点id]
     */
    public static String[] getBarParam(BaseListBo barBo, BaseListBo groupBarBo){
        // Returns [barId, lssnbid]. A bar gives its own barid plus the group's barid. With no bar,
        // a group of type 0 or 1 gives [null, group barid], and any other type gives [operator, or
        // group barid if operator is blank, null]. With neither, both slots keep their initial
        // defaults.
        String[] param = new String[2];
        // 默认网吧id
        String barId = "";
        // 营业点id
        String lssnbid = "";

        if (barBo != null) {
            barId = barBo.barid;
            lssnbid = groupBarBo.barid;

        } else {
            if (groupBarBo != null) {
                if (groupBarBo.type == 0 || groupBarBo.type == 1) {
                    // 单个营业点
                    barId = null;
                    lssnbid = groupBarBo.barid;
                } else {
                    // 如果operator字段没有值，网吧ID取barid
                    if (StringUtils.isBlank(groupBarBo.operator)) {
                        barId = groupBarBo.barid;
                    } else {
                        barId = groupBarBo.operator;
                    }
                    lssnbid = null;
                }
            }
        }
        param[0] = barId;
        param[1] = lssnbid;

        return param;

    }

    /**
     * Takes the group first and the bar second, the reverse of getBarParam. A bar wins with its
     * barname; otherwise a group of type 0 or 1 gives its barid, another type gives its barname,
     * and neither gives an empty name.
     */
    public static String getBarTitle( BaseListBo groupBarBo, BaseListBo barBo) {
        String name = "";
        if (barBo != null) {
            name = barBo.barname;
        } else {
            if (groupBarBo != null) {
                if(groupBarBo.type == 0 || groupBarBo.type == 1){
                    name = groupBarBo.barid;
                }else{
                    name = groupBarBo.barname;
                }
            }
        }
        return name;
    }
}
