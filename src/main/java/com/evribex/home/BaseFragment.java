/*
 * Common Fragment base with only a no-argument constructor; AddressListFragment extends it.
 */
package com.evribex.home;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {
        super();
    }
}
