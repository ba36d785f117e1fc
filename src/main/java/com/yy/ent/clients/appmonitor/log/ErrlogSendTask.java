/*
 * Sends error-log messages to the monitoring service while cutting down repeats from the same
 * source location. The first message for a file and line key is queued at once, and the original
 * is kept in a buffer with count zero; later repeats only raise that count. This task drains the
 * queue every 10 seconds. SendBufferTask empties the buffer every Constants.INTERVAL and sends
 * only the entries that had repeats. Both go out in chunks of at most Constants.MAX_CAPACITY
 * messages.
 */
package com.yy.ent.clients.appmonitor.log;

import com.yy.ent.clients.appmonitor.act.Activation;
import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.DateUtil;
import com.yy.ent.clients.appmonitor.util.MessageBody;
import com.yy.ent.clients.appmonitor.util.MessageHead;
import com.yy.ent.clients.appmonitor.util.UintStringMap;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.yypclient.YYPNioClient;
import com.yy.ent.commons.yypclient.adapter.ClientRequest;
import com.yy.ent.halbproxy2.clients.proxy.YYPNioClientHALBProxy;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErrlogSendTask extends TimerTask {

	private static Log log = LogFactory.getLog(ErrlogSendTask.class);

	private static ErrlogSendTask instance = new ErrlogSendTask();

	private ConcurrentMap<String, MessageBody> bufferMap = new ConcurrentHashMap<String, MessageBody>();

	private AbstractQueue<MessageBody> messageQueue = new ConcurrentLinkedQueue<MessageBody>();

	/**
	 * Read once when the singleton is built, so activation must have happened before first use.
	 */
	private YYPNioClientHALBProxy proxy = Activation.getProxy();

	public static ErrlogSendTask getInstance() {
		return instance;
	}

	// 构造函数,定时任务调度
	private ErrlogSendTask() {
		// Both timers start as soon as the singleton is created, which is when the class loads.
		Timer timer1 = new Timer("appmonitor-errlog-task1");
		timer1.schedule(this, Constants.INTERVAL, 1000 * 10);

		Timer timer2 = new Timer("appmonitor-errlog-task2");
		timer2.schedule(new SendBufferTask(), Constants.INTERVAL, Constants.INTERVAL);
	}

	/**
	 * 执行任务，发送错误报文
	 */
	@Override
	public void run() {
		try {
			List<MessageBody> messages = new ArrayList<MessageBody>();
			// 获取消息
			while (!messageQueue.isEmpty()) {
				messages.add(messageQueue.poll());
			}
			if (messages.size() > 0) {
				sendMessage(messages);
			}

		} catch (Exception e) {
			log.error("errlog process error," + e.getMessage(), e);
		}
	}

	/**
	 * 控制报文大小,最多十条
	 * 
	 * @param messages
	 */
	private void sendMessage(List<MessageBody> messages) {
		List<List> list = splitList(messages, Constants.MAX_CAPACITY);
		for (List<MessageBody> tmpList : list) {
			sendMessageOnce(tmpList);
		}

	}

	/**
	 * 发送底层报文
	 * 
	 * @param messages
	 */
	private void sendMessageOnce(List<MessageBody> messages) {
		try {
			log.info("appmonitor send errlog msg...");
			ClientRequest request = ClientRequest.fromPool(Constants.ERRLOG_URI);
			MessageHead head = new MessageHead(DateUtil.formatDate(new Date(),
					Constants.FORMAT));
			request.putString("");
			request.putMap(head.toMap(), Uint.class, String.class);
			// 组装Message
			List<UintStringMap> list = new ArrayList<UintStringMap>();
			for (MessageBody body : messages) {
				UintStringMap map = new UintStringMap();
				map.putAll(body.toMap());
				list.add(map);
			}
			request.putList(list, UintStringMap.class);
			request.putMap(new UintStringMap(), Uint.class, String.class);

			((YYPNioClient) proxy.getClient()).send(request);

		} catch (Exception e) {
			log.error("appmonitor send message error," + e.getMessage(), e);
		}
	}

	/**
	 * 对数组经行分割
	 * 
	 * @param list
	 * @param maxCapacity
	 *            最大数
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<List> splitList(List list, int maxCapacity) {
		// Splits into consecutive subList views: 23 items with capacity 10 give 2 full groups and
		// a remainder of 3, so [0,10), [10,20), [20,23). A list no larger than the capacity,
		// including an empty one, is returned as its only chunk.
		List<List> targetList = new ArrayList<List>();
		int size = list.size();
		if (size > maxCapacity) {
			int group = size / maxCapacity;
			int mod = size % maxCapacity;
			for (int i = 0; i < group; i++) {
				targetList.add(list.subList(i * maxCapacity, (i + 1)
						* maxCapacity));
			}
			if (mod != 0) {
				targetList
						.add(list.subList(group * maxCapacity, size));
			}
		} else {
			targetList.add(list);
		}
		return targetList;
	}

	/**
	 * 外部调用的接口， 添加错误日志
	 */
	public synchronized void addMessage(MessageBody message) {
		// The key is the file name with the line number appended. The clone is queued so the first
		// report goes out unchanged, while the stored original counts only the later repeats. For
		// example, three identical errors in one interval send one message now and one with count
		// 2 later.
		String key = message.getFile() + message.getLine();
		if (bufferMap.containsKey(key)) {
			MessageBody msg = bufferMap.get(key);
			msg.setCount(msg.getCount() + 1);
		} else {
			MessageBody clone = (MessageBody) message.clone();
			messageQueue.add(clone);
			message.setCount(0);
			bufferMap.put(key, message);
		}
	}

	class SendBufferTask extends TimerTask {
		@Override
		public void run() {
			List<MessageBody> messages;
			// After the clear, the next error with an old key counts as a first occurrence again
			// and is queued at once.
			synchronized (ErrlogSendTask.this) {
				messages = new ArrayList<MessageBody>(bufferMap
						.values());
				bufferMap.clear();
			}
			List<MessageBody> dest = new ArrayList<MessageBody>();
			for (MessageBody msg : messages) {
				// Count 0 means there were no repeats since the clone was queued, so nothing more
				// needs sending.
				if (msg.getCount() > 0) {
					dest.add(msg);
				}
			}
			if (dest.size() > 0) {
				sendMessage(dest);
			}
		}
	}

}
