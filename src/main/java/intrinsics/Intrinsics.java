/*
 * Null checks and error helpers that throw standard exceptions with messages in fixed formats.
 * Every throwing helper first passes its exception through sanitizeStackTrace, so the trace begins
 * at the caller rather than inside this class. checkNotNull and checkNotNullArgument build their
 * message with parameterNullMessage, which reads the calling method from the current thread's
 * stack.
 */
package intrinsics;

import java.util.Arrays;

import kotlin.UninitializedPropertyAccessException;

public class Intrinsics {
    /**
     * Throws NullPointerException naming the caller's class, method and parameter, for example
     * "Parameter specified as non-null is null: method app.Foo.bar, parameter x".
     */
    public static void checkNotNull(Object value, String paramName) {
        if (value == null) {
            NullPointerException e = new NullPointerException(parameterNullMessage(paramName));
            sanitizeStackTrace(e);
            throw e;
        }
    }

    /**
     * Same check and message as checkNotNull, but throws IllegalArgumentException instead.
     */
    public static void checkNotNullArgument(Object value, String paramName) {
        if (value == null) {
            IllegalArgumentException e = new IllegalArgumentException(parameterNullMessage(paramName));
            sanitizeStackTrace(e);
            throw e;
        }
    }

    /**
     * Removes every frame up to and including the last Intrinsics frame. If there is none, lastIntrinsic
     * stays -1 and the whole trace is kept.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T exception) {
        String className = Intrinsics.class.getName();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int size = stackTrace.length;
        int lastIntrinsic = -1;
        int i = 0;
        while (i < size) {
            StackTraceElement e = stackTrace[i];
            if (className.equals(e.getClassName())) {
                lastIntrinsic = i;
            }
            i++;
        }
        // With frames [Intrinsics, Intrinsics, Caller, Main], lastIntrinsic is 1, so the kept
        // trace is [Caller, Main].
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, size));
        return exception;
    }

    public static void throwUninitialized(String propertyName) {
        // For propertyName "name", the message reads "lateinit property name has not been
        // initialized".
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
        sanitizeStackTrace(exception);
        throw exception;
    }

    public static boolean areEqual(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and a null first argument with a non-null
        // second is not. Otherwise first.equals decides.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Throws IllegalStateException with the text "<msg> must not be null"; checkNotNullMessage
     * uses the same text with NullPointerException.
     */
    public static void checkNotNullState(Object value, String msg) {
        if (value == null) {
            IllegalStateException e = new IllegalStateException(msg + " must not be null");
            sanitizeStackTrace(e);
            throw e;
        }
    }

    public static void checkNotNullMessage(Object value, String msg) {
        if (value == null) {
            NullPointerException e = new NullPointerException(msg + " must not be null");
            sanitizeStackTrace(e);
            throw e;
        }
    }

    /**
     * The fixed index 3 assumes a call from checkNotNull or checkNotNullArgument: it names the
     * method that received the null. Calling it from any other depth names a different frame.
     */
    public static String parameterNullMessage(String parameterName) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String klass = element.getClassName();
        String method = element.getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append("Parameter specified as non-null is null: method ");
        sb.append(klass);
        sb.append('.');
        sb.append(method);
        sb.append(", parameter ");
        sb.append(parameterName);
        return sb.toString();
    }

    /**
     * Throws an AbstractMethodError with no message.
     */
    public static void throwAbstractMethod() {
        AbstractMethodError exception = new AbstractMethodError();
        sanitizeStackTrace(exception);
        throw exception;
    }
}
