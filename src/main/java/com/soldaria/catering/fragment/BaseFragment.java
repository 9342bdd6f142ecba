/*
 * Base fragment that requires its host context to implement OnBackToFirstListener, and throws on
 * attach if it does not. On a back press it pops the child back stack when that stack holds more
 * than one entry, finishes the activity when this is an InformationFragment, and otherwise asks
 * the host to return to the first fragment. newHandler must run before send. send posts to a
 * Handler on the calling thread's looper, which passes each message to receive, and receive does
 * nothing unless overridden.
 */
package com.soldaria.catering.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldaria.catering.information.fragment.InformationFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {

    protected OnBackToFirstListener _mBackToFirstListener;
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackToFirstListener) {
            _mBackToFirstListener = (OnBackToFirstListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBackToFirstListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mBackToFirstListener = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
        }  else if (this instanceof InformationFragment){
            _mActivity.finish();
        } else {
            _mBackToFirstListener.onBackToFirstFragment();
        }
        // Every branch returns true, so the back press counts as handled and no further back
        // handling follows.
        return true;
    }


    public static interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    public void newHandler(){
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                receive(msg);
            }
        };
    }

    public void receive(Message msg){

    }

    public void send(int KEY, Object object){
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
