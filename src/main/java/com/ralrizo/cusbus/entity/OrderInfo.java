/*
 * Plain serialisable holder of an order's tickets, ticket type, unit price, payment method and
 * money amount, with no parsing logic.
 */
package com.ralrizo.cusbus.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable{
	
	private static final long serialVersionUID = -3365831280326192901L;
	
	public String 	tickets;		//车票
	public int  type;		//车票的类型
	public int  price;	//车票的单价
	public String  payments;	//支付方式
	public long  money;
}
