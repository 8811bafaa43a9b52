package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 资质：名称和图片资源
 */
public class QualificationResult implements Serializable {

    private String name;
    /**
     * Neither field has a setter; name stays null and imageId 0 unless filled otherwise.
     */
    private int imageId;

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
