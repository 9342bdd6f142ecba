/*
 * Holds the friend endpoints: listing, applying, deleting, checking application and friendship
 * status, and fetching user details. NET_USER_APPLY_FREIEND builds the same string as
 * NET_USER_APPLY_FRIENDS in UserNetConstant and InformationNetConstant, so all three reach one
 * endpoint.
 */
package com.soldaria.catering.net.request.constant;

public interface FriendNetConstant extends NetBaseConstant{
    /**
     * 获取好友列表0
     */
    final String NET_USER_FRIEND_LIST = NET_BASE_HOST+"/User/UserSet/GetMemberFriend";

    /**
     *  申请成为好友1
     */
    final String NET_USER_APPLY_FREIEND = NET_BASE_HOST+"/User/UserSet/ApplyFriends";
    /**
     * 删除好友2
     */
    final String NET_USER_DEL_FRIEND = NET_BASE_HOST+"/User/UserSet/DelFriends";
    /**
     *  是否申请过好友3
     */
    final String NET_USER_IS_APPLY_FRIENDS = NET_BASE_HOST+"/User/UserSet/IsApplyFriends";
    /**
     *  通过环信获取用户信息4
     */
    final String NET_GET_USER_BY_EASE = NET_BASE_HOST+"/User/UserSet/GetUserMatter";
    /**
     * 是否是好友5
     */
    final String NET_GET_USET_IS_FRIEND = NET_BASE_HOST+"/User/UserSet/isFriend";
}
