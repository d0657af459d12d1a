package tree;

/**
 * A node of a task's tree: the root a Task hands out (task.Task#getRoot). The code names the type
 * only.
 */
public interface TreeNode {
}
