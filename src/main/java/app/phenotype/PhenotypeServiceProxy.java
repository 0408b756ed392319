/*
 * Wraps the phenotype service binder, holding it and returning it from asBinder as IInterface
 * requires.
 */
package app.phenotype;

import android.os.IBinder;
import android.os.IInterface;

public final class PhenotypeServiceProxy implements PhenotypeServiceInterface, IInterface {
	
	public final IBinder binder;
	
	public PhenotypeServiceProxy(IBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public IBinder asBinder() {
		return binder;
	}
	
}
