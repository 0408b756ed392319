package intrinsics;

import kotlin.jvm.internal.ReflectionFactory;

/** Holds the factory that renders lambdas, as Kotlin's own Reflection does. */
public final class Reflection {
    public static final ReflectionFactory factory = new ReflectionFactory();
}
