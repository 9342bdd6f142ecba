/*
 * Binds this tab's adapter to App.newUserjsons and exposes it in a public field.
 */
package com.soldaria.catering.find.fragment;

import com.soldaria.catering.App;
import com.soldaria.catering.personal.adaper.ExtendConnectionFragmentAdapter;

/** Tab "new users" of ExtendConnectionsActivity: the members in App.newUserjsons. */
public class NewUserListFragment extends ExtendConnectionListFragment {

    /**
     * Null until onCreateView first runs, then replaced by a new adapter each time the view is
     * rebuilt.
     */
    public ExtendConnectionFragmentAdapter newUserAdapter;

    @Override
    protected ExtendConnectionFragmentAdapter newAdapter() {
        newUserAdapter = new ExtendConnectionFragmentAdapter(getActivity(), App.newUserjsons);
        return newUserAdapter;
    }
}
