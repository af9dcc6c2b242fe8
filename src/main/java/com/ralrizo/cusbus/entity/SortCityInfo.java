/*
 * City entry ordered by its sort string, with a shallow clone.
 */
package com.ralrizo.cusbus.entity;

public class SortCityInfo implements Comparable<Object>, Cloneable{
	public String sort;
	public String cityNameCn = "";
	public String cityCode = "";
	@Override
	public SortCityInfo clone() {
		Object result = null;
		try {
			result = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (SortCityInfo) result;
		
	}
	@Override
	public int compareTo(Object another) {
		// Casts the argument, so comparing with a non-SortCityInfo throws ClassCastException, and
		// a null sort throws NullPointerException.
		return this.sort.compareTo(((SortCityInfo)another).sort);
	}

}
