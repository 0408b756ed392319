package intrinsics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class IntrinsicsTest {

    static class Length extends Lambda implements Function1<String, Integer> {
        Length() {
            super(1);
        }

        @Override
        public Integer invoke(String s) {
            return s.length();
        }
    }

    @Test
    public void messagesNameWhatFailed() {
        try {
            Intrinsics.checkNotNull(null, "card");
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Parameter specified as non-null is null: method "));
            assertTrue(e.getMessage(), e.getMessage().endsWith(", parameter card"));
            assertTrue(e.getMessage(), e.getMessage().contains(" method intrinsics.IntrinsicsTest.messagesNameWhatFailed,"));
            // the trace starts at the caller, not inside Intrinsics
            assertEquals(IntrinsicsTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
        try {
            Intrinsics.throwUninitialized("adapter");
            fail();
        } catch (UninitializedPropertyAccessException e) {
            assertEquals("lateinit property adapter has not been initialized", e.getMessage());
        }
        try {
            Intrinsics.checkNotNullState(null, "scanner");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("scanner must not be null", e.getMessage());
        }
        assertTrue(Intrinsics.areEqual(null, null));
        assertEquals("Function1<java.lang.String, java.lang.Integer>", new Length().toString());
    }
}
