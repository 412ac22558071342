/*
 * Validates user input; on failure it shows a toast from a string resource and returns false, and
 * a true result means no message was shown. The phone and password checks test for blank input
 * before the RegexpUtils pattern, so an empty field gets its own message rather than a format
 * error.
 */
package com.ralretor.app.boss.util;

import android.content.Context;

import com.ralretor.app.boss.R;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.RegexpUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * 检查相关的实用类
 */
public class CheckUtils {


    /**
     * Description 检查字符传是否有效
     *
     * @param context 上下文
     * @param checkStr 检查的字符串
     * @param strId 消息的ID
     */
    public static boolean checkNotBlank(Context context, String checkStr,
                                        int strId) {
        // Here the default is true, the reverse of the other checks, and only a blank string sets
        // it to false.
        boolean valid = true;
        if (StringUtils.isBlank(checkStr)) {
            MessageUtils.showToast(context, strId);
            valid = false;
        }
        return valid;
    }

    /**
     * 	部分文字显示的类型，比如昵称，联系人姓名只能中文汉字
     */
    public enum NameType {
        // 所有文字
        LINKMAN_NAME,
        // 汉字、英文
        NICK_NAME,
        // 数字、字符、中文
        ADDRESS_NAME
    }

    /**
     * 验证手机号码
     *
     * @param context 上下文
     * @param phone 手机号码
     */
    public static boolean checkPhone(Context context, String phone){
        // valid starts false and is set true only in the last branch, after both checks pass.
        boolean valid = false;
        if(StringUtils.isBlank(phone)){// 号码为空
            MessageUtils.showToast(context, R.string.error_phone_null);
        }else if(RegexpUtils.checkPhoneContent(phone) == false){// 号码格式不正确
            MessageUtils.showToast(context, R.string.error_phone_format);
        }else{
            valid = true;
        }
        return valid;
    }

    /**
     * 验证密码
     *
     * @param context 上下文
     * @param password 密码
     */
    public static boolean checkPassword(Context context, String password){
        boolean valid = false;
        if(StringUtils.isBlank(password)){// 密码为空
            MessageUtils.showToast(context, R.string.error_password_null);
        }else if(RegexpUtils.checkPassword(password) == false){// 密码格式不正确
            MessageUtils.showToast(context, R.string.error_password_format);
        }else{
            valid = true;
        }
        return valid;
    }
}
