// Stand-in for androidx.viewbinding:viewbinding (not served by the registries here): the one
// member the generated bindings in com.pro.launcher.databinding implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
