package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 客服信息
 */
public class CustomerServiceResult implements Serializable {

}
