/*
 * Integer codes shared by the socket protocol for order validity, transaction actions, order
 * types, message types and chart periods.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

public interface SocketConst {
    int VALID_DAY = 0;
    int VALID_WEEK = 1;

    int TRANS_ADD = 0;
    int TRANS_DELETE = 1;
    int TRANS_UPDATE = 2;
    int TRANS_CHANGE_GRP = 3;
    int TRANS_UNKNOWN = 4;

    int ORDER_BUY = 0;
    int ORDER_SELL = 1;
    int ORDER_BUY_LIMIT = 2;
    int ORDER_SELL_LIMIT = 3;
    int ORDER_BUY_STOP = 4;
    int ORDER_SELL_STOP = 5;
    int ORDER_BALANCE = 6;
    int ORDER_CREDIT = 7;

    int ORDER_LIMIT = 0;
    int ORDER_STOP = 1;


    /**
     * Message type codes. The values are not contiguous, so add new ones by explicit number.
     */
    int Quote = 0;
    int TradeInfo = 1;
    int TradeHistory = 2;
    int TransAction = 3;
    int TransResult = 4;
    int Symbol = 5;
    int Group = 6;
    int Login = 7;
    int LoginResult = 8;
    int ChartRequest = 9;
    int ChartResult = 10;
    int AccountInfo = 11;
    int HistoryRequest = 12;
    int HistoryResult = 13;
    int TimeZone = 15;
    int Unknow = 16;
    int UserMargin = 24;
    int subscribe = 21;


    /**
     * Period values are in minutes: D1 is 24 × 60 = 1440, W1 is 7 × 1440 = 10080 and MN1 is 30 ×
     * 1440 = 43200.
     */
    int Period_M1 = 1;
    int Period_M5 = 5;
    int Period_M15 = 15;
    int Period_M30 = 30;
    int Period_H1 = 60;
    int Period_H4 = 240;
    int Period_D1 = 1440;
    int Period_W1 = 10080;
    int Period_MN1 = 43200;
}
