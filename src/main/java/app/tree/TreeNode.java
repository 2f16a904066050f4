/*
 * Generic tree node holding a value, an ordered child list and a parent link. Adding or setting
 * children points each child's parent at this node.
 */
package app.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {
    private T value;
    private List<TreeNode<T>> children;
    private TreeNode<T> parent;

    public TreeNode(T value) {
        this.value = value;
        children = new ArrayList();
    }

    /**
     * Copies only the value. The new node has no children and no parent, which is how
     * TreeQuery.copyPath builds detached path snapshots.
     */
    public TreeNode(TreeNode<T> clone) {
        value = clone.getValue();
        children = new ArrayList();
    }

    public void addChild(TreeNode<T> node) {
        node.setParent(this);
        children.add(node);
    }

    public TreeNode<T> removeChildAt(int index) {
        return children.remove(index);
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof TreeNode)) {
            return false;
        }
        TreeNode<T> cmp = (TreeNode<T>) obj;
        // Nodes are equal when their values are equal, regardless of children or parent. A null
        // value in the compared node throws NullPointerException.
        return cmp.getValue().equals(value);
    }

    public boolean removeChild(TreeNode<T> child) {
        return getChildren().remove(child);
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public void setParent(TreeNode<T> parent) {
        this.parent = parent;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void insertChild(int index, TreeNode<T> child) {
        child.setParent(this);
        children.add(index, child);
    }

    public TreeNode<T> getChild(int index) {
        return children.get(index);
    }

    public T getValue() {
        return value;
    }

    /**
     * The given list itself becomes the child list, so later changes the caller makes to it alter
     * this node's children.
     */
    public void setChildren(List<TreeNode<T>> child) {
        for (TreeNode<T> node : child) {
            node.setParent(this);
        }
        children = child;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }
}
