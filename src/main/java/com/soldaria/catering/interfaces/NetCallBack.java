package com.soldaria.catering.interfaces;

/**
 * 网路请求回调接口
 */

public interface NetCallBack<T> {

    //请求成功，请求失败（回调请求码，返回的数据[如果失败则返回的是错误信息]）
    void onBack(int requestCode, T response);
}
