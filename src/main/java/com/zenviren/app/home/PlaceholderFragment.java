/*
 * An empty Fragment subclass that adds no behavior to the base class.
 */
package com.zenviren.app.home;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {
}
