package com.pelnevik.pelnevik.core.base;

/**
 * 此接口为标记模块，代表Activity可以返回，toolbar会实现返回动作
 * @see BaseActivity#initToolbar()
 */
public interface IBackable {
}
