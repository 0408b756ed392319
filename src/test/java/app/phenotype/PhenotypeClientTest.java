package app.phenotype;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhenotypeClientTest {

    @Test
    public void inProcessServiceIsUsedDirectlyOthersThroughTheProxy() {
        PhenotypeClient client = new PhenotypeClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new ClientSettings(), null, null);
        assertNull(client.createServiceInterface(null));

        Binder local = new Binder();
        PhenotypeServiceInterface service = () -> local;
        local.attachInterface(service, client.getServiceDescriptor());
        assertSame(service, client.createServiceInterface(local));

        // a binder whose local object is some other interface, and one without any, get the proxy
        Binder other = new Binder();
        IInterface unrelated = () -> other;
        other.attachInterface(unrelated, client.getServiceDescriptor());
        for (Binder binder : new Binder[] {other, new Binder()}) {
            IInterface proxy = client.createServiceInterface(binder);
            assertTrue(proxy instanceof PhenotypeServiceProxy);
            assertSame(binder, proxy.asBinder());
        }
    }
}
