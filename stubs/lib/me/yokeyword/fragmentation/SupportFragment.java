/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation): only what the project calls.
 * A support Fragment that knows its host activity and takes part in the host's back dispatch.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** Back pressed while this fragment is on top: true when handled here. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Pops the top fragment of this fragment's child back stack. */
    public void popChild() {
        getChildFragmentManager().popBackStackImmediate();
    }
}
