package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelableLoaderTest {

    @Test
    public void cancelStopsARunningLoadFromBeingDelivered() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<String> delivered = new ArrayList<>();
        List<String> canceled = new ArrayList<>();
        CancelableLoader<String> loader = new CancelableLoader<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public String loadInBackground() {
                started.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return "cards";
            }

            @Override
            public void onCanceled(String data) {
                canceled.add(data);
            }
        };
        loader.registerListener(7, (l, data) -> delivered.add(data));
        loader.startLoading();
        loader.forceLoad();
        assertTrue(started.await(10, TimeUnit.SECONDS));

        assertTrue(loader.cancel());
        assertFalse(loader.cancel());  // nothing is running any more
        release.countDown();
        long end = System.currentTimeMillis() + 10000;
        while (canceled.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("cards"), canceled);
        assertTrue(delivered.isEmpty());
        assertTrue(loader.toString(), loader.toString().endsWith(" id=7}"));
    }
}
