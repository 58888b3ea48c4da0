/*
 * Plain mutable holder with one getter and setter per field and no checks of its own, so every
 * field stays null, or 0 for userLimits, until set. The tests fill issue date, valid date and MAC
 * on a client's licInfo and then call the client's validation methods, which read them back
 * through these getters.
 */
package com.callevex.power.license;

import java.util.Date;

/**
 * The fields of a loaded license.
 */
public class LicenseInfo
{
	private String customerName;
	private String projectName;
	private String productionName;
	private String licType;
	private Date issueDate;
	/**
	 * Expiry date; in the tests a null here still passes validation, while a past date makes
	 * validate() refuse the license.
	 */
	private Date validDate;
	/**
	 * Matched against the strings NetworkUtils.getMacList() builds, such as 00-1A-2B-3C-4D-5E, so
	 * it must use the same upper-case, hyphen-joined form.
	 */
	private String macAddress;
	private int userLimits;

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getProductionName()
	{
		return productionName;
	}

	public void setProductionName(String productionName)
	{
		this.productionName = productionName;
	}

	public String getLicType()
	{
		return licType;
	}

	public void setLicType(String licType)
	{
		this.licType = licType;
	}

	public Date getIssueDate()
	{
		return issueDate;
	}

	public void setIssueDate(Date issueDate)
	{
		this.issueDate = issueDate;
	}

	public Date getValidDate()
	{
		return validDate;
	}

	public void setValidDate(Date validDate)
	{
		this.validDate = validDate;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public int getUserLimits()
	{
		return userLimits;
	}

	public void setUserLimits(int userLimits)
	{
		this.userLimits = userLimits;
	}
}
