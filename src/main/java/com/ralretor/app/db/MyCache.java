package com.ralretor.app.db;

import android.content.Context;

/**
 * 本地数据接口
 * 
 *
 * @param <T>
 */
public interface MyCache<T> {
    /**
     * 将内容保存到缓存中
     * 
     * @param context
     *            上下文
     * @param key
     *            保存内容的名称
     * @param content
     *            保存内容的值
     * @param aging
     *            保存在缓存中的时间，指几分钟有效范围
     */
    public void put(Context context, String key, T content, float aging);

    /**
     * 根据关键字从缓存中获取数据
     * 
     * @param context
     *            上下文
     * @param key
     *            保存内容的名称
     * @param aging
     *            读取缓存的时间范围，指几分钟
     * @return 缓存的数据对象
     */
    public T get(Context context, String key, float aging);

    /**
     * 删除过期的数据
     * 
     * @param context
     */
    public void removeOutDate(Context context);

    /**
     * 根据关键字来移除缓存中的数据
     * 
     * @param context
     * @param key
     */
    public void removeByKey(Context context, String key);

    /**
     * 清空缓存中所有数据
     * 
     * @param context
     */
    public void clear(Context context);
}
