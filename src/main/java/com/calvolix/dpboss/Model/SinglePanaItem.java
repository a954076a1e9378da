package com.calvolix.dpboss.Model;

import java.util.List;

/**
 * One row of the pana screens: a header label and its pana numbers. SinglePanaAdapter draws only
 * rows whose viewType is 0.
 */
public class SinglePanaItem {

    private int viewType;
    private String content;
    private List<String> panaNumbers;

    public SinglePanaItem(int viewType, String content, List<String> panaNumbers) {
        this.viewType = viewType;
        this.content = content;
        this.panaNumbers = panaNumbers;
    }

    public int getViewType() {
        return viewType;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPanaNumbers() {
        return panaNumbers;
    }
}
