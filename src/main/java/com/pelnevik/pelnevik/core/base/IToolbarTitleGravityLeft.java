package com.pelnevik.pelnevik.core.base;

/**
 * 此接口为标记模块，代表Toolbar的标题居左，不再居中。
 */
public interface IToolbarTitleGravityLeft {
}
