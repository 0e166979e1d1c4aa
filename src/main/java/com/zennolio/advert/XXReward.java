package com.zennolio.advert;

/**
 * 广告奖励
 */
public class XXReward {
}
