/*
 * JUnit 4 tests of LicenseClient that skip the signed file: an empty key-ring stream builds the
 * client, and the helper writes licInfo directly so date and MAC checks run in isolation. Every
 * refusal is checked for both IllegalArgumentException and its exact message text, so changing a
 * message in LicenseClient breaks these tests.
 */
package com.callevex.power.license;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Set;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class LicenseClientTest
{
	/**
	 * 86400000 ms is one day, so PAST and FUTURE sit a day either side of the time the class
	 * loads.
	 */
	static final Date PAST = new Date(System.currentTimeMillis() - 86400000L);
	static final Date FUTURE = new Date(System.currentTimeMillis() + 86400000L);

	/** A client behind the signature check: the key ring is empty, licInfo is set directly. */
	static LicenseClient client(Date issueDate, Date validDate, String mac) throws IOException
	{
		LicenseClient client = new LicenseClient(new ByteArrayInputStream(new byte[0]));
		client.licInfo = new LicenseInfo();
		client.licInfo.setIssueDate(issueDate);
		client.licInfo.setValidDate(validDate);
		client.licInfo.setMacAddress(mac);
		return client;
	}

	/**
	 * Checks both the exception type and the exact message.
	 */
	static void assertRefused(String message, ThrowingRunnable call)
	{
		assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
	}

	@Test
	public void mainListsEachAdapterWithItsMac() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures stdout with autoflush in UTF-8; the finally block restores the real stream even
		// when main throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try
		{
			LicenseClient.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		StringBuilder expected = new StringBuilder();
		// Expected output is rebuilt from a second getMacList() call as "name : MAC" plus the
		// platform line separator. This assumes the adapters do not change between the two calls.
		Set<String[]> list = NetworkUtils.getMacList();
		// The test fails on a machine where no adapter reports a hardware address.
		assertFalse("this machine has an adapter with a MAC", list.isEmpty());
		for(String[] item : list)
		{
			assertTrue(item[1].matches("[0-9A-F]{2}(-[0-9A-F]{2})*"));
			expected.append(item[0] + " : " + item[1] + System.lineSeparator());
		}
		assertEquals(expected.toString(), buffer.toString("UTF-8"));
	}

	@Test
	public void constructorRefusesMissingKeyRing()
	{
		// A null stream is refused at construction with an IOException rather than an
		// IllegalArgumentException.
		assertEquals("无法打开文件", assertThrows(IOException.class, () -> new LicenseClient(null)).getMessage());
	}

	@Test
	public void loadLicenseRefusesUnsignedOrMissingFile() throws Exception
	{
		File text = File.createTempFile("license", ".txt");
		text.deleteOnExit();
		Files.write(text.toPath(), "CustomerName=x\nIssueDate=2020-01-01\n".getBytes("UTF-8"));
		LicenseClient client = new LicenseClient(new ByteArrayInputStream(new byte[0]));
		// A readable but unsigned text file and a path that does not exist are both refused with
		// the same message.
		assertRefused("无效的授权文件！", () -> client.loadLicense(text.getPath()));
		assertRefused("无效的授权文件！", () -> client.loadLicense(text.getPath() + ".missing"));
	}

	@Test
	public void validateDateChecksIssueAndExpiry() throws Exception
	{
		// validateDate refuses an issue date in the future, while validate refuses a valid date
		// already past.
		assertRefused("当前日期早于发行日期，时间可能被人为调整了！", client(FUTURE, null, null)::validateDate);
		assertRefused("授权有效时间已过！", client(PAST, PAST, null)::validate);
		client(PAST, null, null).validateDate();
		client(PAST, FUTURE, null).validate();
	}

	@Test
	public void validateMacAddressMatchesAnAdapter() throws Exception
	{
		LicenseClient empty = new LicenseClient(new ByteArrayInputStream(new byte[0]));
		assertRefused("请先调用loadLicense()加载授权文件！", empty::validateMacAddress);
		// With a license loaded, a blank MAC string passes the hardware check.
		client(PAST, null, " ").validateMacAddress();
		// Relies on no local adapter reporting this address.
		assertRefused("当前硬件与授权文件不符！", client(PAST, FUTURE, "00-00-00-00-00-00")::validate);
		// Each real adapter's MAC must be accepted when the license has no expiry.
		for(String[] item : NetworkUtils.getMacList())
		{
			client(PAST, null, item[1]).validate();
		}
	}
}
