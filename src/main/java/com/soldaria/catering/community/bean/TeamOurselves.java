/*
 * Holds one team's scores as text: the personal score, the team total, rewards, punishment and the
 * team's ranking, each with a plain getter and setter.
 */
package com.soldaria.catering.community.bean;

import java.io.Serializable;

public class TeamOurselves implements Serializable {
    /**
     * Like the other fields, a score is held as a String, so adding or comparing scores needs
     * parsing first. A value that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String work_score; //个人分数
    private String total_score; //团队总分
    private String rewards; // 奖励
    private String punishment; // 惩罚

    private String ranking; //团队的排名

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getWork_score() {
        return work_score;
    }

    public void setWork_score(String work_score) {
        this.work_score = work_score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getPunishment() {
        return punishment;
    }

    public void setPunishment(String punishment) {
        this.punishment = punishment;
    }

    /**
     * Prints every field in single quotes, so a null value shows as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "TeamOurselves{" +
                "work_score='" + work_score + '\'' +
                ", total_score='" + total_score + '\'' +
                ", rewards='" + rewards + '\'' +
                ", punishment='" + punishment + '\'' +
                ", ranking='" + ranking + '\'' +
                '}';
    }
}
