/*
 * A Google Play services client for the phenotype service. The constructor gives GmsClient a fixed
 * service id plus the caller's settings and callbacks. The overrides supply the minimum services
 * version, the bind action and the interface descriptor, and turn the bound IBinder into an
 * IInterface.
 */
package app.phenotype;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class PhenotypeClient extends GmsClient<IInterface> {
	
	public PhenotypeClient(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		super(context, looper, 51, clientSettings, connectionCallbacks, connectionFailedListener);
	}
	
	@Override
	public final int getMinApkVersion() {
		return 11925000;
	}
	
	@Override
	public final IInterface createServiceInterface(IBinder binder) {
		// A null binder yields null rather than a proxy.
		if (binder == null)
			return null;
		
		IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
		
		// A local object is reused only when it implements PhenotypeServiceInterface; otherwise,
		// including a null lookup, the binder is wrapped in PhenotypeServiceProxy.
		return iInterface instanceof PhenotypeServiceInterface ? iInterface : new PhenotypeServiceProxy(binder);
	}
	
	@Override
	public final String getServiceDescriptor() {
		// Must equal the descriptor passed to queryLocalInterface in createServiceInterface.
		return "com.google.android.gms.phenotype.internal.IPhenotypeService";
	}
	
	@Override
	public final String getStartServiceAction() {
		return "com.google.android.gms.phenotype.service.START";
	}
	
}
