/*
 * Binds this tab's adapter to App.samePositionjsons and exposes it in a public field.
 */
package com.soldaria.catering.find.fragment;

import com.soldaria.catering.App;
import com.soldaria.catering.personal.adaper.ExtendConnectionFragmentAdapter;

/** Tab "same position" of ExtendConnectionsActivity: the members in App.samePositionjsons. */
public class SamePositionListFragment extends ExtendConnectionListFragment {

    /**
     * Null until onCreateView first runs, then replaced by a new adapter each time the view is
     * rebuilt.
     */
    public ExtendConnectionFragmentAdapter samePositionAdapter;

    @Override
    protected ExtendConnectionFragmentAdapter newAdapter() {
        samePositionAdapter = new ExtendConnectionFragmentAdapter(getActivity(), App.samePositionjsons);
        return samePositionAdapter;
    }
}
