/*
 * Holds endpoints for three kinds of user tag: personal, skill and industry. Each kind has a read
 * of the user's own tags and an add. Personal and skill tags also have a delete, while industry
 * tags have an update instead. The full catalogues of skill and industry tags come from the Basic
 * prefix rather than User/UserSet.
 */
package com.soldaria.catering.net.request.constant;

public interface TagNetConstant extends NetBaseConstant {
    /**
     * 添加个人标签获取0
     */
    final String NET_GET_PERSONAL_TAG = NET_BASE_HOST + "/User/UserSet/GetUserTag";
    /**
     * 添加个人标签用户添加1
     */
    final String NET_ADD_PERSONAL_TAG = NET_BASE_HOST + "/User/UserSet/AddUserTag";
    /**
     * 删除个人标签2
     */
    final String NET_DEL_PERSONAL_TAG = NET_BASE_HOST + "/User/UserSet/DelUserTag";
    /**
     * 用户技能标签获取3
     */
    final String NET_GET_PERSONAL_SKILL_TAG = NET_BASE_HOST + "/User/UserSet/GetUserSkillTag";
    /**
     * 用户技能标签获取添加4
     */
    final String NET_ADD_SKILL_TAG = NET_BASE_HOST + "/User/UserSet/AddUserSkillTag";
    /**
     * 删除个人技能标签5
     */
    final String NET_DEL_PERSONAL_SKILL_TAG = NET_BASE_HOST + "/User/UserSet/DelUserSkillTag";
    /**
     * 获取所有技能标签6
     */
    final String NET_GET_SKILL_TAG = NET_BASE_HOST + "/Basic/GetSkillsTag";
    /**
     * 获取用户所属行业标签7
     */
    final String NET_GET_PERSONAL_INDUSTRY_TAG = NET_BASE_HOST + "/User/UserSet/GetUserIndustryTag";
    /**
     * 修改个人行业标签8
     */
    final String NET_UPDATE_INDUSTRY_TAG = NET_BASE_HOST + "/User/UserSet/UpdateUserIndustryTag";
    /**
     * 获取所有行业标签9
     */
    final String NET_GET_INDUSTRY_TAG = NET_BASE_HOST + "/Basic/GetIndustryTag";
    /**
     * 用户添加行业标签10
     */
    final String NET_ADD_INDUSTRY_TAG = NET_BASE_HOST + "/User/UserSet/AddUserIndustryTag";
}
