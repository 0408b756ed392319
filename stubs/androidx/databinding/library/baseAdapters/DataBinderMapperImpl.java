// Stand-in for the binding mapper of androidx.databinding's baseAdapters library
// (databinding-adapters is not served by Maven Central). That library has no binding layouts
// and no dependencies, so it adds nothing to its base class.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
