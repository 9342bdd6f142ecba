/*
 * Holds news and special-issue endpoints: three page URLs that end in an open ids query, plus API
 * paths for comments, likes, project lists, search, channels, index feeds, collections and related
 * news. All of them extend NET_BASE_HOST, so they all move together when the host changes.
 */
package com.soldaria.catering.net.request.constant;

public  interface SpecialColumn  extends NetBaseConstant{
    /**
     *  特刊1
     */
    final String NET_TARGET_URL = NET_BASE_HOST + "/m.php/ntes/special/Matter/?ids=";
    /**
     * Like NET_TARGET_URL and NET_WORKING_URL, this ends at ids=, so the caller must append the
     * id. For example, NET_URL + "42" yields the NewsMatter page with ids=42, and appending
     * nothing leaves the parameter empty.
     */
    final String NET_URL = NET_BASE_HOST + "/m.php/ntes/special/NewsMatter/?ids=";
    final String NET_WORKING_URL = NET_BASE_HOST + "/m.php/ntes/special/Matter/CaterMatter/?ids=";
    /**
     *  评论2
     */
    final String NET_GET_DISCUSS = NET_BASE_HOST + "/News/NewsDiscuss";
    /**
     * 评论3
     */
    final String NET_GET_DISCUSSLIST = NET_BASE_HOST + "/News/GetDiscussList";
    /**
     * 点赞4
     */
    final String NET_COLUMNLIKE = NET_BASE_HOST + "/News/ColumnLike";
    /**
     * 敬请关注（预测，二级），5
     */
    final String NET_GETPROJECTLIST= NET_BASE_HOST + "/News/GetProjectList";
    /**
     *相关推荐6
     */
    final String NET_GETTAGPROJECTLIST= NET_BASE_HOST + "/News/GetTagProjectList";


    final String NET_GET_SEARCH = NET_BASE_HOST +"/News/search";
    final String NET_GET_ADDMEMBERCOLUMN = NET_BASE_HOST +"/News/AddMemberColumn";
    final String NET_GET_COLUMN = NET_BASE_HOST +"/News/GetColumn";
    final String NET_GET_INDEXNEWSLIST = NET_BASE_HOST +"/News/GetIndexNewsList";
    final String NET_GET_INDEXPUSHNEWSLIST = NET_BASE_HOST +"/News/GetIndexPushNewsList";
    final String NET_GET_INDEXSLIDENEWSLIST = NET_BASE_HOST +"/News/GetIndexSlideNewsList";
    final String NET_GET_MEMBERCOLUMN = NET_BASE_HOST +"/News/GetMemberColumn";
    final String NET_GET_NEWLIST = NET_BASE_HOST +"/News/GetNewList";
    final String NET_GET_NEWSMETTER = NET_BASE_HOST +"/News/GetNewsMetter";
    final String NET_GET_NEWSRELATED = NET_BASE_HOST +"/News/GetNewsRelated";
    /**
     * Builds the same string as NET_GETPROJECTLIST above, so either name reaches one endpoint.
     * Likewise NET_GET_ADDMEMBERCOLUMN and NET_GET_MEMBERCOLUMN equal the channel constants in
     * InformationNetConstant.
     */
    final String NET_GET_PROJECTLIST = NET_BASE_HOST +"/News/GetProjectList";
    final String NET_NEWCOLLECT = NET_BASE_HOST +"/News/NewCollect";
    final String NET_PROJECTCLASS = NET_BASE_HOST +"/News/ProjectClass";
    final String NET_GET_WORKDISCUSS = NET_BASE_HOST +"/News/GetWorkDiscuss";
    final String NET_GET_DELMEMBERCOLUMN = NET_BASE_HOST +"/News/DelMemberColumn";
    final String NET_GET_PROJECT = NET_BASE_HOST +"/News/GetProject";



}
