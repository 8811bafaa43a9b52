/*
 * Row data whose icons are drawable resource ids; an id of 0 makes CommonRowView hide that icon.
 * Unlike CustomRowViewEntity, the caller chooses the RowViewType.
 */
package com.pelnevik.pelnevik.widget.rowview;

public class FixedRowViewEntity extends BaseRowViewEntity{
    public int leftIconID;
    public String title;
    public int rightIconID;
    public int middleIconID;
    public int arrowIconID;
    public String label;

    /**
     * middleIconID is the last argument, after type and label.
     */
    public FixedRowViewEntity(int leftIconID, String title, int rightIconID, int arrowIconID, RowViewType type,String label,int middleIconID) {
        this.leftIconID = leftIconID;
        this.title = title;
        this.rightIconID = rightIconID;
        this.middleIconID = middleIconID;
        this.arrowIconID = arrowIconID;
        super.type = type;
        this.label = label;
    }
}
