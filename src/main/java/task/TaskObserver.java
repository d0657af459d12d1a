/*
 * Task that is notified on attach, detach and upstream task updates.
 */
package task;

public interface TaskObserver extends Task {

    void onAttach(Task task);

    void onDetach(Task task);

    void onUpdate(Task upstreamTask);


}
