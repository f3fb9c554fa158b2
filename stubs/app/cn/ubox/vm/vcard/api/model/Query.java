/*
 * Stand-in for the vending machine app's query result (see CardAPI). A failed query leaves the
 * card balance null.
 */
package cn.ubox.vm.vcard.api.model;

public class Query {
	private int resultCode;
	private String resultMsg;
	private String cardNo;
	private Integer cardBalacne;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Integer getCardBalacne() {
		return cardBalacne;
	}

	public void setCardBalacne(Integer cardBalacne) {
		this.cardBalacne = cardBalacne;
	}
}
