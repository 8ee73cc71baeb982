package com.jalvivik.linux.cashworld;

/**
 * One redeem request as RedeemNowActivity stores it in the Firebase database under user/.
 * Fields that a payment method does not use hold "not_mentioned".
 */
public class UserRedeemModel {
    public String name;
    public String email;
    public String paytmNumber;
    public String paymentMethod;
    public String points;
    public String bitcoinAddress;
    public String paypalId;
    public String totalPoints;

    public UserRedeemModel(String name, String email, String paytmNumber, String paymentMethod,
                           String points, String bitcoinAddress, String paypalId, String totalPoints) {
        this.name = name;
        this.email = email;
        this.paytmNumber = paytmNumber;
        this.paymentMethod = paymentMethod;
        this.points = points;
        this.bitcoinAddress = bitcoinAddress;
        this.paypalId = paypalId;
        this.totalPoints = totalPoints;
    }
}
