/*
 * Wraps a single double amount that is supplied at construction and returned by getMoney.
 */
package com.mirotro.chuxing.eventbus;

public class MoneyChangeEvent {//重置余额

    private double money;
    public MoneyChangeEvent(double money) {
        this.money=money;
    }

    public double getMoney(){
        return money;
    }
}
