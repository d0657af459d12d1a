/*
 * Shares one thread pool across the app for Runnables and AsyncTasks.
 */
package executor;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

    private static ExecutorService executor;

    static{
        int maxNumOfThreads = Runtime.getRuntime().availableProcessors();
        // With 4 cores: 4 core threads, up to 9 in all, extras idle 20 s before ending; the
        // SynchronousQueue holds nothing, so a tenth concurrent task is rejected.
        executor = new ThreadPoolExecutor(maxNumOfThreads, 2 * maxNumOfThreads + 1, 20, TimeUnit.SECONDS, new SynchronousQueue<>());
    }

    public static void execute(Runnable command){
        try {
            executor.execute(command);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params){

        task.executeOnExecutor(executor, params);

    }


}
