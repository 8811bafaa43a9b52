package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 真实订单
 */
public class RealOrderResult implements Serializable {

}
