package com.cytalin.szt.api;

import com.zalrofen.serialport.entity.CardInfo;
import com.zalrofen.serialport.entity.Entity;
import com.zalrofen.serialport.entity.READERINFO;

public interface HtydCardAPI {
	/**
	 * 初始化加载工作，检测读卡器并签到
	 * 
	 * @param dev
	 *            串口
	 * @param entity
	 *            返回终端信息
	 * @return 0 成功，非0 错误码
	 */
	public long interfaceinit(String dev, Entity entity);

	/**
	 * 读卡器认证，检测结果写入 ent
	 * 
	 * @return 接口返回码
	 */
	public long checkReader(String serial, READERINFO ent);

	/**
	 * 寻卡并读取卡信息
	 * 
	 * @param cardInfo
	 *            卡信息
	 * @return 0 成功，非0 错误码
	 */
	public long checkCard(CardInfo cardInfo);

	/**
	 * 消费，交易结果写入 cardInfo
	 * 
	 * @param isecMoney
	 *            交易金额
	 * @param cardInfo
	 *            卡信息
	 * @return 0 成功，非0 错误码
	 */
	public long consume(long isecMoney, CardInfo cardInfo);

	/**
	 * 寻卡检测
	 */
	public long piccDetect();

	/**
	 * 上传TCP交易文件
	 * 
	 * @return int 上传结果 0服务器已经收文件，非0 文件未上传成功，需重传
	 */
	public int upSztfile();

	/**
	 * 上传汇通易达TCP交易文件，返回结果是0 成功，非0失败
	 */
	public int upHtydFile();

	/**
	 * Re-runs interfaceinit, up to five times, only when rel is 30016 or 20014. Any other code is
	 * returned unchanged.
	 */
	long againInterfaceinit(long rel);
	/**
	 * Returns the download result code from the file server.
	 */
	long downParmsFile(String esam);
}
