package com.pelnevik.pelnevik.widget.rowview;

/**
 * Identifies which row was clicked; customWeb is set by CustomRowViewEntity.
 */
public enum RowViewType {
    accountManager,//账户管理
    financingManager,//我的理财
    myRedPacket,//红包事件
    moneyReward,//金钱奖励
    messageCenter,//消息中心
    myApp,
    customerService,//客服中心
    priceWarning,//价格预警
    customWeb
}
