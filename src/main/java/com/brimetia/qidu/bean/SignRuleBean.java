/*
 * The data of a /sign/rule answer: rule and reward text, the re-sign price in coins and one
 * SignRewardBean per day. SignMenuAdapter labels each day from is_sign and can_resign, and is_sign
 * 1 wins over can_resign.
 */
package com.brimetia.qidu.bean;

import java.util.List;

public class SignRuleBean {
    private String rule;
    private String reward;
    /**
     * The price quoted in the re-sign question, 20 from SignServer.
     */
    private int retroactive_sign_coins;
    /**
     * Null when the answer has no list; SignMenuAdapter.setList then shows no cells.
     */
    private List<SignRewardBean> sign_reward;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getRetroactive_sign_coins() {
        return retroactive_sign_coins;
    }

    public void setRetroactive_sign_coins(int retroactive_sign_coins) {
        this.retroactive_sign_coins = retroactive_sign_coins;
    }

    public List<SignRewardBean> getSign_reward() {
        return sign_reward;
    }

    public void setSign_reward(List<SignRewardBean> sign_reward) {
        this.sign_reward = sign_reward;
    }

    public static class SignRewardBean {
        private int id;
        private int is_sign;
        /**
         * SignServer sends 1 for a past unsigned day; the adapter compares only with 1, so any
         * other value reads as not re-signable.
         */
        private int can_resign;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getCan_resign() {
            return can_resign;
        }

        public void setCan_resign(int can_resign) {
            this.can_resign = can_resign;
        }
    }
}
