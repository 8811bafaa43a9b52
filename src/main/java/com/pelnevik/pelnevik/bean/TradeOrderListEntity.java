package com.pelnevik.pelnevik.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so that it can be passed between components, together with the TradeOrder entries
 * in its Data list.
 */
public class TradeOrderListEntity implements Serializable {
    private int PageIndex;
    private int PageSize;
    private int PageCount;

    /**
     * tsl, tst, tsp, in and out are summary totals for the whole list and are read straight from
     * the JSON.
     */
    private double tsl;
    private double tst;
    private double tsp;
    private double in;
    private double out;
    public double getTsl() {
        return tsl;
    }

    public void setTsl(double tsl) {
        this.tsl = tsl;
    }

    public double getTst() {
        return tst;
    }

    public void setTst(double tst) {
        this.tst = tst;
    }

    public double getTsp() {
        return tsp;
    }

    public void setTsp(double tsp) {
        this.tsp = tsp;
    }

    public double getIn() {
        return in;
    }

    public void setIn(double in) {
        this.in = in;
    }

    public double getOut() {
        return out;
    }

    public void setOut(double out) {
        this.out = out;
    }



    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public ArrayList<TradeOrder> getData() {
        return Data;
    }

    public void setData(ArrayList<TradeOrder> data) {
        Data = data;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Data, TotalCount, IsSuccess and Message are declared here, at the end of the class; field
     * order does not affect JSON mapping.
     */
    private ArrayList<TradeOrder> Data;
    private int TotalCount;
    private boolean IsSuccess;
    private String Message;

    // Order fields are sent under short JSON keys
    public class TradeOrder implements Serializable {
        @SerializedName("io")
        private boolean IsOldTrade;
        @SerializedName("i")
        private String OrderId;
        @SerializedName("l")
        private String Login;
        @SerializedName("s")
        private String Symbol;
        /**
         * Digits is the price precision to use when formatting OpenPrice and ClosePrice.
         */
        @SerializedName("d")
        private int Digits;
        @SerializedName("v")
        private int Volume;
        /**
         * Times stay as strings in the server's format, with no parsing done here.
         */
        @SerializedName("b")
        private String OpenTime;
        @SerializedName("f")
        private double OpenPrice;
        @SerializedName("j")
        private String CloseTime;
        @SerializedName("u")
        private double ClosePrice;
        @SerializedName("e")
        private String Expiration;
        @SerializedName("q")
        private double OrderSwaps;
        @SerializedName("p")
        private double Profit;
        @SerializedName("n")
        private String Comment;
        @SerializedName("z")
        private double MarginRate;
        /**
         * Reason, Magic, Command and Operation are integer codes defined by the server.
         */
        @SerializedName("r")
        private int Reason;
        @SerializedName("m")
        private int Magic;
        @SerializedName("c")
        private int Command;
        @SerializedName("g")
        private double StopLoss;
        @SerializedName("h")
        private double TakeProfit;
        @SerializedName("t")
        private double Taxes;
        @SerializedName("k")
        private double Commission;
        @SerializedName("o")
        private int Operation;

        public boolean isOldTrade() {
            return IsOldTrade;
        }

        public void setOldTrade(boolean oldTrade) {
            IsOldTrade = oldTrade;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getLogin() {
            return Login;
        }

        public void setLogin(String login) {
            Login = login;
        }

        public String getSymbol() {
            return Symbol;
        }

        public void setSymbol(String symbol) {
            Symbol = symbol;
        }

        public int getDigits() {
            return Digits;
        }

        public void setDigits(int digits) {
            Digits = digits;
        }

        public int getVolume() {
            return Volume;
        }

        public void setVolume(int volume) {
            Volume = volume;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public void setOpenTime(String openTime) {
            OpenTime = openTime;
        }

        public double getOpenPrice() {
            return OpenPrice;
        }

        public void setOpenPrice(double openPrice) {
            OpenPrice = openPrice;
        }

        public String getCloseTime() {
            return CloseTime;
        }

        public void setCloseTime(String closeTime) {
            CloseTime = closeTime;
        }

        public double getClosePrice() {
            return ClosePrice;
        }

        public void setClosePrice(double closePrice) {
            ClosePrice = closePrice;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String expiration) {
            Expiration = expiration;
        }

        public double getOrderSwaps() {
            return OrderSwaps;
        }

        public void setOrderSwaps(double orderSwaps) {
            OrderSwaps = orderSwaps;
        }

        public double getProfit() {
            return Profit;
        }

        public void setProfit(double profit) {
            Profit = profit;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public double getMarginRate() {
            return MarginRate;
        }

        public void setMarginRate(double marginRate) {
            MarginRate = marginRate;
        }

        public int getReason() {
            return Reason;
        }

        public void setReason(int reason) {
            Reason = reason;
        }

        public int getMagic() {
            return Magic;
        }

        public void setMagic(int magic) {
            Magic = magic;
        }

        public int getCommand() {
            return Command;
        }

        public void setCommand(int command) {
            Command = command;
        }

        public double getStopLoss() {
            return StopLoss;
        }

        public void setStopLoss(double stopLoss) {
            StopLoss = stopLoss;
        }

        public double getTakeProfit() {
            return TakeProfit;
        }

        public void setTakeProfit(double takeProfit) {
            TakeProfit = takeProfit;
        }

        public double getTaxes() {
            return Taxes;
        }

        public void setTaxes(double taxes) {
            Taxes = taxes;
        }

        public double getCommission() {
            return Commission;
        }

        public void setCommission(double commission) {
            Commission = commission;
        }

        public int getOperation() {
            return Operation;
        }

        public void setOperation(int operation) {
            Operation = operation;
        }
    }
}
