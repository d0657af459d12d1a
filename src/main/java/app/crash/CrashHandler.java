/*
 * Installs one process-wide uncaught-exception handler that forwards each crash to a logging
 * service and then kills the process. init must run first, because it stores the context used to
 * start the service. init also saves the default handler that was already in place, which is
 * called only when the throwable is null.
 */
package app.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.blankj.utilcode.util.LogUtils;
import com.melvoria.housekeeper.service.LogIntentService;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();

    private Context context;

    private Thread.UncaughtExceptionHandler previousHandler;


    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }


    private boolean handleException(Throwable ex) {

        if (ex == null) {
            return false;

        }

        reportCrash(context, ex);
        return true;
    }

    /**
     * 将异常交给日志服务处理
     */
    public void reportCrash(Context ctx,Throwable ex) {
        LogUtils.e("collectDeviceInfo");

        Intent intent = new Intent(ctx, LogIntentService.class);
        intent.putExtra("throwable",ex);
        // The throwable goes through the Serializable overload of putExtra, since Throwable
        // implements Serializable.
        ctx.startService(intent);
    }

    public void init(Context ctx) {
        context = ctx;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
