/*
 * Mutable record of one card transaction, extending Entity. It holds the card type and number, the
 * amounts before, during and after the trade, the time, type codes, serial numbers, a TAC string
 * and trailing log data. Every accessor stores or returns the field exactly as given, with no
 * checks or conversion. Keeping the before, trade and after amounts consistent is therefore up to
 * the caller.
 */
package com.zalrofen.serialport.entity;

public class CardInfo extends Entity{

    //交易信息//
    private int cardType;
    private String cardTypeDes;// 卡类型
    private String cardNo;// 卡号
    /**
     * Amounts are doubles, so values such as 0.10 are held only approximately; keep that in mind
     * when adding or comparing them.
     */
    private double bfTradeMoney;//交易前金额
    private double tradeMoney;// 交易金额
    private double edTradeMoney;//交易后金额
    /**
     * This field is boxed, so it stays null until set, while the primitive numeric fields start at
     * 0. Unboxing it into an int before it has been set throws a NullPointerException.
     */
    private Integer cardBalacne;
    private String tradeTime;// 交易时间
    private int tradeType;// 交易类型
    private String tradeTypeDes;
    private int tradeSub;
    private int tradeSN;// 交易流水号
    private int cardSN;
    private String tac;// TAC码
    //交易信息后续数据//
    private int followLen;// 后续数据长度
    private String tradeLog;// 交易记录

    /**
     * Starts false on every new instance and changes only through setIftade.
     */
    private boolean iftade = false;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeDes() {
        return cardTypeDes;
    }

    public void setCardTypeDes(String cardTypeDes) {
        this.cardTypeDes = cardTypeDes;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }


    public double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTradeSub() {
        return tradeSub;
    }

    public void setTradeSub(int tradeSub) {
        this.tradeSub = tradeSub;
    }

    public int getTradeSN() {
        return tradeSN;
    }

    public void setTradeSN(int tradeSN) {
        this.tradeSN = tradeSN;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public double getBfTradeMoney() {
        return bfTradeMoney;
    }

    public void setBfTradeMoney(double bfTradeMoney) {
        this.bfTradeMoney = bfTradeMoney;
    }

    public double getEdTradeMoney() {
        return edTradeMoney;
    }

    public void setEdTradeMoney(double edTradeMoney) {
        this.edTradeMoney = edTradeMoney;
    }

    public int getFollowLen() {
        return followLen;
    }

    public void setFollowLen(int followLen) {
        this.followLen = followLen;
    }

    public String getTradeLog() {
        return tradeLog;
    }

    public void setTradeLog(String tradeLog) {
        this.tradeLog = tradeLog;
    }

    public String getTradeTypeDes() {
        return tradeTypeDes;
    }

    public void setTradeTypeDes(String tradeTypeDes) {
        this.tradeTypeDes = tradeTypeDes;
    }

    public int getCardSN() {
        return cardSN;
    }

    public void setCardSN(int cardSN) {
        this.cardSN = cardSN;
    }

    public Integer getCardBalacne() {
        return cardBalacne;
    }

    public void setCardBalacne(Integer cardBalacne) {
        this.cardBalacne = cardBalacne;
    }

    /**
     * The boolean getter uses the is prefix, so bean tools see the property as iftade.
     */
    public boolean isIftade() {
        return iftade;
    }

    public void setIftade(boolean iftade) {
        this.iftade = iftade;
    }
}
