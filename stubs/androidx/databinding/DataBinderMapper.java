// Stand-in for androidx.databinding's DataBinderMapper (databinding-runtime is not served by
// Maven Central): a module's binding mapper, which can name the mappers of the modules it
// depends on. A mapper with no dependencies lists none.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
