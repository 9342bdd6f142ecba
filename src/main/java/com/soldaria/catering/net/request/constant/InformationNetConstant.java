/*
 * Holds endpoints for editing the profile (name, position, company, city, email, phone, sex,
 * avatar, work history), requesting verification codes, finding nearby members, sending friend
 * requests and managing news channels. Most strings equal same-named constants in UserNetConstant.
 * A class implementing both interfaces must qualify those names, because an unqualified reference
 * to a field inherited from two interfaces does not compile.
 */
package com.soldaria.catering.net.request.constant;

public interface InformationNetConstant extends NetBaseConstant{
    /**
     *  获取验证码1
     */
    final String NET_USER_GET_VERIFICATION_CODE = NET_BASE_HOST + "/Basic/GetSms";

    /**
     *  更改个人信息2
     */
    final String NET_USER_UPDATE_NAME = NET_BASE_HOST + "/User/UserSet/UpdateUserName";
    /**
     * Position, company and city each have their own update endpoint, separate from the name
     * update documented above.
     */
    final String NET_USER_UPDATE_POSTION = NET_BASE_HOST + "/User/UserSet/UpdateUserPostition";
    final String NET_USER_UPDATE_COMPANY = NET_BASE_HOST + "/User/UserSet/UpdateUserCompany";
    final String NET_USER_UPDATE_CITY = NET_BASE_HOST + "/User/UserSet/UpdateUserCityId";

    /**
     * 获取个人信息3
     */
    final String NET_USER_GET_DATA = NET_BASE_HOST + "/User/UserSet/GetUserData";

    /**
     *  上传头像4
     */
    final String NET_USER_UPLOAD_HEAD_IMG = NET_BASE_HOST + "/User/UserSet/UploadMemberImg";

    /**
     *  更改修改性别5
     */
    final String NET_USER_UPDATE_SEX = NET_BASE_HOST + "/User/UserSet/UpdateUserSex";

    /**
     *  周边餐饮人（附近的人）6
     */
    final String NET_USER_GET_NEARMEMBER = NET_BASE_HOST + "/User/UserSet/GetNearMember";

    /**
     * The three channel endpoints sit directly under the News prefix rather than User/UserSet.
     * NET_GET_RECOMMEND_CHANNEL builds the same string as SpecialColumn.NET_GET_NEWLIST.
     */
    final String NET_ADD_USER_CHANNEL = NET_BASE_HOST + "/News/AddMemberColumn";//添加用户栏目
    final String NET_GET_USER_CHANNEL = NET_BASE_HOST + "/News/GetMemberColumn";//获取用户栏目
    final String NET_GET_RECOMMEND_CHANNEL = NET_BASE_HOST + "/News/GetNewList";//推荐栏目

    final String NET_USER_UPDATE_EMAIL = NET_BASE_HOST + "/User/UserSet/UpdateUserEmail";
    final String NET_USER_UPDATE_PHONE = NET_BASE_HOST + "/User/UserSet/UpdatePhone";

    /**
     * Work history uses three separate endpoints, one each for update, read and add.
     */
    final String NET_USER_UPDATE_WORKING = NET_BASE_HOST + "/User/UserSet/UpdateUndergo";
    final String NET_USER_GET_WORKING = NET_BASE_HOST + "/User/UserSet/GetUndergo";
    final String NET_USER_ADD_WORKING = NET_BASE_HOST + "/User/UserSet/AddUndergo";

    /**
     * 申请成为好友
     */
    final String NET_USER_APPLY_FRIENDS = NET_BASE_HOST + "/User/UserSet/ApplyFriends";
}
