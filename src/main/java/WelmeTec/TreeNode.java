/*
 * Plain node type with no members; TreeBranch extends it to hold children.
 */
package WelmeTec;

public class TreeNode implements TreeItem<TreeNode> {
}
