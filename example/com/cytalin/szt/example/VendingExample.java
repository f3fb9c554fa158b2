/*
 * main hands its two arguments to the test method through system properties, runs this class under
 * JUnit so the Robolectric runner supplies Android, prints every failure's trace and exits with 0
 * on success or 1 otherwise. The test then queries and pays only through the CardAPI interface and
 * prints every field of both results.
 */
package com.cytalin.szt.example;

import cn.ubox.vm.vcard.api.CardAPI;
import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the vending app's part: loads HtydCarduBoxAPIImpl as a CardAPI (which signs in), queries
 * the card, pays, and prints what comes back. Android is Robolectric's, so main runs this class
 * under its runner. Arguments: order number, amount in cents.
 */
@RunWith(RobolectricTestRunner.class)
public class VendingExample {

	public static void main(String[] args) {
		// The values travel as system properties because JUnit builds the test instance itself and
		// passes it nothing. Fewer than two arguments throw here, before any test runs.
		System.setProperty("example.order", args[0]);
		System.setProperty("example.money", args[1]);
		Result result = JUnitCore.runClasses(VendingExample.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// the library's re-sign-in thread runs until the process ends
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Loading the class by name lets this class compile against CardAPI alone, so the
		// implementation is needed only on the run classpath. That class must have an accessible
		// no-argument constructor.
		CardAPI api = (CardAPI) Class.forName("com.cytalin.szt.api.impl.HtydCarduBoxAPIImpl")
				.getDeclaredConstructor().newInstance();
		Query query = api.query();
		System.out.println("query: code=" + query.getResultCode() + " msg=" + query.getResultMsg()
				+ " cardNo=" + query.getCardNo() + " balance=" + query.getCardBalacne());
		Pay pay = api.pay(System.getProperty("example.order"),
				Integer.parseInt(System.getProperty("example.money")));
		System.out.println("pay: code=" + pay.getResultCode() + " msg=" + pay.getResultMsg()
				+ " cardNo=" + pay.getCardNo() + " balance=" + pay.getCardBalacne() + " time="
				+ pay.getCostTime() + " posId=" + pay.getPosId() + " orderNo=" + pay.getSerNo()
				+ " data=" + pay.getData());
	}
}
