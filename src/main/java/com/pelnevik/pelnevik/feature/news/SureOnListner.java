/*
 * Single-method callback receiving an id and a title string.
 */
package com.pelnevik.pelnevik.feature.news;

public interface SureOnListner {
    //点击事件接口，分别将选中的内容传递给外部
    void sureclick(String id,String title);
}
