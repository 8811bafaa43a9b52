package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageResult implements Serializable {

}
