package standin;

import com.alibaba.fastjson.JSONObject;

/** Test side: what the payment service's notice does to an order, done on the running stand-in's store (no route marks an order paid). */
public final class PaymentNotice {

    public static void pay(String orderId) {
        Store db = (Store) System.getProperties().get("standin.backend.server.store");
        JSONObject o = db.get("orders", orderId);
        o.fluentPut("orderStatus", 1).put("consumeCode", db.digits(8));
    }
}
