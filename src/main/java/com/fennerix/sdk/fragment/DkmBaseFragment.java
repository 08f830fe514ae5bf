package com.fennerix.sdk.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pages DkmMainActivity shows in its centre frame.
 */
public abstract class DkmBaseFragment extends Fragment {
}
