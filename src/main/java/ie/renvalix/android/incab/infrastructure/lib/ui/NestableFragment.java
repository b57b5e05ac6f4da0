package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Fragment;

/**
 * Base for the library's fragments that may be hosted inside another fragment.
 */
public abstract class NestableFragment extends Fragment {
}
