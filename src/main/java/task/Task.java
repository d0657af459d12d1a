/*
 * Named task with a TreeNode root, resolved from upstream JSON plans.
 */
package task;

import java.util.Map;

import org.json.JSONObject;

import tree.TreeNode;

public interface Task {

    String getName();

    TreeNode getRoot();

    Object resolve(Map<String, JSONObject> upstreamPlans);
}
