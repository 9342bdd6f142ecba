/*
 * Lets the user pick a bank from a fixed list of seven and returns the choice to the calling
 * screen. The list is built in memory by getDatas and shown in a vertical RecyclerView through
 * BankAdapter. Tapping a row stores that bank and tells the adapter which row to mark. Both the
 * close icon and the back key return the stored bank under the extra "bank" with RESULT_OK, and
 * every finish plays the activity_close animation.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.adpter.BankAdapter;
import com.soldaria.catering.community.bean.CommunityBank;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;
import com.soldaria.catering.utils.BitmapUtils;
import com.soldaria.catering.utils.CommunityUtils;

import java.util.ArrayList;

/**
 * 功能：选择银行的类
 */
public class SelectionBankActivity extends BaseActivity implements View.OnClickListener {
    //添加银行的布局
    private LinearLayout mLayoutAddBank;
    //退出当前界面
    private ImageView mImageViewClose;
    //展示银行的列表
    private RecyclerView mRecyclerView;
    //添加银行的图片视图
    private ImageView mImageViewAddBankIcon;
    private LinearLayoutManager linearLayoutManager;
    private Context mContext;
    private BankAdapter mAdapter;
    /**
     * The last tapped bank. It stays null until a row is tapped and is returned as it stands, null
     * included.
     */
    private CommunityBank bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_bank);
        mContext = this;
        // initData must run before initListener, which sets the click listener on the adapter
        // created there.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图控件。
     */
    private void initView() {
        mImageViewClose = ((ImageView) findViewById(R.id.iv_selection_close));
        mRecyclerView = ((RecyclerView) findViewById(R.id.recyclerview_selection));
        linearLayoutManager = new LinearLayoutManager(this);
        mImageViewAddBankIcon = ((ImageView) findViewById(R.id.iv_selection_add));
        mLayoutAddBank = ((LinearLayout) findViewById(R.id.layout_selection_add_bank));
    }

    /**
     * 初始化数据。
     */
    private void initData() {
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bank_add);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_bank_remoed);

        // Both icons are decoded from resources and passed through BitmapUtils.getZoomImage with
        // 2.0 before display.
        mImageViewClose.setImageBitmap(BitmapUtils.getZoomImage(bitmap2, 2.0));
        mImageViewAddBankIcon.setImageBitmap(BitmapUtils.getZoomImage(bitmap1, 2.0));

        // The list must exist before getDatas appends to it and before the adapter is given it.
        banks = new ArrayList<>();
        getDatas();

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new BankAdapter(mContext, banks);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听事件。
     */
    private void initListener() {
        mImageViewClose.setOnClickListener(this);
        mLayoutAddBank.setOnClickListener(this);
        mAdapter.setRecyclerViewOnItemClickListener(new RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object obj) {
                // Each tap replaces the stored bank and passes its getPosition() value to
                // setSelect; the whole list is then redrawn.
                bank = (CommunityBank) obj;
                mAdapter.setSelect(bank.getPosition());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Filled once by getDatas and shared with the adapter.
     */
    private ArrayList<CommunityBank> banks;

    private void getDatas() {
        // Each entry takes an id, a name, a second code and an icon resource, in the order the
        // rows appear.
        CommunityBank bank1 = new CommunityBank("1", "中国银行", "2403", R.mipmap.icon_china_bank);
        CommunityBank bank2 = new CommunityBank("2", "工商银行", "2404", R.mipmap.icon_business_circles_bank);
        CommunityBank bank3 = new CommunityBank("3", "建设银行", "2405", R.mipmap.icon_build_bank);
        CommunityBank bank4 = new CommunityBank("4", "中国邮政", "2406", R.mipmap.icon_post_office);
        CommunityBank bank5 = new CommunityBank("5", "农村信用合作社", "2407", R.mipmap.icon_credit_cooperative_bank);
        CommunityBank bank6 = new CommunityBank("6", "招商银行", "2408", R.mipmap.icon_attract_investment);
        CommunityBank bank7 = new CommunityBank("7", "中国农业银行", "2409", R.mipmap.icon_agriculture_bank);

        banks.add(bank1);
        banks.add(bank2);
        banks.add(bank3);
        banks.add(bank4);
        banks.add(bank5);
        banks.add(bank6);
        banks.add(bank7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selection_close:
                // The close icon returns the current selection rather than discarding it, the same
                // way the back key does.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", bank);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_selection_add_bank:
                // Opens the add-bank screen with no extras and without asking for a result.
                CommunityUtils.intentToActivityClasss(SelectionBankActivity.this, CommunityAddBinkActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 按下返回键，返回选中的银行并关闭当前界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back returns the selection with RESULT_OK and consumes the key; other keys return false
        // and are reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bank", bank);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void finish() {
        // Overriding finish makes the close and back paths share one transition: activity_close as
        // the enter animation and none for the exit.
        super.finish();
        overridePendingTransition(R.anim.activity_close, 0);
    }
}
