/*
 * Binds the bank list into RecyclerView rows with an icon, a name and a chosen mark. Each bind
 * writes the row index into its CommunityBank and tags the row view with that bank. The adapter
 * itself is the single click listener of every row and passes the tag to the
 * RecyclerViewOnItemClickListener, so the receiver learns both the bank and its row. The chosen
 * row is set only from outside, through setSelect.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityBank;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;

import java.util.ArrayList;

/**
 * The banks a community's income can be paid out to; the chosen one is marked. Each bank learns
 * its row, so a tap hands the bank (with its row) to the listener.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes show after a notify; a null list becomes an
     * empty one.
     */
    private ArrayList<CommunityBank> banks;
    private RecyclerViewOnItemClickListener onItemClickListener;
    /**
     * -1 means no bank is chosen, since row indices start at 0.
     */
    private int select = -1;

    public BankAdapter(Context context, ArrayList<CommunityBank> banks) {
        this.mContext = context;
        this.banks = banks == null ? new ArrayList<CommunityBank>() : banks;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Marks the bank of that row as chosen (call notifyDataSetChanged after). */
    public void setSelect(int position) {
        // Does not notify by itself; without a refresh the old mark stays visible.
        this.select = position;
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank, parent, false);
        view.setOnClickListener(this);
        return new BankHolder(view);
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        CommunityBank bank = banks.get(position);
        // The position is rewritten on every bind, so it is always the row the bank was last bound
        // to.
        bank.setPosition(position);
        holder.icon.setImageResource(bank.getIconRes());
        holder.name.setText(bank.getName());
        // INVISIBLE keeps the mark's space, so the names stay aligned whether a row is chosen or
        // not.
        holder.selected.setVisibility(position == select ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(bank);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Taps are dropped while no listener is set.
            onItemClickListener.onItemClickListener(v, v.getTag());
        }
    }

    static class BankHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView selected;

        BankHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_bank_item_icon);
            name = (TextView) itemView.findViewById(R.id.tv_bank_item_name);
            selected = (ImageView) itemView.findViewById(R.id.iv_bank_item_selected);
        }
    }
}
