package com.pelnevik.pelnevik.core.base;

/**
 * 此接口为标记模块，代表Activity会自动隐藏键盘。
 */
public interface IAutoHideKeyboard {
}
