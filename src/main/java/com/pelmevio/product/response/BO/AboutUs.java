/*
 * Mutable holder for lists of report options, feedback options and emails, an email total and a
 * page object; each getter returns the stored reference and each setter stores the caller's object
 * without checks or copying.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class AboutUs implements Serializable
{
	
	/**
	 * There are two separate ReportOptions lists, and each accessor pair touches only its own
	 * field, so setting one leaves the other as it was (null on a fresh object).
	 */
	private ArrayList< ReportOptions > listOfReportOptions;
	private ArrayList< ReportOptions > reportOptions;
	private ArrayList< FeedbackOptions > feedbackOptions;
	/**
	 * The email total is held as a String, not a number, so callers must parse it and get null if
	 * it was never set.
	 */
	private String totalEmails;
	private ArrayList< Emails > listOfEmails;
	private Pages page;
	
	public ArrayList< ReportOptions > getListOfReportOptions() {
		return listOfReportOptions;
	}
	public void setListOfReportOptions( ArrayList< ReportOptions > listOfReportOptions ) {
		this.listOfReportOptions = listOfReportOptions;
	}
	public ArrayList< ReportOptions > getReportOptions() {
		return reportOptions;
	}
	public void setReportOptions( ArrayList< ReportOptions > reportOptions ) {
		this.reportOptions = reportOptions;
	}
	public ArrayList< FeedbackOptions > getFeedbackOptions() {
		return feedbackOptions;
	}
	public void setFeedbackOptions( ArrayList< FeedbackOptions > feedbackOptions ) {
		this.feedbackOptions = feedbackOptions;
	}
	 public String getTotalEmails() {
		return totalEmails;
	}
	 public void setTotalEmails( String totalEmails ) {
		this.totalEmails = totalEmails;
	}
	 public ArrayList< Emails > getListOfEmails() {
		return listOfEmails;
	}
	 public void setListOfEmails( ArrayList< Emails > listOfEmails ) {
		this.listOfEmails = listOfEmails;
	}
	public Pages getPage() {
		return page;
	}
	public void setPage( Pages page ) {
		this.page = page;
	 }
	
	 
	
	
	
}
