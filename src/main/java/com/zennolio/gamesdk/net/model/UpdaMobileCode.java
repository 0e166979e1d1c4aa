package com.zennolio.gamesdk.net.model;

/**
 * 账号升级验证码发送结果
 */
public class UpdaMobileCode extends BaseData {
}
