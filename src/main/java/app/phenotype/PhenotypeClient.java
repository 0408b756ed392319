package app.phenotype;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class PhenotypeClient extends p2.f_2 {
	
	public PhenotypeClient(Context context, Looper looper, p2.c_2 clientSettings, m2.d_2.a_2 connectionCallbacks,
			m2.d_2.b_2 connectionFailedListener) {
		super(context, looper, 51, clientSettings, connectionCallbacks, connectionFailedListener);
	}
	
	@Override
	public final int p() {
		return 11925000;
	}
	
	@Override
	public final IInterface q(IBinder binder) {
		if (binder == null)
			return null;
		
		IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
		
		// An in-process binder yields its local object; a remote one is wrapped in a proxy.
		return iInterface instanceof PhenotypeServiceInterface ? iInterface : new PhenotypeServiceProxy(binder);
	}
	
	@Override
	public final String t() {
		// Must equal the descriptor passed to queryLocalInterface in q.
		return "com.google.android.gms.phenotype.internal.IPhenotypeService";
	}
	
	@Override
	public final String u() {
		return "com.google.android.gms.phenotype.service.START";
	}
	
}
