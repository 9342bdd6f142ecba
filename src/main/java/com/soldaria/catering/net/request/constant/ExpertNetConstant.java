/*
 * Holds the endpoint URLs for the expert feature: applying to become an expert, managing offered
 * services and their audit outcome, member cards, withdrawable amounts and referrals. Every string
 * concatenates NET_BASE_HOST with a path. All but the application endpoint sit under the
 * Experts/Experts prefix; the application endpoint sits under User/UserSet.
 */
package com.soldaria.catering.net.request.constant;

public interface ExpertNetConstant extends NetBaseConstant {

    /**
     * 申请服务1
     */
    final String NET_EXPERT_APPLY = NET_BASE_HOST + "/User/UserSet/ApplyExperts";
    /**
     * 获取服务标签2
     */
    final String NET_EXPERT_GET_LIST = NET_BASE_HOST + "/Experts/Experts/GetList";
    /**
     * 获取服务3
     */
    final String NET_EXPERT_GET_SETVICE_LIST = NET_BASE_HOST + "/Experts/Experts/GetServiceList";
    /**
     * 添加服务4
     */
    final String NET_EXPERT_ADD_SERVICE = NET_BASE_HOST + "/Experts/Experts/AddService";
    /**
     * 删除服务5
     */
    final String NET_EXPERT_DEL_SERVICE = NET_BASE_HOST + "/Experts/Experts/DelService";
    /**
     * 获取服务6
     */
    final String NET_EXPERT_GET_SETVICE_CONTENT = NET_BASE_HOST + "/Experts/Experts/GetServiceContent";
    /**
     * 免责声明7
     */
    final String NET_EXPERT_AUDIT_NOSERVICE = NET_BASE_HOST + "/Experts/Experts/AuditNoService";
    /**
     * 免责声明7
     */
    final String NET_EXPERT_AUDIT_YESSERVICE = NET_BASE_HOST + "/Experts/Experts/AuditYesService";
    /**
     * 添加会员卡8
     */
    final String NET_EXPERT_ADD_MEMBERCARD = NET_BASE_HOST + "/Experts/Experts/AddMemberCard";
    /**
     * 更新会员卡9
     */
    final String NET_EXPERT_UPDATE_MEMBERCARD = NET_BASE_HOST + "/Experts/Experts/UpdateMemberCard";
    /**
     * 删除会员卡
     */
    final String NET_EXPERT_DEL_MEMBERCARD = NET_BASE_HOST + "/Experts/Experts/DelMemberCard";
    /**
     * 获取会员卡
     */
    final String NET_EXPERT_GET_CARDLIST = NET_BASE_HOST + "/Experts/Experts/GetMemberCardList";
    /**
     * The amount, withdrawal, withdrawal-list and referral endpoints below follow the same
     * pattern. A base-host change reaches them through NET_BASE_HOST, while a change to the
     * Experts/Experts prefix has to be made in each line separately.
     */
    final String NET_EXPERT_CAN_AMOUNT = NET_BASE_HOST + "/Experts/Experts/GetExpertsCanAmount";
    final String NET_EXPERT_WITH_AMOUNT = NET_BASE_HOST + "/Experts/Experts/WithAmount";
    final String NET_EXPERT_GET_WITH_LIST = NET_BASE_HOST + "/Experts/Experts/GetMemberWithList";
    final String NET_EXPERT_GET_MEMBER_REFERRAL = NET_BASE_HOST + "/Experts/Experts/GetMemberReferral";
    final String NET_EXPERT_ADD_REFERRAL = NET_BASE_HOST + "/Experts/Experts/AddReferral";

}
