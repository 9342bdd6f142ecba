/*
 * Binds this tab's adapter to App.sameCityjsons and exposes it in a public field.
 */
package com.soldaria.catering.find.fragment;

import com.soldaria.catering.App;
import com.soldaria.catering.personal.adaper.ExtendConnectionFragmentAdapter;

/** Tab "same city" of ExtendConnectionsActivity: the members in App.sameCityjsons. */
public class SameCityListFragment extends ExtendConnectionListFragment {

    /**
     * Null until onCreateView first runs, then replaced by a new adapter each time the view is
     * rebuilt.
     */
    public ExtendConnectionFragmentAdapter sameCityAdapter;

    @Override
    protected ExtendConnectionFragmentAdapter newAdapter() {
        sameCityAdapter = new ExtendConnectionFragmentAdapter(getActivity(), App.sameCityjsons);
        return sameCityAdapter;
    }
}
