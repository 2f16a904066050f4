/*
 * Runs read-only queries over a tree of TreeNode, starting from a root that can be swapped with
 * setRoot. The private recursive helpers walk children depth-first to collect pre- and post-order
 * lists, count descendants, test membership, and build one root-to-leaf path per leaf, from which
 * the longest path is picked. Most queries dereference the root directly, so they need it
 * non-null.
 */
package app.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeQuery<T> {
    private TreeNode<T> root;

    public TreeQuery(TreeNode<T> root) {
        this.root = root;
    }

    public void setRoot(TreeNode<T> root) {
        this.root = root;
    }

    public boolean containsValue(T value) {
        return containsIn(root, value);
    }

    public ArrayList<ArrayList<TreeNode<T>>> getAllPaths() {
        ArrayList<ArrayList<TreeNode<T>>> ret = new ArrayList();
        ArrayList<TreeNode<T>> tmp = new ArrayList<>();
        collectPaths(root, tmp, ret);
        return ret;
    }

    public ArrayList<TreeNode<T>> getPostOrderNodes() {
        ArrayList<TreeNode<T>> ret = new ArrayList<>();
        collectPostOrder(root, ret);
        return ret;
    }

    public ArrayList<TreeNode<T>> getPreOrderNodes() {
        ArrayList<TreeNode<T>> ret = new ArrayList<>();
        collectPreOrder(root, ret);
        return ret;
    }

    public TreeNode<T> getRoot() {
        return root;
    }

    public boolean isEmpty() {
        return null == root;
    }

    /**
     * Adds one for the root itself: a root with two leaf children gives 2 + 1 = 3.
     */
    public int countNodes() {
        return countDescendants(root) + 1;
    }

    /**
     * Pre-order search that returns the first node whose value equals the target, or null.
     */
    private TreeNode<T> findNode(TreeNode<T> node, T value) {
        if (null == node) {
            return null;
        }
        if (node.getValue().equals(value)) {
            return node;
        }
        TreeNode<T> result = null;
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            result = findNode(child, value);
            if (null != result) {
                return result;
            }
        }
        return result;
    }

    public int countDescendants(TreeNode<T> node) {
        // Counts direct children, then adds each child's own descendant count recursively.
        int ret = node.getChildren().size();
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            ret += countDescendants(child);
        }
        return ret;
    }

    /**
     * Unlike findNode, this visits every remaining child even after one has matched.
     */
    private boolean containsIn(TreeNode<T> node, T value) {
        boolean ret = false;
        if (node.getValue().equals(value)) {
            return true;
        }
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            if (containsIn(child, value)) {
                ret = true;
            }
        }
        return ret;
    }

    private void collectPreOrder(TreeNode<T> node, ArrayList<TreeNode<T>> ret) {
        ret.add(node);
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            collectPreOrder(child, ret);
        }
    }

    private void collectPostOrder(TreeNode<T> node, ArrayList<TreeNode<T>> ret) {
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            collectPostOrder(child, ret);
        }
        ret.add(node);
    }

    /**
     * Strict > keeps the first path found among equal lengths, and paths arrive in pre-order leaf
     * order.
     */
    public ArrayList<TreeNode<T>> getLongestPath() {
        ArrayList<ArrayList<TreeNode<T>>> pathList = getAllPaths();
        ArrayList<TreeNode<T>> longestPath = null;
        int max = 0;
        for (ArrayList<TreeNode<T>> path : pathList) {
            if (path.size() > max) {
                max = path.size();
                longestPath = path;
            }
        }
        return longestPath;
    }

    public int getLongestPathLength(){
        // Length counts nodes, not edges: root -> a -> b gives 3.
        return getLongestPath().size();
    }

    private void collectPaths(TreeNode<T> node, ArrayList<TreeNode<T>> tmp, ArrayList<ArrayList<TreeNode<T>>> ret) {
        if (null == tmp) {
            return;
        }
        // tmp holds the current root-to-node path. At a leaf it is copied into ret, because tmp
        // keeps changing as the walk continues.
        tmp.add(node);
        if (0 == node.getChildren().size()) {
            ArrayList<TreeNode<T>> ptr = copyPath(tmp);
            ret.add(ptr);
        }
        List<TreeNode<T>> children = node.getChildren();
        for (TreeNode<T> child : children) {
            collectPaths(child, tmp, ret);
        }
        //内部递归之后，添加的撤销
        int pos = tmp.size() - 1;
        int index = pos;
        // The loop runs once. With tmp size 3, pos and index are 2, so index 2 is removed, size
        // drops to 2, and index 3 ends the loop, leaving the parent's path.
        while (index < tmp.size()) {
            tmp.remove(pos);
            index++;
        }
    }

    /**
     * The copies hold the same values but have no children or parent links, so a returned path is
     * a list of detached nodes.
     */
    private ArrayList<TreeNode<T>> copyPath(ArrayList<TreeNode<T>> src) {
        ArrayList<TreeNode<T>> ret = new ArrayList();
        for (TreeNode<T> treeNode : src) {
            ret.add(new TreeNode<>(treeNode));
        }
        return ret;
    }
}
