package app.phenotype;

import android.os.IInterface;

/**
 * The phenotype service's binder interface (descriptor
 * "com.google.android.gms.phenotype.internal.IPhenotypeService").
 */
public interface PhenotypeServiceInterface extends IInterface {
}
