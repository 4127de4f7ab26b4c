// Stand-in for the maker's class com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_TEXT: one titled entry of a run record's detail, with its child entries.
package com.brabelor.framework.api.common.co.bizlog;

import java.util.ArrayList;
import java.util.List;

public class BEN_RECORD_DETAIL_TEXT {
    private String text;
    private BEN_RECORD_DETAIL_TEXT parent;
    private boolean title;
    private final List<BEN_RECORD_DETAIL_TEXT> children = new ArrayList<BEN_RECORD_DETAIL_TEXT>();

    /**
     * @param text   the entry's text
     * @param parent the entry it belongs under, or null for a top entry
     * @param title  whether the entry is a title that groups the entries under it
     */
    public BEN_RECORD_DETAIL_TEXT(String text, BEN_RECORD_DETAIL_TEXT parent, boolean title) {
        this.text = text;
        this.parent = parent;
        this.title = title;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public BEN_RECORD_DETAIL_TEXT getParent() { return parent; }
    public boolean isTitle() { return title; }
    public List<BEN_RECORD_DETAIL_TEXT> getChildren() { return children; }

    /** The entry and its children, one per line, children indented. */
    public String toText() {
        StringBuilder sb = new StringBuilder();
        append(sb, "");
        return sb.toString();
    }

    private void append(StringBuilder sb, String indent) {
        if (sb.length() > 0) sb.append("\r\n");
        sb.append(indent).append(title ? "[" + text + "]" : text);
        for (BEN_RECORD_DETAIL_TEXT child : children) {
            child.append(sb, indent + "  ");
        }
    }
}
