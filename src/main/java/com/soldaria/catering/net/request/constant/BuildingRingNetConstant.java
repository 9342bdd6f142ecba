/*
 * Collects the endpoint URLs for listing, posting, liking, commenting on and deleting ring posts.
 * Each one appends a path under the shared User/UserSet prefix to NET_BASE_HOST from
 * NetBaseConstant. Every value is a compile-time constant, so callers get the full string inlined
 * and must be recompiled when the host changes.
 */
package com.soldaria.catering.net.request.constant;

/**
 * Interface fields are implicitly public static final, so the repeated final modifier changes
 * nothing, and any implementing class sees these names unqualified.
 */
public interface BuildingRingNetConstant extends NetBaseConstant {
    /**
     * 地址养成1
     */
    final String NET_GET_WORK_LIST = NET_BASE_HOST + "/User/UserSet/GetWorkLast";
    /**
     * 地址养成2
     */
    final String NET_GET_ME_WORK_LIST = NET_BASE_HOST + "/User/UserSet/GetMeWorkLast";
    /**
     * 地址养成3
     */
    final String NET_GET_WORK_DISCUSS_LIST = NET_BASE_HOST + "/User/UserSet/GetDiscussList";
    /**
     * 地址养成4
     */
    final String NET_GET_WORK_SECONDARY_DISCUSS_LIST = NET_BASE_HOST + "/User/UserSet/GetWorkDiscuss";
    /**
     * 地址养成5
     */
    final String NET_UPDATE_WORK_IMG = NET_BASE_HOST + "/User/UserSet/UpdateWorkImg";
    /**
     * 地址养成6
     */
    final String NET_WORK_PRAISE = NET_BASE_HOST + "/User/UserSet/WorkPraise";

    /**
     * 地址养成7
     */
    final String NET_WORK_DISCUSS_PRAISE = NET_BASE_HOST + "/User/UserSet/WorkDiscussPraise";

    /**
     * 地址养成8
     */
    final String NET_WORK_DEL = NET_BASE_HOST + "/User/UserSet/DelRing";



    /**
     *  删除我的赞
     */
    final String NET_DEL_WORK_PRAISE = NET_BASE_HOST + "/User/UserSet/DelWorkPraise";
    /**
     *  删除评论
     */
    final String NET_WORK_DISCUSS_DEL = NET_BASE_HOST + "/User/UserSet/DelRingDiscuss";

    /**
     *  举报接口
     */
    final String NET_WORK_REPORT = NET_BASE_HOST + "/User/UserSet/MemberReport";

    /**
     *  屏蔽接口
     */
    final String NET_WORK_SHIELD = NET_BASE_HOST + "/User/UserSet/MemberShield";

    /**
     *  发送评论
     */
    final String NET_WORK_DISCUSS = NET_BASE_HOST + "/User/UserSet/WorkDiscuss";

    /**
     * Endpoint for adding a new ring post, the write counterpart of the list endpoints above. It
     * shares their prefix, so renaming that prefix means editing every string here.
     */
    final String NET_ADD_WORK_RING = NET_BASE_HOST + "/User/UserSet/AddWorkRing";


}
