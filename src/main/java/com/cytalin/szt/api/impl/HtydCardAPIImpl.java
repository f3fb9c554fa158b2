/*
 * Drives a serial-port card reader through the HtydCardAPI contract. interfaceinit reads the
 * reader's identity with checkReader, downloads a parameter file, uploads transaction files, then
 * initializes the port with initjni and splits the terminal id bytes into a terminal id and a SAM
 * id. checkCard and consume call SerialPort, then pass its status through againInterfaceinit, so a
 * not-signed-in code (30016 or 20014) triggers up to five re-initializations. They map codes 1–3
 * to 30054, 11001 and 11002, then read the returned bytes as space-separated hex tokens at fixed
 * positions. A static flag shared by every instance lets the background sign-in thread start at
 * most once per process.
 */
package com.cytalin.szt.api.impl;

import com.cytalin.szt.api.HtydCardAPI;
import com.zalrofen.common.htydtcpfileupdown;
import com.zalrofen.common.tcpfileupdown;
import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.common.SerialPort;
import com.zalrofen.serialport.entity.CardInfo;
import com.zalrofen.serialport.entity.Entity;
import com.zalrofen.serialport.entity.READERINFO;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class HtydCardAPIImpl implements HtydCardAPI {
	/**
	 * Turns whole amounts in hundredths into two-decimal values, e.g. 1234 * 0.01 formats as
	 * "12.34", which is parsed back to the double 12.34.
	 */
	private static DecimalFormat df = new DecimalFormat("######0.00");

	/**
	 * Static, so the instance made inside the thread and the one in HtydCarduBoxAPIImpl see the
	 * same flag; sign-in retries that run interfaceinit again do not start more threads.
	 */
	private static final AtomicBoolean signInThreadStarted = new AtomicBoolean(false);

	/**
	 * 初始化读卡器并签到
	 * 
	 * @return ret 代码
	 */
	@Override
	public long interfaceinit(String dev, Entity entity) {
		InitLoad.initLoad();

		long ret = 0;

		/**
		 * 配置好读卡器，然后获取终端号，保存；
		 */
		READERINFO info = new READERINFO();
		// This return code is overwritten by initjni's below; only the READERINFO fields filled
		// here are used, for the terminal id passed to downParmsFile.
		ret = checkReader(dev, info);

		// 下载参数文件
		String esam = info.getTerminalId();
		// The download result is only logged inside downParmsFile, and initialization goes on even
		// if it fails.
		downParmsFile(esam);

		// The upload result is not checked and has no effect on ret.
		up212File();
		/**
		 * 配置好终端号后，后续正常操作，流程不变。只是终端号不再从终端获取。
		 */
		SerialPort sp = new SerialPort();
		// initjni fills entity, including the raw terminal id bytes read below, and its code
		// becomes interfaceinit's result.
		ret = sp.initjni(dev, entity);

		/**************************** SET PROP **********************/
		byte[] retStr = entity.getbTerminalid();
		if (retStr != null) {
			String str = Utils.byte2HexStr(retStr);
			Logger.info("interfaceinit Terminalid: " + str);

			// There is one token per byte; with at least 12, the terminal id joins bytes 0, 1, 2,
			// 4 and 5 (byte 3 skipped), e.g. 01 02 03 FF 04 05 gives "0102030405", and the SAM id
			// joins bytes 6 to 11.
			String[] retArray = str.split(" ");
			if (retArray != null && retArray.length >= 12) {
				entity.setTerminalid(retArray[0] + retArray[1] + retArray[2]
						+ retArray[4] + retArray[5]);
				entity.setSamId(retArray[6] + retArray[7] + retArray[8]
						+ retArray[9] + retArray[10] + retArray[11]);
			}
		}

		/******************************* SET PROP **********************/

		Logger.info("interfaceinit : " + entity.getRet() + ",msg="
				+ Utils.getMsg(entity.getRet()));

		// The background sign-in thread starts once, on the first initjni that returned 0.
		if (ret == 0 && signInThreadStarted.compareAndSet(false, true)) {
			Logger.info("启动线程每天下载参数文件");
			// 后台线程，每2小时检查一次，在18、19点醒来时重新签到
			new Thread(new Runnable() {
				// This instance's againInterfaceinit runs interfaceinit again, but compareAndSet
				// then fails, so no second thread is started.
				HtydCardAPI api = new HtydCardAPIImpl();

				@Override
				public void run() {
					while (true) {
						// 等待2小时.
						System.out.println(Utils.getDateHHSS());
						try {
							// An interrupt is swallowed and the loop carries on, so the thread
							// keeps running for as long as the process does.
							Thread.sleep(1000 * 60 * 60 * 2L);
						} catch (InterruptedException e) {
						}
						Logger.info("开始执行后台线程签到...");
						String hh = Utils.getDateHHSS().substring(0, 2);
						// Wakes are two hours apart, so one a day falls in hours 18-19.
						// Passing 30016 makes againInterfaceinit treat it as not signed in.
						if (hh.equals("18") || hh.equals("19")) {
							api.againInterfaceinit(30016L);
						}
					}
				}
			}).start();
		}
		return ret;
	}

	/**
	 * 读卡器认证，检测结果写入 ent
	 * 
	 * @return 接口返回码
	 */
	@Override
	public long checkReader(String serial, READERINFO ent) {
		SerialPort sp = new SerialPort();
		// sp.checkReader fills ent's byte arrays; each is turned into hex tokens, one per byte.
		long rel = sp.checkReader(serial, ent);
		byte[] bEsamId = ent.getESAM_ID();
		byte[] bEsamUid = ent.getESAM_UID();
		byte[] DEVICE_SN = ent.getDEVICE_SN();
		byte[] FW_VER = ent.getFW_VER();
		byte[] Terminalid = ent.getTerminalid();
		byte[] Resverse = ent.getResverse();
		String[] strEsamId = Utils.byte2HexStr(bEsamId).split(" ");
		String[] strEsamUid = Utils.byte2HexStr(bEsamUid).split(" ");
		String[] strDEVICE_SN = Utils.byte2HexStr(DEVICE_SN).split(" ");
		String[] strFW_VER = Utils.byte2HexStr(FW_VER).split(" ");
		String[] strTerminalid = Utils.byte2HexStr(Terminalid).split(" ");
		String[] strResverse = Utils.byte2HexStr(Resverse).split(" ");
		// The test is strict, so at least five tokens are needed; the ESAM id keeps only the first
		// four, e.g. 11 22 33 44 55 gives "11223344".
		if (strEsamId != null && strEsamId.length > 4) {
			ent.setEsamId(strEsamId[0] + strEsamId[1] + strEsamId[2]
					+ strEsamId[3]);
		}
		// Six bytes give 12 hex characters, of which the last 9 are kept, e.g. 00 01 23 45 67 89
		// gives "000123456789", then "123456789".
		if (strTerminalid != null && strTerminalid.length >= 6) {
			String terId = strTerminalid[0] + strTerminalid[1]
					+ strTerminalid[2] + strTerminalid[3] + strTerminalid[4]
					+ strTerminalid[5];
			if (terId.length() >= 9) {
				ent.setTerminalId(terId.substring(terId.length() - 9,
						terId.length()));
				// save termid
				try {
					// parseInt drops leading zeros, so "000012345" is saved as "12345"; a value
					// holding hex letters throws, is logged, and nothing is saved, though ent's
					// terminal id stays set.
					int termid = Integer.parseInt(ent.getTerminalId());
					Utils.saveESAM(termid + "");
				} catch (Exception e) {
					Logger.info("checkReader : 终端号获取失败 = " + e.getMessage());
				}
			}
		}
		// The remaining fields join all their tokens without separators and with no length check.
		if (strFW_VER != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strFW_VER.length; i++) {
				sb.append(strFW_VER[i]);
			}
			ent.setFwVer(sb.toString());
		}
		if (strEsamUid != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strEsamUid.length; i++) {
				sb.append(strEsamUid[i]);
			}
			ent.setEsamUID(sb.toString());
		}
		if (strDEVICE_SN != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strDEVICE_SN.length; i++) {
				sb.append(strDEVICE_SN[i]);
			}
			ent.setDeviceSN(sb.toString());
		}
		if (strResverse != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < strResverse.length; i++) {
				sb.append(strResverse[i]);
			}
			ent.setStrsResverse(sb.toString());
		}
		return rel;
	}

	/*
	 * 寻卡，成功时卡信息写入 info，返回0；否则返回错误码
	 */
	@Override
	public long checkCard(CardInfo info) {
		SerialPort sp = new SerialPort();
		Entity entity = new Entity();
		// The card data comes back as the return value, while the status code is put into entity.
		byte[] rel = sp.checkCard(entity);
		long ret = entity.getRet(); // 接口自身返回的代码
		// 未签到时需要重新签到
		ret = againInterfaceinit(ret);

		if (ret == 1) { // 未找到卡片
			Logger.info("checkCard : 30054 未寻到卡片");
			return 30054L;
		} else if (ret == 2) { // 寻卡超时
			Logger.info("checkCard : 11001 寻卡超时");
			return 11001L;
		} else if (ret == 3) {
			Logger.info("checkCard : 11002 询卡的返回的协议解析出错");
			return 11002L;
		} else if (ret != 0) { // 0 成功
			return ret;
		}
		Logger.info("=============" + entity.getRet() + "=============");
		// 接口正常返回的代码
		if (rel == null) {
			Logger.info("checkCard : 11003 验卡失败，请重新验卡！"); // 用户自定义信息
			return 11003L; // 11003 验卡探错
		}
		String reStr = Utils.byte2HexStr(rel);
		String[] reStrArray = null;
		if (reStr != null) {
			reStrArray = reStr.split(" ");
		}
		Logger.info("checkCard : reStr = " + reStr);
		// Token layout: 0 is the card type, 1–4 the card number, 9–12 the balance and 13–19 the
		// date and time; tokens 5–8 are not read here.
		int cartype = Integer.valueOf(reStrArray[0], 16);
		if (cartype == 0 || cartype == 1 || cartype == 0x14) { // 判断卡类型，0、1、0x14 为错误的卡类型
			Logger.info("checkCard : 11003 验卡失败，请重新验卡！"); // 用户自定义信息
			return 11003L; // 11003 验卡探错
		}
		info.setCardTypeDes(Utils.getCardTypeDesc(cartype));
		// 获取卡号
		String carStr = reStrArray[1] + reStrArray[2] + reStrArray[3]
				+ reStrArray[4];
		// Four bytes are parsed as an int, so a value above 7FFFFFFF throws NumberFormatException,
		// which checkCard does not catch.
		String cardNo = Integer.parseInt(carStr, 16) + "";
		if (cardNo == null || cardNo.trim().length() == 0) { // 卡号 判断
			return 11003L; // 11003 验卡探错
		}
		info.setCardNo(cardNo);
		// 钱包余额
		String balanceStr = reStrArray[9] + reStrArray[10] + reStrArray[11]
				+ reStrArray[12];
		// The balance is kept in hundredths, e.g. 000004D2 is 1234, stored as cardBalacne 1234 and
		// edTradeMoney 12.34.
		String edTradeMoney = Integer.parseInt(balanceStr, 16) + "";
		info.setCardBalacne(Integer.valueOf(edTradeMoney)); // 钱包余额
		edTradeMoney = df.format(Integer.valueOf(edTradeMoney) * 0.01);
		info.setEdTradeMoney(Double.parseDouble(edTradeMoney));
		// 交易时间
		String time = reStrArray[13] + reStrArray[14] + "-" + reStrArray[15]
				+ "-" + reStrArray[16] + " " + reStrArray[17] + ":"
				+ reStrArray[18] + ":" + reStrArray[19];
		// Tokens 13 and 14 form the year, and the rest are joined as "YYYY-MM-DD hh:mm:ss".
		info.setTradeTime(time);
		return 0;
	}

	/*
	 * 消费，交易结果写入 cardInfo；ret 为0 成功，非0的错误码
	 */
	@Override
	public long consume(long money, CardInfo cardInfo) {
		long ret = 0;
		byte[] rel = null;
		try {
			SerialPort sp = new SerialPort();
			// The amount is passed as a decimal string in the same hundredths used for the
			// balance.
			rel = sp.consume(money + "", cardInfo);
			ret = cardInfo.getRet();
			// 未签到时需要重新签到
			ret = againInterfaceinit(ret);
			if (ret == 1) { // 未找到卡片
				Logger.info("consume : 30054 未寻到卡片");
				return 30054L;
			} else if (ret == 2) { // 寻卡超时
				Logger.info("consume : 11001 寻卡超时");
				return 11001L;
			} else if (ret == 3) {
				Logger.info("consume : 11002 询卡的返回的协议解析出错");
				return 11002L;
			} else if (ret == 0 || ret == 20019L
					|| ret == 20020L
					|| ret == 20022L
					|| ret == 20032L
					|| ret == 20033L
					|| ret == 40009L) {
				// These codes go on to decode rel as for 0, but ret keeps the code, so the caller
				// gets that nonzero value back at the end.
				Logger.info("consume : 定义为成功，" + Utils.getMsg(ret));
			} else {
				return ret;
			}
			Logger.info("====消费返回：[" + cardInfo.getRet() + "]=============");
			// 接口正常返回的代码
			if (rel == null) {
				Logger.info("consume : 11003 验卡失败，请重新验卡！"); // 用户自定义信息
				return 11003L; // 11003 验卡探错
			}
			String reStr = Utils.byte2HexStr(rel);
			String[] reStrArray = null;
			if (reStr != null) {
				reStrArray = reStr.split(" ");
			}
			Logger.info("consume : reStr = " + reStr);
			// Layout: 0 type, 1–4 card no, 5–8 amount, 9–12 balance, 13–19 time (joined without
			// separators, unlike checkCard), 20 trade type, 21 sub-type, 22–23 card SN, 24–27 TAC,
			// 28–31 trade SN, 32–35 balance before the trade.
			int cartype = Integer.valueOf(reStrArray[0], 16);
			if (cartype == 0 || cartype == 1 || cartype == 0x14) { // 判断卡类型，0、1、0x14 为错误的卡类型
				Logger.info("consume : 11003 验卡失败，请重新验卡！"); // 用户自定义信息
				return 11003L; // 11003 验卡探错
			}
			cardInfo.setCardType(cartype);
			cardInfo.setCardTypeDes(Utils.getCardTypeDesc(cartype));
			// 获取卡号
			String carStr = reStrArray[1] + reStrArray[2] + reStrArray[3]
					+ reStrArray[4];
			String cardNo = Integer.parseInt(carStr, 16) + "";
			cardInfo.setCardNo(cardNo);
			// 获取交易值
			String tradeMoneyStr = reStrArray[5] + reStrArray[6]
					+ reStrArray[7] + reStrArray[8];
			String tradeMoney = Integer.parseInt(tradeMoneyStr, 16) + "";
			tradeMoney = df.format(Integer.valueOf(tradeMoney) * 0.01);
			cardInfo.setTradeMoney(Double.parseDouble(tradeMoney)); // 交易金额
			// 钱包余额
			String balanceStr = reStrArray[9] + reStrArray[10]
					+ reStrArray[11] + reStrArray[12];
			String edTradeMoney = Integer.parseInt(balanceStr, 16) + "";
			cardInfo.setCardBalacne(Integer.parseInt(edTradeMoney)); // 钱包余额
			edTradeMoney = df.format(Integer.valueOf(edTradeMoney) * 0.01);
			cardInfo.setEdTradeMoney(Double.parseDouble(edTradeMoney));
			// 交易时间
			String time = reStrArray[13] + reStrArray[14] + reStrArray[15]
					+ reStrArray[16] + reStrArray[17] + reStrArray[18]
					+ reStrArray[19];
			cardInfo.setTradeTime(time);
			// 交易 类型
			int tradeType = Integer.parseInt(reStrArray[20], 16);
			if (tradeType == 0x25) {
				cardInfo.setTradeTypeDes("消费");
			} else {
				cardInfo.setTradeTypeDes("未知");
			}
			cardInfo.setTradeSub(Integer.parseInt(reStrArray[21], 16));
			// 卡片序列号
			String cardSNStr = reStrArray[22] + reStrArray[23];
			cardInfo.setCardSN(Integer.parseInt(cardSNStr, 16)); // 卡片序列号
			// tac
			String tacStr = reStrArray[24] + reStrArray[25] + reStrArray[26]
					+ reStrArray[27];
			if (tacStr.length() < 8) {
				tacStr = addZeroForNumRight(tacStr, 8);
			}
			cardInfo.setTac(tacStr);
			// 交易 序列号
			String tradeSNStr = reStrArray[28] + reStrArray[29] + reStrArray[30]
					+ reStrArray[31];
			cardInfo.setTradeSN(Integer.parseInt(tradeSNStr, 16));
			// 交易前 初始金额
			String bfTradeMoneyStr = reStrArray[32] + reStrArray[33]
					+ reStrArray[34] + reStrArray[35];
			cardInfo.setBfTradeMoney(Double.parseDouble(df
					.format(Integer.parseInt(bfTradeMoneyStr, 16) * 0.01)));
			// 发送 交易文件
			up212File();
		} catch (Exception e) {
			// A failure while decoding, such as a short token array or a failed parse, is logged,
			// and ret is returned with cardInfo possibly only partly filled.
			Logger.info("consume : 消费发生异常 = " + e.getMessage());
		}
		return ret;
	}

	/**
	 * Calls upSztfile (the tcpfileupdown upload) and logs its result; both callers ignore the
	 * returned code.
	 */
	private int up212File() {
		Logger.info("文件上传请求开始....");
		// 文件上传
		// 0 means the server received the file. Other values are only logged and returned.
		int uf = upSztfile();
		if (uf == 0) {
			Logger.info("consume : upHtydFile 交易文件已上传至汇通易达...");
		} else {
			Logger.info("consume : upHtydFile 交易文件上传至汇通易达失败...");
		}
		Logger.info("文件上传请求结束....");
		return uf;
	}

	@Override
	public long piccDetect() {
		SerialPort sp = new SerialPort();
		return sp.piccDetect();
	}

	/**
	 * Appends '0' until the string reaches strLength, e.g. ("AB12", 8) gives "AB120000"; a string
	 * already that long is returned unchanged.
	 */
	public static String addZeroForNumRight(String str, int strLength) {
		int strLen = str.length();
		StringBuffer sb = null;
		while (strLen < strLength) {
			sb = new StringBuffer();
			sb.append(str).append("0");// 右补0
			str = sb.toString();
			strLen = str.length();
		}

		return str;
	}

	@Override
	public int upSztfile() {
		tcpfileupdown tcp = new tcpfileupdown();
		return tcp.upfile();
	}

	@Override
	public int upHtydFile() {
		Logger.info("upHtydFile : into upHtydFile .....");
		htydtcpfileupdown htydFile = new htydtcpfileupdown();
		return htydFile.upfile();
	}

	/**
	 * 签到：未签到时重新初始化，最多尝试5次
	 */
	@Override
	public long againInterfaceinit(long rel) {
		// 签到 继续操作
		if (rel == 30016 || rel == 20014) { // 均未签到
			int count = 0;
			do {
				Logger.info("for [" + count
						+ "] the ,interfaceinit..... start");
				Logger.info("start interfaceinit");
				Logger.info("配置串口为 port =" + InitLoad.getDev());
				Entity entity = new Entity();
				rel = interfaceinit(InitLoad.getDev(), entity);

				Logger.info("end interfaceinit msg =" + Utils.getMsg(rel));
				Logger.info("select  devport =" + InitLoad.getDev());
				Logger.info("end interfaceinit msg =" + Utils.getMsg(rel));
				Logger.info("count:" + count + "===rel:" + rel);
				if (rel == 0) {
					break;
				} else {
					count++;
					if (count == 5) {
						break;
					}
				}
			} while (count < 5 && rel != 0);
			// Runs once after the retries, whether or not sign-in succeeded.
			Logger.onCreateLogFile();
		}
		return rel;
	}

	// 下载参数文件
	@Override
	public long downParmsFile(String esam){
		Logger.info("开始深圳通系统下载参数文件...start");
		tcpfileupdown tcp = new tcpfileupdown();
		// Only the downfile code is returned.
		int dRel= tcp.downfile();
		Logger.info("完成深圳通系统下载参数文件...end dRel["+dRel+"]["+Utils.getMsg(dRel)+"]");
		return dRel;
	}
}
