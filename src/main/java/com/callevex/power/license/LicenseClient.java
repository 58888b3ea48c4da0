/*
 * Decodes a license file through the licensor library, using a key ring loaded in the constructor,
 * and copies its features into a LicenseInfo that is kept in a field. validate then checks that
 * the license's date range includes the current date and, if a MAC address is given, that some
 * network interface has it. loadLicense must run before any check, because every check reads the
 * stored licInfo. Bad files and failed checks are reported as IllegalArgumentException.
 */
package com.callevex.power.license;

import com.verhas.licensor.License;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.openpgp.PGPException;

public class LicenseClient
{
	License lic = new License();
	LicenseInfo licInfo;

	public LicenseClient(InputStream pubRingFileStream) throws IOException
	{
		if(pubRingFileStream == null)
		{
			throw new IOException("无法打开文件");
		}
		
		// The key ring is loaded once here, so every later loadLicense decodes against it.
		lic.loadKeyRing(pubRingFileStream, null);
	}

	public LicenseInfo loadLicense(String filePath)
	{
		try
		{
			lic.setLicenseEncodedFromFile(filePath);
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("无效的授权文件！", e);
		} catch (PGPException e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("无效的授权文件！", e);
		}
		licInfo = new LicenseInfo();
		licInfo.setCustomerName(lic.getFeature("CustomerName"));
		licInfo.setProjectName(lic.getFeature("ProjectName"));
		licInfo.setProductionName(lic.getFeature("ProductionName"));
		
		licInfo.setLicType(lic.getFeature("LicType"));
		// Both date features must use this pattern, and any parse failure becomes an
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			licInfo.setIssueDate(sdf.parse(lic.getFeature("IssueDate")));
			String validDate = lic.getFeature("ValidDate");
			if(validDate != null)
			{	//无到期时间时保持为空
				licInfo.setValidDate(sdf.parse(validDate));
			}
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("无效的授权文件！");
		}
		licInfo.setMacAddress(lic.getFeature("MacAddress"));
		// If UserLimits is missing or not numeric, parseInt throws NumberFormatException, which is
		// not caught here.
		licInfo.setUserLimits(Integer.parseInt(lic.getFeature("UserLimits")));
		return licInfo;
	}

	public LicenseInfo getLicenseInfo()
	{
		return this.licInfo;
	}

	public void validate() throws IllegalArgumentException
	{
		validateDate();
		validateMacAddress();
	}
	
	public void validateDate()
	{
		// This needs loadLicense to have run, because licInfo is dereferenced with no null check.
		if(licInfo.getIssueDate().after(new Date()))
		{
			throw new IllegalArgumentException("当前日期早于发行日期，时间可能被人为调整了！");
		}
		if(licInfo.getValidDate() == null)
		{	//无到期时间
			return;
		}
		if(licInfo.getValidDate().before(new Date()))
		{
			throw new IllegalArgumentException("授权有效时间已过！");
		}
	}
	
	public void validateMacAddress()
	{
		if(licInfo == null)
		{
			throw new IllegalArgumentException("请先调用loadLicense()加载授权文件！");
		}
		else if(licInfo.getMacAddress() == null || "".equals(licInfo.getMacAddress().trim()))
		{	//无验证MAC地址
			System.out.println("授权文件中无硬件信息，视为不检查硬件！");
			return;
		}
		// The value is trimmed so that spaces around the licensed MAC do not break the exact
		// comparison.
		String mac = licInfo.getMacAddress().trim();
		
		try
		{
			Set<String[]> list = NetworkUtils.getMacList();
			for(String[] item : list)
			{
				// The match is an exact, case-sensitive string comparison with the second element
				// of each pair.
				if(mac.equals(item[1]))
				{	//网卡列表中有与授权匹配的硬件mac地址
					return;
				}
			}
		} catch (SocketException e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("获取硬件信息失败！");
		}
		// Reached only when no interface matched the licensed MAC.
		throw new IllegalArgumentException("当前硬件与授权文件不符！");
	}
	
	public static void main(String[] args) throws UnsupportedEncodingException, SocketException, UnknownHostException
	{
		// Prints each pair as the first element, " : ", then the second element.
		Set<String[]> list = NetworkUtils.getMacList();
		for(String[] item : list)
		{
			System.out.println(item[0] + " : " + item[1]);
		}
	}
}
