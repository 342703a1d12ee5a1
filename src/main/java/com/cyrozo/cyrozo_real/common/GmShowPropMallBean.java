/*
 * Holds a response made of a code, a message and a PropMalls payload, with coin and sum kept as
 * strings.
 */
package com.cyrozo.cyrozo_real.common;

public class GmShowPropMallBean {
	public int getCode() {
		return code;
	}
	public PropMalls getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setData(PropMalls data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	private int code ;
	private String msg;
	private PropMalls data;
	
	/**
	 * This is a non-static inner class, so a standalone instance needs an enclosing
	 * GmShowPropMallBean.
	 */
	public class PropMalls{
		public String getCoin() {
			return coin;
		}
		public String getSum() {
			return sum;
		}
		public void setCoin(String coin) {
			this.coin = coin;
		}
		public void setSum(String sum) {
			this.sum = sum;
		}
		private String coin;
		private String sum;
	}

}
