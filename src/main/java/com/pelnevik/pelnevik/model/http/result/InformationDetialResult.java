package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 资讯详情
 */
public class InformationDetialResult implements Serializable {

}
