/*
 * Row data whose icons are given as URLs; the constructor always tags it RowViewType.customWeb.
 * CommonRowView reads the four icon URLs, the label and the title. url, roundRedText and
 * roundRedTextUrl are stored but not read there.
 */
package com.pelnevik.pelnevik.widget.rowview;

public class CustomRowViewEntity extends BaseRowViewEntity{
    public String leftIconUrl;
    public String title;
    public String rightIconUrl;
    public String middleIconUrl;
    public String arrowIconUrl;
    public String roundRedTextUrl;
    public String roundRedText;
    public String label;
    public String url;

    /**
     * The arguments do not follow field order: roundRedText comes first, and arrowIconUrl and
     * middleIconUrl come after url.
     */
    public CustomRowViewEntity(String roundRedText,String leftIconUrl, String title, String rightIconUrl, String label, String url, String arrowIconUrl, String middleIconUrl, String roundRedTextUrl) {
        this.leftIconUrl = leftIconUrl;
        this.title = title;
        this.rightIconUrl = rightIconUrl;
        this.middleIconUrl = middleIconUrl;
        this.arrowIconUrl = arrowIconUrl;
        this.roundRedTextUrl = roundRedTextUrl;
        this.label = label;
        this.url = url;
        this.roundRedText = roundRedText;
        super.type = RowViewType.customWeb;
    }
}
