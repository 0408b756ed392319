/*
 * Abstract base whose toString shows the subclass's first directly implemented generic interface,
 * with the kotlin.jvm.functions. prefix removed.
 */
package intrinsics;

import java.io.Serializable;
import java.util.Objects;

public abstract class Lambda implements Serializable {

    public Lambda(int arity) {
    }

    @Override
    public String toString() {
        Objects.requireNonNull(Reflection.factory);
        // Renders the implemented function interface without its package prefix.
        String result = getClass().getGenericInterfaces()[0].toString();
        // Removes the 21-character prefix, so kotlin.jvm.functions.Function1<...> becomes
        // Function1<...>.
        if (result.startsWith("kotlin.jvm.functions.")) {
            result = result.substring(21);
        }
        Intrinsics.checkNotNullMessage(result, "Reflection.renderLambdaToString(this)");
        return result;
    }
}
