/*
 * Stand-in for the vending machine app's card API, which the app brings itself: the interface
 * that the app loads HtydCarduBoxAPIImpl through. Kept out of the library's jar.
 */
package cn.ubox.vm.vcard.api;

import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

public interface CardAPI {

	Pay pay(String orderNo, int money);

	Query query();
}
