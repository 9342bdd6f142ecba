/*
 * Holds the account endpoints: verification codes, registration, login, checking whether a phone
 * number is registered, password and profile updates, feedback, system messages and their unread
 * count, and a lookup of a member's latest post images. Each string is NET_BASE_HOST followed by a
 * path. The profile, code and friend-request paths repeat those in InformationNetConstant, so a
 * class implementing both interfaces must qualify the shared names.
 */
package com.soldaria.catering.net.request.constant;

public interface UserNetConstant extends NetBaseConstant {
    /**
     *  获取验证码0
     */
    final String NET_USER_GET_VERIFICATION_CODE = NET_BASE_HOST + "/Basic/GetSms";
    /**
     *  更改个人信息1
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
     * 获取个人信息2
     */
    final String NET_USER_GET_DATA = NET_BASE_HOST + "/User/UserSet/GetUserData";
    /**
     *  上传头像3
     */
    final String NET_USER_UPLOAD_HEAD_IMG = NET_BASE_HOST + "/User/UserSet/UploadMemberImg";
    /**
     *  更改修改性别4
     */
    final String NET_USER_UPDATE_SEX = NET_BASE_HOST + "/User/UserSet/UpdateUserSex";
    /**
     *  周边餐饮人（附近的人）5
     */
    final String NET_USER_GET_NEARMEMBER = NET_BASE_HOST + "/User/UserSet/GetNearMember";
    /**
     * Email and phone updates come first, followed by separate update, read and add endpoints for
     * work history.
     */
    final String NET_USER_UPDATE_EMAIL = NET_BASE_HOST + "/User/UserSet/UpdateUserEmail";
    final String NET_USER_UPDATE_PHONE = NET_BASE_HOST + "/User/UserSet/UpdatePhone";
    final String NET_USER_UPDATE_WORKING = NET_BASE_HOST + "/User/UserSet/UpdateUndergo";
    final String NET_USER_GET_WORKING = NET_BASE_HOST + "/User/UserSet/GetUndergo";
    final String NET_USER_ADD_WORKING = NET_BASE_HOST + "/User/UserSet/AddUndergo";
    /**
     * The password update is declared only here; InformationNetConstant carries the other profile
     * endpoints but not this one.
     */
    final String NET_USER_UPDATE_PASS = NET_BASE_HOST + "/User/UserSet/UpdatePass";
    /**
     * 申请成为好友6
     */
    final String NET_USER_APPLY_FRIENDS = NET_BASE_HOST + "/User/UserSet/ApplyFriends";
    /**
     *获取注册7
     */
    final String NET_USER_REGISTER = NET_BASE_HOST +"/User/UserSet/CostalRegister";
    /**
     * 获取注登录8
     */
    final String NET_USER_LOGIN = NET_BASE_HOST +"/User/UserSet/CostalLogin";
    /**
     * 手机号是否已注册8
     */
    final String NET_USER_IS_REG = NET_BASE_HOST +"/User/UserSet/IsRegPhone";
    /**
     * 意见反馈9
     */
    final String NET_USER_SUBMIT_IDEA = NET_BASE_HOST +"/User/UserSet/SubmitIdea";
    /**
     * 获取主key10
     */
    final String NET_GET_MASTER_KAY = NET_BASE_HOST +"/Basic/SetMasterKey";
    /**
     * 系统消息10
     */
    final String NET_USER_GET_SYSTEM_MESSAGE = NET_BASE_HOST +"/User/UserSet/SystemMessage";
    /**
     * 系统消息10
     */
    final String NET_USER_GET_SYSTEM_MESSAGE_READ = NET_BASE_HOST +"/User/UserSet/SystemMessage";
    /**
     * 系统消息11
     */
    final String NET_USER_GET_SYSTEM_MESSAGE_UN_READ_NUM = NET_BASE_HOST +"/User/UserSet/UnReadMessageNum";
    /**
     * 获取个人动态的最后图片12
     */
    final String NET_USER_GET_WORKLIST_IMG = NET_BASE_HOST +"/User/UserSet/GetMemberWorkLast";

}
