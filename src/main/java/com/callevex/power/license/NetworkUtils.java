/*
 * Walks every interface the JVM reports, skips any without a hardware address, and pairs each
 * remaining interface name with its address as upper-case hex bytes joined by hyphens.
 */
package com.callevex.power.license;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lists local network adapters that have a hardware address, as { name, MAC }.
 */
public class NetworkUtils
{
	public static Set<String[]> getMacList() throws SocketException
	{
		// Arrays compare by identity, so equal name and MAC pairs still give separate entries; the
		// linked set keeps enumeration order.
		Set<String[]> list = new LinkedHashSet<String[]>();
		for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
		{
			byte[] mac = ni.getHardwareAddress();
			if(mac == null)
			{	//无硬件地址（如回环）
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < mac.length; i++)
			{
				// %02X pads to two digits and prints a negative byte via its unsigned value, e.g.
				// 0x0A, 0xFF gives 0A-FF.
				sb.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
			}
			list.add(new String[] { ni.getName(), sb.toString() });
		}
		return list;
	}
}
