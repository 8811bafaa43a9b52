package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * K线游戏
 */
public class KGameResult implements Serializable {

}
