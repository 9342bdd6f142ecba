/*
 * Builds one page of the creation pager from its position. The same index picks the title and text
 * resources and is passed to the popup window, so all three must stay in step. The position
 * travels in the fragment arguments, so it survives the fragment being recreated.
 */
package com.soldaria.catering.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.popupwindow.AttributeSelectionPopupWindow;

/**
 * One card of the "create a community" pager: 0 a free community, 1 a paid one, 2 a work group.
 * Choosing it opens the rules sheet for that kind, which goes on to the creation screens.
 */
public class CommunityViewPagerFrag extends Fragment {

    /**
     * Indexed directly by position, in parallel with TEXTS, so position must be 0, 1 or 2.
     */
    private static final int[] TITLES = {R.string.community_type_free, R.string.community_type_paid,
            R.string.community_type_group};
    private static final int[] TEXTS = {R.string.community_type_free_text, R.string.community_type_paid_text,
            R.string.community_type_group_text};

    private int position;

    /**
     * Stores position in the arguments Bundle rather than a field, so the system can restore it
     * when it rebuilds the fragment.
     */
    public static Fragment newInstance(int position) {
        CommunityViewPagerFrag frag = new CommunityViewPagerFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0, the free community card.
        position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the pager adds the page to the container itself.
        View view = inflater.inflate(R.layout.fragment_community_viewpager, container, false);
        ((TextView) view.findViewById(R.id.tv_community_type_title)).setText(TITLES[position]);
        ((TextView) view.findViewById(R.id.tv_community_type_text)).setText(TEXTS[position]);
        view.findViewById(R.id.tv_community_type_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same position on, so the sheet shows the rules for this card's kind.
                AttributeSelectionPopupWindow popupWindow = new AttributeSelectionPopupWindow(getActivity(), position);
                // Anchored on the activity's decor view, so the sheet appears at the bottom of the
                // whole screen.
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        return view;
    }
}
