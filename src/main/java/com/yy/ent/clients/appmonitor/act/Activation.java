/*
 * Keeps the monitoring client's connection state in static fields. activate checks that both paths
 * are set, records the application id, builds a daemon client and a HALB proxy over it, then
 * initialises the proxy's daemon configuration. Other classes read the proxy through getProxy and
 * the id through appid, so activate must finish before they first use them.
 */
package com.yy.ent.clients.appmonitor.act;

import com.yy.ent.clients.appmonitor.util.BlankUtil;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.clients.proxy.YYPNioClientHALBProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Activation {

	private static Log log = LogFactory.getLog(Activation.class);

	private static YYPNioClientHALBProxy proxy = null;

	public static boolean activated = false;

	public static String appid;

	public static void activate(String daemonPath, String halbPath,
			String appId) throws ActivateException {
		log.info("clients-appmonitor init,daemonPath:" + daemonPath
				+ ",halbPath:" + halbPath);

		if (BlankUtil.isBlank(daemonPath) || BlankUtil.isBlank(halbPath)) {
			throw new ActivateException(
					"The daemonPath and halbPath can not be empty!");
		}
		
		// Stored before the connection attempt, so the id stays set even if activation then fails.
		appid = appId;

		try {
			DaemonClientService daemonClientService = new DaemonClientService(
					daemonPath);
			proxy = new YYPNioClientHALBProxy(
					HALBProxy.Strategy.DEFAULT, 600000L, halbPath,
					daemonClientService);
			proxy.initDaemonConfig();
			activated = true;
			log.info("clients-appmonitor init success");
		} catch (Exception e) {
			// On any failure the flag and proxy are reset, so getProxy returns null rather than a
			// partly initialised proxy.
			activated = false;
			proxy = null;
			log.error("clients-appmonitor init failure," + e.getMessage(), e);
			throw new ActivateException("Activate clients-appmonitor failure!",
					e);
		}
	}

	public static YYPNioClientHALBProxy getProxy() {
		return proxy;
	}

}
