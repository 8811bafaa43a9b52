package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 策略详情
 */
public class StrategyDetailResult implements Serializable {

}
