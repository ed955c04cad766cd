package com.sina.sinaraider.usercredit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reward payment passed between the pay screens in the intent extra "extra": who is paid,
 * for what, how much, and the order's number, way, state and time once known.
 * Pay way and result are {@link PayWay} / {@link PayResultState} ordinals, -1 while unset.
 */
public class PayExtra implements Parcelable {

    private String toWho;
    private String toWhoNamed;
    private int type;
    private String mark;
    private Money money;
    private int payWay = -1;
    private int payResult = -1;
    private String orderNo;
    private String payTime;

    /**
     * @param toWho      guid of the user paid
     * @param toWhoNamed that user's nickname, shown on the result page
     * @param type       what is paid for, sent with the order
     * @param mark       id of the item paid for (e.g. the answer id)
     * @param money      the amount
     */
    public PayExtra(String toWho, String toWhoNamed, int type, String mark, Money money) {
        this.toWho = toWho;
        this.toWhoNamed = toWhoNamed;
        this.type = type;
        this.mark = mark;
        this.money = money;
    }

    protected PayExtra(Parcel in) {
        toWho = in.readString();
        toWhoNamed = in.readString();
        type = in.readInt();
        mark = in.readString();
        money = new Money(in.readString());
        payWay = in.readInt();
        payResult = in.readInt();
        orderNo = in.readString();
        payTime = in.readString();
    }

    public String getToWho() {
        return toWho;
    }

    public String getToWhoNamed() {
        return toWhoNamed;
    }

    public int getType() {
        return type;
    }

    public String getMark() {
        return mark;
    }

    public Money getMoney() {
        return money;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toWho);
        dest.writeString(toWhoNamed);
        dest.writeInt(type);
        dest.writeString(mark);
        dest.writeString(money == null ? null : money.getValue());
        dest.writeInt(payWay);
        dest.writeInt(payResult);
        dest.writeString(orderNo);
        dest.writeString(payTime);
    }

    public static final Creator<PayExtra> CREATOR = new Creator<PayExtra>() {
        @Override
        public PayExtra createFromParcel(Parcel in) {
            return new PayExtra(in);
        }

        @Override
        public PayExtra[] newArray(int size) {
            return new PayExtra[size];
        }
    };
}
