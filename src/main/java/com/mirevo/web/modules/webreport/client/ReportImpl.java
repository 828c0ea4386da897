/*
 * Client handle for one report channel that holds the report and channel IDs plus a BinaryDataMap
 * buffer. Report info and channel relations are fetched on demand from the WebReportService in
 * WRPTClientContext; the code returns the result object or throws the Result's exception.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkPathDef;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;

public final class ReportImpl implements Report, Discardable {
  private ID reportId;
  private ID channelId;
  private BinaryDataMap binaryDataBuffer;

  public ReportImpl(ID reportId, ID channelId) {
    this.reportId = reportId;
    this.channelId = channelId;
    binaryDataBuffer = new BinaryDataMap();
  }

  /**
   * The channel ID, not the report ID, identifies this object.
   */
  public ID getID() {
    return channelId;
  }

  public ReportInfo getReportInfo() throws WRException {
    Result r = WRPTClientContext.getWebReportService().getReportInfo(reportId, channelId, null);
    if (r.isOK()) {
      return (ReportInfo) r.getResultObject();
    } else {
      throw r.getException();
    }
  }

  public LinkPathDef getLinkPathDef()  throws WRException{
    Result r = WRPTClientContext.getWebReportService().getChannelRelations(reportId, channelId);
    if (r.isOK()) {
      return (LinkPathDef) r.getResultObject();
    } else {
      throw r.getException();
    }
  }

  public BinaryDataMap getBinaryDataBuffer() {
    return binaryDataBuffer;
  }

  /**
   * A failure closing the remote channel is swallowed, so the local buffer is still destroyed.
   */
  public void close() {
    try {
      WRPTClientContext.getWebReportService().closeReportChannel(reportId, channelId);
    } catch (Exception e) {
      // ignore
    }
    binaryDataBuffer.destroy();
  }

  /**
   * Only drops the buffer reference without calling its destroy as close does, so
   * getBinaryDataBuffer returns null afterwards.
   */
  public void destroy() {
    binaryDataBuffer = null;
  }
}
