/*
 * Holds the two member-search endpoints, a tag search and a result-list search, each appended to
 * NET_BASE_HOST.
 */
package com.soldaria.catering.net.request.constant;

public interface FindNeededNetConstant extends NetBaseConstant {

    /**
     * 搜索标签1
     */
    final String NET_USER_SEARCH_MEMBER = NET_BASE_HOST+"/User/UserSet/SearchMember";
    /**
     * 搜索列表2
     */
    final String NET_USER_SEARCH_MEMBER_LIST = NET_BASE_HOST+"/User/UserSet/SearchYMember";
}
