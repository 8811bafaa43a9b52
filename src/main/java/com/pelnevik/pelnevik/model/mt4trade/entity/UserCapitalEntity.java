package com.pelnevik.pelnevik.model.mt4trade.entity;

/**
 * 账户资金：余额、净值、可用资金、保证金、保证金比例、浮动盈亏
 */
public class UserCapitalEntity {

    /**
     * Each figure is set on its own; none is derived from the others here.
     */
    private double balance;
    private double netvalue;
    private double freemargin;
    private double margin;
    private double marginPercent;
    private double profit;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getNetvalue() {
        return netvalue;
    }

    public void setNetvalue(double netvalue) {
        this.netvalue = netvalue;
    }

    public double getFreemargin() {
        return freemargin;
    }

    public void setFreemargin(double freemargin) {
        this.freemargin = freemargin;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getMarginPercent() {
        return marginPercent;
    }

    public void setMarginPercent(double marginPercent) {
        this.marginPercent = marginPercent;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    /**
     * 持仓汇总：保证金、浮动盈亏、库存费和佣金
     */
    public static class ComputeCapitalEntity {

        private double margin;
        private double profit;
        /**
         * One total for swap and commission together, separate from profit.
         */
        private double expenses;

        public double getMargin() {
            return margin;
        }

        public void setMargin(double margin) {
            this.margin = margin;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public double getExpenses() {
            return expenses;
        }

        public void setExpenses(double expenses) {
            this.expenses = expenses;
        }
    }
}
