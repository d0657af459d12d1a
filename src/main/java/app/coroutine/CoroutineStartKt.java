/*
 * Starts or resumes coroutines through their interceptor using a cancellable resume. Any throwable
 * raised while doing so is turned into a failed resume of a continuation and then rethrown. Each
 * public entry point wraps its work in try/catch and sends errors to resumeWithException.
 * startCoroutineCancellableWithReceiver$default supplies a null cancellation handler for callers
 * that leave it out.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineStartKt {
    /**
     * Delivers th to cVar as a failed Result, then rethrows it unchecked so the caller also sees
     * it; if resumeWith itself throws, that throwable is rethrown instead.
     */
    private static final void resumeWithException(Continuation<?> cVar, Throwable th) {
        try {
            Result.Companion companion = Result.Companion;
            cVar.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs function0; on any throwable, fails cVar with it and rethrows through
     * resumeWithException.
     */
    private static final void runOrResume(Continuation<?> cVar, Function0<Unit> function0) {
        try {
            function0.invoke();
        } catch (Throwable th) {
            resumeWithException(cVar, th);
        }
    }

    /**
     * Resumes the intercepted cVar with Unit on the cancellable path with no cancellation handler;
     * a failure is reported to cVar2, not cVar.
     */
    public static final void resumeUnitCancellable(@NotNull Continuation<? super Unit> cVar, @NotNull Continuation<?> cVar2) {
        try {
            Continuation intercepted = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(cVar);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(cVar2, th);
        }
    }

    @InternalCoroutinesApi
    public static final <T> void startCoroutineCancellable(@NotNull Function1<? super Continuation<? super T>, ? extends Object> function1, @NotNull Continuation<? super T> cVar) {
        try {
            // The coroutine is built unintercepted with cVar as its completion and then
            // intercepted; the Unit resume below is what runs its body.
            Continuation intercepted = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(function1, cVar));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(cVar, th);
        }
    }

    public static final <P, T> void startCoroutineCancellableWithReceiver(@NotNull Function2<? super P, ? super Continuation<? super T>, ? extends Object> function2, P p, @NotNull Continuation<? super T> cVar, @Nullable Function1<? super Throwable, Unit> function1) {
        try {
            Continuation intercepted = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(function2, p, cVar));
            Result.Companion companion = Result.Companion;
            // Unlike startCoroutineCancellable, this passes function1 on as the cancellation
            // handler, and function2 gets p as its receiver.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE), function1);
        } catch (Throwable th) {
            resumeWithException(cVar, th);
        }
    }

    // Bit 4 of the mask means the cancellation handler was left out and defaults to null.
    public static void startCoroutineCancellableWithReceiver$default(Function2 function2, Object p, Continuation cVar, Function1 function1, int mask, Object handler) {
        // Mask 4 gives 4 & 4 = 4, so null replaces function1; mask 0 keeps function1. The handler
        // parameter is ignored.
        startCoroutineCancellableWithReceiver(function2, p, cVar, (mask & 4) != 0 ? null : function1);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the throwable leave without a throws clause; the method never
        // returns, and its return type only allows callers to write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
