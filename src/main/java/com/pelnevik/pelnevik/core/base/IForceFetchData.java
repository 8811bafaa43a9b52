package com.pelnevik.pelnevik.core.base;

/**
 * 标记接口，告诉框架每次显示界面时都去刷新数据。
 */
public interface IForceFetchData {
}
