package com.pelnevik.pelnevik.bean;

/**
 * 视频专区标签
 */
public class TeachingLabelBean {

    private String name;
    /**
     * checked is false until setChecked is called; it is not read from any reply.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
