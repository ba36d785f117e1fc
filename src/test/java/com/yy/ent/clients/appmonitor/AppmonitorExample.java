/*
 * A runnable walk-through of the client: it activates against the property files under
 * src/test/resources, then times two rounds of an order call that holds pay and notify calls. It
 * then queues three error messages, two of them alike, and sleeps past the longest timer before
 * exiting.
 */
package com.yy.ent.clients.appmonitor;

import com.yy.ent.clients.appmonitor.act.Activation;
import com.yy.ent.clients.appmonitor.log.ErrlogSendTask;
import com.yy.ent.clients.appmonitor.util.LabelUtil;
import com.yy.ent.clients.appmonitor.util.MessageBody;
import com.yy.ent.clients.appmonitor.util.StepWatch;
import com.yy.ent.clients.appmonitor.util.WatchUtil;

/**
 * What a service does: activate, time nested calls, report error logs, then
 * wait until each timer has sent (MonitorTask after 3 s, ErrlogSendTask after 60 s).
 */
public class AppmonitorExample {

    public static void main(String[] args) throws Exception {
        Activation.activate("src/test/resources/daemon.properties",
                "src/test/resources/halb_appmonitor.properties", "example");

        for (int i = 0; i < 2; i++) {
            // Pay and notify start while order is still open, so they are timed as calls nested
            // inside it.
            StepWatch order = WatchUtil.start("order");
            StepWatch pay = WatchUtil.start("pay");
            Thread.sleep(20);
            pay.stop();
            StepWatch notify = WatchUtil.start("notify");
            Thread.sleep(10);
            notify.stop();
            order.stop();
        }

        ErrlogSendTask errlog = ErrlogSendTask.getInstance();
        for (String line : new String[] { "42", "87", "42" }) {
            errlog.addMessage(new MessageBody(LabelUtil.BIZ_LABEL("order") + "pay failed at line " + line,
                    1, "3", "OrderService.java", line, "2026-12-10 08:00:00",
                    "java.lang.IllegalStateException", "at OrderService.pay(OrderService.java:" + line + ")"));
        }

        // 65 seconds leaves 5 seconds past the 60-second errlog timer before System.exit stops the
        // JVM, timers included.
        Thread.sleep(65 * 1000);
        System.exit(0);
    }
}
