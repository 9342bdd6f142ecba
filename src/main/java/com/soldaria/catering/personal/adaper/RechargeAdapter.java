/*
 * Lists recharge amounts as rows where only one row can be selected. replaceAll swaps in new
 * ItemModel entries, getItemViewType reads each model's type to choose a holder, and OneViewHolder
 * shows the model's data as both a yuan amount and a coin amount. A click stores the row's
 * position in lastPressIndex and reports it to the registered OnClickMyTextView. It then rebinds
 * every row, so only the stored row draws the highlight background.
 */
package com.soldaria.catering.personal.adaper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.bean.ItemModel;

import java.util.ArrayList;

/**
 * title：充值界面RecyclerView适配器
 */

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.BaseViewHolder> {
    private ArrayList<ItemModel> dataList = new ArrayList<>();
    private String text;

    /**
     * @param list 用于存储充值金额的对象
     */
    public void replaceAll(ArrayList<ItemModel> list) {
        // Clearing happens first, so a null or empty list leaves the adapter with no rows instead
        // of keeping the old ones.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RechargeAdapter.BaseViewHolder holder = null;
        switch (viewType) {
            // Only view type 1001 maps to a holder, so each ItemModel's type is expected to be
            // 1001.
            case 1001:
                holder = new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_money, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Starts at 0, so before any click the first row is drawn as selected.
     */
    private int lastPressIndex = 0;

    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.setData(dataList.get(position).data);
    }


    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object data) {

        }
    }

    private class OneViewHolder extends BaseViewHolder {
        private LinearLayout layout_money;
        private TextView tv;
        private TextView tv_1;
        private TextView tt;

        public OneViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            layout_money = (LinearLayout) view.findViewById(R.id.layout_money);
            //点击修改background
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "OneViewHolder: ");
                    // If the row is no longer laid out, this returns -1
                    // (RecyclerView.NO_POSITION). setData then treats -1 as no selection and
                    // leaves every background as it was.
                    int index = getAdapterPosition();
                    lastPressIndex = index;
                    // Called without a null check, so setOnClickMyTextView must be called before
                    // the first click.
                    mOnClickMyTextView.myTextViewClick(index);
                    // A full refresh is needed because the row that was highlighted before must
                    // also be rebound to lose its highlight.
                    RechargeAdapter.this.notifyDataSetChanged();
                }
            });


        }

        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        void setData(Object data) {
            if (data != null) {
                // The cast requires data to be a String. For "50" the row reads 50元 and 50餐咖币.
                text = (String) data;
                tv.setText(text + "元");
                tv_1.setText(text + "餐咖币");
                // Every rebind compares this row with lastPressIndex. After a click on row 2, row
                // 2 gets tv_bg and every other row gets plain white.
                if (getAdapterPosition() == lastPressIndex) {
                    if (lastPressIndex != -1) {
                        layout_money.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                                R.drawable.tv_bg));
                    }
                    Log.e("TAG", "" + lastPressIndex);
                } else {
                    if (lastPressIndex != -1) {
                        layout_money.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                                R.color.white));
                    }
                    Log.e("TAG", "" + lastPressIndex);
                }
            }
        }
    }

    private class TWoViewHolder extends BaseViewHolder {
        private EditText et;

        public TWoViewHolder(View view) {
            super(view);
        }

        void setData(Object data) {
            super.setData(data);
        }
    }

    /**
     * Set through setOnClickMyTextView and read by each row's click handler.
     */
    private OnClickMyTextView mOnClickMyTextView;

    public interface OnClickMyTextView {
        void myTextViewClick(int position);
    }

    public void setOnClickMyTextView(OnClickMyTextView onClickMyTextView) {
        this.mOnClickMyTextView = onClickMyTextView;
    }
}
