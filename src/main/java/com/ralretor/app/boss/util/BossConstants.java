/*
 * Gathers the key names and numeric codes that other classes share, so each key string is written
 * once and read back under the same constant. Every string value here is distinct, so no two
 * constants collide as keys; new ones should stay distinct too. All fields are compile-time
 * constants, which Java inlines into the classes that use them, so a changed value takes effect
 * only after those classes are recompiled.
 */
package com.ralretor.app.boss.util;

public class BossConstants {

    // 数据库名称
    public final static String DB_NAME = "boss_db";
    // 连锁通是否第一次运行
    public final static String APPFIRSTRUN = "app_first_run";
    // 重新登录手机号
    public final static String BINDING_PHONE = "binding_phone_num";
    // 重新登录密码
    public final static String BINDING_PASSWORD = "binding_password";
    // 权限值
    public final static String BINDING_AUTHORITY = "binding_authority";
    // 是否是网吧
    public final static String BINDING_ISBAR = "binding_isbar";
    // 默认营业点ID
    public final static String BINDING_BARID = "binding_barid";
    // 默认营业点NAME
    public final static String BINDING_BARNAME = "binding_barname";
    // 营业点列表
    public final static String BINDING_BARLIST = "binding_barlist";


    // 请求码
    public final static int MESSAGELIST_REQUESTCODE = 30001;

    /**
     * Four consecutive int codes, 1 through 4. They are distinct from each other and from
     * REGIS_YES and REGIS_NO below (5 and 6), so none of these values clash when compared.
     */
    public final static int PARAM_XJSR = 1;
    public final static int PARAM_WMXF = 2;
    public final static int PARAM_SPXSE = 3;
    public final static int PARAM_SRZS = 4;

    public final static String SECRET_DATE = "secret_date";

    public final static String SECRET_CONTENT = "secret_content";

    // 上次登录的手机号
    public final static String LASTLOGIN_PHONE = "lastlogin_phone";

    public final static String PHONE_NUMBER = "phone_number";

    // 用来保存网吧ID的参数
    public final static String PARAM_BARID = "param_barid";

    // 用来保存网吧name的参数
    public final static String PARAM_BARNAME = "param_barname";

    // 用来保存营业点名字的参数名
    public final static String PARAM_BAR = "param_bar";

    // 用来保存集团名字的参数名
    public final static String PARAM_GROUPBAR = "param_groupbar";

    // 消息点击路由或跳转时用来传递实体的参数名
    public final static String PARAM_ENTITY = "param_entity";

    // 用来保存记录行所在的Index
    public final static String PARAM_INDEX = "param_index";

    // 用来保存记录头像URL参数名
    public final static String PHOTO_URL = "param_photourl";

    // 用来传递notify参数名
    public final static String PARAM_NOTIFY = "param_notify";

    // 用来传递总计参数名
    public final static String PARAM_TOTAL = "param_total";

    // 用来传递类型的参数名
    public final static String PARAM_TYPE = "param_type";

    public final static String PARAM_SCREEN_HEIGHT = "param_screen_height";

    // 用来保存消息ID的参数名
    public final static String PARAM_MSGID = "param_msgid";

    // 用来区分推送到消息列表和地址详情
    public final static String PARAM_PUSHMESSAGE = "param_pushmessage";

    // 用来区分推送到消息列表和地址详情
    public final static String PARAM_MSENTERTYPE = "param_msgentertype";

    // 用来区分登录类型默认为普通登录
    public final static String PARAM_UNLOGIN_TYPE = "param_unlogin_type";

    /**
     * The value is "get_phone_num", not the "param_" form the name suggests, so search by this
     * value when tracing where the key is written or read.
     */
    public final static String PARAM_PHONE_NUM = "get_phone_num";

    public final static String MESSAGE_UPDATE = "message_update";

    /**
     * This key alone is camelCase; it must match its readers exactly, since lookups by string are
     * case-sensitive.
     */
    public final static String VERSIONCODE = "versionCode";

    // 是否首次注册
    public final static String KEY_FIRSTBIND = "key_firstbind";

    public final static int REGIS_YES = 5;

    public final static int REGIS_NO = 6;

    public final static String KEY_INCOMETYPE = "key_incometype";

    public final static String REGISTER_TYPE = "register_type";

}
