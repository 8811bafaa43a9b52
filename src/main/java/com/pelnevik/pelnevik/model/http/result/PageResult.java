package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageResult implements Serializable {

}
