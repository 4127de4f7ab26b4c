/*
 * A serializable tree node. Each node links upward through parentId and downward through its
 * nested children list, and both links are set separately by the caller.
 */
package com.brabelor.uco.workflow.web.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the post/user tree shown in the modeler: id, text, parent id and child nodes.
 */
public class UsersDisplay implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String parentId;
    /**
     * Starts as an empty list, so a leaf has no children rather than null. setChildren replaces
     * the list by reference.
     */
    private List<UsersDisplay> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<UsersDisplay> getChildren() {
        return children;
    }

    public void setChildren(List<UsersDisplay> children) {
        this.children = children;
    }
}
