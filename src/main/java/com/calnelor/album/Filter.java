package com.calnelor.album;

/**
 * 相册过滤器
 *
 * @param <T> 被检查的属性
 */
public interface Filter<T> {

    /**
     * 返回 true 表示该文件被过滤掉
     */
    boolean filter(T attributes);
}
