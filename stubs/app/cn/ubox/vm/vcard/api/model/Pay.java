/*
 * Stand-in for the vending machine app's payment result (see CardAPI): a query's fields plus the
 * time, pos id, order number and extra data of the payment.
 */
package cn.ubox.vm.vcard.api.model;

public class Pay extends Query {
	private String costTime;
	private String posId;
	private String serNo;
	private String data;

	public String getCostTime() {
		return costTime;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getSerNo() {
		return serNo;
	}

	public void setSerNo(String serNo) {
		this.serNo = serNo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
