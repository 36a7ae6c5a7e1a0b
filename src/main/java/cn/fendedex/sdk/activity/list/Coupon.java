/*
 * Plain data holder for one coupon: title, face value, the price actually charged, a source text
 * and an expiry time. CouponAdapter reads it to render a row.
 */
package cn.fendedex.sdk.activity.list;

import java.util.Date;

/**
 * 优惠券
 */
public final class Coupon {
    private String title;// 优惠券名称
    /**
     * The face value is shown next to the amount only when it is larger than the amount.
     */
    private double faceValue;// 面值
    private double amount;// 实际价格
    private String source; // 来源
    /**
     * Must be set before the coupon is shown, because the adapter reads its time without a null
     * check.
     */
    private Date expiry;// 过期时间

    public final String getTitle() {
        return title;
    }

    public final void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setExpiry(Date expiry) {
        this.expiry = expiry;
    }

    public final String getSource() {
        return source;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final double getFaceValue() {
        return faceValue;
    }

    public final Date getExpiry() {
        return expiry;
    }

    public final double getAmount() {
        return amount;
    }
}
