/*
 * Static helpers for a card-reader terminal. They turn reader bytes and numeric codes into display
 * text, keep a key=value file called config.ini under a fixed SD-card directory, and fetch and
 * download configuration files over HTTP. getini asks the host for file URLs. configfiledownload
 * saves each file, removes the file previously recorded for its key, and records the new name
 * through updateConfig. checkReader queries the serial reader, fills READERINFO's string fields
 * from the raw byte arrays, and persists the terminal number with saveESAM. The config file is
 * only edited in place: updateConfig never creates it or adds keys, and changes only keys that
 * already exist.
 */
package com.cytalin.szt.api.impl;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zalrofen.common.tcpfileupdown;
import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.common.SerialPort;
import com.zalrofen.serialport.entity.ConfigFileURLs;
import com.zalrofen.serialport.entity.READERINFO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *
 * 内部私有方法
 * 
 */
@SuppressLint("SimpleDateFormat")
public class Utils {

	/**
	 * Directory holding config.ini and every downloaded file. It ends with a separator, so file
	 * names are appended directly.
	 */
	@SuppressLint("SdCardPath") 
	private  static final String PREFERENCE_PATH="/mnt/sdcard/szt/";
	/**
	 * Edited by updateConfig and never created here; if it is missing, updates fail with 1.
	 */
	private  static final String INI_NAME="config.ini";
	/**
	 * Log tag shared by every message in this class.
	 */
	private  static final String Tag="htyd";
	/**
	 * Shared formatter. HH is the hour and ss is the seconds, so 14:05:37 formats as "1437".
	 */
	public  final static SimpleDateFormat sfhhss = new SimpleDateFormat("HHss");
	/**
	 * 获取当前时间   HHss
	 * @return
	 */
	public static String getDateHHSS() {
		// A new Date each call, so the result reflects the moment of the call.
		return sfhhss.format(new Date());
	}
	
	 /* 
     * 字节数组转化为16进制字符串(空格分隔)
     * @return : 空格分隔的16进制字符串
     */    
    public static String byte2HexStr(byte[] b) {   
         String hs = "";   
         String stmp = "";   
         for (int n=0;n<b.length;n++) {   
              // Masking with 0xFF stops sign extension: (byte)0xFF would otherwise print as
              // "ffffffff" instead of "ff".
              stmp=(Integer.toHexString(b[n] & 0xFF));   
              // Single-digit values are left-padded, so every byte takes exactly two characters.
              // For example {0x0A, (byte)0xFF} gives "0A FF".
              if (stmp.length()==1) {
            	  hs=hs+"0"+stmp;   
              } else {
            	  hs=hs+stmp;   
              }
              // The space goes only between bytes, never at the end. An empty array returns "".
              if (n<b.length-1) {
            	  hs=hs+" ";   
              }
         }   
         return hs.toUpperCase();   
    }
 
	 /** 
	  * 获取卡名称 
	  * @param cartype
	  * @return
	  */
	public static String getCardTypeDesc(long cartype){
		// Each label starts with the decimal form of the code, so 0x12 becomes "18-…". Any
		// unlisted code falls through to its plain decimal value, so 0x30 returns "48".
		String str="";

		if(cartype==0x02){
			str="02-普通储值卡"; 
		}else if(cartype==0x03){
			str="03-普通储值卡"; 
		}else if(cartype==0x05){
			str="05-普通学生卡"; 
		}else if(cartype==0x07){
			str="07-手机深圳通";
		}else if(cartype==0x08){
			str="08-普通储值卡";
		}else if(cartype==0x0F){
			str="15-普通学生卡"; 
		}else if(cartype==0x12){
			str="18-普通储值卡"; 
		}else if(cartype==0x14){
			str="20-老人卡";
		}else if(cartype==0x15){
			str="21-残疾人卡";
		}else if(cartype==0x16){
			str="22-特种卡";
		}else if(cartype==0x19){
			str="25-普通学生卡";
		}else if(cartype==0x1C){
			str="28-普通储值卡";
		}else if(cartype==0x1D){
			str="29-纪念储值卡";
		}else if(cartype==0x20){
			str="32-普通储值卡";
		}else if(cartype==0x21){
			str="33-普通储值卡";
		}else if(cartype==0x24){
			str="36-普通储值卡";
		}else if(cartype==0x2C){
			str="44-普通储值卡";
		}else if(cartype==0x31){
			str="49-企业应用卡";
		}else if(cartype==0x42){
			str="66-普通储值卡";
		}else if(cartype==0x44){
			str="68-普通储值卡";
		}else if(cartype==0x45){
			str="69-普通储值卡";
		}else if(cartype==0x46){
			str="70-普通储值卡";
		}else if(cartype==0x58){
			str="88-地铁员工卡";
		}else if(cartype==0x5A){
			str="90-普通储值卡";
		}else{
			str=cartype+"";
		}
		return str;
	}
	/**
	 * 获取相应的消息
	 * @param code
	 * @return
	 */
	public static String getMsg(long code){
		// Default text covers every unlisted code, so the result is never null. Because each
		// branch tests a distinct value, the order of the chain does not matter.
		String Msg="响应码 : "+code+" 未知错误";
		
		if(code==0x00){
			Msg="00 成功";
		}else if(code==10001){
			Msg="10001 SAM卡初始化失败";
		}else if(code==10002){
			Msg="10002 SAM文件读取失败";
		}else if(code==10004){
			Msg="10004 交易参数错误";
		}else if(code==15000){
			Msg="15000 连接服务端失败";
		}else if(code==17000){
			Msg="17000 8583数据包不合法";
		}else if(code==20001){
			Msg="20001 读卡失败";
		}else if(code==20002){
			Msg="20002 卡片不可用";
		}else if(code==20003){
			Msg="20003 黑名单卡（已锁定）";
		}else if(code==20004){
			Msg="20004 黑名单卡";
		}else if(code==20005){
			Msg="20005 卡片未售";
		}else if(code==20006){
			Msg="20006 卡片未启用";
		}else if(code==20007){
			Msg="20007 卡片超期";
		}else if(code==20008){
			Msg="20008 卡片已经回收";
		}else if(code==20009){
			Msg="20009 卡片透支";
		}else if(code==20010){
			Msg="20010 卡片超限";
		}else if(code==20011){
			Msg="20011 余额不足";
		}else if(code==20012){
			Msg="20012 写卡失败";
		}else if(code==20013){
			Msg="20013 交易金额超限";
		}else if(code==20014){
			Msg="20014 黑名单文件超过有效周期";
		}else if(code==20015){
			Msg="20015 钱包变化异常";
		}else if(code==20016){
			Msg="20016 卡片密钥无效";
		}else if(code==20017){
			Msg="20017 卡片数据异常";
		}else if(code==20018){
			Msg="20018 交易状态异常，不可重试";
		}else if(code==20019){
			Msg="20019 写钱包成功，后续交易异常，可重试";
		}else if(code==20020){
			Msg="20020 写钱包成功，后续交易异常，不可重试";
		}else if(code==20021){
			Msg="20021 读写卡失败（SW异常）";
		}else if(code==20022){
			Msg="20022 写卡异常，可重试";
		}else if(code==20023){
			Msg="20023 余额异常";
		}else if(code==20024){
			Msg="20024 未开通手机卡";
		}else if(code==20025){
			Msg="20025 卡片售卡信息不为零值";
		}else if(code==20026){
			Msg="20026 证件类型错误（售卡";
		}else if(code==20027){
			Msg="20027 证件号码异常（售卡）";
		}else if(code==20035){
			Msg="20035 该卡类型不可以充值";
		}else if(code==20038){
			Msg="20038 无效的物理类型";
		}else if(code==20050){
			Msg="20050 写卡结果未知";
		}else if(code==20051){
			Msg="20051 卡片不支持此种类型业务";
		}else if(code==20052){
			Msg="20052 未找到备份数据报文";
		}else if(code==20053){
			Msg="20053 黑名单内存错误";
		}else if(code==20054){
			Msg="20054 黑名单未知错误";
		}else if(code==30001){
			Msg="30001 基本参数格式非法";
		}else if(code==30002){
			Msg="30002 计价方案参数格式非法";
		}else if(code==30003){
			Msg="30003 黑名单参数格式非法";
		}else if(code==30004){
			Msg="30004 检测不到指定的中心公钥";
		}else if(code==30005){
			Msg="30005 中心公钥校验不通过（hash签名错误）";
		}else if(code==30006){
			Msg="30006 中心公钥失效（超过有效期）";
		}else if(code==30007){
			Msg="30007 中心公钥失效（超过有效期）";
		}else if(code==30008){
			Msg="30008 软件级公钥证书验证失败---证书过期";
		}else if(code==30009){
			Msg="30009 软件级公钥证书验证失败---签名错误";
		}else if(code==30011){
			Msg="30011 软件超过授权有效期限";
		}else if(code==30012){
			Msg="30012 软件授权与SAM卡id不匹配";
		}else if(code==30013){
			Msg="30013 中软件授权与终端id不匹配";
		}else if(code==30014){
			Msg="30014 设备不允许此类型业务";
		}else if(code==30054){
			Msg="30054 未寻获卡片";
		}else if(code==30055){
			Msg="30055 非深圳通卡或未知卡片";
		}else if(code==30052){
			Msg="30052 读取读头信息失败";
		}else if(code==30016){
			Msg="30016 终端未签到";
		}else if(code==30017){
			Msg="30017 设备调用流程错误";
		}else if(code==40020){
			Msg="40020 POSID无效";
		}else if(code==11001){
			Msg="11001 询卡超时";
		}else if(code==11002){
			Msg="11002 询卡的返回的协议解析出错";
		}else if(code==11003){
			Msg="11003 验卡失败，请重新验卡！";}
		return Msg;
	}

	
	
	/**
	 * 直接更新指定的标签
	 * @param key
	 * @param param
	 * @return 0-更新成功  1-更新失败
	 */
    public  synchronized static  int  updateConfig(String key ,String param){
		
		
		// When the directory is absent it is created, but the call still returns 1 because there
		// is no file to edit yet.
		File file = new File(PREFERENCE_PATH);
		if (!file.exists()){
			file.mkdirs();
			Log.i(Tag,"updateConfig : 找不到"+INI_NAME+"...");	
			return 1;
		}
		File prefile = new File(PREFERENCE_PATH+INI_NAME);
		FileInputStream input = null;
		// Counts only the lines that are kept, so the first kept line gets no leading "\r\n" even
		// if blank lines come before it.
		int line=1;/**读取行号**/
        String tempString = null;
        boolean flag=false;
        String outString="";
        BufferedWriter bw = null;
		try {
			input = new FileInputStream(prefile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            while ((tempString = reader.readLine()) != null) {
            	// Blank lines and lines without "=" are dropped from the rewritten file, so
            	// comments and section headers do not survive an update.
            	if(tempString!=null && !tempString.equals("") && tempString.indexOf("=")>-1){
            		// The limit of 2 splits only at the first "=", so a value such as "a=b" stays
            		// whole.
            		String attribute = tempString.split("=", 2)[0];
	                String value = tempString.split("=", 2)[1];
	                // The key is compared exactly, with no trimming. If the same key appears more
	                // than once, every occurrence is replaced.
	                if(attribute.equals(key)){
	                	flag=true;
	                	outString +=((line==1)?"":"\r\n")+(attribute+"="+param);
	                }else{
	                	outString +=((line==1)?"":"\r\n")+(attribute+"="+value);
	                }
	                line++;
            	}
            }
            reader.close();
            input.close();
            
            // Returns before any write, so an unknown key leaves the file byte-for-byte unchanged.
            if(!flag){
        		//配置文件中不包含该KEY，不更新
            	Log.i(Tag,"updateConfig : 更新失败,config.ini不包含key["+key+"...");
            	return 1;
            }
            if(!outString.equals("")){
    			// PrintWriter on the File truncates it, and the whole rebuilt content is then
    			// written at once. Lines are joined with CRLF.
    			bw = new BufferedWriter(new PrintWriter(prefile));
    			bw.write(outString);
    			bw.flush();  
    			bw.close();
            }
            Log.i(Tag,"updateConfig : 已更新config.ini[ "+key+" = "+param+"]...");	
            return 0;
		}catch(Exception e){
			e.printStackTrace();
			Log.i(Tag,"updateConfig : 更新失败,发生异常："+e.getMessage()+"...");	
			return 1;
		}
	
		
	}
   
    
    
	
	/**
	 * 保存ESAM
	 * @param esam ESAM卡号
	 */
	public static void saveESAM(String esam){
		// Stores the value under the key "esam". The return code is discarded, so callers cannot
		// tell whether that key existed in config.ini.
		updateConfig("esam",esam);
	}

	

	/**
	 * 从URL下载文件 
	 * @param key   并且根据key更新配置文件中 InitLoad
	 * @param url
	 * @return
	 */
	@SuppressLint("SdCardPath")
	public static synchronized int configfiledownload(String key,String url) {
		// The file name is the last URL segment. For example ".../data/123/a.par" saves as a.par.
		String[] temp = url.split("/");
		String filename = temp[temp.length - 1]; 
		// Same directory as PREFERENCE_PATH, but written out again, so changing one does not
		// change the other.
		String path = "/mnt/sdcard/szt/";
		File fpath = new File(path);
		File f = new File(path + filename);// 要保存到的文件
		if (!fpath.exists()) {
			fpath.mkdirs();
		}
		// An existing file counts as already downloaded. It returns 0 without fetching, deleting
		// or calling updateConfig.
		if (f.exists()) {
			Log.i(Tag,"文件[" + filename + "]已存在...");
			return 0;
		}
		HttpURLConnection conn = null;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			URL durl = new URL(url);
			conn = (HttpURLConnection) durl.openConnection();
			input = conn.getInputStream();
			output = new FileOutputStream(f);
			byte[] buffer = new byte[1024 * 4];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			output.close();
			input.close();
			conn.disconnect();
			Log.i(Tag,"文件[" + filename + "]下载成功...");
			
			//删除原来的配置文件
			File  delFile=new File(path + File.separator+InitLoad.get(key, null));
    		// Deletes the old file only if it exists, resolves inside the directory, and differs
    		// from the new name. Re-downloading a file under the same name therefore never deletes
    		// the file just written.
    		if(delFile.exists() && isInDir(fpath, delFile) && !delFile.getName().equals(filename)){
        		Log.i(Tag,"删除原来["+InitLoad.get(key, null)+"]配置文件！");
        		delFile.delete();
			}
			// With a null or empty key the file is saved but nothing is recorded in config.ini.
			if(key!=null && !key.equals("")){
				updateConfig(key,filename);//更新相应标签
			}
			return 0;
		} catch (Exception e) {
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException e1) {
			}
			if (conn != null) conn.disconnect();
			// A partial file would count as downloaded on the next call.
			f.delete();
			Log.i(Tag,"文件[" + filename + "]下载失败,发生异常:"+e.getStackTrace());
			return 1;
		}
	}

	/**
	 * Compares canonical paths, so names containing "../" or symlinks are judged by where they
	 * really resolve.
	 */
	private static boolean isInDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator prevents prefix matches. Without it, "/mnt/sdcard/szt2/x"
			// would count as inside "/mnt/sdcard/szt".
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so configfiledownload skips the
			// deletion.
			return false;
		}
	}
	
    
	/**
	 * 判断字符串不为空
	 * @param str
	 * @return   true:不为空 
	 */
	public static boolean strIsNotNull(String str){	
		// Returns true for any non-empty string, including whitespace such as " ".
		if(str!=null && !str.equals("")){
			return true;
		}else{
			return false;
		}

	}
	

	 /**
     * 通过ESAM从网络读取配置信息
     * @param esam
     * @return
     */
    public static ConfigFileURLs getini(String esam){
		
    	String hostip=InitLoad.getCfg().getHostip();
    	String hostport=InitLoad.getCfg().getHostport();
    	String urlStr="";
    	// With an ESAM number, the request asks for that device's full configuration. Without one,
    	// it asks only for the latest CSN file.
    	if(esam!=null && !esam.equals("")){
    		urlStr="http://"+hostip+":"+hostport+"/htydConfig/configini.do?reqCode=getConfig&esam="+esam;
    	}else{
    		urlStr="http://"+hostip+":"+hostport+"/htydConfig/configini.do?reqCode=getLathCSN";
    	}
		String durlStr="http://"+hostip+":"+hostport+"/htydConfig/";
		HttpGet httpRequest= new HttpGet(urlStr);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null ;
		ConfigFileURLs cfu=new ConfigFileURLs();
		HttpParams basicHttpParams = new BasicHttpParams();
		// Only the connection timeout is set here, at 3000 ms.
		HttpConnectionParams.setConnectionTimeout(basicHttpParams, 3000);//设置超时
		httpRequest.setParams(basicHttpParams);
		Log.i(Tag,urlStr);
		try {
			httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode()==200){
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);  
			
				String csnname="";
				String farname="";
				String pkname="";
				String licensename="";
				String parname="";
				String ininame="";
				if(esam!=null && !esam.equals("")){
					// Each name the server returns becomes a full URL: CSN files under "csn/" and
					// device files under "data/<esam>/". An empty name stays "", so callers can
					// skip that file. A missing field or a non-string value throws and ends in
					// status "3".
					csnname=(((String) jsonObject.get("csnname")).length()>0?(durlStr+"csn/"+jsonObject.get("csnname")):"");
					farname=(((String) jsonObject.get("farname")).length()>0?(durlStr+"data/"+esam+"/"+jsonObject.get("farname")):"");
					pkname=(((String) jsonObject.get("pkname")).length()>0?(durlStr+"data/"+esam+"/"+jsonObject.get("pkname")):"");
					licensename=(((String) jsonObject.get("licensename")).length()>0?(durlStr+"data/"+esam+"/"+jsonObject.get("licensename")):"");
					parname=(((String) jsonObject.get("parname")).length()>0?(durlStr+"data/"+esam+"/"+jsonObject.get("parname")):"");
					ininame=(((String) jsonObject.get("ininame")).length()>0?(durlStr+"data/"+esam+"/"+jsonObject.get("ininame")):"");
				}else{
					// This branch fills only the CSN URL. The other five stay "".
					csnname=(((String) jsonObject.get("name")).length()>0?(durlStr+"csn/"+jsonObject.get("name")):"");
				}
				
				cfu.setCsnurl(csnname);
				cfu.setFarurl(farname);
				cfu.setIniurl(ininame);
				cfu.setLicenseurl(licensename); 
				cfu.setParurl(parname);
				cfu.setPkurl(pkname);
				cfu.setErrMsg("");
				// Status codes: "0" means the URLs were filled, "1" means a non-200 HTTP reply
				// with the code in errMsg, and "3" means an exception with its message in errMsg.
				cfu.setStatus("0");

				
			}else{
				System.out.println("httpResponse.getStatusLine().getStatusCode() ===> "+httpResponse.getStatusLine().getStatusCode()); 
				cfu.setCsnurl("");
				cfu.setFarurl("");
				cfu.setIniurl("");
				cfu.setLicenseurl("");
				cfu.setParurl("");
				cfu.setPkurl("");
				cfu.setErrMsg("网络异常:"+httpResponse.getStatusLine().getStatusCode()); 
				cfu.setStatus("1");
				
			}
		} catch (Exception e) {
			cfu.setCsnurl("");
			cfu.setFarurl("");
			cfu.setIniurl("");
			cfu.setLicenseurl("");
			cfu.setParurl("");
			cfu.setPkurl("");
			cfu.setErrMsg("程序异常:"+e.getMessage()); 
			cfu.setStatus("3");
			
			e.printStackTrace();
		} finally {
			// Runs on every path, releasing the client's connections whether the request succeeded
			// or failed.
			httpClient.getConnectionManager().shutdown();
		}
		return cfu;
	}

    
    /**检测读头信息
     * @param serial  串口号   
     * @param info
     * @return
     */
	public static long  checkReader(String serial,READERINFO info){
    	
		
		SerialPort sp=new SerialPort();
		// The serial call fills info's byte arrays. Its return code is passed back unchanged,
		// whatever the parsing below finds.
		long rel=sp.checkReader(serial, info);
		byte[] bEsamId=info.getESAM_ID();
		byte[] bEsamUid=info.getESAM_UID();
		byte[] DEVICE_SN=info.getDEVICE_SN();
		byte[] FW_VER=info.getFW_VER(); 
		byte[] Terminalid=info.getTerminalid();
		byte[] Resverse=info.getResverse();
		// Each array becomes an array of two-character hex tokens, one per byte. An empty byte
		// array yields a single "" token.
		String[] strEsamId=byte2HexStr(bEsamId).split(" ");
		String[] strEsamUid=byte2HexStr(bEsamUid).split(" ");
		String[] strDEVICE_SN=byte2HexStr(DEVICE_SN).split(" ");
		String[] strFW_VER=byte2HexStr(FW_VER).split(" ");
		String[] strTerminalid=byte2HexStr(Terminalid).split(" ");
		String[] strResverse=byte2HexStr(Resverse).split(" ");
		
		String terId="";
		// Needs more than four bytes, then uses only the first four. For example "12 34 56 78 9A"
		// becomes "12345678".
		if(strEsamId!=null && strEsamId.length>4)
			info.setEsamId(strEsamId[0]+strEsamId[1]+strEsamId[2]+strEsamId[3]);
        if(strTerminalid!=null && strTerminalid.length>=6){
			// Six bytes give twelve hex digits, and the last nine are kept.
			terId=(strTerminalid[0]+strTerminalid[1]+strTerminalid[2]+strTerminalid[3]+strTerminalid[4]+strTerminalid[5]);
			if(terId.length()>=9){
				info.setTerminalId(terId.substring(terId.length()-9, terId.length()));
				try {
				    int termid=Integer.parseInt(info.getTerminalId());
				    // Parsing as a decimal int drops leading zeros. Digits "000012345" are saved
				    // as "12345". Digits containing hex letters fail to parse, so they are only
				    // logged and nothing is saved.
				    saveESAM(termid+"");
				} catch (Exception e) {
			    	Log.i(Tag, "checkReader : 终端号获取失败 = "+e.getMessage());
				}
			}
		}
        
        if(strFW_VER!=null){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < strFW_VER.length; i++) {
				sb.append(strFW_VER[i]);
			} 
			// Firmware version, ESAM UID, serial number and the reserve field all use the same
			// method: the hex tokens of every byte are joined with no separator.
			info.setFwVer(sb.toString());
        }
    	if(strEsamUid!=null){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < strEsamUid.length; i++) {
				sb.append(strEsamUid[i]);
			} 
			info.setEsamUID(sb.toString());
    	}
    	if(strDEVICE_SN!=null){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < strDEVICE_SN.length; i++) {
				sb.append(strDEVICE_SN[i]);
			} 
			info.setDeviceSN(sb.toString());
    	}
		if(strResverse!=null){
			StringBuffer sb=new StringBuffer();
			for (int i = 0; i < strResverse.length; i++) {
				sb.append(strResverse[i]);
			} 
			info.setStrsResverse(sb.toString());
		}
		return rel;
    }
    
    
    
    

	/**下载深圳通系统参数文件
     * @param ret
     * @param esam
     */
    public void downParmsFile(long ret,String esam){
   	    Log.i(Tag, "开始深圳通系统下载参数文件...downParmsFile start");
        tcpfileupdown tcp=new tcpfileupdown();
  	 	// The result code from tcp.downfile is used only in the log line, turned into text by
  	 	// getMsg. Nothing is returned to the caller.
  	 	int dRel =tcp.downfile();
    	Log.i(Tag, "完成深圳通系统下载参数文件...downParmsFile end dRel["+dRel+"]["+getMsg(dRel)+"]");
    }

}
